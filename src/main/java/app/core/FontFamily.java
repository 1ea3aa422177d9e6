package app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The faces of one font family by style (weightClass): 1 bold, 2 italic. When two faces share a
 * style, the first one listed is kept.
 */
public final class FontFamily {
    public String name;
    public LinkedHashMap<Integer, Font> faces = new LinkedHashMap<Integer, Font>();

    public FontFamily(String name, ArrayList<Font> fonts) {
        this.name = name;
        for (Font font : fonts) {
            if (font != null) {
                this.faces.putIfAbsent(font.weightClass, font);
            }
        }
    }
}
