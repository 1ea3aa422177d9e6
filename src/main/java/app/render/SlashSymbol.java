/*
 * A CssValue built with code 8 and text "/"; it appends a single slash when written.
 */
package app.render;

public final class SlashSymbol extends CssValue {

    @Override
    public final void appendTo(StringBuilder builder) {
        builder.append("/");
    }

    public SlashSymbol() {
        super(8, "/");
    }
}
