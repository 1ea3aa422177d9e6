/*
 * Declares one method that returns a bounds rectangle as a Rect2.
 */
package app.render;

import app.core.Rect2;

public interface BoundsProvider
{
  Rect2 getBounds();
}
