/*
 * Reads the attributes of style:table-properties, table-row-properties, table-column-properties
 * and table-cell-properties, copies the supported ones onto table, row, column and cell models,
 * and warns about the rest. Each parser loops over the attributes with skipXmlns and dispatches on
 * the attribute's position in the shared attributeNames list. All but the column parser then scan
 * child elements, warning on background-image and skipping any other child. The cell parser
 * gathers borders and paddings during the loop and writes them afterwards through
 * setLengthProperty.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MathUtil;
import app.core.XmlReaderWrapper2;

public final class TableStyleParser
{
	/**
	 * Positions in this list are the case labels of every switch below, so inserting or reordering
	 * names shifts them. For example, min-row-height is 13 and column-width is 38.
	 */
	public static final AttributeSet2 attributeNames = new AttributeSet2("break-before", "break-after", "align", "width", "writing-mode", "background-color", "may-break-between-rows", "keep-with-next", "page-number", "rel-width", "shadow", "border-model", "display", "min-row-height", "row-height", "keep-together", "use-optimal-row-height", "glyph-orientation-vertical", "vertical-align", "wrap-option", "border-line-width", "border-line-width-bottom", "border-line-width-left", "border-line-width-right", "border-line-width-top", "cell-protect", "decimal-places", "diagonal-bl-tr", "diagonal-bl-tr-widths", "diagonal-tl-br", "diagonal-tl-br-widths", "direction", "print-content", "repeat-content", "rotation-align", "rotation-angle", "shrink-to-fit", "text-align-source", "column-width", "rel-column-width", "use-optimal-column-width");
	
	public static void parseTableProperties(FieldContext odf, TableGroup table)
	{
		for (StyleCursor cursor = odf.xmlReader; cursor.skipXmlns(); )
		{
			// Margin attributes go into table.layout, and continue keeps them out of the warning
			// switch.
			if (FieldContext.readMargins(cursor, table.layout))
			{
				continue;
			}

			String attributeValue = cursor.getValue();
			switch(attributeNames.indexOf(cursor.getName()))
			{
				default:
					
					odf.warnUnexpectedTag("style:table-properties", cursor.getName());
					break;
				case 0:
					// page sets only the page break and column only the column break; any other
					// value, such as auto, clears both.
					table.pageBreakBefore = "page".equals(attributeValue);
					table.columnBreakBefore = "column".equals(attributeValue);
					break;
				case 1:
					table.pageBreakAfter = "page".equals(attributeValue);
					table.columnBreakAfter = "column".equals(attributeValue);
					break;
				case 2: // align
					table.useMargins = "margins".equals(attributeValue);
					// useMargins is true only for the value margins, while alignment comes from
					// ConnectorType's code for any value.
					table.alignment = ConnectorType.getAlignCode(attributeValue);
					break;
				case 3:
					table.width = FieldUtils.parseTwipsValue(attributeValue);
					break;
				case 4:
					table.writingMode = attributeValue;
					// The value is stored even when unsupported; only rl-tb and lr-tb pass without
					// a warning.
					if(!"rl-tb".equals(attributeValue) && !"lr-tb".equals(attributeValue))
					{
						odf.warnUnsupportedValue("style:table-properties", "style:writing-mode", table.writingMode);
					}
					break;
				// Indices 5 to 12, background-color through border-model, are known but
				// unsupported. Later indices such as min-row-height are reported by the default
				// branch as unexpected.
				case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
					odf.warnUnsupportedAttr(256, false, "style:table-properties");
					break;
			}
		}
		while (odf.xmlReader.searchElement("table-properties", 0))
		{
			if ("background-image".equals(odf.xmlReader.getName()))
			{
				odf.warnUnsupportedAttr(1, true, "style:table-properties");
			}
			else
			{
				odf.xmlReader.skipElement();
			}
		}
	}		
	
	/**
	 * A non-null border is written under brdId. The length, in centimetres, is converted to twips
	 * for itemId only when non-zero, so a zero padding leaves the key unset.
	 */
	public static void setLengthProperty(DocumentSettings style, BorderSpec brd, int brdId, double length, int itemId)
	{
		if (brd != null)
		{
			style.setOwn(brdId, BorderSpec.createFormat(brd, 0D, false));
		}
		if (!MathUtil.isZero(length))
		{
			style.setOwn(itemId, FieldUtils.cmToTwips(length));
		}
	}
	
	public static void parseTableRowProperties(FieldContext odf, FrameContainer row)
	{
		ChartSeriesProperties props = new ChartSeriesProperties();
		for (StyleCursor cursor = odf.xmlReader; cursor.skipXmlns(); )
		{
			switch(attributeNames.indexOf(cursor.getName()))
			{
				case 0:
				case 1: case 5:
					odf.warnUnsupportedAttr(256, false, "style:table-row-properties");
					break;
					
				case 13: // min-row-height
					// Both height attributes store the same twips value. The second call records
					// which one supplied it, 0 for min-row-height and 1 for row-height, and
					// whichever comes later wins.
					props.setLineStyleWidth(FieldUtils.parseTwipsValue(cursor.getValue()));
					props.setLineWidth(0);
					break;

				case 14: // row-height
					props.setLineStyleWidth(FieldUtils.parseTwipsValue(cursor.getValue()));
					props.setLineWidth(1);
					break;					
					
				case 15: // keep-together
					if ("always".equals(cursor.getValue()))
					{
						// Only always writes false under 4360; any other value leaves the key
						// unset.
						props.setOwn(4360, Boolean.FALSE);
					}

					break;
				case 16: // use-optimal-row-height
					odf.warnUnsupportedAttr(256, false, "style:table-row-properties");
					break;
				default:
					odf.warnUnexpectedTag("style:table-row-properties", cursor.getName());
					break;
			}
		}
		while (odf.xmlReader.searchElement("table-row-properties", 0))
		{
			if ("background-image".equals(odf.xmlReader.getName()))
			{
				odf.warnUnsupportedAttr(1, true, "style:table-row-properties");
			}
			else
			{
				odf.xmlReader.skipElement();
			}
		}
		
		// Only apply the properties if they have some value
		if(props.attributeCount() > 0)
		{
			// With no attributes set, row.frame keeps whatever it already held.
			row.frame = props;
		}
	}
	
	public static void parseTableColumnProperties(FieldContext odf, TableColumn column)
	{
		XmlReaderWrapper2 reader = odf.xmlReader;
		while (reader.skipXmlns())
		{
			switch (attributeNames.indexOf(reader.getName()))
			{
				case 38: // column-width
					// Absolute widths become twips, while rel-column-width goes through the
					// star-value parser.
					column.width = FieldUtils.parseTwipsValue(reader.getValue());
					break;
				case 39: // rel-column-width
					column.relativeWidth = FieldUtils.parseStarValue(reader.getValue());
					break;
				default:
					odf.warnUnexpectedTag("style:table-column-properties", reader.getName());
					break;
				// break-before, break-after and use-optimal-column-width are known but unsupported
				// here.
				case 0: case 1: case 40:
					odf.warnUnsupportedAttr(256, false, "style:table-column-properties");
					break;
			}
		}
	}

	public static void parseTableCellProperties(FieldContext odf, ContentNode cell)
	{
		DocumentSettings style = new DocumentSettings();
		StyleCursor cursor = odf.xmlReader;
		while (cursor.skipXmlns())
		{
			// Skip attributes that are handled elsewhere.
			if (FieldContext.readMargins(cursor, cell.listState) || FieldContext.readBorderSpacing(cursor, cell.fontMap))
			{
				// Margins go to listState and border attributes to fontMap; both are read
				// elsewhere, not in this switch.
				continue;
			}

			String attributeValue = cursor.getValue();

			// Paddings will be handled later by adding the complete padding dimensions to style.
			if (FieldContext.readPaddingValues(cursor, cell.counterState))
			{
				if ("padding-left".equals(cursor.getName()) && !MathUtil.isZero(FieldUtils.parseLengthCm(attributeValue)))
				{
					// A non-zero padding-left also sets the document's compatibility version to
					// 15. The padding itself is still written later from counterState.
					odf.document.settings.compatibility.version = 15;
				}

				continue;
			}

			switch(attributeNames.indexOf(cursor.getName()))
			{
				default:
					odf.warnUnexpectedTag("style:table-cell-properties", cursor.getName());
					break;
				case 17:
					if ("0".equals(attributeValue))
					{
						// Only the value 0 sets 3050 to 3. A later writing-mode attribute that
						// maps to an alignment overwrites it.
						style.setOwn(3050, 3);
					}

					break;
				case 18:
					style.setOwn(3060, ConnectorType.getVerticalAlignCode(attributeValue));
					break;
				case 19:
					style.setOwn(3180, "wrap".equals(attributeValue));
					break;
				case 5:
					// The new colour is merged with any 3170 value already set by an earlier
					// attribute.
					style.setOwn(3170, FieldUtils.applyColor(attributeValue, (RangeInfo) style.getOwn(3170)));
					break;
				case 10: // shadow
				case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29: case 30: case 31: case 32: case 33: case 34: case 35: case 36: case 37:
					odf.warnUnsupportedAttr(256, false, "style:table-cell-properties");
					break;
				case 4:
					String value = odf.xmlReader.getValue();
					if (!"tb-rl".equals(value) && !"lr".equals(value))
					{
						odf.warnUnsupportedValue("style:table-cell-properties", "style:writing-mode", value);
					}

					int alignment = 0;
					// Values at stringIndex positions 110, 111 and 112 map to 3050 values 1, 4 and
					// 5. Other values leave 3050 as it was.
					switch(ConnectorType.stringIndex.indexOf(value))
					{
						case 110:
							alignment = 1;
							break;
						case 111:
							alignment = 4;
							break;
						case 112:
							alignment = 5;
							break;
					}

					if (alignment == 0)
					{
						break;
					}
					style.setOwn(3050, alignment);
					break;
			}
		}

		XmlReaderWrapper2 reader = odf.xmlReader;
		while (reader.searchElement("table-cell-properties", 0))
		{
			if ("background-image".equals(reader.getName()))
			{
				odf.warnUnsupportedAttr(1, true, "style:table-cell-properties");
			} else
			{
				reader.skipElement();
			}

		} 
		
		BorderColors brds = cell.fontMap;
		BoundingBox lengths = cell.counterState;
		// Each side pairs a border key with a padding key, for example a top border under 3110 and
		// top padding under 3070.
		setLengthProperty(style, brds.top, 3110, lengths.top, 3070);
		setLengthProperty(style, brds.bottom, 3130, lengths.bottom, 3080);
		setLengthProperty(style, brds.left, 3120, lengths.left, 3090);
		setLengthProperty(style, brds.right, 3140, lengths.right, 3100);

		if (style.attributeCount() > 0)
		{
			// A cell with no collected attributes keeps its earlier attributes.
			cell.attributes = style;
		}
	}
}
