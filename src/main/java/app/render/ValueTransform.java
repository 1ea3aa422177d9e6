/*
 * Base for transforms that map a rectangle and an amount to a new Rect2.
 */
package app.render;

import app.core.Rect2;

public abstract class ValueTransform {
   public abstract Rect2 transform(Rect2 rect, float amount);
}
