/*
 * Single-method contract reporting whether the implementer is enabled.
 */
package app.render;

public interface Toggleable {
    boolean isEnabled();
} // interface
