/*
 * Reads a chartStyle element into a StyledRun, using one shared cursor, rc.currentContext, that
 * every helper advances in turn. The id attribute becomes styleName, dataPointMarkerLayout fills
 * borders and extLst is handed to DrawingReader2. Each child whose name is in elementIds becomes a
 * PlotOptions, filed in propertyMap under that name's integer. Inside it, the lnRef, fillRef,
 * effectRef and fontRef references go through readDataPoint or readStyleColors, and readMods
 * splits their mods lists. A call made when the cursor is not on chartStyle returns null without
 * reading anything.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringIntMap;
import app.core.StringUtil;

public final class ChartStyleReader extends TagMapper {

	/**
	 * Maps each chart element name to the integer key used in propertyMap, for example legend to
	 * 19; names not listed here are reported and skipped.
	 */
	public static StringIntMap elementIds;


	/**
	 * Contains tags names especially included to be recognized while parsing.
	 */
	public static final AttributeSet2 childNames = new AttributeSet2(
		"id",				//0
		"dataPointMarkerLayout", //1
		// DrawingML.
		"extLst",				//2
		"mods",					//3
		"lnRef",				//4
		"lineWidthScale",		//5
		"fillRef",				//6
		"effectRef",			//7
		"fontRef",				//8

		// Common among style tags.
		"spPr",					//9
		"defRPr",				//10
		"bodyPr"				//11
	);
	static {
		(elementIds = new StringIntMap(0)).put("axisTitle", 0, true);
		elementIds.put("categoryAxis", 1, true);
		elementIds.put("chartArea", 2, true);
		elementIds.put("dataLabel", 3, true);
		elementIds.put("dataLabelCallout", 4, true);
		elementIds.put("dataPoint", 5, true);
		elementIds.put("dataPoint3D", 6, true);
		elementIds.put("dataPointLine", 7, true);
		elementIds.put("dataPointMarker", 8, true);
		elementIds.put("dataPointWireframe", 9, true);
		elementIds.put("dataTable", 10, true);
		elementIds.put("downBar", 11, true);
		elementIds.put("dropLine", 12, true);
		elementIds.put("errorBar", 13, true);
		elementIds.put("floor", 14, true);
		elementIds.put("gridlineMajor", 15, true);
		elementIds.put("gridlineMinor", 16, true);
		elementIds.put("hiLoLine", 17, true);
		elementIds.put("leaderLine", 18, true);
		elementIds.put("legend", 19, true);
		elementIds.put("plotArea", 20, true);
		elementIds.put("plotArea3D", 21, true);
		elementIds.put("seriesAxis", 22, true);
		elementIds.put("seriesLine", 23, true);
		elementIds.put("title", 24, true);
		elementIds.put("trendline", 25, true);
		elementIds.put("trendlineLabel", 26, true);
		elementIds.put("upBar", 27, true);
		elementIds.put("valueAxis", 28, true);
		elementIds.put("wall", 29, true);
	}

	/**
	 * Builds a reference record: the idx attribute, or 0 when missing, goes to count; mods goes to
	 * names; the child color elements fill properties. For example, idx="2" mods="a b" gives count
	 * 2 and names ["a", "b"].
	 */
	public static TextArrayRecord readDataPoint(ReadContext rc) {

		ElementCursor in = rc.currentContext;
		TextArrayRecord dataPoint = new TextArrayRecord();
		dataPoint.count = in.getIntAttribute("idx", 0);

		dataPoint.names = readMods(in);
		readStyleColors(rc, dataPoint);
		return dataPoint;
	}

	public static StyledRun readChartStyle(WordBodyParser rc) {

		ElementCursor in = rc.currentContext;
		if (!"chartStyle".equals(in.localName()))
			return null;
		StyledRun chartStyle = new StyledRun();

		// Only the id attribute is recognized on chartStyle; any other attribute is reported and
		// reading continues.
		while (in.nextAttribute()) {
			switch (childNames.indexOf(in.localName())) {
			case 0:
				chartStyle.styleName = in.value();
				continue;
			default:
				reportUnexpectedTag(in);
				continue;
			}
		}

		// Moves the cursor back from the attributes to the element so that the child loop below
		// starts from chartStyle.
		in.moveToElement();
		String ancestor;

		while (in.nextChildOf("chartStyle", 0)) {
			switch (childNames.indexOf(ancestor = in.localName())) {
			case 1:


				// Missing symbol or size attributes give an empty name and an index of 0.
				StyleAttribute markerWidth = chartStyle.borders = new StyleAttribute();
				markerWidth.name = in.getAttribute("symbol", "");
				markerWidth.index = in.getIntAttribute("size", 0);
				continue;
			case 2:
				chartStyle.attributes = DrawingReader2.readDrawings(rc);
				continue;
			default:

				if (elementIds.containsKey(ancestor)) {

					int type = elementIds.get(ancestor);
					// This is the same cursor as in, so reading this element's contents also moves
					// the outer loop forward.
					ElementCursor styles = rc.currentContext;
					PlotOptions element = new PlotOptions();

					int idx;
					// The element's own name is saved so that nextChild stops at the end of this
					// element and not at the end of chartStyle.
					String text = styles.localName();

					while (styles.nextAttribute()) {
						switch (childNames.indexOf(styles.localName())) {
						case 3:
							element.names = MessageFormatter.split(styles.value(), ' ');
							continue;
						default:
							reportUnexpectedTag(styles);
							continue;
						}
					}

					styles.moveToElement();
					// Child mapping: lnRef to primaryAxis, fillRef to secondaryAxis, effectRef to
					// tertiaryAxis, fontRef to fill, spPr to border, defRPr to shadow and bodyPr
					// to effects.
					while (styles.nextChild(text)) {
						switch (childNames.indexOf(styles.localName())) {
						case 2:
							element.attributes = DrawingReader2.readDrawings(rc);
							continue;
						case 4:
							element.primaryAxis = readDataPoint(rc);
							continue;
						case 5:
							// Text that does not parse yields NaN, and then scale keeps its
							// earlier value.
							double pos = FormatUtils.parseNumber(styles.elementText());
							if (!Double.isNaN(pos))
								element.scale = pos;
							continue;
						case 6:
							element.secondaryAxis = readDataPoint(rc);
							continue;
						case 7:
							element.tertiaryAxis = readDataPoint(rc);
							continue;
						case 8:
							StringArrayHolder dataPointMarker = new StringArrayHolder();
							String prop = rc.currentContext.getAttribute("idx", "");
							// Unlike the other references, this idx is a name looked up in
							// ColorConverter.fontRefs, with 0 as fallback.
							idx = ColorConverter.fontRefs.getIntOrDefault(prop, 0);
							dataPointMarker.count = idx;
							dataPointMarker.names = readMods(rc.currentContext);
							readStyleColors(rc, dataPointMarker);
							element.fill = dataPointMarker;
							continue;
						case 9:
							ElementStyle2 spPr = element.border = new ElementStyle2();
							ShapeReader2.parseShapeProperties(rc, spPr);
							continue;
						case 10:
							StyledNode4 registerStyleRunNode = element.shadow = new StyledNode4();
							TextBodyReader.readRunProperties(registerStyleRunNode, rc);

							continue;
						case 11:
							LineStyle bodyStyle = element.effects = new LineStyle();
							TextBodyReader.readBodyProperties(rc, bodyStyle, rc.sink);
							continue;
						default:
							reportUnexpectedTag(styles);
							// The unknown child is skipped whole, so the loop resumes at its next
							// sibling.
							styles.skipElement();
							continue;
						}
					}

					chartStyle.propertyMap.put(type, element, false);
					continue;
				}

				reportUnexpectedTag(in);
				in.skipElement();
				continue;
			}
		}
		return chartStyle;
	}



	/**
	 * Reads the colors specified inside of a style reference element.
	 *
	 * @param rc                  structure storing data and settings for the
	 *                            reading operation.
	 * @param colorsStyleHolder   holder that receives the color read.
	 */
	public static void readStyleColors(ReadContext rc, CopyableNode3 colorsStyleHolder) {

		FillStyle drawObject;
		ElementCursor in = rc.currentContext;
		String text = in.localName();

		while (in.nextChild(text)) {

			if ("styleClr".equals(in.localName())) {

				NamedItem styleColor = new NamedItem();
				styleColor.label = rc.currentContext.getAttribute("val", "");
				styleColor.effects = new ColorChoiceReader(rc.currentContext, rc.sink).readTransforms();
				colorsStyleHolder.properties = styleColor;
				continue;
			}


			// Children that readChoice does not turn into a fill return null and leave properties
			// unchanged.
			drawObject = ColorChoiceReader.readChoice(in, rc.sink);
			if (drawObject != null) {
				colorsStyleHolder.properties = drawObject;
			}
		}
	}


	/**
	 * Returns null when mods is missing or has no text; otherwise it returns the value split on
	 * single spaces.
	 */
	public static String[] readMods(ElementReader in) {
		String classNames = in.getAttribute("mods", "");
		return StringUtil.hasText(classNames) ? MessageFormatter.split(classNames, ' ') : null;
	}
}
