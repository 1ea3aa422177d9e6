package app.render;

import app.core.DateParseHelper;

/**
 * The style providers of one chart layout, each made by its first user and shared after that,
 * and the spacing the chart's parts keep from each other.
 */
public final class StyleFactoryHub {
    public LayoutContext context;
    public BorderStyleLayout shadingFactory;
    public DefaultRuleStyler paragraphFactory;
    public SeriesDefaults symbolFactory;
    public NumberingStyle equationFactory;
    public DefaultStyleFactory styleFactory;
    public ChartStyle2 frameFactory;
    public PaletteDefaults fontFactory;
    public BaseTileProvider titleProvider;
    public BaseTileProvider axisProvider;
    public BaseTileProvider extendedFactory;
    public BaseTileProvider sectionFactory;
    public ChartView view;

    /**
     * 7 points, in the EMUs the layout measures in.
     */
    public float defaultSpacing = DateParseHelper.toEmu(7.0);

    public StyleFactoryHub(LayoutContext context) {
        this.context = context;
    }

    public BorderStyleLayout getRenderer() {
        if (this.shadingFactory == null) {
            this.shadingFactory = new BorderStyleLayout(this.context, true);
        }
        return this.shadingFactory;
    }

    public ChartView getView() {
        if (this.view == null) {
            this.view = new ChartView(this.context);
        }
        return this.view;
    }
}
