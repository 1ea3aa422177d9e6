/*
 * A StyleBase5 with a label and StyleBase children array.
 */
package app.render;

public final class NamedBlock extends StyleBase5 {
    public String label;
    public StyleBase[] children;
}
