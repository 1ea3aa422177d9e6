package app.render;

import app.core.BigEndianWriter;
import app.core.Bounds;
import app.core.ByteBuffer2;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.ImageFormats;
import app.core.MarkupWriter;
import app.core.MathUtil;
import app.core.PathBuilder;
import app.core.RasterImage;
import app.core.Rect2;
import app.core.SortedArrayMap;
import app.core.StringUtil;
import app.core.Transform;
import app.core.ValueObject;
import app.support.ImagingUtils;
import app.util.Helpers;
import java.io.EOFException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class ChartWriter
{
	public static void writeNodeByType(DmlNode node, DocxBodyExporter exporter)
	{
		String prefix;
		switch (node.getKind())
		{
			// Kinds 0 and 1 share the "a" prefix. Any kind other than 0, 1, 2 and 8 throws.
			case 0:
			case 1:
				prefix = "a";
				break;
			case 2:
				prefix = "pic";
				break;
			case 8:
				prefix = "wps";
				break;
			default:
				throw new IllegalArgumentException("Unexpected Dml node type.");
		}
		writeShapeStyle(prefix, node.paragraphs, exporter);
	}

	public static void writeGeometry(Fib fib, BigEndianWriter writer, ListTable lists, StorageEntry entry)
	{
		// With no entry and no overrides, nothing is written and the fib range is left untouched.
		if (entry == null && lists.getOverrideCount() == 0)
			return;
		// Save the offset of the data
		fib.lcbLvc.range.offset = (int)writer.stream.getPosition();
		if (entry != null && entry.isLocked())
			writeStructure(writer, entry, true);
		if (lists.getOverrideCount() > 0)
		{
			// offset marks the start of this block, where a 0 is written first. The same offset is
			// passed to restoreMark after the entries.
			long offset = writer.stream.getPosition();
			writer.writeInt(0);
			writer.writeInt(6);
			writer.writeInt(lists.getOverrideCount());
			for (int i = 0; i < lists.getOverrideCount(); i++)
			{
				StyleRecord3 record = lists.getListAt(i);
				writer.writeShort((short)i);
				int sprmPlcfDpind = record.index;
				// Bit 12 flags an owned list on top of the index. Each override is written as a
				// 16-bit position followed by this 16-bit value.
				if (record.isOwnedBy())
					sprmPlcfDpind |= 1 << 12;
				writer.writeShort((short)sprmPlcfDpind);
			}
			restoreMark(writer, offset);
		}
		// Store the size of the data
		fib.lcbLvc.range.length = (int)(writer.stream.getPosition() - fib.lcbLvc.range.offset);
	}

	public static void writeConnectionList(ModelConnection[] connections, DocxBodyExporter exporter)
	{
		// A null array writes nothing, but an empty one still writes an empty dgm:cxnLst.
		if (connections == null)
			return;
		MarkupWriter listWriter = exporter.writer;
		listWriter.startElement("dgm:cxnLst");
		for (ModelConnection connection : connections)
		{
			DocumentWriter connectionWriter = exporter.writer;
			connectionWriter.startElement("dgm:cxn");
			connectionWriter.writeAttribute("modelId", ModelIds.format(connection.modelId));
			int type = connection.type;
			// Types missing from CONNECTION_TYPES fall back to an empty string.
			connectionWriter.writeAttributeIfNotDefault("type", ModelIds.CONNECTION_TYPES.getOrDefault(type, ""), "parOf");
			connectionWriter.writeAttribute("srcId", ModelIds.format(connection.sourceId));
			connectionWriter.writeAttribute("destId", ModelIds.format(connection.destinationId));
			connectionWriter.writeIntAttribute("srcOrd", connection.sourceOrder);
			connectionWriter.writeIntAttribute("destOrd", connection.destinationOrder);
			connectionWriter.writeAttributeIfNotDefault("parTransId", ModelIds.format(connection.parentTransitionId), "0");
			connectionWriter.writeAttributeIfNotDefault("sibTransId", ModelIds.format(connection.siblingTransitionId), "0");
			connectionWriter.writeAttributeIfNotDefault("presId", connection.presentationId, "");
			connectionWriter.endElement(false);
		}
		listWriter.endElement(false);
	}

	public static int computeFloaterHeight(BlockLayoutNode node)
	{
		int num = computeMinWidth(node, (FlowBoxNode)node.owner);
		// Mode 1 keeps the minimum width. Other modes return the larger of it and the widest
		// qualifying child box.
		if (((FlowStyle)((FlowBoxNode)node.owner).style).mode != 1)
		{
			// Widen to the largest extent of the qualifying child boxes
			int val = 0;
			BlockLayoutBox col = (BlockLayoutBox)node.firstChild;
			// The walk stops at the first visible child box.
			while (col != null && !col.isVisibleFlag())
			{
				if (((RowLayoutBox)col.owner).getLinkState() == 3 && !((RowLayoutBox)col.owner).usesRelativeWidth())
				{
					BlockLayoutBox[] cell = {null};
					BlockLayoutBox[] block = {null};
					findEndpoints(col, false, cell, block);
					BlockLayoutBox col2 = cell[0];
					LayoutPart blockStart = block[0];
					blockStart.getContainer();
					blockStart.getContainer();
					col2.getContainer();
					int spcLeftFromTable = blockStart.getContainer().getIndent();
					val = Math.max(val, computeBoxWidth(col2) + spcLeftFromTable - node.totalMargin() - node.bottomSpace - node.computeTopSpace());
				}
				col = (BlockLayoutBox)col.getNextSibling();
			}
			// This is the same as taking the maximum of num and val.
			num += Math.max(0, val - num);
		}
		return num;
	}

	// The checks below may throw EOFException without declaring it, hence the
	// unreachable throw statements that let the catch clauses compile.
	public static boolean isKnownFormat(ByteBuffer2 buffer)
	{
		if (buffer == null)
			return false;
		try
		{
			if (false)
				throw (EOFException)null;
			// Every check rewinds first because the previous one may have moved the position. An
			// EOFException only moves on to the next check.
			buffer.seek(0L);
			if (ImageFormats.isBitmapImage(buffer))
				return true;
		}
		catch (EOFException e)
		{
		}
		try
		{
			if (false)
				throw (EOFException)null;
			buffer.seek(0L);
			if (ImageFormats.isVectorImage(buffer))
				return true;
		}
		catch (EOFException e)
		{
		}
		try
		{
			if (false)
				throw (EOFException)null;
			buffer.seek(0L);
			if (ImageFormats.isMetafileImage(buffer))
				return true;
		}
		catch (EOFException e)
		{
		}
		try
		{
			if (false)
				throw (EOFException)null;
			buffer.seek(0L);
			if (ImageFormats.isCompressedImage(buffer))
				return true;
		}
		catch (EOFException e)
		{
		}
		try
		{
			if (false)
				throw (EOFException)null;
			// As a last resort, the whole buffer counts as known if JpegDecoder decodes it without
			// an IllegalArgumentException, or if isRecognizedImage accepts it.
			byte[] data = buffer.toArray();
			boolean isDecodable = true;
			try
			{
				JpegDecoder.decode(data);
			}
			catch (IllegalArgumentException ex)
			{
				isDecodable = false;
			}
			return isDecodable || ImageFormats.isRecognizedImage(data);
		}
		catch (EOFException e)
		{
		}
		return false;
	}

	public static void addBoundsPath(Rect2 rect, ContainerNode2 path)
	{
		// The two lines are the rectangle's diagonals, drawing an X from corner to corner.
		long point1 = DateParseHelper.packFloats(rect.x, rect.y);
		long point2 = DateParseHelper.packFloats(rect.x + rect.width, rect.y + rect.height);
		long point3 = DateParseHelper.packFloats(rect.x, rect.y + rect.height);
		long point4 = DateParseHelper.packFloats(rect.x + rect.width, rect.y);
		path.add(PathBuilder.line(point1, point2));
		path.add(PathBuilder.line(point3, point4));
	}

	// Lays out the type-8 nodes, skipping those whose content has the same
	// owner as the previously handled one.
	public static void processFloaterAnchors(AuthorInfo info)
	{
		if (info.isEmpty())
			return;
		ContentBase scalar = null;
		for (LayoutPart chainNode = info.getFirstFloater(); chainNode != null; chainNode = info.getNextFloater(chainNode))
		{
			if (chainNode.getNodeType() == 8 && scalar != chainNode.getContent().owner)
			{
				scalar = chainNode.getContent().owner;
				computeLayout((BlockLayoutNode)chainNode);
			}
		}
	}

	public static void writeTextEffects(Fib fib, BigEndianWriter writer, SectionTree tree)
	{
		if (tree.count == 0)
			return;
		fib.tableSet2000.textBoxRange.offset = (int)writer.stream.getPosition();
		writer.writeShort((short)tree.count);
		for (int i = 0; i < tree.count; i++)
		{
			RunProperties sprmForeground = tree.getEntry(i);
			writer.writeInt(sprmForeground.start);
			writer.writeInt(sprmForeground.end);
			writer.writeInt(sprmForeground.value);
			// Each entry gets a fresh buffer, so the length written below counts only that entry's
			// own properties.
			BigEndianWriter propertyWriter = new BigEndianWriter(new ByteBuffer2(0));
			TextPropertyBag properties = sprmForeground.getProperties();
			int sprmValue = 0;
			// Bit n records that the nth property below was written into propertyWriter. The call
			// order, the bit positions and the byte order must stay in step. For example, if only
			// 1593 and a highlight are present, the mask is 0x102.
			sprmValue |= applyCellValue(propertyWriter, properties, 1592) ? 1 : 0;
			sprmValue |= (applyCellValue(propertyWriter, properties, 1593) ? 1 : 0) << 1;
			sprmValue |= (applyCellValue(propertyWriter, properties, 1594) ? 1 : 0) << 2;
			sprmValue |= (applyCellValue(propertyWriter, properties, 1595) ? 1 : 0) << 3;
			sprmValue |= (applyCellValue(propertyWriter, properties, 1360) ? 1 : 0) << 4;
			sprmValue |= (applyCellValue(propertyWriter, properties, 1380) ? 1 : 0) << 5;
			sprmValue |= (applyCellValue(propertyWriter, properties, 1350) ? 1 : 0) << 6;
			sprmValue |= (applyCellValue(propertyWriter, properties, 1370) ? 1 : 0) << 7;
			int ibHighlight = sprmForeground.highlight;
			if (ibHighlight != 0)
			{
				propertyWriter.writeShort((short)ibHighlight);
				sprmValue |= 1 << 8;
			}
			writer.writeShort((short)sprmValue);
			// The length and the property bytes follow only when some bit is set. An entry with no
			// properties ends with its zero mask.
			if (sprmValue != 0)
			{
				writer.writeShort((short)propertyWriter.stream.getLength());
				byte[] bytes = ((ByteBuffer2)propertyWriter.stream).toArray();
				writer.stream.write(bytes, 0, bytes.length);
			}
		}
		fib.tableSet2000.textBoxRange.length = (int)(writer.stream.getPosition() - fib.tableSet2000.textBoxRange.offset);
	}

	public static void writeCategoryList(CategoryEntry[] categories, DocxBodyExporter exporter)
	{
		// A null or empty list writes no dgm:catLst at all.
		if (categories == null || categories.length == 0)
			return;
		DocumentWriter writer = exporter.writer;
		writer.startElement("dgm:catLst");
		for (CategoryEntry category : categories)
		{
			if (writer.startElementWithAttributes("dgm:cat", "type", category.type, "pri", category.priority))
				writer.endElement(false);
		}
		writer.endElement(false);
	}

	public static byte[] getFillImageBytes(ChartContainer2 container)
	{
		PictureShape groupShape = container.getFill();
		if (groupShape != null && groupShape.hasFill())
		{
			// Fill type 3 converts the stored image. Type 2 on an embedded OLE format with no
			// object builds an image from the fill's two colors. Every other case returns null.
			if (groupShape.getFillType() == 3)
			{
				return ImageFormats.convertImage(groupShape.getImageData());
			}
			OleFormat drawingObject = container.getOleFormat();
			if (drawingObject.isEmbedded() && drawingObject.getObject() == null && groupShape.getFillType() == 2)
			{
				return ImageFormats.createImage(groupShape.getColorPair().first, groupShape.getColorPair().second);
			}
		}
		return null;
	}

	/**
	 * Returns 2 or 4 for an anchor behind the document (non-floating or floating). Returns 3 for a
	 * floating paragraph with no positioned enclosing floater or frame, and 1 otherwise. Any
	 * anchor type other than the five handled throws IllegalArgumentException.
	 */
	public static int getFloaterWrapMode(Object anchor)
	{
		// Use the properties associated with the directly anchored object.
		ParagraphProps paragraphStyle;
		FloaterNode floaterNode = anchor instanceof FloaterNode ? (FloaterNode)anchor : null;
		if (floaterNode != null)
		{
			paragraphStyle = ((SectionProperties)floaterNode.style).paragraphProps;
		}
		else
		{
			FloaterTextNode floaterTextNode = anchor instanceof FloaterTextNode ? (FloaterTextNode)anchor : null;
			if (floaterTextNode != null)
			{
				paragraphStyle = ((NodeStyle)floaterTextNode.style).getParagraphProps();
			}
			else
			{
				TextNode textNode = anchor instanceof TextNode ? (TextNode)anchor : null;
				if (textNode != null)
				{
					paragraphStyle = textNode.getFormatting().getParagraphProps();
				}
				else
				{
					LayoutBox2 layoutBox = anchor instanceof LayoutBox2 ? (LayoutBox2)anchor : null;
					if (layoutBox != null)
					{
						paragraphStyle = ((NodeStyle)((FloaterTextNode)layoutBox.owner).style).getParagraphProps();
					}
					else
					{
						BlockLayoutNode blockLayoutNode = anchor instanceof BlockLayoutNode ? (BlockLayoutNode)anchor : null;

						if (blockLayoutNode != null)
						{
							paragraphStyle = ((SectionProperties)((FloaterNode)((FlowBoxNode)blockLayoutNode.owner).owner).style).paragraphProps;
						}
						else
						{
							throw new IllegalArgumentException("Cannot get floater properties from the specified reference object.\r\nParameter name: anchor");
						}
					}
				}
			}
		}

		// Check to see if the Text node was marked as "behind document" or
		// not.
		boolean ancestorBehindDoc;
		TextNode textNode2 = anchor instanceof TextNode ? (TextNode)anchor : null;
		if (textNode2 != null)
		{
			textNode2.getParagraph();
			ancestorBehindDoc = textNode2.isBehindDocument();
		}
		else
		{
			LayoutElement element = (LayoutElement)anchor;
			element.getContent();
			// For an anchor that is not a TextNode, only a FloaterNode can be behind the document.
			// That happens when the last child box of its container sits in a node of type 16.
			FloaterBase rootNode = anchor instanceof FloaterNode ? (FloaterNode)anchor : null;
			ancestorBehindDoc = rootNode != null
				&& ((BlockLayoutNode)((FlowBoxNode)rootNode.container).lastChild).getContainer().getNodeType() == 16;
		}
		if (ancestorBehindDoc)
			return paragraphStyle.isFloating() ? 4 : 2;
		if (paragraphStyle.isFloating())
		{
			// Find the outermost floater and text floater among the owners
			ContentBase layoutNode = ((LayoutElement)anchor).getContent();
			FloaterNode onlyFloater = null;
			FloaterTextNode onlyPictureFrame = null;
			// Each match overwrites the previous one, so the last kind 4 and kind 32 owners met on
			// the way up are the ones kept.
			while (layoutNode != null)
			{
				switch (layoutNode.getNodeKind())
				{
					case 4:
						onlyFloater = (FloaterNode)layoutNode;
						break;
					case 32:
						onlyPictureFrame = (FloaterTextNode)layoutNode;
						break;
				}
				layoutNode = layoutNode.owner;
			}
			boolean pictureFrame = onlyPictureFrame != null && ((NodeStyle)onlyPictureFrame.style).getParagraphProps().isPositioned();
			if (onlyFloater != null
				? !(pictureFrame || ((SectionProperties)onlyFloater.style).paragraphProps.isPositioned())
				: !pictureFrame)
				return 3;
		}
		return 1;
	}

	public static String escapeString(String str, char quote)
	{
		StringBuilder strBuilder = null;
		for (int i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);
			boolean needsEscaping = ch == '\\' || ch == quote;
			boolean splitLine = ch == '\n' || ch == '\r' || ch == '\f';
			if (needsEscaping || splitLine)
			{
				// The builder is created only at the first character that needs escaping, and it
				// copies the unchanged prefix first. A string with nothing to escape is returned
				// as the same instance.
				if (strBuilder == null)
				{
					strBuilder = new StringBuilder();
					strBuilder.append(str, 0, 0 + i);
				}
				// Escape the character
				strBuilder.append('\\');
			}
			if (strBuilder != null)
			{
				if (splitLine)
				{
					// Write the escape code of the line break
					strBuilder.append(FormatUtils.escapeCode(ch));
					// unescapeString reads up to six hex digits after a backslash and consumes one
					// whitespace character that ends a code, so a following hex digit or space
					// would be taken into the code. The added space prevents that. For example, a
					// line feed before "A" becomes a backslash, the code, a space, then "A".
					char nextChar = (str.length() - 1 > i) ? str.charAt(i + 1) : '\0';
					// If the next char is a hex digit or a space, add in a
					// space to separate it from the escape code.
					if (StringUtil.isHexDigit(nextChar) || nextChar == ' ')
						strBuilder.append(' ');
				}
				else
					strBuilder.append(ch);
			}
		}
		if (strBuilder == null)
			return str;
		return strBuilder.toString();
	}

	public static boolean hasVisibleEffects(ElementProperties properties)
	{
		if (properties != null && properties.getEffects() != null)
		{
			// Effects count as visible when the shadow has a nonzero x, y or z offset, or when the
			// kind is none of 18, 47 and 13. Null properties or effects count as none.
			boolean hasShadow = properties.getEffects().shadow != null
				&& (properties.getEffects().shadow.x.value != 0.0
					|| properties.getEffects().shadow.y.value != 0.0
					|| properties.getEffects().shadow.z.value != 0.0);
			return hasShadow
				|| properties.getEffects().kind != 18
				&& properties.getEffects().kind != 47
				&& properties.getEffects().kind != 13;
		}
		return false;
	}

	public static int writeCustomProperties(Document2 document, BigEndianWriter writer)
	{
		int origOffset = (int)writer.stream.getPosition();
		int propertyCount = document.customProperties.entries.size;
		if (document.signature != null)
			++propertyCount;
		// A signature, if present, takes the last slot under the name "Sign" and is sorted in with
		// the property names.
		String[] customPropertyNames = new String[propertyCount];

		int nameIndex = 0;
		Iterator iterator = document.customProperties.iterator();
		while (true)
		{
			SortedArrayMap.EntryIterator entries = (SortedArrayMap.EntryIterator)iterator;
			if (!entries.hasNext())
				break;
			customPropertyNames[nameIndex++] = (String)((Map.Entry)entries.next()).getKey();
		}

		if (document.signature != null)
			customPropertyNames[propertyCount - 1] = "Sign";

		// Names and values are both written in this sorted order, so the two loops below depend on
		// it.
		Arrays.sort(customPropertyNames, CollationComparator.INSTANCE);
		// With nothing to write, the header is skipped and 0 bytes are reported.
		if (propertyCount == 0)
			return 0;

		writer.writeShort((short)65535);
		writer.writeShort((short)propertyCount);
		writer.writeShort((short)4);

		for (int i = 0; i < propertyCount; ++i)
		{
			UnicodeStringWriter.writeUnicodeString(customPropertyNames[i], Integer.MAX_VALUE, writer, true, false);
			writer.writeInt(0);
		}

		for (int i = 0; i < propertyCount; ++i)
		{
			String s = customPropertyNames[i];
			if ("Sign".equals(s))
			{
				// The signature length is written as half its byte count, for example 64 for 128
				// bytes.
				writer.writeShort((short)(document.signature.length / 2));
				writer.writeBytes(document.signature);
			}
			else
				UnicodeStringWriter.writeUnicodeString((String)document.customProperties.entries.get(s), Integer.MAX_VALUE, writer, true, false);
		}
		// The return value is the number of bytes written from the starting position.
		return (int)writer.stream.getPosition() - origOffset;
	}

	public static void writeTextShape(ColumnLayout layout, DocxBodyExporter exporter)
	{
		// Output type 2 switches the body properties element to the wp prefix.
		boolean isTextBoxInWord = exporter.getOutputType() == 2;
		DocumentWriter writer = exporter.writer;
		StyleContainer prop = layout.textBody;
		// With no text body nothing is written, even for an unsupported node type.
		if (prop == null)
			return;
		switch (layout.nodeType)
		{
			case 0:
				writer.startElement("a:txSp");
				writeTextBody("a:txBody", prop.getBody(), exporter);
				if (prop.useShapeRect)
					Helpers.writeElement(writer, "a:useSpRect", null, false);
				writer.endElement(false);
				break;
			case 8:
				writeBodyProperties(isTextBoxInWord ? "wp:bodyPr" : "wps:bodyPr", prop.getBody().getBodyProperties(), exporter);
				break;
			default:
				throw new IllegalArgumentException("Unexpected Dml node type.");
		}
	}

	/// <summary>
	/// Adds the fill shapes for the floating objects found under the given
	/// node and its attached stories
	/// </summary>
	public static void updateFloaterLayout(AuthorInfo info, LayoutHost host)
	{
		if (info == null)
			return;
		for (CopyableRun child = (CopyableRun)info.firstChild; child != null; child = (CopyableRun)child.getNextSibling())
		{
			// Children other than type 32 are handled by recursing into each of their child boxes.
			if (child.getNodeType() != 32)
			{
				for (BlockLayoutBox col = (BlockLayoutBox)((BlockLayoutNode)child).firstChild; col != null; col = (BlockLayoutBox)col.getNextSibling())
					updateFloaterLayout(col, host);
			}
			else
			{
				LayoutBox2 floater = (LayoutBox2)child;
				// Check to see if the floater needs an indent.
				boolean inTableColumn;
				// A floater in a table with flag 0x40000 set on its node style gets the fill
				// without the span scan.
				if (!floater.isInTable() || (((NodeStyle)((FloaterTextNode)floater.owner).style).flags & 0x40000) == 0)
				{
					// Step back over the preceding spans that belong to the
					// floater or are line breaks
					LinkedListCursor cursor = new LinkedListCursor(floater.getStory().getCursor());
					cursor.moveTo((Span3)floater.firstChild);
					while (cursor.movePrevious())
					{
						Span3 span = (Span3)cursor.getCurrent();
						if ((LayoutBox2)span.getContainer() != floater && !span.isLineBreak())
						{
							// On reaching a span that neither belongs to the floater nor is a line
							// break, the cursor steps forward once, so the scan starts just after
							// that span.
							cursor.moveNext();
							break;
						}
					}
					// If stepping back ran off the start of the story, the scan starts at the
					// first span.
					if (cursor.node == null)
						cursor.moveToFirst();
					// Scan the spans up to the end of the floater for
					// formatting that requires an indent
					inTableColumn = false;
					while (true)
					{
						Span3 span = (Span3)cursor.getCurrent();
						SpanFormat format = span.format;
						if (format.isHidden()
							|| (format.flags & 8) != 0
							|| (format.flags & 0x200) != 0
							|| (format.flags & 0x10) != 0
							|| (format.flags & 0x20) != 0)
						{
							inTableColumn = true;
							break;
						}
						// The scan ends at the floater's last span even when no flag was found.
						if (span == (Span3)floater.lastChild)
							break;
						if (span.getContainer() != floater)
							span.getContainer();
						cursor.moveNext();
					}
				}
				else
					inTableColumn = true;

				if (inTableColumn)
				{
					LayoutBox3 group = floater.getBox();
					int xReference = floater.getAnchor().position.horizontalReference;
					// Reference 5 with wrap mode 1 becomes 3 inside a column and 1 otherwise.
					if (xReference == 5 && floater.getWrapStyle().mode == 1)
						xReference = group.isInColumn() ? 3 : 1;
					// Widths are in thousandths. For example, a width of 50 gives an indent of 25,
					// 100 gives 64, and anything up to 24 keeps 12. A width of zero or less gives
					// -Float.MAX_VALUE, so no fill is added.
					float indentValue = 12.0f;
					if (xReference != 3)
					{
						float f = group.getWidth() / 1000.0f;
						// Adjust the indent based on the width
						if (!(f <= 0.0f))
						{
							if (!(f <= 24.0f))
								indentValue = f <= 72.0f ? f / 2.0f : f - 36.0f;
						}
						else
							indentValue = -Float.MAX_VALUE;
					}
					else
					{
						float f = (group.right - group.getLeft()) / 1000.0f;
						// Adjust the indent based on the width
						if (!(f <= 0.0f))
						{
							if (!(f <= 24.0f))
								indentValue = f <= 72.0f ? f / 2.0f : f - 36.0f;
							// For reference 3 the indent is shifted by the group's left edge.
							indentValue += group.getLeft() / 1000.0f;
						}
						else
							indentValue = -Float.MAX_VALUE;
					}

					if (indentValue >= 0.0f)
					{
						DrColor.areEqual(host.page.settings.background, DrColor.TRANSPARENT);
						DrColor shadowFill = host.page.settings.background;
						ContainerNode2 path = new ContainerNode2();
						path.fill = new ValueObject(shadowFill);
						PathBuilder fillData = Helpers.createPath(path);
						fillData.filled = true;
						// The fill starts at the indent at the floater's y position and spans the
						// page width and the floater's height.
						fillData.addRectangle(new Rect2(indentValue,
							DateParseHelper.unpackY(DateParseHelper.toPackedPoint(floater.getPosition())),
							host.page.settings.width,
							floater.height / 1000.0f));
						host.shapes.add(path);
					}
				}

				// Process the stories attached to the spans of the floater
				for (Span3 span = (Span3)floater.firstChild; span != null; span = span.getNextSpan())
				{
					if (span.hasAttachment())
					{
						AttachedStory story = span.getAttachment(false);
						if (story != null)
							updateFloaterLayout((StoryNode)story.getBody(), host);
					}
				}
			}
		}
	}

	public static void writeOptionalValue(String elementName, double value, double defaultValue, DocumentWriter writer)
	{
		// A value nearly equal to its default is omitted. The element is also closed only if the
		// writer actually started it.
		if (MathUtil.nearlyEqual(value, defaultValue))
			return;
		if (writer.startElementWithValue(elementName, "val", value))
			writer.endElement(false);
	}

	public static String unescapeString(String input, boolean isFormula)
	{
		// Null or empty input is returned as it is.
		if (!StringUtil.isNotEmpty(input))
			return input;
		// Nothing to unescape without a backslash
		if (input.indexOf('\\') < 0)
			return input;
		// Output string
		StringBuilder builder = new StringBuilder();
		// Hex digits of an escaped character code
		StringBuilder builderCharacterLiteral = new StringBuilder();
		int state = 0;
		for (int i = 0; i < input.length(); ++i)
		{
			char ch = input.charAt(i);
			switch (state)
			{
				case 0:
					{
						// Output normal charaters. However if this is the
						// first slash, move to next state.
						if (ch == '\\')
							state = 1;
						else
							builder.append(ch);
					}
					break;
				case 1:
					{
						// Start collecting a character code, or output the
						// escaped character. Line breaks are dropped when
						// isFormula is set.
						if (StringUtil.isHexDigit(ch))
						{
							builderCharacterLiteral.append(ch);
							state = 3;
						}
						else if (ch == '\r' && isFormula)
							state = 2;
						else if ((ch == '\n' || ch == '\f') && isFormula)
							state = 0;
						else
						{
							builder.append(ch);
							state = 0;
						}
					}
					break;
				case 2:
					{
						// State 2 follows an escaped carriage return in formula mode. A line feed
						// here is dropped and the state is kept, and a backslash starts a new
						// escape.
						if (ch != '\\')
						{
							// Eat any line feed that follows the carriage
							// return
							if (ch != '\n')
							{
								builder.append(ch);
								state = 0;
							}
						}
						else
							state = 1;
					}
					break;
				case 3:
					{
						// Collect up to six hex digits
						if (builderCharacterLiteral.length() < 6
								&& StringUtil.isHexDigit(ch))
						{
							builderCharacterLiteral.append(ch);
						}
						else
						{
							// Emit the character for the collected code
							builder.append(toPrintableString(builderCharacterLiteral.toString()));
							builderCharacterLiteral.setLength(0);
							// A whitespace char ending the code is consumed;
							// a slash starts a new escape.
							if (ch == '\t' || ch == '\n' || ch == '\f' || ch == '\r' || ch == ' ')
								state = 0;
							else if (ch == '\\')
								state = 1;
							else
							{
								builder.append(ch);
								state = 0;
							}
						}
					}
					break;
			}
		}
		// If there is data in the literal buffer, then output it
		if (builderCharacterLiteral.length() > 0)
			builder.append(toPrintableString(builderCharacterLiteral.toString()));
		return builder.toString();
	}

	public static void renderBlurKernel(RasterImage image, int amount)
	{
		RasterImage destImage = new RasterImage(image.getWidth(), image.getHeight(), 96.0f, 96.0f);
		try
		{
			Bounds blitRect = new Bounds(0, 0, image.getWidth(), image.getHeight());
			Bounds updateRect = new Bounds(0, 0, image.getWidth(), image.getHeight());
			ImagingUtils.blit(
				image.pixels, blitRect,
				destImage.pixels, updateRect);
			Transform rotation = new Transform();
			rotation.setMatrix(ImagingUtils.createMatrix(50));
			destImage.pixels = RasterImage.applyTransform(destImage.pixels, rotation);
			// Now get ready to sample
			blitRect = new Bounds(0, 0, image.getWidth(), image.getHeight());
			// There are nine offsets: the four diagonal shifts by amount, no shift, and the four
			// axis shifts.
			Bounds[] offsetDestRects = new Bounds[]
			{
				new Bounds(amount, amount, image.getWidth(), image.getHeight()),
				new Bounds(-amount, -amount, image.getWidth(), image.getHeight()),
				new Bounds(amount, -amount, image.getWidth(), image.getHeight()),
				new Bounds(-amount, amount, image.getWidth(), image.getHeight()),
				new Bounds(0, 0, image.getWidth(), image.getHeight()),
				new Bounds(0, -amount, image.getWidth(), image.getHeight()),
				new Bounds(0, amount, image.getWidth(), image.getHeight()),
				new Bounds(-amount, 0, image.getWidth(), image.getHeight()),
				new Bounds(amount, 0, image.getWidth(), image.getHeight())
			};
			for (int i = 0; i < 9; ++i)
			{
				// The starting entry rotates with amount. For example, amount 3 visits entries 3
				// to 8, then 0 to 2. Each pass blits the transformed copy back onto image, which
				// is changed in place.
				int idx = amount + i;
				if (idx >= 9)
					idx %= 9;
				Bounds destUpdateRect = offsetDestRects[idx];
				ImagingUtils.blit(
					destImage.pixels, blitRect,
					image.pixels, destUpdateRect);
			}
		}
		finally
		{
			// destImage is disposed even if a blit throws.
			destImage.dispose();
		}
	}
}
