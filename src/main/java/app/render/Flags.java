/*
 * Holds two public mutable switches; a new instance starts not pending but enabled.
 */
package app.render;

public final class Flags {
    public boolean pending = false;
    public boolean enabled = true;
}
