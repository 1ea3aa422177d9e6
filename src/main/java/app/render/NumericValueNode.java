package app.render;

public final class NumericValueNode extends TextRun5
{
    public boolean enabled;
    public double value;
    
    /**
     * Selectable defaults to true. The value serves as both the width and the priority.
     */
    public NumericValueNode(final int pid, final double pwidth) {
        super(pid, 0);
        this.value = pwidth;
        this.enabled = true;
    }
    
    public NumericValueNode(final int pid, final double pwidth, final boolean selectable) {
        super(pid, 0);
        this.value = pwidth;
        this.enabled = selectable;
    }
    
    @Override
    public final double getPriority() {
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
    public final float getWidth() {
        return (float)this.value;
    }
    
    /**
     * Has no text; only its width counts.
     */
    @Override
    public final String getText() {
        return "";
    }
}
