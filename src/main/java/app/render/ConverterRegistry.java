/*
 * Keeps one static array of ten lookup objects built when the class loads; each constructor call
 * only sets the visible flag of the first entry, so the latest instance's setting applies to every
 * user of the shared array.
 */
package app.render;

public final class ConverterRegistry {
    public static AbstractLookup[] converters;

    public ConverterRegistry(boolean includeUrls) {
        converters[0].visible = includeUrls;
    }

    static {
        converters = new AbstractLookup[]{
            new PatternTokenizer(),
            new NumberingPattern(),
            new DotDelimitedReader(),
            new DotSeparatedFormat(),
            new ClosingParenFormat(),
            new ClosingParenToken(),
            new Wildcard(),
            new DashSeparator(),
            new DefaultPartFormat(),
            new BulletMarker()
        };
    }
}
