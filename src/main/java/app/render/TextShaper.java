package app.render;

/**
 * Shapes the text of a font table wrapper for display: the text is brought into composed form,
 * then Arabic letters take their joined forms.
 */
public final class TextShaper {
    public FontTableWrapper source;

    public TextShaper(FontTableWrapper source) {
        this.source = source;
    }

    /** The shaped text of all segments, joined; a "\0" segment adds nothing. */
    public final String shape() {
        new TextNormalizer(this.source).onChanged();
        new ArabicShaper(this.source).onChanged();
        StringBuilder text = new StringBuilder();
        for (Object segment : this.source.styleTable.segments) {
            if (!"\0".equals(segment)) {
                text.append((String) segment);
            }
        }
        return text.toString();
    }
}
