package app.render;

public class ConstantNumberField extends LayoutBox implements DualSource {


    /**
     * Both axes are built from property 1; the secondary one also takes property 0.
     */
    @Override
    public final ChartAxis first() {
        ChartAxis type = AuthorInfo.createPrimary((Integer)this.properties.getValue(1));
        return type;
    }

    @Override
    public final ChartAxis second() {
        ChartAxis type = AuthorInfo.createSecondary((Integer)this.properties.getValue(1), (Integer)this.properties.getValue(0));
        return type;
    }

    /**
     * The order is always 0.
     */
    @Override
    public int getChartType() {
        return 0;
    }
}
