package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.MessageFormatter;
import app.core.XmlReaderWrapper2;

public final class TableParser {

	public static void parseTable( FieldContext reader, ParentNode parent, TableGroup tableStyle ) {
		// Cleared first so that readStyleNameAttr sets it only from this element's own attributes.
		reader.styleName = null;
		StyleCursor xmlReader = reader.xmlReader;
		while ( xmlReader.moveToNextAttribute() ) {
			if ( reader.readStyleNameAttr( xmlReader ) )
				continue;

			// The case numbers are positions in TABLE_ATTRIBUTES and must change if that list is
			// reordered.
			switch ( TABLE_ATTRIBUTES.indexOf( xmlReader.getLocalName() ) ) {
			case 0: // is-sub-table
			case 1: // name
			case 2: // print
			case 3: // print-ranges
			case 4: // protected
			case 5: // protection-key
			case 6: // protection-key-digest-algorithm
			case 7: // template-name
				reader.warnUnsupportedAttr( 256, false, "table:table" );
				break;

			case 8: // use-banding-columns-styles
			case 9: // use-banding-rows-styles
			case 10: // use-first-column-styles
			case 11: // use-first-row-styles
			case 12: // use-last-column-styles
			case 13: // use-last-row-styles
			case 14: // id
				reader.warnUnsupportedAttr( 256, false, "table:table" );
				break;

			default:
				reader.warnUnexpectedTag( "table:table", xmlReader.getLocalName() );
			}
		}

		// look up the import style of the table
		TableGroup importStyle = (TableGroup) reader.styleRegistry.find(
				reader.styleName, "table", reader.inHeaderFooter, true );
		// The fallback order is the registry style, then the passed tableStyle, then a new empty
		// group.
		if ( importStyle == null )
			importStyle = tableStyle == null ? new TableGroup() : tableStyle;

		// break markers before the table
		String name;
		// The marker paragraph is skipped when the parent has no children yet.
		if ( importStyle.pageBreakBefore ) {
			name = ControlChars.formFeedChar;
			addMarkerParagraph( reader, parent, name );
		}

		if ( importStyle.columnBreakBefore ) {
			name = ControlChars.ctrlSo;
			addMarkerParagraph( reader, parent, name );
		}

		EntryList rowStyles = new EntryList();
		// Fills rowStyles and importStyle.columns; everything below relies on both.
		parseColumns( reader, importStyle, rowStyles );

		for ( int row = 0; row < rowStyles.size(); row++ ) {
			PropertyList2 rowIStyle = rowStyles.get( row );
			for ( int cell = 0; cell < rowIStyle.size(); cell++ ) {
				FontSpec cellStyle = rowIStyle.get( cell );
				// Clamped to the rows left, so a span past the table end stops at the last row.
				// For example, rowSpan 5 at row 3 of 5 rows gives 2.
				int cellRowSpan = Math.min( cellStyle.rowSpan, rowStyles.size() - row );
				if ( cellRowSpan > 1 ) {
					// store information for cell merging in table import style
					cellStyle.verticalMerge = 1;

					// mark the covered cells in the following rows
					for ( int rowSp = 1; rowSp < cellRowSpan; rowSp++ ) {
						int destRowStyleLength = rowStyles.get( row + rowSp )
								.size();
						// A row too short to reach this cell is padded with empty cells. For
						// example, cell 4 in a row of 2 adds 3.
						if ( cell + 1 > destRowStyleLength ) {
							int height = cell - destRowStyleLength + 1;
							for ( int counter = 0; counter < height; counter++ ) {
								Strings.add( rowStyles.get( row + rowSp ), new FontSpec() );
							}
						} else {
							FontSpec coveredStyle = new FontSpec();

							// shift the cells to the right to make room for the covered cell
							PropertyList2 destRow = rowStyles.get( row + rowSp );
							// Adds one slot at the end, and cells from cell onward move right by
							// one. Cells already marked covered are skipped as sources.
							Strings.add( destRow, null );
							int targetPos = destRow.size() - 1;
							for ( int srcPos = targetPos - 1; srcPos >= cell; srcPos-- ) {
								while ( destRow.get( srcPos ).verticalMerge == 2 )
									srcPos--;
								destRow.set( targetPos, destRow.get( srcPos ) );
								targetPos = srcPos;
							}
							destRow.set( cell, coveredStyle );
						}
						// The widest row is tracked after padding, because it feeds the count of
						// columns without a width.
						rowStyles.maxCellCount = Math.max( rowStyles.maxCellCount,
								rowStyles.get( row + rowSp ).size() );
						FontSpec coveredStyle = rowStyles.get( row + rowSp )
								.get( cell );
						coveredStyle.verticalMerge = 2;
						coveredStyle.horizontalMerge = cellStyle.horizontalMerge;
					}
				}
			}
		}

		Table parTable = new Table( reader.document );

		FontFaceSpec parTableTablePIS = OdfElementImporter.findStyleOrDefault(
				reader.tableStyles, reader.lastLayerName );
		int availableSpace = ( parTableTablePIS != null ?
				parTableTablePIS.font.getProperties().computeWidth( false ) : 0 );
		// Handle overwrite information (table width)
		int preferredWidth = importStyle.width;
		// Integer.MIN_VALUE means no width was given; an explicit table width replaces the style
		// width.
		if ( preferredWidth != Integer.MIN_VALUE )
			availableSpace = preferredWidth;

		// subtract the margins when no table width is given
		if ( importStyle.useMargins && importStyle.width == Integer.MIN_VALUE ) {
			PositionInfo pos = importStyle.layout.styleSheet;
			availableSpace -= ( pos.hasOffsetY ? DateParseHelper.pointsToTwips( pos.offsetY ) : 0 );
			availableSpace -= ( pos.hasOffsetX ? DateParseHelper.pointsToTwips( pos.offsetX ) : 0 );
		}

		// width shared by the columns without a given width
		int fixedWidth = 0;
		if ( OdfElementImporter.findStyleOrDefault(reader.tableStyles, reader.lastLayerName) != null ) {
			int rowStyle = 0;
			int unknownCellWidths = 0;
			for ( TableColumn col : importStyle.columns ) {
				if ( col.width == Integer.MIN_VALUE )
					unknownCellWidths++;
				else
					rowStyle += col.width;
			}
			// Cells beyond the declared columns count as columns without a width.
			if ( rowStyles.maxCellCount > importStyle.columns.size() )
				unknownCellWidths += ( rowStyles.maxCellCount - importStyle.columns.size() );

			// The remaining space is split evenly, and integer division drops the remainder. For
			// example, 9000 available, 5000 known, and 2 unknown columns give 2000 each.
			if ( unknownCellWidths > 0 )
				fixedWidth = ( availableSpace - rowStyle ) / unknownCellWidths;
		}

		// create table and add rows
		for ( PropertyList2 rowStyle : rowStyles ) {
			// A fresh cell serves as the clone source for the first row, before any cell has been
			// added.
			Node2 curParsTableCell = new CellRef( reader.document );
			RowNode lastParRow;
			// Read before the new row is inserted, so it never refers to the row being built.
			if ( parTable.getLastRow() != null ) {
				lastParRow = parTable.getLastRow();
				curParsTableCell = lastParRow.getMovie();
			} else {
				lastParRow = null;
			}

			parTable.insertAfter( new RowNode( reader.document, rowStyle.attributes ), parTable.lastChild, true );

			// copy cell information into imported table
			for ( int celNum = 0; celNum < rowStyle.size(); celNum++ ) {
				FontSpec cellIStyle = rowStyle.get( celNum );

				// cells without an imported cell are cloned from the cell above or the previous cell
				if ( cellIStyle.cell == null ) {
					boolean coveredWidth;
					if (cellIStyle.verticalMerge == 2 && lastParRow != null && lastParRow.getActions().get(celNum) != null)
						coveredWidth = true;
					else
						coveredWidth = false;
					if ( coveredWidth ) {
						// merged style
						cellIStyle.cell = (CellRef) lastParRow
								.getActions().get(celNum).cloneNode( false, null );

						// inherit width
						cellIStyle.cell.propertyStore
								.setWidth( CssWidth
										.ofPixels( lastParRow
												.getActions().item(celNum).propertyStore
												.getWidth() ) );
					} else {
						// non-merged style
						cellIStyle.cell = (CellRef) curParsTableCell
								.cloneNode(false, null);
					}

					// A horizontally covered cell takes no width.
					if ( cellIStyle.horizontalMerge == 2 ) {
						cellIStyle.cell.propertyStore.setWidth( CssWidth.ofPixels( 0 ) );
					}
				} else if ( cellIStyle.horizontalMerge != 2 ) {
					// sum of the relative column widths, MIN_VALUE if one is missing
					int totalWidth = 0;
					for (TableColumn col : importStyle.columns) {
						if (col.relativeWidth == Integer.MIN_VALUE) {
							totalWidth = Integer.MIN_VALUE;
							break;
						}
						totalWidth += col.relativeWidth;
					}

					int columnWidth = 0;

					for ( int nextCelNum = 0; nextCelNum < cellIStyle.columnSpan; nextCelNum++ ) {
						int absColIndex = celNum + nextCelNum;

						// but only entries that are available
						if ( absColIndex < importStyle.columns.size() ) {
							TableColumn curColEntry = importStyle.columns.get( absColIndex );
							if ( curColEntry != null ) {
								int finalWidth;

								// Check if all relative widths are available. Else use what we got.
								boolean allWidthsAvailable = true;

								for (TableColumn col : importStyle.columns) {
									if (col.relativeWidth == Integer.MIN_VALUE) {
										allWidthsAvailable = false;
										break;
									}
								}

								if (allWidthsAvailable) {
									// Multiplying before dividing keeps precision. For example,
									// relative width 1 of a total of 4 with 8000 available gives
									// 2000.
									finalWidth = curColEntry.relativeWidth * availableSpace / totalWidth;
								} else {
									if (curColEntry.width == Integer.MIN_VALUE) {
										// no width given: use the shared width
										finalWidth = fixedWidth;
									} else {
										finalWidth = curColEntry.width;
									}
								}
								columnWidth += finalWidth;
							}
						}
					}
					cellIStyle.cell.propertyStore.setWidth( CssWidth.ofPixels( columnWidth ) );
				}

				/*
				 * Handle further merge parameters: RowSpan, ColSpan.
				 */
				cellIStyle.cell.propertyStore.setHorizontalMerge( cellIStyle.horizontalMerge );
				// Merge flags are applied to imported and cloned cells alike.
				cellIStyle.cell.propertyStore.setVerticalMerge( cellIStyle.verticalMerge );

				// add table cell
				parTable.getLastRow().appendChild( cellIStyle.cell );
				curParsTableCell = cellIStyle.cell;
			}

			// a covered first cell takes over the setting of the row above
			if ( rowStyle.get( 0 ).verticalMerge == 2 ) {
				if ( lastParRow != null )
					parTable.getLastRow().state
							.setOutlineWidth( lastParRow.state
									.getOutlineWidth() );
			}

			// add copies of the row for the repeated rows
			for ( int rowSp = 1; rowSp < rowStyle.repeatCount; rowSp++ ) {
				// A row repeated n times is followed by n - 1 deep copies.
				parTable.appendChild( parTable.getLastRow().cloneNode( true, null ) );
			}
		}

		// writing direction
		if ( "rl-tb".equals( importStyle.writingMode ) )
			parTable.setRightToLeft( true );
		else if ( "lr-tb".equals( importStyle.writingMode ) )
			parTable.setRightToLeft( false );

		parTable.setAlignment( importStyle.alignment );

		// explicit table width
		preferredWidth = importStyle.width;
		// Attribute 4230 is set only for an explicit width.
		if ( preferredWidth != Integer.MIN_VALUE )
			parTable.applyFormatting( 4230,
					CssWidth.ofPixels( preferredWidth ) );

		// keep the table apart from a preceding table
		if ( parent.lastChild instanceof Table ) {
			// An empty paragraph keeps this table apart from a table directly before it.
			StyledBox emptyPars = new StyledBox( reader.document );
			emptyPars.ownAttrs.setOwn( 130, BoolExpression.TRUE_VALUE );
			parent.insertAfter( emptyPars, parent.lastChild, true );
		}

		TableCellNode parTableCell = TableCellNode.class.isInstance( parent ) ? (TableCellNode) parent
				: null;
		// Content is copied only into a table cell whose content exists and is still empty.
		if ( parTableCell != null && parTableCell.getContent() != null
				&& parTableCell.getContent().getChildNodes().getCount() == 0 ) {
			NodeIterable parTableTableStyle = OdfElementImporter.findStyleOrDefault(reader.tableStyles,
					importStyle.sourceName ).font.getChildNodes();
			NodeIterator<Node2> nodes = new NodeIterator<>( parTableTableStyle );
			while ( nodes.hasNext() ) {
				Node2 destNode = nodes.next();
				parTableCell.getContent().getChildNodes().add( destNode.cloneNode(true, null) );
			}
		}

		parent.insertAfter( parTable, parent.lastChild, true );

		// break markers after the table
		String name2;
		if ( importStyle.pageBreakAfter ) {
			name2 = ControlChars.formFeedChar;
			addMarkerParagraph( reader, parent, name2 );
		}

		if ( importStyle.columnBreakAfter ) {
			name2 = ControlChars.ctrlSo;
			addMarkerParagraph( reader, parent, name2 );
		}

		/*
		 * The table takes the indent of its first row; a negative indent that the
		 * first cell's value brings back to zero or more is applied to the first row.
		 */
		int preDefinedTableIndent = parTable.getFirstRowNode().state.getOutlineWidth();
		parTable.getOrCreateProperties().setOutlineWidth(preDefinedTableIndent);

		int tableHeight = preDefinedTableIndent;

		// Requires at least one row holding at least one cell.
		DocumentSettings settings = rowStyles.get( 0 ).get( 0 ).cell.propertyStore;
		tableHeight += settings.getLeftPadding();
		if ( settings.getOwn( 3090 ) != null ) {
			// For example, an indent of -200 and a value of 300 give 100 on the first row. The
			// indent is applied only when the first cell sets attribute 3090.
			if ( preDefinedTableIndent < 0 && tableHeight >= 0 ) {
				parTable.getFirstRowNode().state
						.setOutlineWidth( tableHeight );
			}
		}
	}

	/**
	 * Appends a paragraph holding a break marker, unless the parent has no children.
	 *
	 * @param reader    The reader containing information about the document.
	 * @param parent    The parent node to put the marker paragraph into.
	 * @param name2     The text of the marker element.
	 */
	public static void addMarkerParagraph(FieldContext reader, ParentNode parent, String name2) {
		if (parent.newFilteredIterator().getCount() == 0)
			return;

		StyledBox emptyPars = new StyledBox(reader.document);
		emptyPars.ownAttrs.setOwn(130, BoolExpression.TRUE_VALUE);
		emptyPars.insertAfter(new TextSpan(reader.document, name2), emptyPars.lastChild, true);
		parent.insertAfter(emptyPars, parent.lastChild, true);
	}

	/**
	 * Table Columns and Rows
	 */
	public static void parseColumns(FieldContext reader, TableGroup importStyle, EntryList rowStyles) {
		StyleCursor xmlReader = reader.xmlReader;
		// Cleared so that a repeated parse does not append to old columns.
		importStyle.columns.clear();
		while ( xmlReader.moveToNextChild( "table", 0 ) ) {
			switch ( TABLE_ATTRIBUTES.indexOf( xmlReader.getLocalName() ) ) {
			case 15: // table-column
				TableColumnsReader.readTableColumns( reader, importStyle );
				break;

			case 16: {// table-columns
				StyleCursor oldReader = reader.xmlReader;
				// Within table-columns, only table-column children are read; others are skipped to
				// keep the reader in step.
				while ( oldReader.moveToNextChild( "table-columns", 0 ) ) {
					String first = oldReader.getLocalName();
					if ( "table-column".equals( first ) )
						TableColumnsReader.readTableColumns( reader, importStyle );
					else
						oldReader.skip();
				}
			}
				break;

			case 17: // table-row
				TableRowReader.parseRows( reader, rowStyles, importStyle, false );
				break;

			case 18: // table-rows
			case 19: { // table-header-rows
				StyleCursor oldReader = reader.xmlReader;
				String tagCopy = oldReader.getLocalName();
				String tagPrefix = oldReader.getPrefix();
				while ( oldReader.moveToChild( tagCopy ) ) {
					switch ( TABLE_ATTRIBUTES.indexOf( oldReader.getLocalName() ) ) {
					case 17: // table-row
						// Rows are marked as header rows only inside table-header-rows.
						TableRowReader.parseRows( reader, rowStyles, importStyle,
								"table-header-rows".equals( tagCopy ) );
						break;
					case 31: // soft-page-break
						reader.warnUnsupportedAttr( 1, true, MessageFormatter.format(
								"{0}:{1}", tagPrefix, tagCopy ) );
						break;
					default:
						oldReader.skip();
					}
				}
			}
				break;

			case 20: // dde-source
			case 21: // forms
			case 22: // desc
			case 23: // named-expressions
			case 24: // scenario
			case 25: // shapes
			case 26: // table-column-group
			case 27: // table-header-columns
			case 28: // table-row-group
			case 29: // table-source
			case 30: // title
			case 31: // soft-page-break
				reader.warnUnsupportedAttr( 1, true, "table:table" );
				break;

			default:
				xmlReader.skip();
			}
		}
	}

	/**
	 * The order is significant: the case numbers in both switches are indexes into this list.
	 */
	public static final AttributeSet2 TABLE_ATTRIBUTES = new AttributeSet2(
			"is-sub-table", "name", "print", "print-ranges", "protected",
			"protection-key", "protection-key-digest-algorithm",
			"template-name", "use-banding-columns-styles",
			"use-banding-rows-styles", "use-first-column-styles",
			"use-first-row-styles", "use-last-column-styles",
			"use-last-row-styles", "id",
			"table-column", "table-columns", "table-row", "table-rows",
			"table-header-rows",
			"dde-source", "forms", "desc", "named-expressions", "scenario",
			"shapes", "table-column-group", "table-header-columns",
			"table-row-group", "table-source", "title", "soft-page-break"
			);
}
