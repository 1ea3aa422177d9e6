/*
 * Builds StyleComputer instances wired from a fixed chain of parsers and resolvers, passing on the
 * font size, margin and colour given at construction. getInstance lazily creates one factory with
 * level 0 and caches it in a static field, so later calls return that same object.
 */
package app.render;

import app.core.DrColor;

public final class PipelineFactory {
    /**
     * Defaults to a margin of 0 and black.
     */
    public PipelineFactory(int level) {
        this(level, 0, DrColor.black);
    }

    public PipelineFactory(int level, int margin, DrColor color) {
        fontSize = level;
        this.margin = margin;
        // This one pool is shared by the font resolver, StyleDiffApplier and
        // InheritedStyleResolver in every computer this factory builds.
        pool = new StyleMap2(fontSize);
        colour = color;
    }

    /**
     * Each call makes fresh parser and resolver objects around the shared pool.
     */
    public final StyleComputer create(Iterable<PartSet> sections) {
        return new StyleComputer(sections,
                new FontPair(
                        new DocParser(new Tokenizer()),
                        new FontStyleResolver(new CssParser(), pool)),
                new HtmlStyleResolver(fontSize, margin),
                new CascadeResolver(),
                new StyleDiffApplier(pool),
                new SideMapper(margin),
                new InheritedStyleResolver(pool),
                fontSize,
                colour
        );
    }

    public static PipelineFactory getInstance() {
        if (instance != null)
            return instance;
        instance = new PipelineFactory(0);
        return instance;
    }

    public StyleMap2 pool;
    public int fontSize;
    public int margin;
    public DrColor colour;
    public static PipelineFactory instance;
}
