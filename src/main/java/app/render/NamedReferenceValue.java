package app.render;

/**
 * A bookmark named in a formula: its value is the number that the bookmarked text holds.
 */
public final class NamedReferenceValue implements ProcessorFactory {
    public ContextHolder3 scope;
    public String name;

    public NamedReferenceValue(ContextHolder3 scope, String name) {
        this.scope = scope;
        this.name = name;
    }

    /**
     * An unknown bookmark gives the undefined-bookmark error; text that holds no number gives 0.
     */
    @Override
    public final FormulaValue create(ElementStack stack) {
        BookmarkRange bookmark = FieldNameUtils.findBookmark(this.scope.context, this.name);
        if (bookmark == null) {
            return ConstantFactory.undefinedBookmark(this.name);
        }
        String text = TextExtractor3.extractTextWithBreaks(bookmark.start, true, bookmark.resolveEnd(), true, true);
        NumericValue value = text == null ? null : ChartWriter.parseEntity(this.scope, text);
        return value != null ? value : new NumericValue(0.0);
    }
}
