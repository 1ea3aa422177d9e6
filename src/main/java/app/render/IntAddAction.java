/*
 * Adds a fixed amount to a named counter's current scope, saturating at the int limits.
 */
package app.render;

import app.core.StringUtil;

public final class IntAddAction extends ElementVisitor {
    public String name;
    public int amount;

    public IntAddAction(String name, int amount) {
        super();
        StringUtil.checkNotNull(name);
        this.name = name;
        this.amount = amount;
    }

    @Override
    public final void apply(StyleCache target) {
        CounterValue counter = target.getOrCreateEntry(this.name).currentScope();
        // The sum is taken in long so it cannot wrap. For example, Integer.MAX_VALUE - 1 plus 5
        // clamps to MAX_VALUE, and MIN_VALUE plus -1 stays at MIN_VALUE.
        long value = (long)counter.value + this.amount;
        if(value > Integer.MAX_VALUE) {
            value = Integer.MAX_VALUE;
        }
        counter.value = (int)(value < Integer.MIN_VALUE ? Integer.MIN_VALUE : value);
    }
}
