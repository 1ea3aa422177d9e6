package app.render;

import app.core.DrColor;
import java.util.ArrayList;

/**
 * One entry of a document outline: a heading's text at its outline level, with where it points
 * and how it shows. Entries nest through children.
 */
public final class OutlineEntry {
    public int level;
    public String text;
    public String target;
    public int type;
    public int number;
    public int startPage;
    public int endPage;
    public int style;
    public boolean collapsed;
    public boolean hidden;
    public DrColor color = DrColor.black;
    public int indent;
    /**
     * 0 left, 1 the default, 2 right.
     */
    public int alignment = 1;
    public ArrayList<OutlineEntry> children = new ArrayList<>();

    public OutlineEntry(int level, String text) {
        this.level = level;
        this.text = text;
    }

    public boolean hasChildren() {
        return !this.children.isEmpty();
    }

    public String getText() {
        return this.text;
    }

    public String getTarget() {
        return this.target;
    }
}
