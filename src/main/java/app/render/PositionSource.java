/*
 * Supplies two float values: a value and a y coordinate.
 */
package app.render;

public interface PositionSource
  {

    float getValue ();
    float getY ();

  }
