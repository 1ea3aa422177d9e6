package app.render;

import java.util.ArrayList;
import app.core.Rect2;
import doc.util.Strings;

/**
 * Represents a named series of values.
 */
public final class NamedSeries {
    public String name;
    public ArrayList values;

    /**
     * Creates the series with the given name and first value.
     */
    public NamedSeries(String name, Rect2 rect) {
        this.name = name;
        // The list is created here and always starts with the given rect.
        Strings.addTo(this.values = new ArrayList(), rect);
    }
}
