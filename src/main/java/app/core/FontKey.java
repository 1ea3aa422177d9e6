package app.core;

/**
 * A base font name with a style, as a map key: equal names and styles give equal keys.
 */
public final class FontKey {
    public final String name;
    public final int style;

    public FontKey(String name, int style) {
        this.name = name;
        this.style = style;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FontKey)) {
            return false;
        }
        FontKey key = (FontKey) other;
        return this.style == key.style && (this.name == null ? key.name == null : this.name.equals(key.name));
    }

    @Override
    public int hashCode() {
        return (this.name == null ? 0 : this.name.hashCode()) * 31 + this.style;
    }
}
