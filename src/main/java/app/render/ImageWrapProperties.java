package app.render;

public final class ImageWrapProperties extends LayoutBox implements DualSource
{
    @Override
    public final ChartAxis first() {
        return AuthorInfo.forAxis((int)this.properties.getValue(1));
    }
    
    @Override
    public final ChartAxis second() {
        // first() depends on property 1 alone, while second() combines properties 1 and 0.
        return AuthorInfo.forRange((int)this.properties.getValue(1), (int)this.properties.getValue(0));
    }
    
    public final int getRunType() {
        return (int)this.properties.getValue(33);
    }
    
    @Override
    public final int getTypeId() {
        return 6;
    }
    
    /**
     * Run types 1, 2 and 5 count as break kinds. Every other value, including 0, does not.
     */
    public final boolean isBreakKind() {
        final int runType = this.getRunType();
        return runType == 1 || runType == 2 || runType == 5;
    }
}
