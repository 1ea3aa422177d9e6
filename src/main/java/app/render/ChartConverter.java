/*
 * Converts a shape that embeds an ODF chart into a rendered chart picture. convertEmbeddedChart
 * reads the chart description from the shape's embedded storage. createChart then builds a
 * template chart for each chart type by parsing a bundled chart-types XML resource. Axis, series,
 * data-point, data-label, legend and title formatting are copied across with applyAxisFormat,
 * applyDataPointFormat and applyDataLabels, and cell values come from readStringValues,
 * readNumericValues and parseCellReference. The finished chart shape is drawn to image bytes and
 * loaded into the picture of the original shape's shadow. Each instance holds only a ShapeHelper,
 * used to report warnings.
 */
package app.render;

import doc.util.Strings;
import app.core.Bounds;
import app.core.ByteBuffer2;
import app.core.FontLoader;
import app.core.FormatUtils;
import app.core.IntHashMap2;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.OpcPackage;
import app.core.PackagePart2;
import app.core.RegexMatcher;
import app.core.RegexPattern;
import app.core.StorageReader;
import app.core.StreamReader;
import app.core.StringDictionary;
import app.core.StringUtil;
import java.util.ArrayList;

/**
 * Converts Odt Chart to Chart model.
 */
public final class ChartConverter
{
	/**
	 * Converts a shape that is linked to an embedded ODF chart and stores the rendered chart image in the shape.
	 */
    public static void convertEmbeddedChart(PictureShape2 shape)
    {
    	// The converter is created first so its ShapeHelper, bound to the document's data source,
    	// can report warnings during createChart, label and axis conversion.
    	ChartConverter converter = new ChartConverter(shape.getDocument().dataSource);
    	ColumnStyleProperties advancedChart;

		// Only a shape whose embedded object has the ODF chart prog id is read; any other shape
		// leaves advancedChart null, so nothing below runs and the shape's picture is not
		// reloaded.
		if (shape.getGeometry2() != null && "opendocument.ChartDocument.1".equals(shape.getGeometry2().getProgId()))
		{
			// The embedded bytes are opened as a compound storage, and its stream named
			// "EmbeddedOdf" is handed to ChartReader2 to build the chart description.
			StorageReader stg = new StorageReader(shape.getGeometry2().getEmbeddedData().bytes);
			advancedChart = ChartReader2.readChart(stg.open().getStream("EmbeddedOdf"));
		}
		else
		{
			advancedChart = null;
		}

		PictureShape2 converted = null;

		if (advancedChart != null)
		{
			// columnCount is passed as the chart type id, so it must be one of the ids createChart
			// accepts (0 to 11), or an IllegalArgumentException is thrown before any shape is
			// built.
			ElementStyle chart = converter.createChart(advancedChart.columnCount, advancedChart.dataSeries.getCache());
			// Fill the ElementStyle. 
			converted = new PictureShape2(shape.getDocument(), (byte) 0);

			// Store same attributes as in original shape.
			for (int i = 0; i < shape.properties.attributeCount(); i++)
			{
				// Each attribute is copied by its raw stored value, so the converted shape starts
				// with the source shape's full property set before the listed keys are dropped.
				int key = shape.properties.getKey(i);
				Object obj = shape.properties.getRaw(key);
				converted.properties.setOwn(key, obj);
			}

			// Remove the chart composite shape will inherit from.
			converted.properties.remove(4116);
			converted.properties.remove(4119);
			converted.properties.remove(826);
			converted.properties.remove(4118);
			converted.properties.remove(4117);
			converted.properties.remove(4112);
			converted.properties.remove(4113);
			converted.properties.remove(4114);
			converted.properties.remove(4115);
			converted.properties.remove(267);
			converted.properties.remove(4155);

			// The template chart becomes the converted shape's container, and its background model
			// is where every series group and axis below is merged.
			converted.setContainer(chart);

			ChartModel model = chart.background;

			// The template's own sample series groups and axes are cleared, so only groups built
			// from the ODF series remain; axes are re-added from each per-type template.
			model.series.series.clear();
			model.series.pointMap.clear();

			// Maps a series' chart type index to the range holder of the group created for it, so
			// every later series of the same type is added to that one group.
			IntHashMap2 chartsToSearchDef = new IntHashMap2(0);

			// Maps a series name (name3, or "" when it is empty) to the first group created under
			// that name; later groups with the same name reuse its axes.
			StringDictionary seriesFound = new StringDictionary();
			
			// Advances only when a series is actually added, i.e. it has a label and a category
			// axis, so added series get consecutive indices 0, 1, 2 and so on.
			int seriesIndex = 0;
			for (NumberedListField s : advancedChart.dataSeries.entries)
			{
				// A series without a label, the range holding its values, is skipped entirely and
				// creates no group.
				if (!StringUtil.isNotEmpty(s.label)) continue;

				if (!chartsToSearchDef.containsKey(s.index))
				{
					// The first series of a given type builds a fresh template of that type, and
					// the template's first group is moved into the main model's group list.
					ElementStyle seriesChart = converter.createChart(s.index, advancedChart.dataSeries.getCache());
					LayoutBox curSeries = seriesChart.background.series.getFirstSeries();
					PlotAreaBuilder defSeriesList = model.series;

					curSeries.parentFrame = defSeriesList;
					Strings.addItem(defSeriesList.series, curSeries);

					String seriesName;
					if (StringUtil.isNotEmpty(s.name3))
						seriesName = s.name3;
					else
						seriesName = "";

					// For a new name, the template's axes move into the main model and are
					// formatted from the ODF axes; for a repeated name the axes are not added
					// again.
					if (!seriesFound.containsKey(seriesName))
					{
						for (ChartAxis a : (Iterable<ChartAxis>) seriesChart.background.series.pointMap.values())
						{
							PlotAreaBuilder defChartType = model.series;
							a.scaleInfo = defChartType;
							defChartType.pointMap.addEntry(a.getChartType(), a, false);
						}

						// Indices 0, 1 and 2 select the category, value and series axis
						// descriptions; applyAxisFormat does nothing when the chart axis is
						// missing and only makes it visible when the description is null.
						AxisModel categoryAxis = advancedChart.dataSeries.findAxisItem(s, 0, false);
						AxisModel valueAxis = advancedChart.dataSeries.findAxisItem(s, 1, false);
						AxisModel seriesAxis = advancedChart.dataSeries.findAxisItem(s, 2, false);

						ChartAxis catAxis = ShapeHelper.getShapeById(curSeries, 0);
						ChartAxis valAxis = ShapeHelper.getShapeById(curSeries, 1);
						ChartAxis serAxis = ShapeHelper.getShapeById(curSeries, 2);

						converter.applyAxisFormat(categoryAxis, catAxis);
						converter.applyAxisFormat(valueAxis, valAxis);
						converter.applyAxisFormat(seriesAxis, serAxis);

						// Chart id 1 is the bar or column branch of createChart; only for it are
						// two value-axis settings copied onto the group, the second one skipped
						// when flag 51 or flag 41 is set.
						if (advancedChart.columnCount == 1)
						{
							curSeries.properties.put(11, (int) valueAxis.getPageContext().lookup(21));

							if (!advancedChart.dataSeries.getCache().getFlag51() &&
									!advancedChart.dataSeries.getCache().getFlag41())
							{
								curSeries.properties.put(17, (int) valueAxis.getPageContext().lookup(39));
							}
						}

						if (advancedChart.dataSeries.getCache().getFlag41()) // Format percent.
						{
							if (advancedChart.columnCount != 7 && advancedChart.columnCount != 4)
							{
								// Ids 7 and 4 both map to the radar template in createChart and
								// are excluded; for the others the value axis gets a new number
								// format whose code is "0%".
								FormatName percentNumFormat = new FormatName();
								valAxis.properties.setValue(21, percentNumFormat);
								FormatName numberFormat = valAxis.getTitleModel();
								numberFormat.author = "0%";
								numberFormat.name = FormatName.normalizeName("0%");
							}
						}

						seriesFound.insert(seriesName, curSeries, false);
					}
					else
					{
						// Properties 0 to 2 are copied from the first group of the same name;
						// createChart treats property 2 as a key into the axis map, so this group
						// then refers to that group's axes.
						Scope similarProps = ((LayoutBox) seriesFound.getValue(seriesName)).properties;
						Scope targetProps = curSeries.properties;
						targetProps.put(0, similarProps.get(0));
						targetProps.put(1, similarProps.get(1));
						targetProps.put(2, similarProps.get(2));
					}

					// The template group's sample series are removed so that only series read from
					// the cells are added to it.
					curSeries.getRange().get().clear();

					// For a group of chart type 4, styles named by the data series' label, summary
					// and caption are looked up among the chart style entries and stored as a
					// border (property 6) and up/down bar formats (property 26).
					if (curSeries.getChartType() == 4)
					{
						if (StringUtil.isNotEmpty(advancedChart.dataSeries.label))
						{
							Border borders = new Border();
							ShapeHelper.setFillProperties((DeferredStyleHolder) advancedChart.dataSeries.parent.findEntry(advancedChart.dataSeries.label, "chart"), borders);

							curSeries.properties.put(6, borders);
						}

						if (StringUtil.isNotEmpty(advancedChart.dataSeries.caption) || StringUtil.isNotEmpty(advancedChart.dataSeries.summary))
						{
							UpDownBars errorBars = new UpDownBars();
							ShapeHelper.setFillProperties((DeferredStyleHolder) advancedChart.dataSeries.parent.findEntry(advancedChart.dataSeries.summary, "chart"), errorBars.upBarsFormat());
							ShapeHelper.setFillProperties((DeferredStyleHolder) advancedChart.dataSeries.parent.findEntry(advancedChart.dataSeries.caption, "chart"), errorBars.downBarsFormat());

							// Fills are removed after copying the styles, and each side is marked
							// as set only if its format is not empty afterwards.
							errorBars.upBarsFormat().fill = null;
							errorBars.downBarsFormat().fill = null;

							errorBars.upBarsSet = !errorBars.upBarsFormat().isEmpty();
							errorBars.downBarsSet = !errorBars.downBarsFormat().isEmpty();

							curSeries.properties.put(26, errorBars);
						}
					}

					// Registering the holder under s.index makes the containsKey check above false
					// for every later series of the same type.
					chartsToSearchDef.addEntry(s.index, curSeries.getRange(), false);
				}

				// This runs for every labelled series, including the one that has just created the
				// group.
				Holder defChartData = (Holder)chartsToSearchDef.get(s.index);
				// A series with no category axis description is not added and does not consume a
				// seriesIndex.
				AxisModel catAxisInfo = advancedChart.dataSeries.findAxisItem(s, 0, true);

				if (catAxisInfo != null)
				{
					String[] catData = readStringValues(advancedChart.columnWidths, catAxisInfo.valueRef);
					// readNumericValues uses Double.parseDouble, so a non-numeric cell in the
					// label range throws and stops the whole conversion.
					double[] valData = readNumericValues(advancedChart.columnWidths, s.label);

					double[] yVals = null;
					double[] xVals = null;

					// bubble chart data
					if (s.index == 2 && StringUtil.isNotEmpty(s.text))
					{
						// For type index 2 with a text range, the series is read as bubble data:
						// text holds the y values, the category range the x values, and the label
						// values go to the series' second range below.
						yVals = readNumericValues(advancedChart.columnWidths, s.text);
						try
						{
							// try getting x values from the category range
							xVals = readNumericValues(advancedChart.columnWidths, catAxisInfo.valueRef);
						}
						catch (Exception e)
						{
							// if not found, supply consecutive numbers starting from 1
							xVals = new double[yVals.length];
							// The fallback numbers the points from 1; three y values give x values
							// 1, 2 and 3.
							for (int xorder = 0; xorder < yVals.length; xorder++)
								xVals[xorder] = xorder + 1;
						}
					}

					String name;
					long catDataRef;

					// s.ref must be a single cell reference; its packed halves select the outer
					// and inner entry of columnWidths, and the series name is that cell's content
					// as plain text.
					catDataRef = parseCellReference(s.ref);
					name = MessageFormatter.toPlainText(advancedChart.columnWidths.getEntry((int) (catDataRef >> 32)).getEntry((int) catDataRef).cell.exportAs(70));

					ChartSeriesList seriesCollection = defChartData.get();
					Series2 newSeries;

					// if x values were not read, add series the normal way
					if (yVals == null)
					{
						// If the two arrays are empty or not of the same size throw an exception.
						if (catData.length <= 0 || valData.length <= 0)
							throw new IllegalArgumentException("Data arrays must not be empty.");
						if (catData.length != valData.length)
							throw new IllegalArgumentException("Data arrays must be of the same size.");

						// Create a new Series
						newSeries = seriesCollection.addSeries(name, valData);

						// Add data point values.
						ValueSeries range = newSeries.getYRange();
						// Categories become text points indexed from 0; pointCount is set to the
						// full cell count before empty points are removed.
						Series categories = new Series(1, false);
						int index = 0;
						for (String x : catData)
							categories.addPoint(new TextValue(index++, x));
						categories.pointCount = catData.length;
						categories.removeEmptyPoints();

						// The non-bubble branch requires exactly as many category cells as value
						// cells, so with ranges of 5 and 4 cells it throws.
						range.sourceA = categories;
					}
					else
					{
						// If the two arrays are null, empty, or not of the same size throw an exception.
						if (xVals == null)
							throw new IllegalArgumentException("Data arrays must not be null.");
						if (xVals.length <= 0 || yVals.length <= 0)
							throw new IllegalArgumentException("Data arrays must not be empty.");
						if (xVals.length != yVals.length)
							throw new IllegalArgumentException("Data arrays must be of the same size.");

						// Show warning if different chart type then bubble.
						if (seriesCollection.items.getChartType() != 15)
							seriesCollection.items.logMessage(1,
									"Please make sure you are using correct chart type. There is no way to set bubble size for non-bubble chart.");

						// Create a new Series
						newSeries = seriesCollection.addSeries(name, yVals);

						StyledNode3 line = newSeries.getLineFormat();
						line.props.setAttribute(3, Boolean.FALSE);

						// Add data point values.
						newSeries.getYRange().sourceA = ChartSeriesList.toDataSeries(xVals);
						// In the bubble branch the label range's numbers are not checked against
						// the x and y lengths.
						newSeries.getErrorRange().sourceA = ChartSeriesList.toDataSeries(valData);
					}

					LayoutBox curChartDef = newSeries.owner;

					if (s.target == null)
					{
						s.target = new StyleLinkHolder(s.parent);
						s.target.styleName = s.styleName;
					}

					// Series-level point formatting is applied to the series line format, and the
					// series' data label group sets the series-wide label properties.
					applyDataPointFormat(s.target, newSeries.getLineFormat());
					converter.applyDataLabels(s.range, s, newSeries.getDataPoints().index, curChartDef.getChartType());

					if (curChartDef.getChartType() == 11)
					{
						Scope props = curChartDef.properties;
						if (s.target == null)
						{
							s.target = new StyleLinkHolder(s.parent);
							s.target.styleName = s.styleName;
						}
						// For chart type 11, style value 48 maps 0 to 0, 1 to 1, 2 to 3 and 3 to
						// 4; any other value leaves 0, and the result is stored as group property
						// 16.
						int da = (int)s.target.getStyleCache().lookup(48);
						int distanceFromAxis = 0;
						switch (da)
						{
							case 0:
								distanceFromAxis = 0;
								break;
							case 1:
								distanceFromAxis = 1;
								break;
							case 2:
								distanceFromAxis = 3;
								break;
							case 3:
								distanceFromAxis = 4;
								break;
						}
						props.put(16, distanceFromAxis);
					}

					// start is the running point index across s.entries; an unstyled entry only
					// advances it by its count, so 3 unstyled points followed by 2 styled ones
					// format points 3 and 4.
					int start = 0;
					for (StyleLinkHolder pointStyle : s.entries)
					{
						if (!StringUtil.isNotEmpty(pointStyle.styleName))
						{
							start += pointStyle.count;
							continue;
						}

						DeferredStyleHolder curGradient = pointStyle.getChart();
						// Linking the extra styles to the series' chart style lets values not set
						// on the point fall back to the series.
						curGradient.getExtraStyles().parent = s.getChart().getExtraStyles();

						for (int i = 0; i < pointStyle.count; i++, start++)
						{
							// Each styled point gets its own format node, with index attribute 0
							// set to start and a fresh Border, keyed by span start in
							// linkedSeries, plus a label format entry whose property 3 is the same
							// index.
							StyledNode3 dataPoint = new StyledNode3(curChartDef);
							dataPoint.props.setAttribute(0, start);
							dataPoint.props.setAttribute(5, new Border());
							applyDataPointFormat(pointStyle, dataPoint);
							newSeries.linkedSeries.entries.addEntry(dataPoint.getSpanStart(), dataPoint, false);

							NodeList3 frm = newSeries.getDataPoints();
							ParagraphFormat3 dataLblsFormat = new ParagraphFormat3(frm.index, frm.owner);

							dataLblsFormat.properties.setProperty(3, start);
							frm.entries.addEntry(dataLblsFormat.getIndex(), dataLblsFormat, false);

							converter.applyDataLabels(pointStyle.numbering, pointStyle, dataLblsFormat.properties, curChartDef.getChartType());
						}

					}
					// Rebuilding after all points are added brings the linked series in line with
					// the entries just inserted.
					newSeries.linkedSeries.rebuild();
					newSeries.index = seriesIndex;
					newSeries.pointCount = seriesIndex;
					seriesIndex++;

					// Ids 6, 7 and 9 map to the line, radar and scatter templates in createChart;
					// for them the series line format keeps no border fill.
					boolean isLineRadarOrScatter = (s.index == 6) || (s.index == 7) || (s.index == 9);
					if (isLineRadarOrScatter)
					{
						StyledNode3 dataPtFormat2 = newSeries.getLineFormat();
						dataPtFormat2.getBorder().fill = null;
					}

					// Cache value 25 is the same for every series, so when it is non-zero each
					// added series is marked as having data and visible.
					int idx2 = (int)advancedChart.dataSeries.getCache().lookup(25);

					if (idx2 != 0)
					{
						newSeries.hasData = true;
						newSeries.visible = true;
					}
				}
			}

			// Specifying names for stock chart series with 3 or 4 series.
			Holder stockdef = (Holder)chartsToSearchDef.get(10);
			// This applies only when a group was created for chart id 10, the stock template;
			// names are set only for groups of exactly 3 or 4 series, any other count keeps the
			// cell names.
			if (stockdef != null)
			{
				if (stockdef.get().items.getChildren().size() == 3)
				{
					stockdef.get().get2(0).setName("Low");
					stockdef.get().get2(1).setName("High");
					stockdef.get().get2(2).setName("Close");
				}
				else if (stockdef.get().items.getChildren().size() == 4)
				{
					stockdef.get().get2(0).setName("Open");
					stockdef.get().get2(1).setName("Low");
					stockdef.get().get2(2).setName("High");
					stockdef.get().get2(3).setName("Close");
				}
			}

			// The converted shape's parent must be an element of kind 6 after the container was
			// set; otherwise an IllegalStateException is thrown before anything is rendered.
			if (!(converted.parentElement != null && converted.parentElement.getKind() == 6))
				throw new IllegalStateException("This Shape does not have a Chart.");

			if (converted.extraInfo == null)
			{
				// The run list is built lazily over the parent chart, and each run's chart is
				// finished before rendering.
				converted.extraInfo = new RunIterable((ElementStyle) converted.parentElement);
			}

			for (LayoutsRun run : converted.extraInfo)
			{
				ElementStyle chart2 = run.chart;
				chart2.finish();
			}

			// Flag 57 is the flag createChart uses to pick 3D templates; aspect is kept for those
			// unless the chart id is 9, the scatter template.
			if (advancedChart.dataSeries.getCache().getFlag57() && advancedChart.columnCount != 9)
				model.extensions.keepAspect = true;

			// Add or remove legend.
			if (advancedChart.columnBreaks == null)
			{
				// With no legend description the model's legend slot is cleared; otherwise ODF
				// levels map 2 to 5, 5 to 3, 3 and 7 to 4, 6 to 2, and any other level warns and
				// falls back to 1.
				model.dataLabels = null;
			}
			else
			{
				ChartElement legend2 = new ChartElement();
				model.dataLabels = legend2;
				int legendPosition = 0;
				switch (advancedChart.columnBreaks.level)
				{
					case 2:
						legendPosition = 5;
						break;
					case 5:
						legendPosition = 3;
						break;
					case 3:
					case 7:
						legendPosition = 4;
						break;
					case 6:
						legendPosition = 2;
						break;
					default:
						converter.dataHelper.reportError(65536, "Not supported legend position, legend will be rendered with default position.");
						legendPosition = 1;
						break;
				}

				legend2.kind = (legendPosition);

				// Fill legend rectangle.
				if (advancedChart.columnBreaks.getChart().text != null)
					ShapeHelper.fillProperties(advancedChart.columnBreaks.getChart().text, legend2.getBounds().getFormat());
				ShapeHelper.setFillProperties(advancedChart.columnBreaks.getChart(), legend2.getStyle());
			}

			// Convert chart title.
			NumericValue2 title = advancedChart.columnFlags;
			ChartModel model2 = chart.background;
			ElementStyle3 chartTitle;

			// Without a title description the model's title is set to null.
			if (title == null)
			{
				chartTitle = null;
			}
			else
			{
				chartTitle = new ElementStyle3(model2, shape.getDocument());
				
				if (StringUtil.isNotEmpty(title.text))
				{
					String text;
					text = title.text;

					if (!StringUtil.isNotEmpty(text))
					{
						chartTitle.spacing = null;
					}
					else
					{
						// An existing title text is trimmed to exactly one paragraph holding one
						// run, adding a run if there is none; otherwise one paragraph with default
						// formatting and one empty run is built.
						if (chartTitle.spacing != null && chartTitle.spacing.richText != null)
						{
							ArrayList paras = chartTitle.spacing.richText.getEntries();
							while (paras.size() != 1)
								paras.remove(paras.size() - 1);

							StyledNode2 run = (StyledNode2) paras.get(0);
							ArrayList items = run.children;

							if (items.size() > 0)
							{
								while (items.size() != 1)
									items.remove(items.size() - 1);
							}
							else run.addChild(new TextRun());
						}
						else
						{
							if (chartTitle.spacing == null)
								chartTitle.spacing = new TextNode2();

							TextNode2 flow = chartTitle.spacing;
							RunList list = new RunList();

							// One paragraph, one run
							StyledNode2 para = new StyledNode2();

							PropertyHolder fp3 = para.getLineStyle();
							fp3.dirty = true;
							StyledNode4 alf = fp3.getOrCreateExtension();

							alf.setProp(17, new Percentage(1400));
							alf.setEnabled(false);
							alf.setWrap(false);
							alf.setDepth(0);
							alf.setWidth(0);
							alf.setProp(8, new Percentage(1200));
							alf.setProp(15, new Percentage(0));
							alf.setProp(2, 0.0);
							
							IndexedNode tabs = new IndexedNode();
							tabs.index = 12;
							// The indexed node 12 gets a 0.65 scale and a 0.35 offset effect, in
							// that order, and is stored as property 19 of the paragraph
							// formatting.
							NumericNode lightnessScale = new ScaledTransform2();
							lightnessScale.value = 0.65;

							NumericNode lightnessOffset = new OffsetFormula();
							lightnessOffset.value = 0.35;

							Strings.addItem(tabs.getEffectList(), lightnessScale);
							Strings.addItem(tabs.getEffectList(), lightnessOffset);

							alf.setProp(19, new ModelNode(tabs));
							para.addChild(new TextRun());

							list.attachHandlers(para);

							flow.flags = 1;
							flow.richText = list;
						}

						// Both branches above leave one paragraph whose first child is a TextRun,
						// so the cast and get(0) here hold.
						TextNode2 titleFlow = chartTitle.spacing;
						titleFlow.content = null;
						StyledNode2 p = (StyledNode2) titleFlow.richText.getEntries().get(0);
						ArrayList runs = p.children;

						((TextRun)runs.get(0)).text = text;
					}
				}

				ShapeHelper.setFillProperties(title.getChart(), chartTitle.getShading());

				StyledNode4 borders;
				// With no title text, the text properties go to the title's border format;
				// otherwise to the first paragraph's line style extension.
				if (chartTitle.spacing == null)
					borders = chartTitle.getBorder().getFormat();
				else
				{
					StyledNode2 para = (StyledNode2) chartTitle.spacing.richText.getEntries().get(0);
					borders = para.getLineStyle().getOrCreateExtension();
				}

				ShapeHelper.fillProperties(title.getChart().text, borders);

				// check for user layout
				if (!Double.isNaN(title.xPos) || !Double.isNaN(title.yPos))
				{
					LayoutMetrics3 m = new LayoutMetrics3();
					chartTitle.content = m;
					m.width = (title.xPos / shape.getWidth());
					m.height = (title.yPos / shape.getHeight());
				}
			}

			model.title = chartTitle;
		}

		if (converted != null)
		{
			// The built chart is converted into a drawing tree with a fresh style cache whose
			// messages go to the document's data source, then drawn to image bytes.
			PictureShape pic = shape.getShadow();
			StyleCache3 cache = new StyleCache3();
			cache.owner = new MessageForwarder(converted.getDocument().dataSource);
			ViewportScaler resultVmlTree = SmartArtConverter.convertShape(converted, cache);

			byte[] imageBytes;
			// An unset viewport size loads null bytes into the shadow's picture instead of saving
			// an image.
			if (Strings.isUnset(resultVmlTree.viewport.getSize()))
				imageBytes = null;
			else
			{
				ByteBuffer2 memStream = new ByteBuffer2(0);
				// The memory buffer is closed in the finally block even when saving throws.
				try
				{
					SaveOptions saveOptions = new SaveOptions(103);
					ImageSaver.save(resultVmlTree.target, resultVmlTree.viewport.getSize(), memStream, saveOptions, converted.getDocument().dataSource, converted.getDocument().createLayout());
					imageBytes = Strings.toByteArray(memStream);
				}
				finally
				{
					memStream.close();
				}
			}
			pic.picture.load(imageBytes);
		}
    }

	/**
	 * Matches an optional prefix ending in '.', then an optional '$', column letters, an optional
	 * '$' and row digits; for "Sheet1.$B$3", group 4 is "B" and group 5 is "3".
	 */
	public static RegexPattern cellRefPattern = new RegexPattern("^(([^\\.]+)?\\.)?(\\$?([A-Z]+)\\$?(\\d+)$)", 66);

	/**
	 * The row is made zero-based, so "B3" packs the column parsed from "B" with row 2 into one
	 * long through Strings.packInts.
	 */
	public static long parseCellReference(String range)
	{
		RegexMatcher m = new RegexMatcher(cellRefPattern.pattern, range);
		long rowDef = Strings.packInts(NumberFormats.parseColumnLabel(m.getMatch().group(4).value), FormatUtils.parseIntTrimmed(m.getMatch().group(5).value) - 1); //parsing row and column defs.

		return rowDef;
	}

	/**
	 * Each cell string from readStringValues is parsed with Double.parseDouble, so text such as ""
	 * or "n/a" throws NumberFormatException.
	 */
	public static double[] readNumericValues(EntryList s, String range)
	{
		String[] stringValues = readStringValues(s, range);
		double[] numericValues = new double[stringValues.length];

		for (int i = 0; i < stringValues.length; i++)
			numericValues[i] = Double.parseDouble(stringValues[i]);

		return numericValues;
	}

    /**
     * Formatting for every data point in specified series.
     */
	public static void applyDataPointFormat(StyleLinkHolder pointStyle, StyledNode3 point)
	{
		// Without a chart style the point keeps its current formatting.
		if (pointStyle.getChart() == null) return;
		ShapeHelper.setFillProperties(pointStyle.getChart(), point.getBorder());
		// A positive style value 40 is applied only for chart types 7, 8 and 12; any other type
		// logs a warning and leaves it unset.
		if ((int)pointStyle.getStyleCache().lookup(40) > 0)
		{
			int value = (int)pointStyle.getStyleCache().lookup(40);
			if (point.owner.getChartType() == 7 || point.owner.getChartType() == 8 || point.owner.getChartType() == 12)
			{
				point.props.setAttribute(1, value);
			}
			else
			{
				point.owner.logMessage(65536, MessageFormatter.format("Explosion is not supported by this type of chart, value will not be set."));
			}
		}
		PropertyBag3 mf = point.getStyle();
		// Style value 54 of 2 turns markers on and maps value 53 to a symbol, e.g. 1 gives 8 and
		// an unlisted value gives 5; value 0 turns markers off with symbol 5, and other values
		// change neither.
		if ((int)pointStyle.getStyleCache().lookup(54) == 2)
		{
			point.owner.properties.put(24, Boolean.TRUE);
			int ms_temp = 0;
			switch ((int)pointStyle.getStyleCache().lookup(53))
			{
				case 1:
					ms_temp = 8;
					break;
				case 2:
					ms_temp = 3;
					break;
				case 12:
					ms_temp = 7;
					break;
				case 9:
					ms_temp = 1;
					break;
				case 14:
					ms_temp = 2;
					break;
				case 10:
					ms_temp = 9;
					break;
				case 11:
					ms_temp = 11;
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 13:
				case 15:
					ms_temp = 0;
					break;
				default:
					ms_temp = 5;
					break;
			}
			mf.store.put(0, ms_temp);
			// The size is truncated before the range check, so 2.9 becomes 2 and passes while 1.9
			// becomes 1 and throws.
			int ms = (int)((double)pointStyle.getStyleCache().lookup(55));
			if (ms < 2 || ms > 72)
				throw new IllegalArgumentException("Marker size has to be in range from 2 to 72.");
			mf.store.put(1, ms);

			mf.store.put(2, new Border());
			ShapeHelper.setFillProperties(pointStyle.getChart(), mf.getStyle());
		}
		if ((int)pointStyle.getStyleCache().lookup(54) == 0)
		{
			point.owner.properties.put(24, Boolean.FALSE);
			mf.store.put(0, 5);
		}

		// For chart type 6 with line source type 3 and style level 5, the border line is replaced
		// by a new style whose property 9 is the border fill.
		if (point.owner.getChartType() == 6 && point.getBorder().getOrCreateLine().getSource2().getType() == 3 && point.getStyle().getLevel() == 5)
		{
			point.getBorder().line = new ChartStyle();
			point.getBorder().getOrCreateLine().setProperty(9, point.getBorder().getOrCreateFill());
		}
	} 

	public static String[] readStringValues(EntryList s, String range)
	{
		// The range must contain ':' with a cell reference on each side; a single cell leaves
		// splRange with one element and the second index fails.
		String[] splRange = MessageFormatter.split(range, ':');
		long rowDef1 = parseCellReference(splRange[0]);
		long rowDef2 = parseCellReference(splRange[1]);
		Bounds extent = Bounds.of((int)rowDef1, (int)(rowDef1 >> 32), (int)rowDef2, (int)(rowDef2 >> 32));

		// The two corners define the extent, and span + 1 cells are read along the outer index
		// starting at the extent's start.
		int lengthToFill = extent.span + 1;

		String[] values = new String[lengthToFill];

		long cellRef = Strings.packInts(extent.first, extent.second);
		for (int i = 0; i < lengthToFill; i++)
		{
			FontSpec cell = s.getEntry((int)(cellRef >> 32) + i).getEntry((int)cellRef);

			// A cell with a style sheet is read as the plain text of its exported content;
			// otherwise its raw text is used.
			values[i] = cell.cell.getStyleSheet() != null ? MessageFormatter.toPlainText(cell.cell.getStyleSheet().exportAs(70)) : cell.text;
		}

		return values;
	}

	/**
	 * Used for conversion warnings; set once by the constructor and shared by createChart,
	 * applyDataLabels and applyAxisFormat.
	 */
	public ShapeHelper dataHelper;

	public ChartConverter(ElementHandler handler)
	{
		dataHelper = new ShapeHelper(handler);
	}

	/**
	 * Builds a template in two steps: the chart id and flags choose a type code, e.g. id 1 gives 6
	 * (bar) when flag 64 is set, else 17 (col3D) when flags 57 and 10 are set, 20 when only 57 is
	 * set, and 14 (column) otherwise; then that type's element is parsed from the resource.
	 */
	public final ElementStyle createChart(int chartTypeID, BooleanFlagProperties fl)
	{
		String nodeName = "";
		ElementStyle node = new ElementStyle("");

		int typeCode = 0;
		ShapeHelper dataHelper = this.dataHelper;
		switch (chartTypeID)
		{
			case 0:
				typeCode = fl.getFlag57() ? 3 : 0;
				break;
			case 1:
				typeCode = ((boolean)fl.lookup(64))
					? fl.getFlag57() ? 9 : 6
					: fl.getFlag57() ? ((boolean)fl.lookup(10)) ? 17 : 20 : 14;
				break;
			case 2:
				typeCode = 12;
				break;
			case 3:
				typeCode = fl.getFlag57() ? 27 : 26;
				break;
			case 4:
			case 7:
				typeCode = 30;
				break;
			case 5:
				// The Gantt id warns and uses the column code instead of failing.
				dataHelper.reportError(256, "Gantt chart type is unexpected, chart will be rendered as Column chart.");
				typeCode = 14;
				break;
			case 6:
				typeCode = fl.getFlag57() ? 25 : 22;
				break;
			case 8:
				typeCode = 21;
				break;
			case 9:
				typeCode = 31;
				break;
			case 10:
				typeCode = 32;
				break;
			case 11:
				typeCode = fl.getFlag57() ? 34 : 33;
				break;
			default:
				// Any id outside 0 to 11 throws before the resource is opened.
				throw new IllegalArgumentException("Unexpected chart type.");
		}

		app.core.OutputSink stringReader = FontLoader.loadResource("Aspose.Words.Resources.ChartTypes.xml");

		try
		{
			stringReader.seek(0L);

			NamespaceContext2 C = new NamespaceContext2();
			ElementCursor xmlReader = new ElementCursor(stringReader, C);

			Object publicAccess = DocumentPartReader.DOCUMENT_ELEMENTS;

			OpcPackage package2 = new app.core.OpcPackage();
			PackagePart2 part = new PackagePart2("document.xml", "test");
			part.content = new ByteBuffer2(0);
			Strings.writeText("<document />", part.content);
			part.content.seek(0L);
			Document2 doc = new Document2(true);
			StyleState2 styles = new StyleState2();

			NamespaceContext2 ns = new NamespaceContext2();
			DocumentPartReader xmlDocument = new DocumentPartReader(package2, part, doc, styles, ns);
			xmlDocument.stack.push(xmlDocument.currentContext);
			xmlDocument.currentContext = xmlReader;

			switch (typeCode)
			{
				case 0:
				case 1:
				case 2:
					nodeName = "areaChart";
					break;
				case 3:
				case 4:
				case 5:
					nodeName = "area3DChart";
					break;
				case 14:
				case 15:
				case 16:
					nodeName = "colChart";
					break;
				case 17:
					nodeName = "col3DChart";
					break;
				case 18:
				case 19:
				case 20:
					nodeName = "col3DClusteredChart";
					break;
				case 21:
					nodeName = "doughnutChart";
					break;
				case 6:
				case 7:
				case 8:
					nodeName = "barChart";
					break;
				case 9:
				case 10:
				case 11:
					nodeName = "bar3DChart";
					break;
				case 22:
				case 23:
				case 24:
					nodeName = "lineChart";
					break;
				case 25:
					nodeName = "line3DChart";
					break;
				case 26:
					nodeName = "pieChart";
					break;
				case 27:
					nodeName = "pie3DChart";
					break;
				case 28:
				case 29:
					nodeName = "ofPieChart";
					break;
				case 12:
				case 13:
					nodeName = "bubbleChart";
					break;
				case 30:
					nodeName = "radarChart";
					break;
				case 31:
					nodeName = "scatterChart";
					break;
				case 34:
					nodeName = "surface3DChart";
					break;
				case 32:
					nodeName = "stockChart";
					break;
				case 33:
					nodeName = "surfaceChart";
					break;
			}

			// Each child of chartTypes whose name matches the chosen node name is parsed into
			// node, and every other child is skipped.
			while (xmlDocument.currentContext.isAt("chartTypes", 0))
			{
				if (MessageFormatter.sameName(xmlDocument.currentContext.getName(), nodeName))
				{
					while (xmlDocument.currentContext.isAt(nodeName, 0))
						ChartReader3.readChartSpace(xmlDocument, node);
				}
				else
					xmlDocument.currentContext.skipElement();
			}
		}
		finally
		{
			// The resource is closed even when parsing throws.
			stringReader.close();
		}

		LayoutBox firstSeries = node.background.series.getFirstSeries();
		Scope props = firstSeries.properties;

		// When flag 51 or flag 41 is set and the id is not 4 or 7, the first group gets property
		// 17 = 100 and property 12 = 2 for flag 51, else 1.
		if (fl.getFlag51() || fl.getFlag41())
		{
			if (chartTypeID != 7 && chartTypeID != 4)
			{
				props.put(17, 100);
				props.put(12, fl.getFlag51() ? 2 : 1);
			}
		}

		// Ids 4 and 7 share the radar template and are told apart only by property 32, 0 or 2.
		if (chartTypeID == 4)
			props.put(32, 0);

		if (chartTypeID == 7)
			props.put(32, 2);

		// Remove the series axis when flag 10 is not set.
		if (!(boolean)fl.lookup(10) && firstSeries.properties.get(2) != null)
		{
			// Property 2 holds a key into the axis map; the axis is removed and the reference
			// cleared so the group has no series axis.
			int seriesIndex = (int)props.get(2);
			node.background.series.pointMap.remove(seriesIndex);
			props.put(2, null);
		}

		return node;
	} 

    /**
     * Applies data label settings of a series or a data point.
     */
	public final void applyDataLabels(ContextAdapter grp, ChartReference item, FormatProperties lbl, int chartType)
	{
		// A missing label group is built from the item's parent and style name but not stored back
		// on the item; without a chart style the labels are left untouched.
		if (grp == null)
		{
			grp = new ContextAdapter(item.parent);
			grp.styleName = item.styleName;
			if (grp.getChart() == null)
				return;
		}

		if (grp.getChart().text != null && grp.getChart().text.attributeCount() > 0)
		{
			LabelTextFormat textFormat = new LabelTextFormat();
			ShapeHelper.fillProperties(grp.getChart().text, textFormat.getRunFormat());
			textFormat.getParagraph().getLineStyle().dirty = true;
			lbl.setProperty(17, textFormat);
		}

		// The label property set is created once and cached on the group, so later calls reuse it.
		if (grp.context == null)
			grp.context = new DataLabelPropertySet(grp.getChart().getExtraStyles());

		Scope settings = grp.context;
		// Show mode 1 sets property 10, 2 sets 12, 3 sets both, and any other value clears both.
		int showMode = (int)settings.get(6);
		switch (showMode)
		{
			case 1:
				lbl.setProperty(10, Boolean.TRUE);
				break;
			case 2:
				lbl.setProperty(12, Boolean.TRUE);
				break;
			case 3:
				lbl.setProperty(12, Boolean.TRUE);
				lbl.setProperty(10, Boolean.TRUE);
				break;
			default:
				lbl.setProperty(12, Boolean.FALSE);
				lbl.setProperty(10, Boolean.FALSE);
				break;
		}

		lbl.setProperty(8, (boolean)settings.get(8));
		lbl.setProperty(9, (boolean)settings.get(7));
		if (StringUtil.isNotEmpty((String)settings.get(9)))
			lbl.setProperty(6, (String)settings.get(9));

		ShapeHelper dataHelper = this.dataHelper;
		int position = 0;
		int requested;
		// The ODF placement is mapped to a requested position, then kept only if the chart type
		// allows it; placement 3 gives 9, kept for chart type 0 but reset to 0 for type 7.
		switch ((int)settings.get(30))
		{
			case 1:
				requested = 2;
				break;
			case 2:
				requested = 3;
				break;
			case 3:
				requested = 9;
				break;
			case 4:
			case 5:
			case 10:
				requested = 8;
				break;
			case 6:
			case 7:
			case 8:
				requested = 1;
				break;
			case 9:
				requested = 6;
				break;
			case 11:
				requested = 5;
				break;
			case 12:
				requested = 7;
				break;
			case 13:
				requested = 4;
				break;
			default:
				requested = 0;
				break;
		}

		// Keep only the positions that the chart type supports.
		switch (chartType)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 6:
			case 15:
				if (requested == 1 || requested == 3 || requested == 6 || requested == 8 || requested == 9)
					position = requested;
				break;
			case 7:
			case 8:
			case 9:
			case 12:
				if (requested == 2 || requested == 3 || requested == 5 || requested == 7)
					position = requested;
				break;
			case 10:
			case 11:
				if (requested == 3 || requested == 4 || requested == 5 || requested == 7)
					position = requested;
				break;
			default:
				// Chart types not listed warn and leave position 0.
				dataHelper.reportError(65536, "Data labels position is reset to default.");
				break;
		}

		lbl.setProperty(2, position);
	} 

	/**
	 * Packs two visibility flags into one code: neither gives 3, both 0, major only 1 and minor
	 * only 2.
	 */
	public static int combineFlags(boolean showMajor, boolean showMinor)
	{
		if (!showMajor && !showMinor)
		{
			return 3;
		}

		if (showMajor && showMinor)
		{
			return 0;
		}

		if (showMajor)
		{
			return 1;
		}

		return 2;
	}

	public final void applyAxisFormat(AxisModel axisInfo, ChartAxis axis)
	{
		// With no chart axis nothing is done; with no ODF description the axis is only made
		// visible.
		if (axis == null) return;

		if (axisInfo == null)
		{
			axis.setVisible(true);
			return;
		}

		ShapeHelper.setFillProperties(axisInfo.getChart(), axis.getBorder());

		ShapeHelper.fillProperties(axisInfo.getChart().text, axis.getTickMarks().getFormat());

		NumericProperty flags = axisInfo.getPageContext();
		axis.setVisible(!(boolean)flags.lookup(65));

		// Side defaults to 3; when flag 11 is set a warning is logged and 2 is used instead.
		int side = 3;
		ShapeHelper dataHelper = this.dataHelper;

		if ((boolean)axisInfo.getPageContext().lookup(11))
		{
			int defs = (int)axisInfo.getPageContext().lookup(3);
			dataHelper.reportError(65536, "Position of axis labels is set to default.");
			side = 2;
		}

		axis.properties.setValue(24, side);

		axis.setMajorUnit((double)flags.lookup(26));
		// The minor unit divides the major unit by the interval count when it is positive, e.g. 10
		// / 4 gives 2.5.
		if ((int)flags.lookup(27) > 0)
			axis.setMinorUnit(axis.getMajorUnit() / (double)(int)flags.lookup(27));

		// Major and minor tick mark codes for properties 16 and 17 come from two flag pairs each,
		// through combineFlags.
		int ia = combineFlags((boolean)flags.lookup(58), (boolean)flags.lookup(59));
		axis.properties.setValue(16, ia);
		ia = combineFlags((boolean)flags.lookup(60), (boolean)flags.lookup(61));
		axis.properties.setValue(17, ia);

		// Orientation is 0 when flag 43 is set, else 1; min and max are set only when not NaN.
		axis.getScaling().orientation = (boolean)flags.lookup(43) ? 0 : 1;
		if (!Double.isNaN((double)flags.lookup(37)))
			axis.getScaling().min = ((Double)flags.lookup(37));
		if (!Double.isNaN((double)flags.lookup(35)))
			axis.getScaling().max = ((Double)flags.lookup(35));
		// MAX_VALUE gives tick count 1 and -MAX_VALUE gives 2; zero gives 0, and any other number,
		// e.g. 5.0, is stored as property 5.
		if (!MathUtil.isEqualDouble(flags.getNumber(), Double.MAX_VALUE))
		{
			if (MathUtil.isEqualDouble(flags.getNumber(), -Double.MAX_VALUE))
				axis.setTickCountValue(2);
			else if (!MathUtil.isZero(flags.getNumber()))
				axis.properties.setValue(5, flags.getNumber());
			else
				axis.setTickCountValue(0);
		}
		else
			axis.setTickCountValue(1);

		// Optional fill and line style names become new borders for properties 18 and 19; an empty
		// or missing name stores null in that property.
		DeferredStyleHolder val = StringUtil.isNotEmpty(axisInfo.fillRef) ? (DeferredStyleHolder) axisInfo.parent.findEntry(axisInfo.fillRef, "chart") : null;
		Border newVal = val == null ? null : new Border();
		if (newVal != null)
			ShapeHelper.setFillProperties(val, newVal);
		axis.properties.setValue(18, newVal);

		val = StringUtil.isNotEmpty(axisInfo.lineRef) ? (DeferredStyleHolder) axisInfo.parent.findEntry(axisInfo.lineRef, "chart") : null;
		newVal = val == null ? null : new Border();
		if (newVal != null)
			ShapeHelper.setFillProperties(val, newVal);
		axis.properties.setValue(19, newVal);
	} 
}
