/*
 * Writes one v:textpath element from string fields the caller sets, and only when depth, which
 * starts at 0, is above zero. The style attribute is built by appending textStyle when it is
 * non-empty, then setting the font, v-text and text-shadow properties from the individual fields,
 * with extraStyle as the text decoration. The result is formatted by OfficeFormatUtils and handed
 * to writeNonEmptyAttr. on and fitshape go through writeIfChanged with t as its third argument,
 * and trim, fitpath, xscale and string are written as plain attribute objects.
 */
package app.render;

import app.core.StringUtil;

public final class TextPathWriter {
    public String fitShapeFlag;
    public Object onValue;
    public String fitPathValue;
    public String trimValue;
    public String xScale;
    public String stringValue;
    public String textStyle;
    public String fontSize;
    public String fontWeight;
    public String fontStyle;
    public String fontVariant;
    public String textAlign;
    public String textSpacing;
    public String textReverse;
    public String rotateLetters;
    public String textKern;
    public String textSpacingMode;
    public String sameLetterHeights;
    public String textShadow;
    public String extraStyle;
    public int depth = 0;
    public ElementWriter writer;

    public final void writeTextPath() {
        if (this.depth > 0) {
            this.writer.startElement("v:textpath");
            this.writer.writeIfChanged("on", this.onValue, "t");
            CssBuilder style = new CssBuilder();
            if (StringUtil.isNotEmpty(this.textStyle)) {
                style.appendStyle(this.textStyle);
            }

            style.setStringProperty("font-size", this.fontSize);
            style.setStringProperty("font-weight", this.fontWeight);
            style.setStringProperty("font-style", this.fontStyle);
            style.setStringProperty("font-variant", this.fontVariant);
            style.setStringProperty("v-text-align", this.textAlign);
            style.setStringProperty("v-text-spacing", this.textSpacing);
            style.setStringProperty("v-text-reverse", this.textReverse);
            style.setStringProperty("v-rotate-letters", this.rotateLetters);
            style.setStringProperty("v-text-kern", this.textKern);
            style.setStringProperty("v-text-spacing-mode", this.textSpacingMode);
            style.setStringProperty("v-same-letter-heights", this.sameLetterHeights);
            style.setStringProperty("mso-text-shadow", this.textShadow);
            style.setTextDecoration(this.extraStyle);
            this.writer.writeNonEmptyAttr("style", OfficeFormatUtils.formatStyle(style));
            this.writer.writeIfChanged("fitshape", this.fitShapeFlag, "t");
            this.writer.writeAttributeObject("trim", this.trimValue);
            this.writer.writeAttributeObject("fitpath", this.fitPathValue);
            this.writer.writeAttributeObject("xscale", this.xScale);
            this.writer.writeAttributeObject("string", this.stringValue);
            // endElement(false) closes the element started above, and every attribute is written
            // between the two calls.
            this.writer.endElement(false);
        }
    }

    public TextPathWriter(ElementWriter writer) {
        this.writer = writer;
    }
}
