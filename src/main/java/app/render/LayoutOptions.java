/*
 * Holds layout options; scale and limit start at -1, wrap starts true, the other flags start
 * false, and tabStops starts as an empty list.
 */
package app.render;

import java.util.ArrayList;

public final class LayoutOptions {
    public double scale;
    public double limit;
    public boolean visible;
    public boolean clipped;
    public boolean dirty;
    public boolean wrap;
    public int mode;
    public ArrayList tabStops;

    public LayoutOptions() {
        scale = -1.0;
        wrap = true;
        limit = -1.0;
        visible = false;
        clipped = false;
        dirty = false;
        tabStops = new ArrayList();
    }
}
