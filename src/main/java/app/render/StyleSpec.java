/*
 * Plain holder for a named style entry: active and locked flags, order and count come from the
 * constructor, and dirty starts false.
 */
package app.render;

public final class StyleSpec {
    public int count;
    public boolean dirty;
    public boolean active;
    public int order;
    public String name;
    public boolean locked;

    public StyleSpec(String s, boolean b, boolean b2, int n, int n2) {
        name = s;
        active = b;
        locked = b2;
        order = n;
        count = n2;
        dirty = false;
    }
}
