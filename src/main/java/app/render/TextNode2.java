package app.render;

import app.core.StringDictionary;

/**
 * The text of a chart element (c:tx): rich text with paragraphs (flags 1), or a plain value
 * (flags 0) that a cell reference may supply.
 */
public final class TextNode2 {
    /** 1 for rich text, 0 for a plain value. */
    public int flags;
    public RunList richText;
    /** The cell reference the value comes from, or null. */
    public ContentBlock content;
    /** The plain value as written. */
    public String title;
    /** The plain value last read from the referenced cells. */
    public String cachedText;
    public StringDictionary extensions;

    /** A copy whose rich text, cell reference and extensions are copied too. */
    public final TextNode2 copy() {
        TextNode2 result = new TextNode2();
        result.flags = this.flags;
        result.richText = this.richText != null ? this.richText.copy() : null;
        result.content = this.content != null ? this.content.copy() : null;
        result.title = this.title;
        result.cachedText = this.cachedText;
        result.extensions = this.extensions != null ? new StringDictionary(this.extensions) : null;
        return result;
    }

    /**
     * The text: the plain value, or for rich text the runs of each paragraph with a line break
     * between paragraphs.
     */
    public final String getText() {
        if (this.flags != 1 || this.richText == null) {
            return this.title != null ? this.title : this.cachedText;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object para : this.richText.getEntries()) {
            if (!first) {
                sb.append(ControlChars.lineBreakChar);
            }
            first = false;
            for (Object child : ((StyledNode2) para).children) {
                if (child instanceof TextRun && ((TextRun) child).text != null) {
                    sb.append(((TextRun) child).text);
                }
            }
        }
        return sb.toString();
    }
}
