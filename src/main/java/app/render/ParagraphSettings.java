package app.render;

import app.core.StringUtil;

/**
 * The document's math properties, as the .doc, RTF and .docx readers and writers set and read
 * them: lineCount and tabCount are the binary and binary-subtraction break modes, columnCount the
 * default justification, autoHyphenate the display default, leftIndent and rightIndent the inter-
 * and intra-equation spacing, firstLineIndent and hangingIndent the left and right margins,
 * fontName the math font, verticalAlign and alignment the integral and n-ary limit locations,
 * spaceBefore and spaceAfter the post- and pre-spacing, keepNext small fractions, dpi the wrap
 * indent and keepLines wrap-right.
 */
public final class ParagraphSettings implements Cloneable {
    public int leftIndent;
    public int rightIndent;
    public int firstLineIndent;
    public int hangingIndent;
    public boolean keepNext;
    public boolean keepLines;
    public int spaceBefore;
    public int spaceAfter;
    public int lineCount = 0;
    public int tabCount = 0;
    public int columnCount = 1;
    public boolean autoHyphenate = true;
    public int verticalAlign = 0;

    /**
     * Defaults: empty font name, alignment 1, dpi 1440, one column, hyphenation on.
     */
    public ParagraphSettings() {
        super();
        this.fontName = "";
        this.alignment = 1;
        this.dpi = 1440;
    }

    public final String getFontName() {
        return this.fontName;
    }

    /**
     * Only -1 is rejected; other values are stored unchecked.
     */
    public final void setAlignment(int value) {
        if (value == -1) {
            throw new IllegalArgumentException("This enum value is not allowed.");
        }

        this.alignment = value;
    }

    public final void setVerticalAlign(int value) {
        if (value == -1) {
            throw new IllegalArgumentException("This enum value is not allowed.");
        }

        this.verticalAlign = value;
    }

    /**
     * Blank values are ignored and the previous name is kept.
     */
    public final void setFontName(String value) {
        if (StringUtil.isNotBlank(value)) {
            this.fontName = value;
        }
    }

    /**
     * Shallow copy; all fields are primitives or a String. The catch cannot run, because the class
     * implements Cloneable.
     */
    public final ParagraphSettings copy() {
        try {
            return (ParagraphSettings) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String fontName;
    public int alignment;
    public int dpi;
}
