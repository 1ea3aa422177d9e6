/*
 * Reads a chart reference from a document body, and the chart part it points to, into an in-memory
 * chart model. readChart checks that the current element is a chart with an id, puts a picture
 * shape holding an ElementStyle into the node tree, and then calls readChartSpace. After that it
 * reads the theme and up to two related parts. readChartSpace walks the chartSpace children and
 * writes most of them straight onto that ElementStyle; its chart child builds a ChartModel, whose
 * plotArea yields chart groups and axes. Every switch matches a name by its position in one name
 * table, so the table order and the $ constants must agree. All readers share one parser cursor
 * and consume elements in document order.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MathUtil;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import java.util.ArrayList;

/**
 * The unqualified reportUnexpectedTag and reportUnsupportedTag calls below come from TagMapper's
 * hierarchy, since the file has no static imports. Both entry points are static; readChartSpace
 * builds an instance only so that its loops can reach the parser through it.
 */
public final class ChartReader3 extends TagMapper {

    /**
     * One name table holds both attribute names (id, and bg1 to folHlink) and element names
     * (chart, plotArea, ser and so on). indexOf gives a name's position, and each $ constant below
     * must equal that position. For example, "chart" is the second name in the list, so $chart is
     * 1. Inserting or reordering a name shifts every later position, and the constants would then
     * send tags to the wrong case unless they are renumbered with it.
     */
    public static final AttributeSet2 TAG_INDEX = new AttributeSet2("id", "chart", "date1904", "externalData", "lang", "pivotSource", "protection", "roundedCorners", "spPr", "style", "txPr", "userShapes", "AlternateContent", "clrMapOvr", "extLst", "printSettings", "bg1", "tx1", "bg2", "tx2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "hlink", "folHlink", "autoUpdate", "Fallback", "Choice", "autoTitleDeleted", "backWall", "dispBlanksAs", "floor", "legend", "pivotFmts", "plotArea", "plotVisOnly", "showDLblsOverMax", "sideWall", "title", "view3D", "areaChart", "area3DChart", "lineChart", "line3DChart", "stockChart", "radarChart", "scatterChart", "pieChart", "pie3DChart", "doughnutChart", "barChart", "bar3DChart", "ofPieChart", "surfaceChart", "surface3DChart", "bubbleChart", "valAx", "catAx", "dateAx", "serAx", "layout", "dTable", "axId", "dLbls", "dropLines", "ser", "varyColors", "grouping", "gapDepth", "barDir", "gapWidth", "shape", "overlap", "serLines", "bubble3D", "bubbleScale", "showNegBubbles", "sizeRepresents", "firstSliceAng", "holeSize", "hiLowLines", "marker", "smooth", "upDownBars", "custSplit", "ofPieType", "secondPieSize", "splitPos", "splitType", "radarStyle", "scatterStyle", "bandFmts", "wireframe");
    /**
     * This parser is shared with every reader called from here. Its currentContext is the cursor
     * that all loops advance, and readChart attaches the picture shape at its currentNode.
     */
    public WordBodyParser context;

    /**
     * @see #TAG_INDEX
     */
    private static final int $id = 0;
    /**
     * Positions 1 to 15 are exactly the chartSpace children handled by the outer switch in
     * readChartSpace, printSettings included. $id at 0 is the only attribute readChart reads from
     * the chart element.
     */
    private static final int $chart = 1;
    private static final int $date1904 = 2;
    private static final int $externalData = 3;
    private static final int $lang = 4;
    private static final int $pivotSource = 5;
    private static final int $protection = 6;
    private static final int $roundedCorners = 7;
    private static final int $spPr = 8;
    private static final int $style = 9;
    private static final int $txPr = 10;
    private static final int $userShapes = 11;
    private static final int $AlternateContent = 12;
    private static final int $clrMapOvr = 13;
    private static final int $extLst = 14;
    private static final int $printSettings = 15;
    /**
     * Positions 16 to 27 are the twelve attribute names that the clrMapOvr case copies into
     * ColorMapReader fields. They are matched from the element's attributes, not its children.
     */
    private static final int $bg1 = 16;
    private static final int $tx1 = 17;
    private static final int $bg2 = 18;
    private static final int $tx2 = 19;
    private static final int $accent1 = 20;
    private static final int $accent2 = 21;
    private static final int $accent3 = 22;
    private static final int $accent4 = 23;
    private static final int $accent5 = 24;
    private static final int $accent6 = 25;
    private static final int $hlink = 26;
    private static final int $folHlink = 27;
    /**
     * autoUpdate is matched only inside externalData. Fallback and Choice are matched only inside
     * AlternateContent, where each opens its own loop over its children.
     */
    private static final int $autoUpdate = 28;
    private static final int $Fallback = 29;
    private static final int $Choice = 30;
    /**
     * Positions 31 to 42 are the children of the chart element that the ChartModel loop handles.
     * That loop also reuses $extLst at 14 for its extension list.
     */
    private static final int $autoTitleDeleted = 31;
    private static final int $backWall = 32;
    private static final int $dispBlanksAs = 33;
    private static final int $floor = 34;
    private static final int $legend = 35;
    private static final int $pivotFmts = 36;
    private static final int $plotArea = 37;
    private static final int $plotVisOnly = 38;
    private static final int $showDLblsOverMax = 39;
    private static final int $sideWall = 40;
    private static final int $title = 41;
    private static final int $view3D = 42;
    /**
     * Positions 43 to 58 are the sixteen chart group tags, in the same order as the keyID values 0
     * to 15 they map to. A keyID is therefore the position minus 43: barChart at 53 gives 10.
     */
    private static final int $areaChart = 43;
    private static final int $area3DChart = 44;
    private static final int $lineChart = 45;
    private static final int $line3DChart = 46;
    private static final int $stockChart = 47;
    private static final int $radarChart = 48;
    private static final int $scatterChart = 49;
    private static final int $pieChart = 50;
    private static final int $pie3DChart = 51;
    private static final int $doughnutChart = 52;
    private static final int $barChart = 53;
    private static final int $bar3DChart = 54;
    private static final int $ofPieChart = 55;
    private static final int $surfaceChart = 56;
    private static final int $surface3DChart = 57;
    private static final int $bubbleChart = 58;
    /**
     * Positions 59 to 62 only pick the axis case in the plotArea switch. The axis element itself,
     * and all of its children, are then matched through ChartAxisParser.AXIS_KEYWORDS instead.
     */
    private static final int $valAx = 59;
    private static final int $catAx = 60;
    private static final int $dateAx = 61;
    private static final int $serAx = 62;
    /**
     * layout and dTable are plotArea children. Positions 65 to 95 are children of a chart group
     * element, and each is stored in that group's numbered properties map.
     */
    private static final int $layout = 63;
    private static final int $dTable = 64;
    private static final int $axId = 65;
    private static final int $dLbls = 66;
    private static final int $dropLines = 67;
    private static final int $ser = 68;
    private static final int $varyColors = 69;
    private static final int $grouping = 70;
    private static final int $gapDepth = 71;
    private static final int $barDir = 72;
    private static final int $gapWidth = 73;
    private static final int $shape = 74;
    private static final int $overlap = 75;
    private static final int $serLines = 76;
    private static final int $bubble3D = 77;
    private static final int $bubbleScale = 78;
    private static final int $showNegBubbles = 79;
    private static final int $sizeRepresents = 80;
    private static final int $firstSliceAng = 81;
    private static final int $holeSize = 82;
    private static final int $hiLowLines = 83;
    private static final int $marker = 84;
    private static final int $smooth = 85;
    private static final int $upDownBars = 86;
    private static final int $custSplit = 87;
    private static final int $ofPieType = 88;
    private static final int $secondPieSize = 89;
    private static final int $splitPos = 90;
    private static final int $splitType = 91;
    private static final int $radarStyle = 92;
    private static final int $scatterStyle = 93;
    private static final int $bandFmts = 94;
    private static final int $wireframe = 95;

    /**
     * Only stores the parser. Each readChartSpace call makes one instance, so every self.context
     * below is the same parser that was passed to that call.
     */
    public ChartReader3(WordBodyParser context) {
        this.context = context;
    }

    /**
     * Reads the chart reference at the parser's current element. It returns null before touching
     * the node tree when the element is not named chart or has no id with text. Otherwise it
     * returns the new picture shape, after the chart space, the theme and any related parts it
     * could enter have been read.
     */
    public static PictureShape2 readChart(WordBodyParser context) {
        XmlReaderWrapper2 reader;
        PictureShape2 image;
        ElementStyle chart;
        String id;
        ElementCursor styleNode;
        boolean date1904;

        reader = context.currentContext;
        // The name is tested first, so a non-chart element returns null before its attributes are
        // walked.
        if (!"chart".equals(reader.getName())) {
            return null;
        }

        id = null;

        //Get chart id

        while (reader.skipXmlns()) {
            // Each pass of skipXmlns leaves one attribute name and value on the reader. Only the
            // name at position $id is kept, and a repeated id overwrites the earlier value.
            switch (TAG_INDEX.indexOf(reader.getName())) {
                case $id: {
                    id = reader.getValue();
                    break;
                }
            }
        }
        // A missing or blank id returns null while currentNode is still unchanged, so no empty
        // picture shape is left in the tree.
        if (!StringUtil.hasText(id)) {
            return null;
        }

        // The cursor found for the id is kept for its part field. Both enterRelativePart calls
        // further down resolve from that part.
        styleNode = context.resolveFont(id);
        // The picture shape is appended under the current node and then made the current node
        // itself. Anything appended to context.currentNode by the reads below therefore lands
        // beneath it.
        image = new PictureShape2(context.getStyleSheet(), (byte) 0);
        context.currentNode.appendNode(image);
        context.currentNode = image;

        // The ElementStyle carries the id and becomes the shape's container. readChartSpace fills
        // it in place through its aux parameter and links the ChartModel back to it.
        chart = new ElementStyle(id);
        image.setContainer(chart);

        readChartSpace(context, chart);

        // The theme is parsed from wherever readChartSpace left the parser, and it is stored on
        // the same ElementStyle.
        chart.cursor = ThemeParser.parseTheme(context);

        // This holds the sink's mode, not the chartSpace date1904 element, which is stored in
        // aux.visible. The mode is passed with 22 and 23 to ReadFlags.namespaceAt to select the
        // two related parts.
        date1904 = context.sink.getMode();

        // A related part is read only when enterRelativePart returns non-null. When it returns
        // null, transform here or animation below stays unset, and the getDefaultFont call after
        // it is skipped.
        if (context.enterRelativePart(styleNode.part, ReadFlags.namespaceAt(22, date1904)) != null) {
            chart.transform = ColorStyleParser.parseColorStyle(context);
            context.getDefaultFont();
        }

        if (context.enterRelativePart(styleNode.part, ReadFlags.namespaceAt(23, date1904)) != null) {
            chart.animation = ChartStyleReader.readChartStyle(context);
            context.getDefaultFont();
        }

        // closeNode(18) and the final getDefaultFont run whether or not either related part was
        // found, after every read for this chart.
        context.closeNode(18);
        context.getDefaultFont();

        return image;
    }

    /**
     * Walks the children of the current chartSpace element and stores what it finds on aux. Only
     * the chart child builds a separate object, a ChartModel, which is linked to aux at the end of
     * that case. aux must be non-null: most cases dereference it directly, and the chart and style
     * cases end in throw null, which raises NullPointerException.
     */
    public static void readChartSpace(WordBodyParser context, ElementStyle aux) {
        ElementCursor styleNode;
        ElementCursor token;

        styleNode = context.currentContext;

        // self holds nothing but the parser. The nested loops reach the cursor through
        // self.context.currentContext each time, so they see wherever the last reader left it.
        ChartReader3 self = new ChartReader3(context);
        ChartModel frame;
        ElementStyle style;

        // The loop runs while searchElement finds another child within chartSpace. Each child is
        // dispatched by its TAG_INDEX position, and children of one kind that repeat overwrite
        // what the earlier one stored on aux.
        while (styleNode.searchElement("chartSpace", 0)) {
            switch (TAG_INDEX.indexOf(styleNode.getName())) {
                case $chart: {
                    // style is aux under another name. It is checked for null only after the whole
                    // chart element has been read.
                    style = aux;
                    frame = new ChartModel();

                    // Children of the chart element are read in document order. A title, legend or
                    // other child that appears twice replaces the value stored by the first.
                    while (self.context.currentContext.searchElement("chart", 0)) {
                        switch (TAG_INDEX.indexOf(self.context.currentContext.getName())) {
                            case $title: {
                                // The chart title is read with frame as its owner; axis titles
                                // below use the same reader with the axis as owner.
                                frame.title = ChartValueReaders.readTitle(frame, self.context);
                                break;
                            }
                            case $autoTitleDeleted: {
                                // true is passed as the default, so an autoTitleDeleted element
                                // without val stores true in frame.autoTitle.
                                frame.autoTitle = self.context.currentContext.getBooleanAttribute("val", true);
                                break;
                            }
                            case $plotArea: {
                                PlotAreaBuilder model;
                                LayoutBox layout;

                                // The plot-area builder is tied to frame from the start.
                                // frame.series is set to it only after every plotArea child has
                                // been read and the bar-axis loop has run.
                                model = new PlotAreaBuilder(frame);

                                while (self.context.currentContext.searchElement("plotArea", 0)) {
                                    switch (TAG_INDEX.indexOf(self.context.currentContext.getName())) {
                                        case $dTable: {
                                            // dTable and layout results go into model.format and
                                            // model.axis. A repeated element replaces the earlier
                                            // value.
                                            model.format = ChartValueReaders.readDataTable(self.context);
                                            break;
                                        }
                                        case $layout: {
                                            model.axis = ChartValueReaders.readLayout(self.context);
                                            break;
                                        }
                                        // All sixteen chart group tags share one body. The tag
                                        // becomes a keyID from 0 to 15, the keyID picks the
                                        // LayoutBox subclass, and the group's children then fill
                                        // that box's properties map.
                                        case $areaChart:
                                        case $area3DChart:
                                        case $lineChart:
                                        case $line3DChart:
                                        case $stockChart:
                                        case $radarChart:
                                        case $scatterChart:
                                        case $pieChart:
                                        case $pie3DChart:
                                        case $doughnutChart:
                                        case $barChart:
                                        case $bar3DChart:
                                        case $ofPieChart:
                                        case $surfaceChart:
                                        case $surface3DChart:
                                        case $bubbleChart: {
                                            String keyword;
                                            int keyID;
                                            int o;

                                            // The tag name is kept because seekElement(keyword)
                                            // needs it to find where this group's element ends.
                                            keyword = self.context.currentContext.getName();

                                            // keyID is the tag's position minus 43, so area3DChart
                                            // at 44 gives 1 and bubbleChart at 58 gives 15. The
                                            // default branch here, and the one in the next switch,
                                            // are reached only if these case lists stop matching
                                            // the sixteen labels above.
                                            switch (TAG_INDEX.indexOf(keyword)) {
                                                case $areaChart: {
                                                    keyID = 0;
                                                    break;
                                                }
                                                case $area3DChart: {
                                                    keyID = 1;
                                                    break;
                                                }
                                                case $lineChart: {
                                                    keyID = 2;
                                                    break;
                                                }
                                                case $line3DChart: {
                                                    keyID = 3;
                                                    break;
                                                }
                                                case $stockChart: {
                                                    keyID = 4;
                                                    break;
                                                }
                                                case $radarChart: {
                                                    keyID = 5;
                                                    break;
                                                }
                                                case $scatterChart: {
                                                    keyID = 6;
                                                    break;
                                                }
                                                case $pieChart: {
                                                    keyID = 7;
                                                    break;
                                                }
                                                case $pie3DChart: {
                                                    keyID = 8;
                                                    break;
                                                }
                                                case $doughnutChart: {
                                                    keyID = 9;
                                                    break;
                                                }
                                                case $barChart: {
                                                    keyID = 10;
                                                    break;
                                                }
                                                case $bar3DChart: {
                                                    keyID = 11;
                                                    break;
                                                }
                                                case $ofPieChart: {
                                                    keyID = 12;
                                                    break;
                                                }
                                                case $surfaceChart: {
                                                    keyID = 13;
                                                    break;
                                                }
                                                case $surface3DChart: {
                                                    keyID = 14;
                                                    break;
                                                }
                                                case $bubbleChart: {
                                                    keyID = 15;
                                                    break;
                                                }
                                                default: {
                                                    throw new IllegalArgumentException("Unexpected tag name");
                                                }
                                            }

                                            // Each keyID builds exactly one LayoutBox subclass.
                                            // The numbers 10 (bar) and 11 (3D bar) are the same
                                            // ones the loop after plotArea compares with
                                            // getChartType before it swaps axes.
                                            switch (keyID) {
                                                case 0: /*Area*/ {
                                                    layout = new ConstantNumberField();
                                                    break;
                                                }
                                                case 1: /*Area 3D*/ {
                                                    layout = new PercentLengthNode();
                                                    break;
                                                }
                                                case 2: /*Line*/ {
                                                    layout = new RangeFilter();
                                                    break;
                                                }
                                                case 3: /*Line 3D*/ {
                                                    layout = new FixedTypeNode();
                                                    break;
                                                }
                                                case 4: /*Stock*/ {
                                                    layout = new ParagraphFormatAdapter();
                                                    break;
                                                }
                                                case 5: /*Radar*/ {
                                                    layout = new PropertyAccessor2();
                                                    break;
                                                }
                                                case 6: /*Scatter*/ {
                                                    layout = new ImageWrapProperties();
                                                    break;
                                                }
                                                case 7: /*Pie*/ {
                                                    layout = new ChartSeriesModel();
                                                    break;
                                                }
                                                case 8: /*Pie 3D*/ {
                                                    layout = new FixedSizeMetrics();
                                                    break;
                                                }
                                                case 9: /*Doughnut*/ {
                                                    layout = new FixedKindNode();
                                                    break;
                                                }
                                                case 10: /*Bar*/ {
                                                    layout = new ShapeProps3();
                                                    break;
                                                }
                                                case 11: /*Bar 3D*/ {
                                                    layout = new Bar3DChartGroup();
                                                    break;
                                                }
                                                case 12: /*Of pie*/ {
                                                    layout = new DoubleProperty();
                                                    break;
                                                }
                                                case 13: /*Surface*/ {
                                                    layout = new Type();
                                                    break;
                                                }
                                                case 14: /*Surface 3D*/ {
                                                    layout = new Surface3DChartGroup();
                                                    break;
                                                }
                                                case 15: /*Bubble*/ {
                                                    layout = new MathSymbolSpec();
                                                    break;
                                                }
                                                default: {
                                                    throw new IllegalArgumentException("Unexpected chart type.");
                                                }
                                            }

                                            // seekElement(keyword) steps through the children of
                                            // this group's element. Each known child writes one
                                            // numbered key of layout.properties or fills an object
                                            // held there. Unknown children are reported and
                                            // skipped, which keeps the loop in step.
                                            while (self.context.currentContext.seekElement(keyword)) {
                                                switch (TAG_INDEX.indexOf(self.context.currentContext.getName())) {
                                                    case $axId: {

                                                        // An axId's val is read as an int, with 0 passed as
                                                        // the default.
                                                        o = self.context.currentContext.getIntAttribute("val", 0);

                                                        // lineCount counts the axIds stored so far and picks
                                                        // the key. With lineCount at 0, axIds 500 and 600
                                                        // store key 0 = 500 and key 1 = 600 and leave
                                                        // lineCount at 2. A further axId at lineCount 3
                                                        // throws IllegalArgumentException, which ends the
                                                        // whole read.
                                                        switch (layout.lineCount) {
                                                            case 0: {
                                                                layout.properties.put(0, o);
                                                                break;
                                                            }
                                                            case 1: {
                                                                layout.properties.put(1, o);
                                                                break;
                                                            }
                                                            case 2: {
                                                                layout.properties.put(2, o);
                                                                break;
                                                            }
                                                            default: {
                                                                throw new IllegalArgumentException("there cannot be more then 3 axis.");
                                                            }
                                                        }
                                                        layout.lineCount++;
                                                        break;
                                                    }
                                                    case $bandFmts: {
                                                        // Band formats are read into the ShapeProps2 already
                                                        // held under key 34. That object is cast and filled
                                                        // in place rather than replaced.
                                                        ChartValueReaders.readBandFormats(self.context, (ShapeProps2) layout.properties.get(34));
                                                        break;
                                                    }
                                                    case $barDir: {

                                                        // The bar direction is stored under key 15, parsed
                                                        // with 1 as the second argument. The loop after
                                                        // plotArea reads this key back as an Integer and
                                                        // only acts when it equals 0.
                                                        layout.properties.put(15, ChartOptionValues.barDirection.parse(self.context.currentContext.findAttribute("val", ""), 1));

                                                        break;
                                                    }
                                                    case $dLbls: {
                                                        // The data labels reader gets the group as well as
                                                        // the parser, and its result replaces key 3.
                                                        layout.properties.put(3, ChartValueReaders.readDataLabelsGroup(self.context, layout));
                                                        break;
                                                    }
                                                    case $dropLines: {
                                                        // Drop lines, high-low lines and series lines follow
                                                        // one scheme. The odd key (5, 7, 9) marks the
                                                        // element as present. The even key just below it (4,
                                                        // 6, 8) holds a Border taken from the group,
                                                        // which is filled in place rather than replaced.
                                                        layout.properties.put(5, Boolean.TRUE);

                                                        ChartValueReaders.readShapeChildren(self.context, (Border) (layout.properties.get(4)));
                                                        break;
                                                    }
                                                    case $extLst: {
                                                        // An extension list inside a group is stored under
                                                        // key 36. The same readDrawings call serves the
                                                        // plotArea, chart, axis and chartSpace extension
                                                        // lists, each stored in its own field.
                                                        layout.properties.put(36, DrawingReader2.readDrawings(self.context));
                                                        break;
                                                    }
                                                    case $gapDepth: {
                                                        // gapDepth and gapWidth both pass 150 as the
                                                        // default, into keys 10 and 11 respectively.
                                                        layout.properties.put(10, self.context.currentContext.getIntAttribute("val", 150));
                                                        break;
                                                    }
                                                    case $gapWidth: {
                                                        layout.properties.put(11, self.context.currentContext.getIntAttribute("val", 150));
                                                        break;
                                                    }
                                                    case $grouping: {
                                                        // grouping is parsed from val through
                                                        // ChartOptionValues.groupingType into key 12, with 0
                                                        // as the second argument. The other enumerated
                                                        // options below follow this same pattern, each with
                                                        // its own ChartOptionValues table.
                                                        layout.properties.put(12, ChartOptionValues.groupingType.parse(self.context.currentContext.findAttribute("val", ""), 0));
                                                        break;
                                                    }
                                                    case $hiLowLines: {
                                                        layout.properties.put(7, Boolean.TRUE);
                                                        ChartValueReaders.readShapeChildren(self.context, (Border) (layout.properties.get(6)));
                                                        break;
                                                    }
                                                    case $marker: {
                                                        // marker, smooth, varyColors, wireframe, bubble3D
                                                        // and showNegBubbles all pass true as the default.
                                                        // Any of them present without val stores true.
                                                        layout.properties.put(24, self.context.currentContext.getBooleanAttribute("val", true));
                                                        break;
                                                    }
                                                    case $overlap: {
                                                        // overlap passes 0 as the default into key 17.
                                                        layout.properties.put(17, self.context.currentContext.getIntAttribute("val", 0));
                                                        break;
                                                    }
                                                    case $radarStyle: {

                                                        // radarStyle and scatterStyle both pass 2 as the
                                                        // second argument, storing into keys 32 and 33.
                                                        layout.properties.put(32, ChartOptionValues.radarStyle.parse(self.context.currentContext.findAttribute("val", ""), 2));
                                                        break;
                                                    }
                                                    case $scatterStyle: {

                                                        layout.properties.put(33, ChartOptionValues.scatterStyle.parse(self.context.currentContext.findAttribute("val", ""), 2));
                                                        break;
                                                    }
                                                    case $secondPieSize: {
                                                        // secondPieSize passes 75 as the default into key
                                                        // 29.
                                                        layout.properties.put(29, self.context.currentContext.getIntAttribute("val", 75));
                                                        break;
                                                    }
                                                    case $ser: {
                                                        Series2 series;

                                                        // The series is read with the group passed in. A
                                                        // series whose getPointCount is not above 0 has
                                                        // still consumed its element, but it is not added to
                                                        // the group's children.
                                                        series = SeriesParser.readSeries(self.context, layout);

                                                        if (series.getPointCount() > 0) {
                                                            doc.util.Strings.addItem(layout.getChildren(), series);
                                                        }
                                                        break;
                                                    }
                                                    case $shape: {
                                                        // shape and sizeRepresents both pass 0 as the second
                                                        // argument, into keys 16 and 21.
                                                        layout.properties.put(16, ChartOptionValues.shapeType.parse(self.context.currentContext.findAttribute("val", ""), 0));
                                                        break;
                                                    }
                                                    case $sizeRepresents: {
                                                        layout.properties.put(21, ChartOptionValues.sizeRepresents.parse(self.context.currentContext.findAttribute("val", ""), 0));
                                                        break;
                                                    }
                                                    case $splitPos: {
                                                        // splitPos is the only group value read as a double.
                                                        // It passes 0.0 as the default and goes into key 30.
                                                        layout.properties.put(30, self.context.currentContext.getDoubleAttribute("val", 0.0));
                                                        break;
                                                    }
                                                    case $splitType: {
                                                        // splitType is parsed through
                                                        // ChartOptionValues.labelType into key 31.
                                                        layout.properties.put(31, ChartOptionValues.labelType.parse(self.context.currentContext.findAttribute("val", ""), 0));
                                                        break;
                                                    }
                                                    case $ofPieType: {

                                                        // ofPieType passes 1 as the second argument into key
                                                        // 28.
                                                        layout.properties.put(28, ChartOptionValues.ofPieType.parse(self.context.currentContext.findAttribute("val", ""), 1));
                                                        break;
                                                    }
                                                    case $showNegBubbles: {
                                                        layout.properties.put(20, self.context.currentContext.getBooleanAttribute("val", true));
                                                        break;
                                                    }
                                                    case $serLines: {
                                                        layout.properties.put(9, Boolean.TRUE);
                                                        ChartValueReaders.readShapeChildren(self.context, (Border) (layout.properties.get(8)));
                                                        break;
                                                    }
                                                    case $smooth: {
                                                        layout.properties.put(25, self.context.currentContext.getBooleanAttribute("val", true));
                                                        break;
                                                    }
                                                    case $upDownBars: {
                                                        UpDownBars draw;

                                                        draw = new UpDownBars();
                                                        ChartValueReaders.readUpDownBars(self.context, draw);
                                                        // A fresh UpDownBars is created for each
                                                        // upDownBars element and stored under key 26 only
                                                        // once readUpDownBars returns.
                                                        layout.properties.put(26, draw);
                                                        break;
                                                    }
                                                    case $varyColors: {
                                                        layout.properties.put(14, self.context.currentContext.getBooleanAttribute("val", true));
                                                        break;
                                                    }
                                                    case $wireframe: {
                                                        layout.properties.put(35, self.context.currentContext.getBooleanAttribute("val", true));
                                                        break;
                                                    }
                                                    case $custSplit: {
                                                        // custSplit is read straight from the cursor as a
                                                        // list of ints and stored under key 27, replacing
                                                        // any earlier list.
                                                        layout.properties.put(27, ChartValueReaders.readIntList(self.context.currentContext));
                                                        break;
                                                    }
                                                    case $bubble3D: {
                                                        layout.properties.put(18, self.context.currentContext.getBooleanAttribute("val", true));
                                                        break;
                                                    }
                                                    case $bubbleScale: {
                                                        // bubbleScale and firstSliceAng pass 0 as the
                                                        // default (keys 19 and 22); holeSize passes 10 (key
                                                        // 23).
                                                        layout.properties.put(19, self.context.currentContext.getIntAttribute("val", 0));
                                                        break;
                                                    }
                                                    case $firstSliceAng: {
                                                        layout.properties.put(22, self.context.currentContext.getIntAttribute("val", 0));
                                                        break;
                                                    }
                                                    case $holeSize: {
                                                        layout.properties.put(23, self.context.currentContext.getIntAttribute("val", 10));
                                                        break;
                                                    }
                                                    default: {
                                                        // An unknown group child is reported and then
                                                        // skipped as a whole subtree, so the next
                                                        // seekElement starts after it rather than inside it.
                                                        ElementReader elementReader = self.context.currentContext;
                                                        reportUnexpectedTag(elementReader);
                                                        elementReader.skipElement();
                                                        break;
                                                    }
                                                }
                                            }
                                            // distributeProportions runs once, after all children
                                            // are read, so it sees the final property values. Then
                                            // the group is tied to the builder and appended to
                                            // model.series in document order.
                                            layout.distributeProportions();
                                            layout.parentFrame = model;
                                            doc.util.Strings.addItem(model.series, layout);
                                            break;
                                        }
                                        case $spPr: {
                                            // The plot area's own shape properties fill
                                            // model.getFill() in place.
                                            ChartValueReaders.readShapeProperties(self.context, model.getFill());
                                            break;
                                        }
                                        case $catAx:
                                        case $dateAx:
                                        case $valAx:
                                        case $serAx: {
                                            WordBodyParser parser;
                                            LayoutBox firstSeries;
                                            ChartAxisParser axisParser;
                                            ElementCursor axisReader;
                                            String axisTag;
                                            int axisType;
                                            ChartAxis axis;

                                            // The first series is taken when the axis element is
                                            // reached. Only groups appended to model.series
                                            // earlier in plotArea can be seen by it.
                                            parser = self.context;
                                            firstSeries = model.getFirstSeries();
                                            axisParser = new ChartAxisParser(parser);
                                            axisReader = parser.currentContext;
                                            axisTag = axisReader.getName();

                                            // These cases index ChartAxisParser.AXIS_KEYWORDS, not
                                            // this class's table. Entries 30 to 33 there give
                                            // axisType 0 to 3, and the axis children below, cases
                                            // 0 to 29, are numbered by that same table.
                                            switch (ChartAxisParser.AXIS_KEYWORDS.indexOf(axisTag)) {
                                                case 30: {
                                                    axisType = 0;
                                                    break;
                                                }
                                                case 31: {
                                                    axisType = 1;
                                                    break;
                                                }
                                                case 32: {
                                                    axisType = 2;
                                                    break;
                                                }
                                                case 33: {
                                                    axisType = 3;
                                                    break;
                                                }
                                                default: {
                                                    throw new IllegalArgumentException("Unexpected axis type.");
                                                }
                                            }

                                            // The axis is built with its type and that first
                                            // series before any child is read, so the setters
                                            // below act on this new object.
                                            axis = new ChartAxis(axisType, firstSeries);

                                            while (axisReader.seekElement(axisTag)) {
                                                switch (ChartAxisParser.AXIS_KEYWORDS.indexOf(axisReader.getName())) {
                                                    // Cases 0 to 29 are positions in
                                                    // ChartAxisParser.AXIS_KEYWORDS. Most cases write a
                                                    // numbered key of axis.properties. The others call a
                                                    // setter or fill the objects from getScaling,
                                                    // getShapeProperties or getTextProperties in place.
                                                    case 0: {
                                                        axis.properties.put(0, axisReader.getIntAttribute("val", 0));
                                                        break;
                                                    }
                                                    case 1: {
                                                        ChartValueReaders.readScaling(parser, axis.getScaling());
                                                        break;
                                                    }
                                                    case 2: {
                                                        // Visibility is the negation of val. val true, or
                                                        // val absent with true as the default, gives
                                                        // setVisible(false); val false gives
                                                        // setVisible(true).
                                                        axis.setVisible(!axisReader.getBooleanAttribute("val", true));
                                                        break;
                                                    }
                                                    case 3: {
                                                        // The axis position is parsed with 0 as the second
                                                        // argument and applied through setOrientationValue.
                                                        // The bar-axis loop later tests this orientation
                                                        // with isVerticalEdge.
                                                        axis.setOrientationValue(ChartOptionValues.axisPosition.parse(axisReader.findAttribute("val", ""), 0));
                                                        break;
                                                    }
                                                    case 4: {
                                                        // Major and minor gridlines are both read by
                                                        // readAxisBody, named by their tag, into keys 18 and
                                                        // 19.
                                                        axis.properties.put(18, axisParser.readAxisBody("majorGridlines"));
                                                        break;
                                                    }
                                                    case 5: {
                                                        axis.properties.put(19, axisParser.readAxisBody("minorGridlines"));
                                                        break;
                                                    }
                                                    case 6: {
                                                        axis.titleModel = ChartValueReaders.readTitle(axis, parser);
                                                        break;
                                                    }
                                                    case 7: {
                                                        // Case 7 is read straight from the cursor by
                                                        // readDataLabelsRange into key 21.
                                                        axis.properties.put(21, ChartValueReaders.readDataLabelsRange(axisReader));
                                                        break;
                                                    }
                                                    case 8: {
                                                        // Cases 8 and 9 both parse through majorTickMark
                                                        // with 3 as the second argument, storing into keys
                                                        // 16 and 17.
                                                        axis.properties.put(16, ChartOptionValues.majorTickMark.parse(axisReader.findAttribute("val", ""), 3));
                                                        break;
                                                    }
                                                    case 9: {
                                                        axis.properties.put(17, ChartOptionValues.majorTickMark.parse(axisReader.findAttribute("val", ""), 3));
                                                        break;
                                                    }
                                                    case 10: {
                                                        // The tick label position is parsed with 2 as the
                                                        // second argument into key 24.
                                                        axis.properties.put(24, ChartOptionValues.tickLabelPosition.parse(axisReader.findAttribute("val", ""), 2));
                                                        break;
                                                    }
                                                    case 11: {
                                                        ChartValueReaders.readShapeProperties(parser, axis.getShapeProperties());
                                                        break;
                                                    }
                                                    case 12: {
                                                        ChartValueReaders.readTextProperties(parser, axis.getTextProperties());
                                                        break;
                                                    }
                                                    case 13: {
                                                        // Case 13 stores an int with 0 as the default under
                                                        // key 6. Case 14 parses through crosses and goes to
                                                        // setScaleType, not the map.
                                                        axis.properties.put(6, axisReader.getIntAttribute("val", 0));
                                                        break;
                                                    }
                                                    case 14: {
                                                        axis.setScaleType(ChartOptionValues.crosses.parse(axisReader.findAttribute("val", ""), 0));
                                                        break;
                                                    }
                                                    case 15: {
                                                        // Case 15 stores a double with 0.0 as the default
                                                        // under key 5. Case 16 parses through crossBetween
                                                        // into key 7.
                                                        axis.properties.put(5, axisReader.getDoubleAttribute("val", 0.0));
                                                        break;
                                                    }
                                                    case 16: {
                                                        axis.properties.put(7, ChartOptionValues.crossBetween.parse(axisReader.findAttribute("val", ""), 0));
                                                        break;
                                                    }
                                                    case 17: {
                                                        // Major and minor units are doubles with 0.0 passed
                                                        // as the default. Both go through setters rather
                                                        // than the map.
                                                        axis.setMajorUnit(axisReader.getDoubleAttribute("val", 0.0));
                                                        break;
                                                    }
                                                    case 18: {
                                                        axis.setMinorUnit(axisReader.getDoubleAttribute("val", 0.0));
                                                        break;
                                                    }
                                                    case 19: {
                                                        Counter displayUnits;

                                                        // A null result still writes key 8, with null, which
                                                        // clears any earlier display units. Otherwise the
                                                        // units get a back-link to this axis before being
                                                        // stored.
                                                        displayUnits = ChartValueReaders.readDisplayUnits(axis, parser);
                                                        if (displayUnits == null) {
                                                            axis.properties.put(8, null);
                                                            break;
                                                        }
                                                        displayUnits.axis = axis;
                                                        axis.properties.put(8, displayUnits);
                                                        break;
                                                    }
                                                    case 20: {
                                                        // Case 20 stores a boolean with true as the default
                                                        // under key 1. Case 21 parses through textAlign with
                                                        // 1 as the second argument into key 10.
                                                        axis.properties.put(1, axisReader.getBooleanAttribute("val", true));
                                                        break;
                                                    }
                                                    case 21: {
                                                        axis.properties.put(10, ChartOptionValues.textAlign.parse(axisReader.findAttribute("val", ""), 1));
                                                        break;
                                                    }
                                                    case 22: {
                                                        // Case 22 passes 100 as the default into key 11.
                                                        // Cases 23 and 24 pass 0 into keys 25 and 26, and
                                                        // case 25 stores a boolean with true as the default
                                                        // under key 20.
                                                        axis.properties.put(11, axisReader.getIntAttribute("val", 100));
                                                        break;
                                                    }
                                                    case 23: {
                                                        axis.properties.put(25, axisReader.getIntAttribute("val", 0));
                                                        break;
                                                    }
                                                    case 24: {
                                                        axis.properties.put(26, axisReader.getIntAttribute("val", 0));
                                                        break;
                                                    }
                                                    case 25: {
                                                        axis.properties.put(20, axisReader.getBooleanAttribute("val", true));
                                                        break;
                                                    }
                                                    case 26: {
                                                        // Cases 26 to 28 turn val into a time unit through
                                                        // timeUnitValue. Case 27 goes through
                                                        // setMajorTimeUnit, and case 28 goes into key 15.
                                                        axis.properties.put(26, ChartOptionValues.timeUnitValue(axisReader.findAttribute("val", "")));
                                                        break;
                                                    }
                                                    case 27: {
                                                        axis.setMajorTimeUnit(ChartOptionValues.timeUnitValue(axisReader.findAttribute("val", "")));
                                                        break;
                                                    }
                                                    case 28: {
                                                        axis.properties.put(15, ChartOptionValues.timeUnitValue(axisReader.findAttribute("val", "")));
                                                        break;
                                                    }
                                                    case 29: {
                                                        // An axis extension list is stored in axis.format.
                                                        axis.format = DrawingReader2.readDrawings(parser);
                                                        break;
                                                    }
                                                    default: {
                                                        // An unknown axis child is reported and skipped as a
                                                        // whole subtree.
                                                        reportUnexpectedTag(axisReader);
                                                        axisReader.skipElement();
                                                        break;
                                                    }
                                                }
                                            }

                                            // applyTitleRotation runs once all axis children,
                                            // including the position, have been read. It runs
                                            // before the unset-rotation test below, which reads
                                            // the rotation from the text properties frame.
                                            ChartAxisParser.applyTitleRotation(axis);

                                            // -1000 stands for a rotation that was not set
                                            if (MathUtil.isEqualDouble(axis.getTextProperties().getFrameOrDefault().getTextPath().getMinutes(), -1000.0)) {
                                                // When the rotation is unset, key 8 is removed from
                                                // the frame's property dictionary and key 9 is set
                                                // to true. getFrameOrDefault is called anew for each
                                                // step.
                                                axis.getTextProperties().getFrameOrDefault().propertyTable.dictionary.remove(8);
                                                axis.getTextProperties().getFrameOrDefault().setProperty(9, Boolean.TRUE);
                                            }

                                            // The axis points back at the builder and is
                                            // registered in model.pointMap under its getChartType
                                            // value, with false as the third argument.
                                            axis.scaleInfo = model;

                                            model.pointMap.put(axis.getChartType(), axis, false);

                                            break;
                                        }
                                        case $extLst: {
                                            // The plot area's extension list is stored in
                                            // model.attributes, replacing any earlier one.
                                            model.attributes = DrawingReader2.readDrawings(self.context);
                                            break;
                                        }
                                        default: {
                                            ElementReader elementReader = self.context.currentContext;
                                            reportUnexpectedTag(elementReader);
                                            elementReader.skipElement();
                                            break;
                                        }
                                    }
                                }

                                // Horizontal bar charts swap the edges of their two axes
                                for (LayoutBox chartGroup : (ArrayList<LayoutBox>) model.series) {
                                    DualSource series2;

                                    layout = chartGroup;
                                    switch (layout.getChartType()) {
                                        // Labels 10 and 11 match the keyIDs given to barChart and
                                        // bar3DChart groups. A group goes on only when key 15
                                        // holds 0; any other bar direction leaves its axes as
                                        // read. The group is then cast to DualSource, whose
                                        // first() and second() give its two axes.
                                        case 10:
                                        case 11: {
                                            if (((Integer) layout.properties.get(15)).intValue() != 0) {
                                                break;
                                            }
                                            series2 = (DualSource) layout;

                                            // second() is moved to orientation 1 unless it is
                                            // already on a vertical edge, and first() is moved to
                                            // 0 if it is on one. applyTitleRotation is called
                                            // again only for an axis whose orientation changed,
                                            // since it first ran when that axis was parsed.
                                            if (!series2.second().isVerticalEdge()) {
                                                series2.second().setOrientationValue(1);
                                                ChartAxisParser.applyTitleRotation(series2.second());
                                            }

                                            if (series2.first().isVerticalEdge()) {
                                                series2.first().setOrientationValue(0);
                                                ChartAxisParser.applyTitleRotation(series2.first());
                                            }
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }

                                }

                                // The builder is attached to the frame only at this point. A
                                // second plotArea would replace it.
                                frame.series = model;
                                break;
                            }
                            case $plotVisOnly: {
                                // plotVisOnly's val is stored in frame.hasErrorBars, with true as
                                // the default.
                                frame.hasErrorBars = self.context.currentContext.getBooleanAttribute("val", true);
                                break;
                            }
                            case $dispBlanksAs: {
                                String keyword;

                                keyword = self.context.currentContext.findAttribute("val", "");

                                // dispBlanksAs is parsed through blanksAs with 2 as the second
                                // argument, and the result is stored in frame.style.
                                frame.style = ChartOptionValues.blanksAs.parse(keyword, 2);
                                break;
                            }
                            case $showDLblsOverMax: {
                                // showDLblsOverMax's val is stored in frame.hasMarkers, with true
                                // as the default.
                                frame.hasMarkers = self.context.currentContext.getBooleanAttribute("val", true);
                                break;
                            }
                            case $extLst: {
                                frame.attributes = DrawingReader2.readDrawings(self.context);
                                break;
                            }
                            case $legend: {
                                // The legend is stored in frame.dataLabels, replacing any earlier
                                // one.
                                frame.dataLabels = ChartValueReaders.readLegend(self.context);
                                break;
                            }
                            case $floor: {
                                // floor, backWall and sideWall share readSeriesFormat, and each
                                // result is stored in its own field.
                                frame.floor = ChartValueReaders.readSeriesFormat(self.context);
                                break;
                            }
                            case $backWall: {
                                frame.backWall = ChartValueReaders.readSeriesFormat(self.context);
                                break;
                            }
                            case $sideWall: {
                                frame.sideWall = ChartValueReaders.readSeriesFormat(self.context);
                                break;
                            }
                            case $view3D: {
                                // view3D is stored in frame.extensions, and pivotFmts in
                                // frame.trendline.
                                frame.extensions = ChartValueReaders.readView3D(self.context);
                                break;
                            }
                            case $pivotFmts: {
                                frame.trendline = ChartValueReaders.readPivotFormats(self.context);
                                break;
                            }
                            default: {
                                // An unknown child of chart is reported and skipped whole, so the
                                // next searchElement starts at its next sibling.
                                ElementReader elementReader = self.context.currentContext;
                                reportUnexpectedTag(elementReader);
                                elementReader.skipElement();
                                break;
                            }
                        }
                    }
                    // After the null check, frame and aux point at each other through timeline and
                    // background. A second chart child would give aux.background a new frame.
                    if (style == null) {
                        throw null;
                    }
                    frame.timeline = style;
                    style.background = frame;
                    break;
                }
                case $date1904: {
                    // date1904's val goes to aux.visible. It is the only chartSpace boolean here
                    // read with false as the default.
                    aux.visible = styleNode.getBooleanAttribute("val", false);
                    break;
                }
                case $externalData: {
                    ElementCursor dataReader;
                    String id;

                    dataReader = context.currentContext;
                    // An id with no text ends this case at once. outline and alias stay as they
                    // were, and no autoUpdate is read here.
                    id = dataReader.findAttribute("id", "");

                    if (!StringUtil.hasText(id)) {
                        break;
                    }

                    // The external target (alias) is looked up only when the id does not resolve
                    // to an embedded part. In that case outline is still assigned, with null.
                    if ((aux.outline = context.getImage(id)) == null) {
                        aux.alias = context.resolveName(id);
                    }

                    // Once the id has text, advance moves the cursor on before the children loop.
                    // The only child read is autoUpdate, stored in aux.enabled with true as the
                    // default; any other child is reported and skipped.
                    dataReader.advance();
                    while (dataReader.searchElement("externalData", 0)) {
                        switch (TAG_INDEX.indexOf(dataReader.getName())) {
                            case $autoUpdate: {
                                aux.enabled = dataReader.getBooleanAttribute("val", true);
                                break;
                            }
                            default: {
                                reportUnexpectedTag(dataReader);
                                dataReader.skipElement();
                                break;
                            }
                        }
                    }
                    break;
                }
                case $lang: {
                    // lang's val is kept as a string in aux.title.
                    aux.title = styleNode.findAttribute("val", "");
                    break;
                }
                case $pivotSource: {
                    // pivotSource is read through the parser into aux.margin. protection is read
                    // straight from the cursor into aux.padding.
                    aux.margin = ChartValueReaders.readPivotSource(context);
                    break;
                }
                case $protection: {
                    aux.padding = ChartValueReaders.readProtection(styleNode);
                    break;
                }
                case $roundedCorners: {
                    // roundedCorners' val is stored in aux.hidden, with true as the default.
                    aux.hidden = styleNode.getBooleanAttribute("val", true);
                    break;
                }
                case $spPr: {
                    // spPr fills aux.getFontState() in place. txPr below fills
                    // aux.getGradientState() the same way.
                    ChartValueReaders.readShapeProperties(context, aux.getFontState());
                    break;
                }
                case $style: {
                    int parameters;

                    // Only values from 1 through 48 are kept. val 12 sets aux.depth to 12, while 0
                    // (also the default), a negative number or 49 leaves depth as it was. The same
                    // rule applies to a style inside Fallback.
                    parameters = styleNode.getIntAttribute("val", 0);

                    if (aux == null) {
                        throw null;
                    }
                    if (parameters > 0 && parameters <= 48) {
                        aux.depth = parameters;
                    }
                    break;
                }
                case $txPr: {
                    ChartValueReaders.readTextProperties(context, aux.getGradientState());
                    break;
                }
                case $userShapes: {
                    // userShapes passes its id attribute to parseUserShapes, and nothing is stored
                    // on aux here.
                    UserShapesReader.parseUserShapes(context, styleNode.findAttribute("id", ""));
                    break;
                }
                case $AlternateContent: {
                    // AlternateContent is read one level at a time. Choice and Fallback each open
                    // a loop over their own children, and any other child is reported and skipped.
                    while (self.context.currentContext.searchElement("AlternateContent", 0)) {
                        switch (TAG_INDEX.indexOf(self.context.currentContext.getName())) {
                            case $Choice: {
                                while (self.context.currentContext.searchElement("Choice", 0)) {
                                    switch (TAG_INDEX.indexOf(self.context.currentContext.getName())) {
                                        case $style: {
                                            // A style inside Choice goes to aux.zIndex as any int,
                                            // with no range check. It therefore does not compete
                                            // with the depth set by a plain or Fallback style.
                                            aux.zIndex = self.context.currentContext.getIntAttribute("val", 0);
                                            break;
                                        }
                                        default: {
                                            TagMapper.reportUnsupportedTag(self.context.currentContext);
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case $Fallback: {
                                while (self.context.currentContext.searchElement("Fallback", 0)) {
                                    switch (TAG_INDEX.indexOf(self.context.currentContext.getName())) {
                                        case $style: {
                                            int parameters;

                                            // Fallback's style follows the same 1 to 48 rule as
                                            // the plain style case and writes the same aux.depth.
                                            // Whichever of the two comes later in the document
                                            // decides the value.
                                            parameters = self.context.currentContext.getIntAttribute("val", 0);

                                            if (aux == null) {
                                                throw null;
                                            }
                                            if (parameters > 0 && parameters <= 48) {
                                                aux.depth = parameters;
                                            }
                                            break;
                                        }
                                        default: {
                                            TagMapper.reportUnsupportedTag(self.context.currentContext);
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            default: {
                                ElementReader elementReader = self.context.currentContext;
                                reportUnexpectedTag(elementReader);
                                elementReader.skipElement();
                                break;
                            }
                        }
                    }
                    break;
                }
                case $clrMapOvr: {
                    // A fresh ColorMapReader is filled from the clrMapOvr element's attributes. A
                    // field whose attribute is absent keeps whatever value ColorMapReader starts
                    // with.
                    ColorMapReader map = new ColorMapReader();

                    token = context.currentContext;

                    // Attributes are matched by their TAG_INDEX position. Names other than the
                    // twelve from bg1 to folHlink have no case and are passed over without a
                    // report.
                    while (token.skipXmlns()) {
                        switch (TAG_INDEX.indexOf(token.getName())) {
                            case $bg1: {

                                map.background1 = token.getValue();
                                break;
                            }
                            case $tx1: {
                                map.text1 = token.getValue();
                                break;
                            }
                            case $bg2: {
                                map.background2 = token.getValue();
                                break;
                            }
                            case $tx2: {
                                map.text2 = token.getValue();
                                break;
                            }
                            case $accent1: {
                                map.accent1 = token.getValue();
                                break;
                            }
                            case $accent2: {
                                map.accent2 = token.getValue();
                                break;
                            }
                            case $accent3: {
                                map.accent3 = token.getValue();
                                break;
                            }
                            case $accent4: {
                                map.accent4 = token.getValue();
                                break;
                            }
                            case $accent5: {
                                map.accent5 = token.getValue();
                                break;
                            }
                            case $accent6: {
                                map.accent6 = token.getValue();
                                break;
                            }
                            case $hlink: {
                                map.hyperlink = token.getValue();
                                break;
                            }
                            case $folHlink: {
                                map.followedHyperlink = token.getValue();
                                break;
                            }
                        }
                    }
                    // After the attributes, advance moves on and every child element of clrMapOvr
                    // is reported as unsupported. The map is stored on aux.border only after that
                    // loop, even when no attribute matched.
                    token.advance();
                    while (token.searchElement("clrMapOvr", 0)) {
                        reportUnsupportedTag(token);
                    }

                    aux.border = map;
                    break;
                }
                case $extLst: {
                    // The chartSpace extension list is stored in aux.content.
                    aux.content = DrawingReader2.readDrawings(context);
                    break;
                }
                case $printSettings: {
                    // printSettings is reported as unsupported, and nothing is stored for it.
                    reportUnsupportedTag(styleNode);
                    break;
                }
                default: {
                    // Any other chartSpace child is reported and skipped whole, so the next search
                    // starts at its next sibling.
                    ElementReader elementReader = styleNode;
                    reportUnexpectedTag(elementReader);
                    elementReader.skipElement();
                    break;
                }
            }
        }
    }


}
