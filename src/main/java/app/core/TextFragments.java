/*
 * Gathers text styles from font files. collect walks every run's font file list, lets FontParser
 * add entries for each file to one list, and returns that list as an array. Any exception discards
 * everything gathered and returns the shared empty array, which is also the initial value of
 * fragments.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;

public final class TextFragments extends AsyncLoader {
    public TextStyle2[] fragments;
    public FontListProvider[] runs;

    public TextFragments(FontListProvider[] runs) {
        this.fragments = EMPTY;
        this.runs = runs;
    }

    public static TextStyle2[] collect(FontListProvider[] runs) {
        try {
            ArrayList list = new ArrayList();
            FontParser parser = new FontParser();
            for (FontListProvider run : runs) {
                for (FontSource fontSource : (ArrayList<FontSource>) run.listFontFiles()) {
                    parser.collectFonts(list, fontSource, run);
                }
            }
            return Strings.toArray(list, TextStyle2.class);
        } catch (Exception exc) {
            return EMPTY;
        }
    }

    public static TextStyle2[] EMPTY = new TextStyle2[0];
}
