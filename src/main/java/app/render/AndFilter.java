/*
 * Combines two expressions with logical AND: evaluate skips the right side when the left is false,
 * and toString joins both grouped forms with " & ".
 */
package app.render;

public final class AndFilter extends Expression {
	
	public Expression left;
	public Expression right;

	public AndFilter(Expression left, Expression right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public final boolean evaluate(RuleList rules) {
		return this.left.evaluate(rules) && this.right.evaluate(rules);
	}

	@Override
	public final String toString() {
		return this.left.toGroupedString() + " & " + this.right.toGroupedString();
	}
}
