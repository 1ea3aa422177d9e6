/*
 * Measurable that returns the amount given at construction, or as later assigned.
 */
package app.render;

public final class ConstantFloat implements Measurable
{
    public float amount;
    
    public ConstantFloat(final float amount) {
        this.amount = amount;
    }
    
    @Override
    public final float measure() {
        return this.amount;
    }
}
