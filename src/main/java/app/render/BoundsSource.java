/*
 * Exposes two int bounds, a start and an end, through getters.
 */
package app.render;

public interface BoundsSource
  {

    int getStart ();
    int getEnd ();

  }
