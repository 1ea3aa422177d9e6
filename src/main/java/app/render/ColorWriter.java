/*
 * Turns an in-memory chart model into the XML of a chart part and its side parts, and also writes
 * nested w:div blocks and picture blip fills. writeChartSpace walks the model from the top down
 * and writes each piece in a fixed order through context.writer: chartSpace settings, chart, plot
 * area, axes, legend, then the trailing chart settings. Shared pieces such as shape, text, marker
 * and layout elements come from the writers imported from ChartWriter. Extra parts (embedded or
 * linked data, user shapes, colour and style parts) are created through the context. While such a
 * part is written, the current writer is pushed on context.writerStack and context.writer is
 * swapped, so helpers that read context.writer land in the new part, and popWriter restores it
 * afterwards.
 */
package app.render;

import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.CompoundFile;
import app.core.PackagePart2;
import app.core.StringDictionary;
import app.core.StringUtil;
import doc.util.Strings;
import app.util.Helpers;

// The chart part's element writers stand in ChartWriter.
import static app.render.ChartWriter.*;

public final class ColorWriter
{
	public static void writeChartSpace(DrawingElement n, DocxBodyExporter context)
	{
		// Only a drawing element whose parent is an ElementStyle carries a chart model; for any
		// other parent nothing is written, not even the XML declaration.
		ElementStyle chartModel = n.parentElement instanceof ElementStyle model ? model : null;
		if (chartModel == null) return;
		DocumentWriter writer = context.writer;
		// Compatibility mode 2 selects the strict namespace variants; the same flag feeds every
		// namespaceAt call on the root element.
		boolean strict = (context.compatMode() == 2);
		writer.output.writeStartDocument("\"yes\"");
		writer.startElement("c:chartSpace");
		writer.writeNonEmptyAttr("xmlns:c", ReadFlags.namespaceAt(9, strict));
		writer.writeNonEmptyAttr("xmlns:a", ReadFlags.namespaceAt(6, strict));
		writer.writeNonEmptyAttr("xmlns:r", ReadFlags.namespaceAt(0, strict));
		writeOptionalValue("c:date1904", chartModel.visible, writer);
		// writeAttributesIfAny returns true when it has opened an element, and only then is
		// endElement called; this pairing recurs throughout the file and keeps start and end tags
		// balanced.
		if (writer.writeAttributesIfAny("c:lang", "val", chartModel.title))
		{
			writer.endElement(false);
		}
		writeOptionalValue("c:roundedCorners", chartModel.hidden, writer);
		// A negative zIndex means there is no newer c14 style, so only the plain c:style is
		// written, and it is skipped when depth is 2. Otherwise the style is wrapped in
		// mc:AlternateContent, with c14:style in the Choice branch and c:style taken from depth in
		// the Fallback branch.
		if (chartModel.zIndex < 0)
		{
			if (chartModel.depth != 2 && writer.writeAttributesIfAny("c:style", "val", chartModel.depth))
			{
				writer.endElement(false);
			}
		}
		else
		{
			// The markup-compatibility namespaces are chosen from writer.docType rather than from
			// compatMode, so they follow the writer's own document type.
			boolean strictOffice = writer.docType == 2;
			writer.startElement("mc:AlternateContent");
			writer.writeNonEmptyAttr("xmlns:mc", ReadFlags.namespaceAt(14, strictOffice));
			writer.startElement("mc:Choice");
			writer.writeNonEmptyAttr("Requires", "c14");
			writer.writeNonEmptyAttr("xmlns:c14", ReadFlags.namespaceAt(25, strictOffice));
			if (writer.writeAttributesIfAny("c14:style", "val", chartModel.zIndex))
			{
				writer.endElement(false);
			}
			// Three endElement calls close, in order, the Choice branch, the Fallback branch and
			// mc:AlternateContent; c14:style and c:style were already closed when they were
			// opened.
			writer.endElement(false);
			writer.startElement("mc:Fallback");
			if (writer.writeAttributesIfAny("c:style", "val", chartModel.depth))
			{
				writer.endElement(false);
			}
			writer.endElement(false);
			writer.endElement(false);
		}
		ColorMapReader colorMap = chartModel.border;
		if (colorMap != null)
		{
			DocumentWriter cw = context.writer;
			// Each theme slot is paired with its mapping value, and c:clrMapOvr is closed only if
			// the writer actually opened it.
			if (cw.writeAttributesIfAny("c:clrMapOvr", "bg1", colorMap.background1, "tx1", colorMap.text1, "bg2", colorMap.background2, "tx2", colorMap.text2, "accent1", colorMap.accent1, "accent2", colorMap.accent2, "accent3", colorMap.accent3, "accent4", colorMap.accent4, "accent5", colorMap.accent5, "accent6", colorMap.accent6, "hlink", colorMap.hyperlink, "folHlink", colorMap.followedHyperlink))
			{
				cw.endElement(false);
			}
		}
		CopyableState2 pivotSource = chartModel.margin;
		if (pivotSource != null)
		{
			DocumentWriter cw = context.writer;
			cw.startElement("c:pivotSource");
			Helpers.writeStringElement(cw, "c:name", pivotSource.label, false);
			if (cw.writeAttributesIfAny("c:fmtId", "val", pivotSource.count))
			{
				cw.endElement(false);
			}
			ChartExtensionWriter.writeExtensions("c", null, pivotSource.attributes, context);
			cw.endElement(false);
		}
		FlagSet protection = chartModel.padding;
		if (protection != null)
		{
			// c:protection is written only when at least one of the five flags is set, so a
			// protection object with every flag false produces no element at all.
			boolean any = protection.flagOne || protection.flagTwo || protection.flagThree || protection.flagFour || protection.flagFive;
			if (any)
			{
				writer.startElement("c:protection");
				writeOptionalValue("c:chartObject", protection.flagOne, writer);
				writeOptionalValue("c:data", protection.flagTwo, writer);
				writeOptionalValue("c:formatting", protection.flagThree, writer);
				writeOptionalValue("c:selection", protection.flagFour, writer);
				writeOptionalValue("c:userInterface", protection.flagFive, writer);
				writer.endElement(false);
			}
		}
		ChartModel chart = chartModel.background;
		DocumentWriter chartWriter = context.writer;
		chartWriter.startElement("c:chart");
		writeChartTitle(chart.title, context, chart.autoTitle);
		writeOptionalValue("c:autoTitleDeleted", chart.autoTitle, chartWriter);
		// From here on, every element is written inside c:chart until chartWriter.endElement
		// closes it, just before the chartSpace-level shape and text properties.
		CopyableState3 pivotFormats = chart.trendline;
		if (pivotFormats != null)
		{
			DocumentWriter pivotWriter = context.writer;
			pivotWriter.startElement("c:pivotFmts");
			for (Object item : pivotFormats.margins.values())
			{
				StylePatch pivotFormat = (StylePatch) item;
				pivotWriter.startElement("c:pivotFmt");
				if (pivotWriter.writeAttributesIfAny("c:idx", "val", pivotFormat.order))
				{
					pivotWriter.endElement(false);
				}
				// Missing shape, text or marker objects are replaced with new empty ones and
				// stored back on the pivot format, so each pivotFmt always gets these child writes
				// and the model keeps the new objects afterwards.
				if (pivotFormat.fontState == null)
				{
					pivotFormat.fontState = new Border();
				}
				writeChartShapeProps(pivotFormat.fontState, context);
				if (pivotFormat.gradientState == null)
				{
					pivotFormat.gradientState = new StyleSetCopy();
				}
				writeTextProperties(pivotFormat.gradientState, context);
				if (pivotFormat.frame == null)
				{
					pivotFormat.frame = new PropertyBag3();
				}
				writeMarker(pivotFormat.frame, context);
				writeDataLabel(pivotFormat.region, context);
				ChartExtensionWriter.writeExtensions("c", null, pivotFormat.attributes, context);
				pivotWriter.endElement(false);
			}
			pivotWriter.endElement(false);
		}
		StyleSettings view3D = chart.extensions;
		if (view3D != null)
		{
			DocumentWriter viewWriter = context.writer;
			viewWriter.startElement("c:view3D");
			double rotX = view3D.padding;
			DocumentWriter valueWriter = viewWriter;
			// Each view angle or percentage is handed to writeOptionalValue together with its
			// default: 15 for rotX, 20 for rotY, 100 for hPercent and depthPercent, and 30 for
			// perspective.
			writeOptionalValue("c:rotX", rotX, 15.0, valueWriter);
			writeOptionalValue("c:hPercent", view3D.maxHeight, 100.0, valueWriter);
			writeOptionalValue("c:rotY", view3D.spacing, 20.0, valueWriter);
			writeOptionalValue("c:depthPercent", view3D.maxWidth, 100.0, valueWriter);
			writeOptionalValue("c:rAngAx", view3D.keepAspect, viewWriter);
			writeOptionalValue("c:perspective", view3D.margin, 30.0, valueWriter);
			ChartExtensionWriter.writeExtensions("c", null, view3D.attributes, context);
			viewWriter.endElement(false);
		}
		writeLineProperties("c:floor", chart.floor, context);
		writeLineProperties("c:sideWall", chart.sideWall, context);
		writeLineProperties("c:backWall", chart.backWall, context);
		// The plot area holds the manual layout, then one element per chart type, then the axes,
		// the data table, the shape properties and the extensions, in that order.
		PlotAreaBuilder plotAreaBuilder = chart.series;
		MarkupWriter plotAreaWriter = context.writer;
		plotAreaWriter.startElement("c:plotArea");
		writeManualLayout(plotAreaBuilder.axis, context);
		for (Object item : plotAreaBuilder.series)
		{
			LayoutBox chartType = (LayoutBox) item;
			// The chart type code 0 to 15 selects the element name; for example, code 10 gives
			// c:barChart. Any other code throws IllegalArgumentException, and by then c:plotArea
			// has already been opened.
			String tag = switch (chartType.getChartType())
			{
				case 0 -> "c:areaChart";
				case 1 -> "c:area3DChart";
				case 2 -> "c:lineChart";
				case 3 -> "c:line3DChart";
				case 4 -> "c:stockChart";
				case 5 -> "c:radarChart";
				case 6 -> "c:scatterChart";
				case 7 -> "c:pieChart";
				case 8 -> "c:pie3DChart";
				case 9 -> "c:doughnutChart";
				case 10 -> "c:barChart";
				case 11 -> "c:bar3DChart";
				case 12 -> "c:ofPieChart";
				case 13 -> "c:surfaceChart";
				case 14 -> "c:surface3DChart";
				case 15 -> "c:bubbleChart";
				default -> throw new IllegalArgumentException("Unexpected Dml chart type");
			};
			context.writer.startElement(tag);
			DocumentWriter typeWriter = context.writer;
			Scope chartProps = chartType.properties;
			// Chart-type settings sit in a Scope keyed by integer. Each present key is written as
			// one child, so the order of these blocks fixes the order of the children, and absent
			// keys are skipped.
			Object barDir = chartProps.get(15);
			if (barDir != null)
			{
				if (typeWriter.writeAttributesIfAny("c:barDir", "val", ChartOptionValues.barDirection.format(((Integer) barDir).intValue(), "")))
				{
					typeWriter.endElement(false);
				}
			}
			Object ofPieType = chartProps.get(28);
			if (ofPieType != null)
			{
				if (typeWriter.writeAttributesIfAny("c:ofPieType", "val", ChartOptionValues.ofPieTypeName((Integer) ofPieType)))
				{
					typeWriter.endElement(false);
				}
			}
			Object radarStyle = chartProps.get(32);
			if (radarStyle != null)
			{
				if (typeWriter.writeAttributesIfAny("c:radarStyle", "val", ChartOptionValues.radarStyleName((Integer) radarStyle)))
				{
					typeWriter.endElement(false);
				}
			}
			Object scatterStyle = chartProps.get(33);
			if (scatterStyle != null)
			{
				if (typeWriter.writeAttributesIfAny("c:scatterStyle", "val", ChartOptionValues.scatterStyleName((Integer) scatterStyle)))
				{
					typeWriter.endElement(false);
				}
			}
			Object wireframe = chartProps.get(35);
			if (wireframe != null)
			{
				if (typeWriter.writeAttributesIfAny("c:wireframe", "val", wireframe))
				{
					typeWriter.endElement(false);
				}
			}
			Object grouping = chartProps.get(12);
			if (grouping != null)
			{
				if (typeWriter.writeAttributesIfAny("c:grouping", "val", ChartOptionValues.groupingName((Integer) grouping)))
				{
					typeWriter.endElement(false);
				}
			}
			Object varyColors = chartProps.get(14);
			if (varyColors != null)
			{
				if (typeWriter.writeAttributesIfAny("c:varyColors", "val", varyColors))
				{
					typeWriter.endElement(false);
				}
			}
			// Key 13 only acts as a switch here; the series themselves are read by
			// writeChartSeries from chartType.
			if (chartProps.get(13) != null)
			{
				writeChartSeries(chartType, context);
			}
			Object dataLabels = chartProps.get(3);
			if (dataLabels != null)
			{
				writeDataLabels((NodeList3) dataLabels, context);
			}
			Border dropLineStyle = (Border) chartProps.get(4);
			// The visibility flag is read even when there is no line style, but it is used only
			// when a style exists and is passed on to writeElementIfSet.
			boolean dropLinesVisible = ((Boolean) chartProps.getBoolean(5));
			if (dropLineStyle != null)
			{
				writeElementIfSet("c:dropLines", dropLineStyle, context, dropLinesVisible);
			}
			Border hiLowLineStyle = (Border) chartProps.get(6);
			boolean hiLowLinesVisible = ((Boolean) chartProps.getBoolean(7));
			if (hiLowLineStyle != null)
			{
				writeElementIfSet("c:hiLowLines", hiLowLineStyle, context, hiLowLinesVisible);
			}
			Object gapWidth = chartProps.get(11);
			if (gapWidth != null)
			{
				if (typeWriter.writeAttributesIfAny("c:gapWidth", "val", gapWidth))
				{
					typeWriter.endElement(false);
				}
			}
			Object gapDepth = chartProps.get(10);
			if (gapDepth != null)
			{
				if (typeWriter.writeAttributesIfAny("c:gapDepth", "val", gapDepth))
				{
					typeWriter.endElement(false);
				}
			}
			Object shape = chartProps.get(16);
			if (shape != null)
			{
				if (typeWriter.writeAttributesIfAny("c:shape", "val", ChartOptionValues.shapeType.format(((Integer) shape).intValue(), "")))
				{
					typeWriter.endElement(false);
				}
			}
			Object overlap = chartProps.get(17);
			if (overlap != null)
			{
				if (typeWriter.writeAttributesIfAny("c:overlap", "val", overlap))
				{
					typeWriter.endElement(false);
				}
			}
			Object splitType = chartProps.get(31);
			if (splitType != null)
			{
				if (typeWriter.writeAttributesIfAny("c:splitType", "val", ChartOptionValues.labelTypeName((Integer) splitType)))
				{
					typeWriter.endElement(false);
				}
			}
			Object splitPos = chartProps.get(30);
			if (splitPos != null)
			{
				if (typeWriter.writeAttributesIfAny("c:splitPos", "val", splitPos))
				{
					typeWriter.endElement(false);
				}
			}
			Object customSplit = chartProps.get(27);
			if (customSplit != null)
			{
				// Key 27 holds the custom split as an int array, which writePieSplit receives
				// together with the type writer.
				writePieSplit((int[]) customSplit, typeWriter);
			}
			Object secondPieSize = chartProps.get(29);
			if (secondPieSize != null)
			{
				if (typeWriter.writeAttributesIfAny("c:secondPieSize", "val", secondPieSize))
				{
					typeWriter.endElement(false);
				}
			}
			Border refLineStyle = (Border) chartProps.get(8);
			if (refLineStyle != null)
			{
				writeElementIfSet("c:serLines", refLineStyle, context, (Boolean) chartProps.getBoolean(9));
			}
			Object bubble3D = chartProps.get(18);
			if (bubble3D != null)
			{
				if (typeWriter.writeAttributesIfAny("c:bubble3D", "val", bubble3D))
				{
					typeWriter.endElement(false);
				}
			}
			Object bubbleScale = chartProps.get(19);
			if (bubbleScale != null)
			{
				if (typeWriter.writeAttributesIfAny("c:bubbleScale", "val", bubbleScale))
				{
					typeWriter.endElement(false);
				}
			}
			Object showNegBubbles = chartProps.get(20);
			if (showNegBubbles != null)
			{
				if (typeWriter.writeAttributesIfAny("c:showNegBubbles", "val", showNegBubbles))
				{
					typeWriter.endElement(false);
				}
			}
			Object sizeRepresents = chartProps.get(21);
			if (sizeRepresents != null)
			{
				if (typeWriter.writeAttributesIfAny("c:sizeRepresents", "val", ChartOptionValues.sizeRepresentsName((Integer) sizeRepresents)))
				{
					typeWriter.endElement(false);
				}
			}
			Object firstSliceAng = chartProps.get(22);
			if (firstSliceAng != null)
			{
				if (typeWriter.writeAttributesIfAny("c:firstSliceAng", "val", firstSliceAng))
				{
					typeWriter.endElement(false);
				}
			}
			Object holeSize = chartProps.get(23);
			if (holeSize != null)
			{
				// holeSize, marker, smooth and the axis ids go through writeElementIfAny, which
				// writes and closes the element in one call, so no endElement follows here.
				typeWriter.writeElementIfAny("c:holeSize", "val", holeSize);
			}
			Object upDownBars = chartProps.get(26);
			if (upDownBars != null)
			{
				UpDownBars upDown = (UpDownBars) upDownBars;
				// Up/down bars are written only when up or down bars were read. When both are
				// false, nothing is written, even though the property is present.
				boolean visible = upDown.upBarsSet || upDown.downBarsSet;
				if (visible)
				{
					context.writer.startElement("c:upDownBars");
					context.writer.writeElementIfAny("c:gapWidth", "val", upDown.gapWidth);
					writeElementIfSet("c:upBars", upDown.upBars, context, upDown.upBarsSet);
					writeElementIfSet("c:downBars", upDown.downBars, context, upDown.downBarsSet);
					ChartExtensionWriter.writeExtensions("c", null, upDown.extensions, context);
					// The chart type and up/down bar elements are closed through
					// context.currentWriter().endCurrentElement() rather than through typeWriter.
					context.currentWriter().endCurrentElement();
				}
			}
			Object marker = chartProps.get(24);
			if (marker != null)
			{
				typeWriter.writeElementIfAny("c:marker", "val", marker);
			}
			Object smooth = chartProps.get(25);
			if (smooth != null)
			{
				typeWriter.writeElementIfAny("c:smooth", "val", smooth);
			}
			Object bandFormats = chartProps.get(34);
			if (bandFormats != null)
			{
				writeBandFormats((ShapeProps2) bandFormats, context);
			}
			// Up to three c:axId entries are written from keys 0, 1 and 2, in that order, so the
			// first axis id stays first.
			Object firstAxisId = chartProps.get(0);
			if (firstAxisId != null)
			{
				typeWriter.writeElementIfAny("c:axId", "val", firstAxisId);
			}
			Object secondAxisId = chartProps.get(1);
			if (secondAxisId != null)
			{
				typeWriter.writeElementIfAny("c:axId", "val", secondAxisId);
			}
			Object thirdAxisId = chartProps.get(2);
			if (thirdAxisId != null)
			{
				typeWriter.writeElementIfAny("c:axId", "val", thirdAxisId);
			}
			Object extensions = chartProps.get(36);
			if (extensions != null)
			{
				ChartExtensionWriter.writeExtensions("c", null, (StringDictionary) extensions, context);
			}
			context.currentWriter().endCurrentElement();
		}
		// The axes come from pointMap's values in the map's iteration order, after every chart
		// type and before the data table.
		for (Object item : plotAreaBuilder.pointMap.values())
		{
			ChartAxis axisModel = (ChartAxis) item;
			writeAxis(axisModel, context);
		}
		TextFormat dataTable = plotAreaBuilder.format;
		if (dataTable != null)
		{
			DocumentWriter tableWriter = context.writer;
			tableWriter.startElement("c:dTable");
			writeOptionalValue("c:showHorzBorder", dataTable.bold, tableWriter);
			writeOptionalValue("c:showVertBorder", dataTable.strikeout, tableWriter);
			writeOptionalValue("c:showOutline", dataTable.underline, tableWriter);
			writeOptionalValue("c:showKeys", dataTable.italic, tableWriter);
			writeChartShapeProps(dataTable.getFill(), context);
			writeTextProperties(dataTable.getFont(), context);
			tableWriter.endElement(false);
		}
		writeChartShapeProps(plotAreaBuilder.getFill(), context);
		ChartExtensionWriter.writeExtensions("c", null, plotAreaBuilder.attributes, context);
		plotAreaWriter.endElement(false);
		ChartElement legend = chart.dataLabels;
		// A legend whose kind is 0 is treated as absent; the kind also selects the c:legendPos
		// value through overlayPosition.
		if (legend != null && legend.kind != 0)
		{
			DocumentWriter legendWriter = context.writer;
			legendWriter.startElement("c:legend");
			if (legendWriter.writeAttributesIfAny("c:legendPos", "val", ChartOptionValues.overlayPosition.format(legend.kind, "")))
			{
				legendWriter.endElement(false);
			}
			for (Object item : legend.children.values())
			{
				ParagraphStyle legendEntry = (ParagraphStyle) item;
				DocumentWriter entryWriter = context.writer;
				entryWriter.startElement("c:legendEntry");
				if (entryWriter.writeAttributesIfAny("c:idx", "val", legendEntry.level))
				{
					entryWriter.endElement(false);
				}
				writeOptionalValue("c:delete", legendEntry.enabled, entryWriter);
				// ensureExtraProperties is called for every legend entry, so writeTextProperties
				// always gets an object for it.
				writeTextProperties(legendEntry.ensureExtraProperties(), context);
				ChartExtensionWriter.writeExtensions("c", null, legendEntry.attributes, context);
				entryWriter.endElement(false);
			}
			writeManualLayout(legend.geometry, context);
			writeOptionalValue("c:overlay", legend.locked, legendWriter);
			writeChartShapeProps(legend.getStyle(), context);
			writeTextProperties(legend.getBounds(), context);
			ChartExtensionWriter.writeExtensions("c", null, legend.transform, context);
			legendWriter.endElement(false);
		}
		writeOptionalValue("c:plotVisOnly", chart.hasErrorBars, chartWriter);
		int dispBlanks = chart.style;
		// A display-blanks mode of 2 writes no c:dispBlanksAs element; any other mode is converted
		// to its name by blanksAsName.
		if (dispBlanks != 2)
		{
			if (chartWriter.writeAttributesIfAny("c:dispBlanksAs", "val", ChartOptionValues.blanksAsName(dispBlanks)))
			{
				chartWriter.endElement(false);
			}
		}
		writeOptionalValue("c:showDLblsOverMax", chart.hasMarkers, chartWriter);
		ChartExtensionWriter.writeExtensions("c", null, chart.attributes, context);
		chartWriter.endElement(false);
		writeChartShapeProps(chartModel.getFontState(), context);
		writeTextProperties(chartModel.getGradientState(), context);
		// relId stays null unless embedded data or a linked alias produces a relationship; only a
		// non-empty id leads to c:externalData.
		String relId = null;
		OleObjectInfo.class.isInstance(chartModel.outline);
		NamedPrefix objectData = chartModel.outline;
		if (objectData != null)
		{
			// The object data is either an ActiveXPart, whose bytes are copied as an embedded
			// workbook, or it is treated as an OleObjectInfo. Any other NamedPrefix type fails
			// the cast in the else branch.
			ActiveXPart activeXPart = ActiveXPart.class.isInstance(objectData) ? (ActiveXPart) objectData : null;
			// An ActiveXPart supplies its own content type from its text field and uses
			// relationship type index 32, and its part is named as an embedded worksheet.
			// Otherwise the OLE object content type, the OLE relationship URI and a .bin part name
			// are used.
			String contentType = activeXPart != null ? activeXPart.text : "application/vnd.openxmlformats-officedocument.oleObject";
			RelationshipTypes relTypes = context.documentSettings();
			String relType = activeXPart != null ? relTypes.getUriForIndex(32) : relTypes.getOleObjectUri();
			// The part name includes the next value of the counter for this relationship type, so
			// several embeddings in one document get different names.
			String tempId = MessageFormatter.format(activeXPart != null ? "/word/embeddings/Microsoft_Excel_Worksheet{0}.xlsx" : "/word/embeddings/OleObject{0}.bin", context.nextCounter(relType));
			// The one-element array is an out parameter: addPart stores the new relationship id in
			// out[0].
			String[] out = {null};
			PackagePart2 part = context.context.packageModel.addPart(context.writer.source, tempId, contentType, relType, out);
			relId = out[0];
			if (activeXPart != null)
			{
				// The source stream is rewound to the start before copying, so the whole embedded
				// workbook is copied even if the stream was read earlier.
				activeXPart.font.seek(0L);
				Strings.copy(activeXPart.font, part.content);
			}
			else
			{
				// Non-ActiveX object data is saved as a compound file built from the OleObjectInfo
				// storage, straight into the new part's content stream.
				new CompoundFile(((OleObjectInfo) chartModel.outline).storage).save(part.content);
			}
		}
		else if (StringUtil.isNotEmpty(chartModel.alias))
		{
			// Without embedded data, a non-empty alias is linked through an external OLE
			// relationship, and the id of that relationship becomes relId.
			relId = context.addOleLinkRelationship(chartModel.alias);
		}
		if (StringUtil.isNotEmpty(relId))
		{
			context.writer.startElement("c:externalData");
			context.writer.writeNonEmptyAttr("r:id", relId);
			boolean autoupdate = chartModel.enabled;
			// c:autoUpdate is written only when auto-update is off, so a value of true produces no
			// element.
			if (!autoupdate)
			{
				DocumentWriter dataWriter = context.writer;
				if (dataWriter.writeAttributesIfAny("c:autoUpdate", "val", autoupdate))
				{
					dataWriter.endElement(false);
				}
			}
			context.writer.endElement(false);
		}
		// User shapes go into a separate drawing part, which is made only when the filtered child
		// iterator is not empty. The chart part gets a c:userShapes reference to it.
		if (n.newFilteredIterator().getCount() != 0)
		{
			String relType = RelationshipTypes.getUri(37, context.compatMode() == 2);
			String tempId = MessageFormatter.format("/word/drawings/drawing{0}.xml", context.nextCounter(relType));
			String[] out = {null};
			DocumentWriter shapesWriter = context.createPartFromPackage(context.writer.source, tempId, "application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml", relType, out);
			String shapesRelId = out[0];
			DocumentWriter referenceWriter = context.writer;
			if (referenceWriter.writeAttributesIfAny("c:userShapes", "r:id", shapesRelId))
			{
				referenceWriter.endElement(false);
			}
			// The chart writer is pushed and context.writer is swapped, so writeShapeTree and any
			// other helper that reads context.writer writes into the drawing part until popWriter
			// restores the chart writer.
			context.writerStack.push(context.writer);
			context.writer = shapesWriter;
			boolean strict2 = context.compatMode() == 2;
			shapesWriter.output.writeStartDocument("\"yes\"");
			shapesWriter.startElement("c:userShapes");
			shapesWriter.writeNonEmptyAttr("xmlns:c", ReadFlags.namespaceAt(9, strict2));
			shapesWriter.writeNonEmptyAttr("xmlns:a", ReadFlags.namespaceAt(6, strict2));
			NodeIterable shapes = n.newFilteredIterator();
			NodeIterator shapeIt = new NodeIterator<>(shapes);
			while (shapeIt.hasNext())
			{
				DrawingElement shapeFrame = (DrawingElement) shapeIt.next();
				DocumentWriter anchorWriter = context.writer;
				boolean strict3 = context.compatMode() == 2;
				// pendingFlags chooses the anchor type: 0 gives an absolute-size anchor, and any
				// other value gives a relative-size anchor. The from and to offsets come from
				// cachedSize and cachedPosition.
				anchorWriter.startElement(shapeFrame.pendingFlags == 0 ? "cdr:absSizeAnchor" : "cdr:relSizeAnchor");
				anchorWriter.writeNonEmptyAttr("xmlns:cdr", ReadFlags.namespaceAt(26, strict3));
				writeOffset("cdr:from", shapeFrame.cachedSize, anchorWriter);
				writeOffset("cdr:to", shapeFrame.cachedPosition, anchorWriter);
				writeShapeTree(shapeFrame, context);
				anchorWriter.endElement(false);
			}
			// The drawing part's writer is closed before the chart writer is popped back into
			// place.
			shapesWriter.close();
			context.popWriter();
		}
		TextStyleSet ctrlMap = chartModel.cursor;
		if (ctrlMap != null)
		{
			MainDocumentWriter.writeThemePart(ctrlMap, context, true);
		}
		ListTemplate colorStyle = chartModel.transform;
		if (colorStyle != null)
		{
			String relType = RelationshipTypes.getUri(51, context.compatMode() == 2);
			// The colour and style parts follow the same pattern as the drawing part: a new part
			// named with the counter for its relationship type, then a writer swap for the
			// duration of the nested write, then popWriter.
			String tempId = MessageFormatter.format("chart/colors{0}.xml", context.nextCounter(relType));
			String[] out = {null};
			DocumentWriter colorsWriter = context.createPartFromPackage(context.writer.source, tempId, "application/vnd.ms-office.chartcolorstyle+xml", relType, out);
			context.writerStack.push(context.writer);
			context.writer = colorsWriter;
			writeColorStyle(colorStyle, context);
			context.popWriter();
		}
		StyledRun styleRun = chartModel.animation;
		if (styleRun != null)
		{
			String relType = RelationshipTypes.getUri(50, context.compatMode() == 2);
			String tempId = MessageFormatter.format("chart/style{0}.xml", context.nextCounter(relType));
			String[] out = {null};
			DocumentWriter styleWriter = context.createPartFromPackage(context.writer.source, tempId, "application/vnd.ms-office.chartstyle+xml", relType, out);
			context.writerStack.push(context.writer);
			context.writer = styleWriter;
			writeChartStyle(styleRun, context);
			context.popWriter();
		}
		ChartExtensionWriter.writeExtensions("c", null, chartModel.content, context);
		// The chart writer is closed only after every side part has been written and the chart
		// writer restored.
		writer.close();
	}

	public static void writeBandFormats(ShapeProps2 shapeProps, DocxBodyExporter context)
	{
		// An empty band-format collection writes nothing, not even an empty c:bandFmts wrapper.
		if (shapeProps.values.size() == 0) return;
		DocumentWriter writer = context.writer;
		writer.startElement("c:bandFmts");
		for (Object item : shapeProps.values.values())
		{
			IndexedValue bandFormat = (IndexedValue) item;
			writer.startElement("c:bandFmt");
			if (writer.writeAttributesIfAny("c:idx", "val", bandFormat.index))
			{
				writer.endElement(false);
			}
			writeChartShapeProps(bandFormat.payload, context);
			writer.endElement(false);
		}
		writer.endElement(false);
	}

	public static void writeDivs(ElementWriter writer, SectionTree tree, int id)
	{
		// Every call scans the whole tree and writes only the nodes whose index equals id, so id
		// acts as the parent id. For example, with node A (id 5, index 0) and node B (id 7, index
		// 5), a call with 0 writes A, and B appears nested under A when A is found to have
		// children.
		for (int i = 0; i < tree.size; ++i)
		{
			RunProperties info = tree.findNode(i);
			if (info.index == id)
			{
				writer.startElement("w:div");
				writer.writeIntAttribute("w:id", info.id);
				if (info.language != 0)
				{
					// A language value of 0 writes neither flag, 1 writes w:blockQuote, and any
					// other non-zero value writes w:bodyDiv.
					writer.writeBoolVal((info.language == 1) ? "w:blockQuote" : "w:bodyDiv", true);
				}
				KeyWriter format = info.getData();
				writer.writeVal("w:marLeft", format.getOrDefault(1592));
				writer.writeVal("w:marRight", format.getOrDefault(1593));
				writer.writeVal("w:marTop", format.getOrDefault(1594));
				writer.writeVal("w:marBottom", format.getOrDefault(1595));
				writer.startElement("w:divBdr");
				writer.writeBorder("w:top", format.getBorderTop());
				writer.writeBorder("w:left", format.getBorderLeft());
				writer.writeBorder("w:bottom", format.getBorderBottom());
				writer.writeBorder("w:right", format.getBorderRight());
				writer.endElement(false);
				// nested divs are written only when some child refers back to this div
				boolean hasChildren = false;
				// Children are detected through info.shading: if any of its nodes has an index
				// equal to this div's id, then w:divsChild is written and filled by a recursive
				// call over the same tree with this div's id as the new parent.
				if (info.shading != null)
				{
					for (int j = 0; j < info.shading.size; ++j)
					{
						if (info.shading.findNode(j).index == info.id)
						{
							hasChildren = true;
							break;
						}
					}
				}
				if (hasChildren)
				{
					writer.startElement("w:divsChild");
					writeDivs(writer, tree, info.id);
					writer.endElement(false);
				}
				writer.endElement(false);
			}
		}
	}

	public static void writeBlipFill(String prefix, ShapeGeometry geometry, DocxBodyExporter context)

	{
		DocumentWriter writer = context.writer;
		writer.startElement(MessageFormatter.format("{0}:blipFill", prefix));
		long dpi = geometry.offset;
		// Only the low 32 bits of the offset decide whether dpi is written. For example, 96 writes
		// dpi="96", while 0, or a value whose low 32 bits are all zero, writes no attribute.
		if ((dpi & 0xFFFFFFFFL) > 0L)
		{
			writer.writeNumberAttribute("dpi", dpi);
		}
		writer.writeTrueAttribute("rotWithShape", geometry.flipped);
		writePicture(geometry.getPath(), context);
		// The source rectangle and the fill rectangle are both written through writeBorderElement,
		// with the last argument false here and true for fillRect.
		writeBorderElement(geometry.getInsets(), writer, "a", "srcRect", false);
		Painter fill = geometry.getFill();
		boolean strictOffice = (writer.docType == 2);
		// The fill's runtime type chooses the mode: a PositionedElement writes a:tile, and a
		// DrawingOperation writes a:stretch. A null fill, or one of any other type, writes
		// neither, and the blipFill holds only the picture and the source rectangle.
		PositionedElement tile = PositionedElement.class.isInstance(fill) ? (PositionedElement) fill : null;
		if (tile != null)
		{
			writer.startElement("a:tile");
			writer.writeNumberAttribute("tx", tile.offsetX);
			writer.writeNumberAttribute("ty", tile.offsetY);
			// The tile scales are formatted by formatPercent with the strict-office flag taken
			// from writer.docType, and the flip and alignment codes become empty strings when they
			// are not in their tables.
			writer.writeNonEmptyAttr("sx", PercentUtil.formatPercent(tile.scaleX, strictOffice));
			writer.writeNonEmptyAttr("sy", PercentUtil.formatPercent(tile.scaleY, strictOffice));
			writer.writeNonEmptyAttr("flip", ColorConverter.FLIP_MODES.getStringOrDefault(tile.direction, ""));
			writer.writeNonEmptyAttr("algn", ColorConverter.ALIGNMENTS.getStringOrDefault(tile.alignment, ""));
			writer.endElement(false);
		}
		DrawingOperation stretch = DrawingOperation.class.isInstance(fill) ? (DrawingOperation) fill : null;
		if (stretch != null)
		{
			writer.startElement("a:stretch");
			writeBorderElement(stretch.getProps(), writer, "a", "fillRect", true);
			writer.endElement(false);
		}
		writer.endElement(false);
	}
}
