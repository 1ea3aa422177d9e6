package app.render;

public final class LineSeriesType extends ChartTypeInfo
{
    @Override
    public final int getTypeId() {
        // The type id is fixed at 9, and this type always reports itself as supported.
        return 9;
    }
    
    @Override
    public final boolean isSupported() {
        return true;
    }
}
