/*
 * Defines the background-repeat property with repeat as its default, and accepts only the four
 * repeat keywords compared in matches().
 */
package app.render;

public final class BackgroundRepeatProperty extends CellTypeMatcher {
	@Override
	public final boolean matches(CssValue cssValue) {
		return cssValue.isSameAs(CssValue.repeat) || cssValue.isSameAs(CssValue.repeatX) || cssValue.isSameAs(CssValue.repeatY) || cssValue.isSameAs(CssValue.noRepeat);
	}

	public BackgroundRepeatProperty() {
		super("background-repeat", false, CssValue.repeat);
	}
}
