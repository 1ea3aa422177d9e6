/*
 * Text node that writes its string as markup with ampersand, angle brackets and no-break space
 * turned into entities, and records whether it counts as a block.
 */
package app.render;

import app.core.StringUtil;

public final class EscapedText extends MathNode {
    public boolean block;
    public String text;

    @Override
    public final void appendTo(StringBuilder sb, NamespaceScope scope) {
        // For "a<b" this appends "a&lt;b"; quotes and every other character pass through
        // unchanged.
        for (int i = 0; i < this.text.length(); i++) {
            char ch = this.text.charAt(i);
            String str;
            switch (ch) {
                case '&':
                    str = "&amp;";
                    break;
                case '<':
                    str = "&lt;";
                    break;
                case '>':
                    str = "&gt;";
                    break;
                case '\u00a0':
                    str = "&#xa0;";
                    break;
                default:
                    sb.append(ch);
                    continue;
            }
            sb.append(str);
        }
    }

    public EscapedText(String str) {
        StringUtil.hasText(str);
        this.text = str;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public final void setFlag(boolean z) {
        // True forces block mode; false derives it from whether the text is blank.
        if (z) {
            StringUtil.hasText(this.text);
            this.block = true;
            return;
        }
        this.block = StyleFormatter.isBlank(this.text, true);
    }

    @Override
    public final boolean isBlock() {
        return this.block;
    }

    @Override
    public final boolean isEmpty() {
        // Reports not empty even when the text has no characters.
        return false;
    }
}
