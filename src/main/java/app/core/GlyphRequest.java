package app.core;

/**
 * Receives the warnings of a conversion: source names the part that reports, type the kind of
 * warning. reportFormatted puts argument into format's {0} first.
 */
public interface GlyphRequest {
    void report(int source, int type, String message);

    void reportFormatted(int source, int type, String format, Object argument);
}
