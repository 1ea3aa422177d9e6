/*
 * Adapts a ValueFactory expression so it can be stored as a property value.
 */
package app.style;

public class ExprWrapper implements PropertyValue {
	public ValueFactory expr;

	public ExprWrapper(ValueFactory expr) {
		this.expr = expr;
	}
	
	public static ExprWrapper of(ValueFactory expr) { return new ExprWrapper(expr); }
	
	/**
	 * Matches only when both wrappers hold the very same expression object; equal but distinct
	 * expressions do not match.
	 */
	@Override
	public final boolean sameAs(PropertyValue n) {
		return ExprWrapper.class.isInstance(n) && ((ExprWrapper)n).expr == this.expr;
	}
}
