/*
 * Wraps a boolean as a formula value. It reads as the string "1" or "0" or as the number 1.0 or
 * 0.0, and it reports kind 5.
 */
package app.render;

public final class BooleanValue extends FormulaValue {
    public boolean value;

    @Override
    public final String getString() {
        if (this.value) {
            return "1";
        }
        return "0";
    }

    @Override
    public final boolean getBoolean() {
        return this.value;
    }

    @Override
    public final double getNumber() {
        if (this.value) {
            return 1.0d;
        }
        return 0.0d;
    }

    @Override
    public final int getKind() {
        return 5;
    }

    public BooleanValue(boolean z) {
        this.value = z;
    }
}
