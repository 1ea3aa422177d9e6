/*
 * Base for boolean expressions evaluated against a RuleList; toGroupedString wraps toString in
 * parentheses unless a subclass's needsParens returns false.
 */
package app.render;

public abstract class Expression
{
    public abstract boolean evaluate(final RuleList rules);
    
    public boolean needsParens() {
        return true;
    }
    
    public final String toGroupedString() {
        if (this.needsParens()) {
            return "(" + this.toString() + ")";
        }
        return this.toString();
    }
}
