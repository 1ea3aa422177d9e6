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
    public ImageTiles lineFactory;
    public MatrixLayout fillFactory;
    public RtfStyleBuilder textDefaults;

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

    /**
     * Text that carries no line, fill or effect of its own: titles and legend entries.
     */
    public ChartView getElement() {
        return this.getView();
    }

    public ChartView getDefaultElement() {
        return this.getView();
    }

    /**
     * The plain line colours of the chart style: axis lines, connector and error-bar lines, and
     * the default text colour. The same provider as the major gridlines (axisProvider).
     */
    public BaseTileProvider getDefaultProvider() {
        if (this.axisProvider == null) {
            this.axisProvider = new DefaultStyles4(this.context);
        }
        return this.axisProvider;
    }

    public BaseTileProvider getProvider() {
        return this.getDefaultProvider();
    }

    public BaseTileProvider current() {
        return this.getDefaultProvider();
    }

    public BaseTileProvider getDevice() {
        return this.getDefaultProvider();
    }

    public BaseTileProvider getLineStyle() {
        return this.getDefaultProvider();
    }

    /**
     * Series lines, weighted by the chart style: line and scatter series, and trendlines.
     */
    public ImageTiles lineStyle() {
        if (this.lineFactory == null) {
            this.lineFactory = new ImageTiles(this.context);
        }
        return this.lineFactory;
    }

    public ImageTiles areaStyle() {
        return this.lineStyle();
    }

    public ImageTiles getTrendlineView() {
        return this.lineStyle();
    }

    public ImageTiles getArgs() {
        return this.lineStyle();
    }

    /**
     * Filled series shapes, a fill and an outline per point or series: bars, areas, slices,
     * bubbles and the nested shapes keyed by MatrixLayout.keyOrder.
     */
    public MatrixLayout getCurrent() {
        if (this.fillFactory == null) {
            this.fillFactory = new MatrixLayout(this.context);
        }
        return this.fillFactory;
    }

    public MatrixLayout getBounds() {
        return this.getCurrent();
    }

    public MatrixLayout getCursorPosition() {
        return this.getCurrent();
    }

    public MatrixLayout getFormat() {
        return this.getCurrent();
    }

    public MatrixLayout getNext() {
        return this.getCurrent();
    }

    public MatrixLayout getBorderFactory() {
        return this.getCurrent();
    }

    /**
     * The default run and paragraph formats of the chart's text, built once from the chart's
     * shape state and the document's font.
     */
    public RtfStyleBuilder getTextDefaults() {
        if (this.textDefaults == null) {
            this.textDefaults = new RtfStyleBuilder(this.context);
        }
        return this.textDefaults;
    }
}
