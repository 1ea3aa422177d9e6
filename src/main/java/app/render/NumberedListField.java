/*
 * Data holder on ChartReference with an index, reference and text, a range, a target, and a list
 * of entries that starts empty.
 */
package app.render;

import java.util.ArrayList;

public final class NumberedListField extends ChartReference {
    public NumberedListField(EntryIndex svgContainer) {
        super(svgContainer);
    }

    public int index;
    public String ref;
    public String text;
    public ContextAdapter range;
    public StyleLinkHolder target;
    public ArrayList<StyleLinkHolder> entries = new ArrayList<StyleLinkHolder>();
    public String name3;
    public String label;
}
