/*
 * Declares one method, get, which supplies a Drawable to callers.
 */
package app.render;

import app.core.Drawable;

public interface TaskSource {

    Drawable get();
}
