package app.render;

/**
 * A quoted CSS string, such as a font family name with spaces. Kind 1; written back in single
 * quotes with quotes and backslashes escaped.
 */
public final class StringLiteral extends CssValue {
    public String text;

    public StringLiteral(String text) {
        super(1, text);
        this.text = text;
    }

    @Override
    public final void appendTo(StringBuilder sb) {
        sb.append('\'');
        for (int i = 0; i < this.text.length(); i++) {
            char c = this.text.charAt(i);
            if (c == '\'' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        sb.append('\'');
    }

    @Override
    public final Object getValue() {
        return this.text;
    }
}
