/*
 * CSS value of kind 7 that always writes a single comma.
 */
package app.render;

public final class CommaSeparator extends CssValue {
	@Override
	public final void appendTo(StringBuilder builder) {
		builder.append(",");
	}

	public CommaSeparator() {
		super(7, ",");
	}
}
