/*
 * Pairs an integer unit code with an amount. of() returns shared instances for the automatic unit
 * and for a zero EMU amount. The getters refuse the automatic unit through Strings.checkState, and
 * toString labels unit codes 1, 2 and 3, printing any other code as AUTO.
 */
package app.style;

import doc.util.Strings;

public class IntPropertyValue implements PropertyValue{

    public static final IntPropertyValue AUTO = new IntPropertyValue(4,0);
    public static final IntPropertyValue ZERO = new IntPropertyValue(2,0);
    /**
     * DEFAULT has the same unit and amount as ZERO, so sameAs treats them as equal even though
     * they are different objects.
     */
    public static final IntPropertyValue DEFAULT = new IntPropertyValue(2,0);

    public int unit;
    public int amount;

    public IntPropertyValue(int unit, int amount) {
        this.unit = unit;
        this.amount = amount;
    }

    public static IntPropertyValue of(int unit, int amount) {
        // For the automatic unit the amount is dropped: of(4, 500) returns AUTO, whose amount is
        // 0.
        if (UNIT_AUTO == unit) {
            return AUTO;
        }else if (UNIT_EMUS == unit && 0 == amount) {
            return ZERO;
        }else{
            return new IntPropertyValue(unit, amount);
        }
    }

    //unit
    public static final int UNIT_AUTO = 4;
    public static final int UNIT_EMUS = 2;

    public final int getUnit() {
        // Only non-automatic values carry a usable unit and amount, so callers should test for
        // UNIT_AUTO before calling these getters.
        Strings.checkState(this.unit != UNIT_AUTO);
        return this.unit;
    }

    public final int getAmount() {
        Strings.checkState(this.unit != UNIT_AUTO);
        return this.amount;
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        if (lib instanceof IntPropertyValue) {
            IntPropertyValue that = (IntPropertyValue)lib;
            return (this.unit == that.unit) && (this.amount == that.amount);
        }else{
            return false;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb;
        if(this.unit == 1){
            sb = new StringBuilder("Width: PROMILS value ");
        }else if (this.unit == UNIT_EMUS) {
            sb = new StringBuilder("Width: EMUS value ");
        } else if (this.unit == 3) {
            sb = new StringBuilder("Width: Point value ");
        } else {
            sb = new StringBuilder("Width: AUTO value ");
        }

        return sb.append(this.amount).toString();
    }
}
