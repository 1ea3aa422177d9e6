package app.core;

import java.util.ArrayList;

/**
 * A place that font files are taken from. fontIndex is passed on to the fonts read from it.
 */
public abstract class FontListProvider {
    public int fontIndex;

    /**
     * The font sources found there.
     */
    public abstract ArrayList listFontFiles();
}
