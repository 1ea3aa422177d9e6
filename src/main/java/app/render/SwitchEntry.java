package app.render;

/**
 * One switch of a field code, such as \p or \f "text": its place in the code, its name with the
 * backslash, and its argument, if it has one.
 */
public final class SwitchEntry {
    public ElementRange range;
    public String name;
    public ResolvedText text;

    public SwitchEntry(ElementRange range, String name, ResolvedText text) {
        this.range = range;
        this.name = name;
        this.text = text;
    }

    public final boolean hasText() {
        return this.text != null;
    }
}
