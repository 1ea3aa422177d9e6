package app.render;

import app.core.GlyphRequest;
import java.util.HashMap;

public final class StyleCache3 {
    public int count;
    /**
     * How drawing effects are rendered; 1 draws shapes without their effects.
     */
    public int mode;
    public TextBoxLayout handler;
    public HashMap entries;
    public GlyphRequest owner;

    /**
     * Starts with a zero count and an empty map. handler and owner stay null until assigned.
     */
    public StyleCache3() {
        this.count = 0;
        this.entries = new HashMap();
    }
}
