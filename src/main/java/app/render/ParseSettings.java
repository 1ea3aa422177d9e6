/*
 * Mutable parse options: an index, a name, a version starting at 2 and a depth starting at 0.
 */
package app.render;

public final class ParseSettings {
    public int index;
    public String name;
    public int version = 2;
    public int depth = 0;
}
