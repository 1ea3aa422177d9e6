package app.style;

import app.slides.io.Document2;

import java.io.Serializable;

/**
 * A property expression that is resolved into a property value against a document.
 */
public abstract class ValueFactory implements Serializable {
	/**
	 * Creates a new property expression that always resolves to a single property value.
	 * @param value The property value
	 * @return The new expression
	 */
	public static ValueFactory of(PropertyValue value) {
		// The returned expression ignores the document and always yields this same instance.
		return new ConstantExpr(value);
	}

	/**
	 * Resolves this expression into a property value.
	 * @param parent The document the expression is resolved against
	 * @return The resolved property value
	 */
	public abstract PropertyValue resolve(Document2 parent);
}
