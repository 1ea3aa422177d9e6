package app.render;

public final class NumericValueNode extends TextRun5
{
    public boolean enabled;
    public double value;
    
    /**
     * Selectable defaults to true.
     */
    public NumericValueNode(final int pid, final double pvalue) {
        super(pid, 0);
        this.value = pvalue;
        this.enabled = true;
    }
    
    public NumericValueNode(final int pid, final double pvalue, final boolean selectable) {
        super(pid, 0);
        this.value = pvalue;
        this.enabled = selectable;
    }
    
    @Override
    public final double getDoubleValue() {
        return this.value;
    }
    
    @Override
    public final boolean isWrappable() {
        return this.enabled;
    }
    
    @Override
    public final boolean isWhitespace() {
        return false;
    }
    
    @Override
    public final float getValue() {
        return (float)this.value;
    }
    
    /**
     * Has no text; only its value counts.
     */
    @Override
    public final String getText() {
        return "";
    }
}
