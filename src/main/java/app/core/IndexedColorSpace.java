/*
 * Indexed color type with one component whose name is /Indexed; describe, prefix and suffix all
 * return empty strings.
 */
package app.core;

public final class IndexedColorSpace extends ColorType {
    @Override
    public String getName() {
        return "/Indexed";
    }

    @Override
    public int getComponentCount() {
        return 1;
    }

    @Override
    public String describe(DrColor color) {
        return "";
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getSuffix() {
        return "";
    }
}
