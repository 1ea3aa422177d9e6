/*
 * Holds a border set's style, starting from Rect2.DEFAULT, with a modified flag.
 */
package app.render;

import app.core.Rect2;

public final class StyleState {
    public Rect2 style;
    public boolean modified;
    public BorderSet2 owner;

    public StyleState(BorderSet2 borderSet) {
        style = Rect2.DEFAULT;
        owner = borderSet;
    }
}
