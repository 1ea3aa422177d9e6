/*
 * Expression that ignores the document and returns the same stored value on every resolve.
 */
package app.style;

import app.slides.io.Document2;

public final class ConstantExpr extends ValueFactory {
	public final PropertyValue value;

	public ConstantExpr(PropertyValue value) {
		this.value = value;
	}
	
	@Override
	public final PropertyValue resolve(Document2 root) {
		return value;
	}
}
