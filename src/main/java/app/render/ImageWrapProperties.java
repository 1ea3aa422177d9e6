/*
 * Chart layout box of type 6 that reads its run type from property 33 and exposes two axes looked
 * up by id.
 */
package app.render;

public final class ImageWrapProperties extends LayoutBox implements DualSource
{
    @Override
    public final ChartAxis first() {
        return ShapeHelper.getShapeById(this, 1);
    }
    
    @Override
    public final ChartAxis second() {
        // first() takes the axis id under property 1, second() the one under property 0.
        return ShapeHelper.getShapeById(this, 0);
    }
    
    public final int getRunType() {
        return (Integer)this.properties.get(33);
    }
    
    @Override
    public final int getChartType() {
        return 6;
    }
    
    /**
     * True only for run types 1, 2 and 5.
     */
    public final boolean isBreakKind() {
        final int runType = this.getRunType();
        return runType == 1 || runType == 2 || runType == 5;
    }
}
