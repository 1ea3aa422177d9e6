package app.render;

/**
 * One <<prefix_name_suffix>> part of a mail-merge template, as the field that owns the
 * template formats it.
 */
public final class FormatRequest {
    public String name;
    public String prefix;
    public String suffix;

    public FormatRequest(String name, String prefix, String suffix) {
        this.name = name;
        this.prefix = prefix;
        this.suffix = suffix;
    }
}
