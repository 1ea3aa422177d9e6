package app.render;

import app.base.io.util.StreamUtil;
import app.core.ByteBuffer2;
import app.core.ContainerNode2;
import app.core.DomBuilder;
import app.core.DrColor;
import app.core.FloatLongRange;
import app.core.GradientFill;
import app.core.GradientStop;
import app.core.ImageFormats;
import app.core.ImageShape;
import app.core.MarkupWriter;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.PropertyMap;
import app.core.Rect2;
import app.core.ShapeGroup;
import app.core.StringDictionary;
import app.core.TextChecks;
import app.core.XmlUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class ChartWriter
{
	public static void writeErrBars(ErrorBarSeries errBars, DocxBodyExporter context)
	{
		if (errBars == null)
		{
			return;
		}

		final DocumentWriter w = context.writer;
		w.startElement("c:errBars");
		int dir = errBars.sourceMode;
		if (dir != 1 && w.writeValueElement("c:errDir", "val",
				ChartOptionValues.axisDirection.formatName(dir, "")))
		{
			w.endElement(false);
		}

		if (w.writeValueElement("c:errBarType", "val",
				ChartOptionValues.errBarType.formatName(errBars.count, "")))
		{
			w.endElement(false);
		}

		if (w.writeValueElement("c:errValType", "val",
				ChartOptionValues.errValType.formatName(errBars.errorType, "")))
		{
			w.endElement(false);
		}

		writeOptionalValue("c:noEndCap", errBars.customized, w);
		writeDataSource("c:plus", errBars.getPlusValues(), context);
		writeDataSource("c:minus", errBars.getMinusValues(), context);
		if (!MathUtil.isZero(errBars.amount))
		{
			if (w.writeValueElement("c:val", "val", errBars.amount))
			{
				w.endElement(false);
			}
		}
		writeChartShapeProps(errBars.getFormat(), context);
		ChartExtensionWriter.writeExtensions("c", null, errBars.extensions, context);
		w.endElement(false);
	}

	public static void writeElementIfSet(String name, ShapeStyle2 shapeProps,
			DocxBodyExporter context, boolean defaultToEmpty)
	{
		if (shapeProps == null || shapeProps.isEmpty() && !defaultToEmpty)
		{
			return;
		}

		context.writer.startElement(name);
		writeChartShapeProps(shapeProps, context);
		context.writer.endElement(false);
	}

	// Unwraps every linked cell up to the first visible one.
	public static void applyToNodes(BlockLayoutNode node)
	{
		AxisNode cell = (AxisNode)node.firstChild;
		while (cell != null && !cell.isVisibleFlag())
		{
			RowLayoutBox box = (RowLayoutBox)cell.box;
			if (box.getLinkState() != 0)
			{
				unwrapGlyph(cell, true);
			}

			cell = (AxisNode)cell.getNextSibling();
		}
	}

	// Parses a formula text and returns its result if it is a numeric value, or null otherwise.
	public static NumericValue parseEntity(Context2 ctx, String text)
	{
		text = text.replace('\u003d', '\u0020').replace('\u0007', '\u0020').replace('\u0009', '\u0020')
				.replace('\r', '\u0020');
		CountableEntry root = FormulaParser.parse(ctx, text, new GroupingSeparatorFilter());
		if (root == null)
		{
			return null;
		}

		FormulaValue result = parseFormula(root);
		return (result instanceof NumericValue) ? (NumericValue)result : null;
	}

	public static int measureSpan(AxisNode node, boolean followLinks)
	{
		node.getParentBox();
		node.getParentBox();

		if (followLinks && ((RowLayoutBox)node.box).getLinkState() == 1)
		{
			RowLayoutBox rowBox = (RowLayoutBox)node.box;
			ChartRef chartRef = (ChartRef)((BlockLayoutNode)node.getParentBox()).box;
			// Find the linked box that belongs to the paragraph's chart.
			while (rowBox != null && (ChartRef)rowBox.box != chartRef)
			{
				rowBox = rowBox.leftLink;
			}

			LayoutObject linkedBox = rowBox.box;
			LayoutObject paragraphBox = ((BlockLayoutNode)node.getParentBox()).box;
			int span = 0;
			BlockLayoutNode parent = (BlockLayoutNode)node.getParentBox();

			while (parent != null)
			{
				if (rowBox.box != parent.box)
				{
					rowBox = rowBox.leftLink;
				}

				if (rowBox == null || !parent.isDirectlyAligned)
				{
					break;
				}

				span += getTotalLength(parent);
				// Continue with the following paragraph, if there is one.
				LayoutPart next = parent.getNextSibling();
				parent = next instanceof BlockLayoutNode ? (BlockLayoutNode)next : null;
			}

			return span;
		}

		return getTotalLength((BlockLayoutNode)node.getParentBox());
	}

	public static boolean hasItems(ChartData data)
	{
		return data.getType() == 19 && (((GroupElement)data).items.getCount() != 0);
	}

	public static ShapeGroup createBoundsRect(LayoutPart part, boolean fullBounds)
	{
		ShapeGroup bounds = new ShapeGroup();
		applyOffset(bounds, part.getLeft(), part.getTop());

		// Adjust rectangle width and height for bounds.
		if (fullBounds)
		{
			int width = part.getWidth();
			int height = part.getHeight();
			bounds.bounds = ContainerNode2.fromRect(new Rect2(0F / 1000F, 0F / 1000F, width / 1000F, height / 1000F));
		}

		return bounds;
	}

	public static void applyTextStyle(LayoutBox2 box, ControlWord word)
	{
		int color = ColorConverter.toArgb(ColorOperator.resolve(word.getArgument()));
		box.clear();
		box.color = color;
	}

	public static void writeSeriesProperty(SeriesFormat series, int id, DocxBodyExporter context)
	{
		Object propVal = series.format.properties.get(id);
		if (propVal == null)
		{
			return;
		}

		final DocumentWriter w = context.writer;
		switch (id)
		{
			case 0:
				if (w.writeValueElement("c:idx", "val", propVal))
				{
					w.endElement(false);
				}
				return;
			case 1:
				if (w.writeValueElement("c:explosion", "val", propVal))
				{
					w.endElement(false);
				}
				return;
			case 2:
				if (w.writeValueElement("c:invertIfNegative", "val", propVal))
				{
					w.endElement(false);
				}
				return;
			case 3:
				if (w.writeValueElement("c:bubble3D", "val", propVal))
				{
					w.endElement(false);
				}
				return;
			case 4:
				writeMarker((ValueWriter)propVal, context);
				return;
			case 5:
				writeChartShapeProps((ShapeStyle2)propVal, context);
				return;
			case 6:
				writePictureOptions((StyleSnapshot)propVal, w);
				return;
			case 7:
				ChartExtensionWriter.writeExtensions("c", null, (StringDictionary)propVal,
						context);
				return;
			default:
				break;
		}
	}

	public static void writeParagraphProperties(ElementWriter w, Footer paraProps, boolean asPptx)
	{
		AlignSetter format = paraProps.getFormat();

		w.writeTrueAttribute("KeepTogether", (Boolean)format.attributes.get(1040));
		w.writeTrueAttribute("KeepWithNext", (Boolean)format.attributes.get(1050));
		w.writeDefaultAttribute("TextAlignment", UnitFormat.alignmentName(format.getAlignment()), "Left");

		if (!asPptx)
		{
			if (format.getIndent() > 0.0)
			{
				w.writeNonEmptyAttr("TextIndent", UnitFormat.formatLength(format.getIndent(), "pt"));
			}

			writeRectangleCoords(w, "Margin", format.getLeftMargin(), format.getTopMargin(),
					format.getRightMargin(), format.getBottomMargin());
		}
		else
		{
			LegacyAttributeMapper rtfProps = LegacyAttributeMapper.of(paraProps);
			if (rtfProps.hasIndent)
			{
				w.writeNonEmptyAttr("TextIndent", UnitFormat.formatLength(rtfProps.indent, "pt"));
			}
		}

		writeShadingColors(w, format.getShading());

		if (!asPptx)
		{
			writeBorders(
					w,
					format.getBorders().getTop(),
					format.getBorders().getBottom(),
					format.getBorders().getLeft(),
					format.getBorders().getRight());
		}

		writeFlowDirection(w, format.getFlowDirection());
	}

	public static void writeDataSource(String name, ValueSeries dataSource, DocxBodyExporter context)
	{
		if (dataSource.reference == null && dataSource.getValues() == null)
		{
			return;
		}

		final MarkupWriter w = context.writer;
		w.startElement(name);
		// Write either a reference or the literal values.
		if (dataSource.reference != null)
		{
			writeChartDataRef(dataSource.reference, context);
		}
		else if (dataSource.getValues() != null)
		{
			writeChartValues(dataSource.getValues(), context);
		}

		w.endElement(false);
	}

	public static Line computeLabelBounds(DrawingElement element)
	{
		TextBodyHolder textBody = (TextBodyHolder)element.getAt(2);
		if (textBody == null)
		{
			return new Line();
		}

		FrameSettings rect = textBody.getFrame();
		double left;
		switch (element.getHorizontalAnchor())
		{
			case 1:
			case 4:
			case 6:
				left = element.getLeft();
				break;
			case 5:
			case 7:
				left = element.getLeft() + rect.getHalfWidth();
				break;
			default:
				left = element.getLeft() + rect.getWidth();
				break;
		}

		double top;
		switch (element.getVerticalAnchor())
		{
			case 1:
			case 4:
			case 6:
				top = element.getTop();
				break;
			case 5:
			case 7:
				top = element.getTop() + rect.getHalfHeight();
				break;
			default:
				top = element.getTop() + rect.getHeight();
				break;
		}

		// Tolerance of 1 mm, in points.
		boolean useRightAndBottom = rect.getWidth() - left > 2.834645669291339
				|| rect.getHeight() - top > 2.834645669291339;

		double right = (useRightAndBottom ? rect.getRightEdge() : rect.getHalfWidth()) - left;
		double bottom = (useRightAndBottom ? rect.getBottomEdge() : rect.getHalfHeight()) - top;

		NumericValueList numValues = (NumericValueList)textBody.properties.get(2380);
		if (numValues != null)
		{
			for (int i = 0; i < numValues.size(); i++)
			{
				double innerValue = numValues.get(i).getValue();
				if (!MathUtil.isZero(innerValue))
				{
					right = Math.min(right, innerValue);
				}
			}
		}

		return new Line(right, bottom);
	}

	public static void writeGradientRangeSpec(ImageShape image)
	{
		// Scale the image's transform from its resolution to points.
		float resolutionIndependentScale = (float)(72.0 / ImageFormats.getInfo(image.format).dpi);
		image.getTransform().scale(resolutionIndependentScale, resolutionIndependentScale, 1);
	}

	public static ShapeGroup buildRanges(boolean isDiff, boolean pasteFormatting, int property, TextRun range,
			long startDataIdx, long endDataIdx, long formatIdx, Painter2 painter)
	{
		ShapeGroup newFormatRanges = new ShapeGroup();

		if (isDiff)
		{
			ContainerNode2 handleRange = ContainerNode2.fromRange(new long[]{
					startDataIdx, endDataIdx}, false, false);
			RangeFormatter.apply(handleRange, range.getFormat(), null,
					painter.options.getPrimaryStyle(), property);
			newFormatRanges.add(handleRange);
		}

		if (pasteFormatting)
		{
			ContainerNode2 handleRange = createPresetShape(formatIdx, range.getCharFormat(),
					property, painter, true);
			if (handleRange != null)
			{
				newFormatRanges.add(handleRange);
			}
		}

		return newFormatRanges;
	}

	public static void handleTreeAction(ChartContainer2 node, int action)
	{
		switch (action)
		{
			case 2:
				// Insert a copy of the container after it.
				int newId = node.getCounter() + 1;
				node.setCounter(node.getCounter() + 1);
				DrawingElement clone = (ChartContainer2)node.cloneNode(false);
				clone.setIdentifier(newId);
				clone.setCounter(0);
				EntryVisitor ts = ((DocumentModel2)node.getDocument()).getBody()
						.getSection().getContainer();
				ts.insertChild(clone, ts.tail, true);
				return;
			case 0:
				node.getChildren().clear(true);
				return;
			default:
				break;
		}
	}

	// Adds a single series range to the chart.
	public static void addSeriesRange(ChartRange range, long... arrayRef)
	{
		// Fewer than two indices: nothing to add.
		if (arrayRef.length < 2)
		{
			return;
		}

		ContainerNode2 newRange = ContainerNode2.fromRange(arrayRef, false, false);
		Table table = range.table;
		if (table.properties.get(18) == null)
		{
			table.properties.put(18, new ShapeStyle2());
		}

		RangeFormatter.apply(newRange, (ShapeStyle2)table.properties
				.get(18), null, range.owner.chart.options.getSecondaryStyle(),
				range.table.getIndex());
		range.owner.chart.getShapes().add(newRange);
	}

	public static void writeDataLabelProperty(String ns, FieldValue propMap, int id,
			DocxBodyExporter context)
	{
		final DocumentWriter w = context.writer;
		Object value = propMap.format.properties.get(id);
		if (value == null)
		{
			return;
		}

		switch (id)
		{
			case 1:
				w.writeClosedElement(MessageFormatter.format("{0}:delete", ns), "val", value);
				break;
			case 2:
				w.writeClosedElement(MessageFormatter.format("{0}:dLblPos", ns), "val",
						ChartOptionValues.dataLabelPosition.formatName((Integer)value, ""));
				return;
			case 3:
				w.writeClosedElement(MessageFormatter.format("{0}:idx", ns), "val", value);
				return;
			case 4:
				writeManualLayout((ManualLayout)value, context);
				return;
			case 5:
				writeNumberFormat((NumberFormat)value, w);
				return;
			case 6:
				w.writeRaw(MessageFormatter.format("{0}:separator", ns),
						(String)value);
				return;
			case 7:
				w.writeClosedElement(MessageFormatter.format("{0}:showBubbleSize", ns), "val", value);
				return;
			case 8:
				w.writeClosedElement(MessageFormatter.format("{0}:showCatName", ns), "val", value);
				return;
			case 9:
				w.writeClosedElement(MessageFormatter.format("{0}:showLegendKey", ns), "val", value);
				return;
			case 10:
				w.writeClosedElement(MessageFormatter.format("{0}:showPercent", ns), "val", value);
				return;
			case 11:
				w.writeClosedElement(MessageFormatter.format("{0}:showSerName", ns), "val", value);
				return;
			case 12:
				w.writeClosedElement(MessageFormatter.format("{0}:showVal", ns), "val", value);
				return;
			case 13:
				w.writeClosedElement(MessageFormatter.format("{0}:showLeaderLines", ns), "val", value);
				return;
			case 14:
				w.writeClosedElement(MessageFormatter.format("{0}:showDataLabelsRange", ns), "val",
						value);
				return;
			case 15:
				writeChartShapeProps((ShapeStyle2)value, context);
				return;
			case 16:
				writeSeriesText((SeriesText)value, context);
				return;
			case 17:
				writeTextProperties((TextProperties)value, context);
				return;
			case 18:
				writeElementIfSet(MessageFormatter.format("{0}:leaderLines", ns), (ShapeStyle2)value,
						context, false);
				return;
			case 19:
				ChartExtensionWriter.writeExtensions("c", null, (StringDictionary)value, context);
				break;
			default:
				break;
		}
	}

	public static void writeNode(DrawingElement effectsNode, DocxBodyExporter context)
	{
		final DocumentWriter w = context.writer;
		if (effectsNode.shapeType == 1)
		{
			writeShape(effectsNode, true, w, context);
			w.endElement(false);
			return;
		}

		writeDrawing(effectsNode, context);
		writeDrawingProperties(effectsNode, context);
	}

	public static int computeWidth(PageElement r, boolean includeSum)
	{
		if (r == null)
		{
			return 0;
		}

		int width = 0;

		// Linked part at the beginning of the element.
		if (!r.isEmpty())
		{
			LayoutPart line = r.getLinkedPart(null);
			if (line != null)
			{
				width = line.getTop() + getMaxHeight((BorderFormat)line,
						includeSum);
			}
		}

		int kind = r.getElementType();
		if (kind == 256 || kind == 512)
		{
			BoundingBoxNode reg = (BoundingBoxNode)r;
			int left = reg.getStartPart().getHeight();
			width += reg.getEndPart().getHeight() + left;
		}
		else if (kind == 2)
		{
			if (!r.isEmpty())
			{
				BorderFormat last = (BorderFormat)r.lastChild;
				if (last != r.firstChild && last.getElementType() == 32)
				{
					RichTextArea fl = (RichTextArea)last;
					if (fl.isWrapped() && !fl.isLastLine())
					{
						int lastEnd = last.offset + getMaxHeight(last, includeSum);
						LayoutPart previous = last.getPreviousSibling();
						int previousEnd = previous.offset + getMaxHeight((BorderFormat)previous, includeSum);
						width += -(lastEnd - previousEnd);
					}
				}
			}
		}

		return width;
	}

	public static boolean isActive(BorderNode node)
	{
		if (node.isShapeBased())
		{
			return ((ShapeStyle2Node)node).border.getWidth() != 0;
		}

		return ((Attributes3)node).getWidth() != 0;
	}

	public static PropertyMap buildMap(String[] keys, int[] values)
	{
		if (keys.length != values.length)
		{
			throw new IllegalArgumentException("Length of keys and values arrays must be the same.");
		}

		PropertyMap result = new PropertyMap(true);
		for (int i = 0; i < keys.length; i++)
		{
			result.put(keys[i], values[i]);
		}

		return result;
	}

	public static String extractText(Document doc, String expr, String namespaceDecl)
	{
		// Collect namespace declarations, if defined.
		HashMap<String, String> nsMap = null;
		if (!MessageFormatter.isBlank(namespaceDecl))
		{
			try
			{
				String fakeElement = MessageFormatter.format("<root {0} />", namespaceDecl);
				Document nsDoc = new DomBuilder().parse(fakeElement,
						XmlUtils.plainFactory.get().newDocumentBuilder());
				nsDoc.getDocumentElement();
				NamedNodeMap defs = nsDoc.getDocumentElement().getAttributes();
				if (defs.getLength() != 0)
				{
					HashMap<String, String> declared = new HashMap<String, String>(defs.getLength());
					for (int i = 0; i < defs.getLength(); i++)
					{
						declared.put(defs.item(i).getLocalName(), defs.item(i)
								.getNodeValue());
					}
					nsMap = declared;
				}
			}
			catch (Exception npex)
			{
			}
		}

		// Select all nodes matching the expression with the respective
		// namespace declarations.
		List<Node> nodes;
		try
		{
			nodes = XmlUtils.selectNodes(doc
					.getDocumentElement(), expr, nsMap);
		}
		catch (Exception npex)
		{
			return "";
		}

		// Concatenate the text of all selected nodes.
		StringBuilder result = new StringBuilder();
		for (Node aResult : nodes)
		{
			String text = MessageFormatter.normalize(getNodeText(aResult));
			if (text == null)
			{
				continue;
			}
			result.append(text);
		}
		return result.toString();
	}

	public static void setGradientStops(ChartContainer2 shape, GradientFill fill)
	{
		if (isTwoColorGradient(shape.getGradient()))
		{
			PropertyAccessor gradient = shape.getGradient();
			// Start color.
			DrColor firstColor = gradient.getColor();
			// End color.
			DrColor secondColor = resolveColor(gradient.getSecondColor(), shape);
			firstColor = applyOpacity(firstColor, gradient.getOpacity());
			secondColor = applyOpacity(secondColor, gradient.getSecondOpacity());
			GradientStop[] colorSteps = {
					new GradientStop(firstColor, 0f),
					new GradientStop(
							DrColor.blend(firstColor, secondColor, 0.20f), 0.20f),
					new GradientStop(
							DrColor.blend(firstColor, secondColor, 0.40f), 0.40f),
					new GradientStop(
							DrColor.blend(firstColor, secondColor, 0.60f), 0.60f),
					new GradientStop(
							DrColor.blend(firstColor, secondColor, 0.80f), 0.80f),
					new GradientStop(secondColor, 1.0f)
					};

			fill.stops = normalizeStops(colorSteps, gradient);
			return;
		}

		PropertyAccessor gradientProps = shape.getGradient();
		FillStop[] breakPoints = gradientProps.getStops();
		int count = breakPoints.length;

		GradientStop[] steps = new GradientStop[count];

		for (int i = 0; i < count; i++)
		{
			// Positions are stored as 16.16 fixed point values; opacity is
			// interpolated along the position.
			double offset = (float)(breakPoints[i].position / 65536.0);
			double fromOpacity = gradientProps.getSecondOpacity();
			double toOpacity = gradientProps.getOpacity() - gradientProps.getSecondOpacity();
			DrColor interpolated = applyOpacity(
					breakPoints[i].color, toOpacity * offset + fromOpacity);
			steps[i] = new GradientStop(interpolated, (float)offset);
		}

		// Add stops at 0 and 1 if they are missing.
		int length = count;
		if (steps[0].position > 0)
		{
			length++;
		}

		if (steps[count - 1].position < 1)
		{
			length++;
		}

		if (length > count)
		{
			GradientStop[] padded = new GradientStop[length];
			int offset = 0;

			if (steps[0].position > 0)
			{
				padded[0] = new GradientStop(steps[0].color, 0f);
				offset = 1;
			}

			System.arraycopy(steps, 0, padded, offset, count);

			if (steps[count - 1].position < 1)
			{
				padded[length - 1] = new GradientStop(
						steps[count - 1].color, 1f);
			}

			steps = padded;
		}

		fill.stops = normalizeStops(steps, gradientProps);
	}

	public static void writeColorStyle(ColorStyle colorStyle, DocxBodyExporter context)
	{
		final DocumentWriter w = context.writer;
		w.startElement("cs:colorStyle");
		w.writeNonEmptyAttr("xmlns:cs", "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
		w.writeNonEmptyAttr("xmlns:a", Namespaces.get(6, context.getOutputFormat() == 2));
		w.writeNonEmptyAttr("meth", colorStyle.method);
		w.writeNonEmptyAttr("id", colorStyle.id);

		ColorChoice[] colors = colorStyle.colors;
		if (colors != null)
		{
			for (ColorChoice color : colors)
			{
				writeColorChoice("a", color, context);
			}
		}

		ColorVariation[] variations = colorStyle.variations;
		if (variations != null)
		{
			for (ColorVariation variation : variations)
			{
				w.startElement("cs:variation");
				if (variation.modifiers == null)
				{
					variation.modifiers = new ArrayList<>();
				}
				applyColorModifiers("a", variation.modifiers, context);
				w.endElement(false);
			}
		}

		ChartExtensionWriter.writeExtensions("cs", null, colorStyle.extensions, context);
		w.endElement(false);

		w.buffer.flush();
	}

	public static void writeShapeDefaults(
			ElementWriter w,
			ObjectContext ctx,
			boolean isHeader)
	{
		ArrayList<DrawingElement> effectsNodes = (isHeader) ? ctx.headerConnectors : ctx.connectors;
		String tagName = (isHeader) ? "w:hdrShapeDefaults" : "w:shapeDefaults";

		if (effectsNodes.size() == 0)
		{
			return;
		}

		w.startElement(tagName);
		w.startElement("o:shapelayout");
		w.startElement("o:rules");
		int i = 1;
		for (DrawingElement node : effectsNodes)
		{
			ConnectorInfo sc = (ConnectorInfo)node.properties.get(4156);

			w.startElement("o:r");
			w.writeNonEmptyAttr("id", MessageFormatter.format("V:Rule{0}", i));
			w.writeNonEmptyAttr("type", "connector");
			w.writeNonEmptyAttr("idref", formatPlaceholder(node));

			w.startElement("o:proxy");
			w.writeOptionalAttribute("start", "");
			w.writeNonEmptyAttr("idref", formatPlaceholder((DrawingElement)ctx.shapes
					.get(sc.startShape)));
			w.writeIntAttribute("connectloc", sc.startLocation);
			w.endElement(false);

			w.startElement("o:proxy");
			w.writeOptionalAttribute("end", "");
			w.writeNonEmptyAttr("idref", formatPlaceholder((DrawingElement)ctx.shapes
					.get(sc.endShape)));
			w.writeIntAttribute("connectloc", sc.endLocation);
			w.endElement(false);

			w.endElement(false);
			i++;
		}

		w.endElement(false);
		w.endElement(false);
		w.endElement(false);
	}

	public static void applySymbolFont(StructuredDocumentTag sdt)
	{
		CheckboxProperties symbols = (CheckboxProperties)sdt.properties;
		if (!TextChecks.isNullOrEmpty(symbols.checkedSymbol.font))
		{
			symbols.checkedSymbol = CheckboxSymbol.DEFAULT_CHECKED;
		}
		if (!TextChecks.isNullOrEmpty(symbols.uncheckedSymbol.font))
		{
			symbols.uncheckedSymbol = CheckboxSymbol.DEFAULT_UNCHECKED;
		}

		TextSpan run = (TextSpan)sdt.findChild(21, 0, true);
		CheckboxSymbol symbol = symbols.checked ? symbols.checkedSymbol : symbols.uncheckedSymbol;
		String text = Character.toString((char)symbol.charCode);
		if (run != null)
		{
			run.setText(text);
			return;
		}

		// Create the symbol run with a font that can show the character.
		InlineNode newRun = new TextSpan(sdt.getDocument(), text);
		Attributes3 font = newRun.font;
		font.setAsciiFont("MS Gothic");
		font.setEastAsianFont("MS Gothic");
		font.setComplexFont("MS Gothic");
		font.setOtherFont("MS Gothic");
		font.setProperty(400, 1);
		pasteNode(sdt, newRun, true);
	}

	public static int computeIndent(BlockLayoutNode blNode)
	{
		LayoutObject currentNode = blNode.box;
		blNode.getParentBox();
		FloaterNode chart = (FloaterNode)((ChartRef)blNode.box).box;

		int indentKind;
		if (blNode.isVisibleFlag())
		{
			int tableLeft = blNode.getParentBox().getContentLeft();
			int charLeft = blNode.getParentBox().getContentRight();
			indentKind = computeVerticalPosition(blNode,
					((ChartRef2)((ChartRef)blNode.box).anchor).position, true, tableLeft, charLeft);
			if (canSkipBlock(blNode))
			{
				indentKind = computeYOffset(blNode, indentKind);
			}
		}
		else
		{
			int labelWidth = computeLabelPosition(blNode);
			int chartEndPos = blNode.isMirrored() ? chart.mirroredEdge
					: chart.normalEdge;
			if (!canSkipBlock(blNode))
			{
				indentKind = chartEndPos + labelWidth;
			}
			else
			{
				indentKind = computeYOffset(blNode,
						blNode.getParentBox().getContentLeft() - chartEndPos + labelWidth);
			}
		}

		return indentKind;
	}

	public static byte[] toBytes(DrawingElement node, ObjectContext context)
	{
		ShapeSpec spec = new ShapeSpec(node);

		SaveOptions options = new SaveOptions(101);
		options.validate = false;
		options.encoding = context.saveSettings.encoding;
		options.validate = false;

		// Write into an in-memory buffer and return its content.
		ByteBuffer2 buf = new ByteBuffer2(0);
		try
		{
			spec.write(buf, options);
			buf.seek(0L);
			return StreamUtil.toByteArray(buf);
		}
		finally
		{
			buf.close();
		}
	}

	// Builds the range between the point at the given index and the point the next index refers to.
	public static FloatLongRange createRange(Vector31 points, int first)
	{
		return new FloatLongRange(points.getPoint(first).value,
				points.getPoint(points.getIndex(first + 1)).value);
	}
}
