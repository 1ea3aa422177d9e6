package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public class Table extends ParentNode<RowNode> implements Cloneable
{
	public Table(Document3 document)
	{
		super(document);
	}
	
	public RowNode getFirstRowNode() 
	{
		return (RowNode) DocumentWriterHelper.findFirstChild(getFirstChild());
	}

	public RowNode getFirstRowNode2() 
	{
		return (RowNode) DocumentWriterHelper.findFirstChild(getFirstChild());
	}

	// The last row, looking into the last group node when the table ends with one.
	public RowNode getLastRow()
	{
		Node2 node = getLastChild();
		while (DocumentWriterHelper.isGroupNode(node))
		{
			node = ((ParentNode) node).getLastChild();
		}
		return (RowNode) node;
	}

	public StyleNode4 getDefinition()
	{
		// Looks the definition up by this table's identifier with kind 11.
		return getDocument().layoutCache.getStyleOrFallback(getTableIdentifier(), 11);
	}
	
	/**
	 Checks whether the table has rows and the first one is positioned (floating).
	 */
	public final boolean hasColumns()
	{
		return getColumns().getCount() > 0 && getColumns().getRow(0).state.hasAnyEffect();
	}

	public final int getRemainingWidth() 
	{
		// An empty table has no remaining width. Otherwise the result is the first row's total
		// width minus the width used, measured with its first cell's properties.
		RowNode row = getFirstRowNode(); 
		
		if (row == null)
		{
			return 0;
		} 
		else
		{
			DocumentSettings cellProps = row.getMovie().propertyStore;
			ChartSeriesProperties rowProps = row.state;
			boolean nested = isNestedTable();
			return rowProps.getOutlineWidth() - rowProps.computeOffset(cellProps, nested);
		}
	}		
	
	public CssWidth getColumnsProperties()
	{
		return (CssWidth)getProperty(4230);
	}
	
	/**
	 Gets the rows of the table, created on first use.
	 */
	public ElementList getColumns()
	{ 
		// Created lazily. cloneNode resets it so a clone builds its own list.
		if (elementList == null)
		{
			elementList = new ElementList(this);
		}

		return elementList;
	}
	
	/**
	 Gets the spacing between cells.
	 */
	public int getCellSpacing()
	{
		return (Integer)getProperty(4290);
	}

	public void setAlignment(int value)
	{
		applyFormatting(4010, value);
	}
	
	
	public boolean isRepeatHeader()
	{
		return (Boolean)getProperty(4240);
	}

	public void setRepeatHeader(boolean value)
	{
		applyFormatting(4240, value);
	}	

	/** Key 4240 holds autofit: the readers store it false for a "Fixed" table layout. */
	public final boolean isFixedLayout()
	{
		return !isRepeatHeader();
	}
		
	public boolean isRightToLeft()
	{
		return (Boolean)getProperty(4380);
	}	
		
	public void setRightToLeft(boolean value)
	{
		applyFormatting(4380, value);
	}	
	
	public double getIndent()
	{
		// The stored integer is divided by 20, for example 360 gives 18.0.
		return ((Integer)getProperty(4290)) / 20D;
	}	
	
	/** The table's left indent in twips (key 4340, as its first row holds it). */
	public final int getLeftOffset()
	{
		return (Integer) getProperty(4340);
	}

	/** The cell widths are allocated again from the content while the table autofits (key 4240). */
	public final boolean isWidthPending()
	{
		return isRepeatHeader();
	}

	/** Text wrapping around the table: 1 (around) for a positioned, floating table, else 0 (none). */
	public final int getWrapKind()
	{
		ChartSeriesProperties props = getProperties();
		return props != null && props.hasAnyEffect() ? 1 : 0;
	}

	/** The table's left indent (key 4340) in points; getIndent reads the cell spacing (key 4290). */
	public double getSpacingLength()
	{				
		return ((Integer)getProperty(4340)) / 20D;
	}

	public ChartSeriesProperties chartProps;
	
	public ElementList elementList;
	
	public final ChartSeriesProperties getOrCreateProperties() 
	{
		if (this.chartProps == null)
		{
			this.chartProps = new ChartSeriesProperties();
		}

		return this.chartProps;
	}

	/**
	 The number of tables (type 5) this table stands inside; 0 for a table outside any table.
	 */
	public final int getNestingDepth()
	{
		int depth = 0;
		for (Node2 node = getParentNode(); node != null; node = node.getParentNode())
		{
			if (node.getNodeType() == 5)
			{
				depth++;
			}
		}
		return depth;
	}

	/**
	 Checks whether the root container is a node of type 7.
	 */
	public final boolean isNestedTable()
	{
		if (getRootContainer() == null)
		{
			return false;
		}
		else
		{
			return getRootContainer().getNodeType() == 7;
		}
	}
	
	/**
	 * Table-level properties live on the first row, and an empty table yields the defaults. Id
	 * 4005 comes from getTableId, or the default when the first row has no chartProps.
	 */
	public final Object getProperty( int id)
	{
		RowNode firstRow = getFirstRowNode();

		if (firstRow == null)
		{
			return ChartSeriesProperties.getDefault2(id);
		}

		if (id == 4005)
		{
			if (firstRow.state != null)
			{
				return firstRow.state.getRoundedCorners();
			} else
			{
				return ChartSeriesProperties.getDefault2(4005);
			}
		}
		else
		{
			return firstRow.removeItem(id);
		}
	}
	
	public final int getTableIdentifier()
	{
		return (Integer)getProperty(4005);
	}

	/**
	 * The table's own properties, which stand on its first row's format; null for a table with no
	 * rows.
	 */
	public final ChartSeriesProperties getProperties()
	{
		RowNode firstRow = getFirstRowNode();
		return firstRow != null ? firstRow.state : null;
	}

	/** The table's alignment (w:jc), property 4010, looked up as getProperty does. */
	public final int getAlignment()
	{
		return (Integer)getProperty(4010);
	}

	// The table's style, falling back to the built-in table style 11.
	public StyleNode4 getStyle()
	{
		return getDocument().layoutCache.getStyleOrFallback(getTableIdentifier(), 11);
	}

	public String getStyleName()
	{
		return getStyle().styleName;
	}

	/**
	 * Writes the value to every row, so all rows stay in step. An empty table throws.
	 */
	public final void applyFormatting(int propertyId, Object value)
	{
		if(getFirstRowNode() == null)
		{
			throw new IllegalStateException("Formatting cannot be applied because the table is empty. Add at least one row to the table first.");
		}
	
		RowNode row = getFirstRowNode();
		while (row != null)
		{
			if(propertyId == 4005)
			{
				// These three values are read before the cache is cleared and set again as own
				// values afterwards.
				Object borders= row.state.getRaw(4120);
				Object defPadding= row.state.getRaw(4240);
				Object defCellProps= row.state.getRaw(4230);
				
				row.state.clearAll();

				// For each row, property 3060 is removed from every cell of every row, not only
				// that row.
				RowNode currentRow = getFirstRowNode();
				while (currentRow != null)
				{
					CellRef currentCell = currentRow.getMovie();
					while(currentCell != null)
					{
						DocumentSettings cp = currentCell.propertyStore; 
						cp.markDirty();			
						int index = cp.indexOf(3060);

						if (index >= 0)
						{
							cp.removeAt(index);
						}
						
						currentCell = (CellRef)currentCell.getPreviousSibling();						
					}
					
					currentRow =(RowNode) currentRow.getPreviousSibling();
				} 				

				if (borders != null)
				{
					row.state.setOwn(4120,  borders);
				}

				if (defPadding != null)
				{
					row.state.setOwn(4240, defPadding);
				}

				if (defCellProps != null)
				{
					row.state.setOwn(4230, defCellProps);
				}
			}

			row.state.setOwn(propertyId, value);
			
			row = (RowNode)row.getPreviousSibling();
		}
	}

	/**
	 Removes the specified property from all rows.

	 @param id The property to remove.
	 */
	public final void removePropertyFromAll(int id)
	{
		RowNode currentRow = getFirstRowNode();

		while (currentRow != null)
		{
			ChartSeriesProperties rowProps = currentRow.state;

			rowProps.markDirty();
			int index = rowProps.indexOf(id);
			if (index >= 0)
			{
				rowProps.removeAt(index);
			}

			currentRow = (RowNode)currentRow.getPreviousSibling();

		} 
	}
	
	/**
	 Checks whether any row or cell has non-empty properties.
	 */
	public final boolean hasAnyNonEmptyCell()
	{
		NodeIterator rows = new NodeIterator<>(getColumns());
		while (rows.hasNext())
		{
			RowNode row = (RowNode) rows.next();
			if (row.state.attributeCount() != 0) return true;
			NodeIterator cells = new NodeIterator<>(row.getActions());
			while (cells.hasNext())
			{
				if(((CellRef) cells.next()).propertyStore.attributeCount() != 0) return true;
			}
		}
		
		return false;
	}
	
	/**
	 The largest sum of the grid spans of the cells of a row.
	 */
	public final int getMaxRowWidth()
	{
		if (getColumns().getCount() == 0)
		{
			return 0;
		}

		int width = 0;

		NodeIterator rows = new NodeIterator<>(getColumns());
		while (rows.hasNext())
		{
			RowNode row = (RowNode) rows.next();
			int tempLength = 0;

			NodeIterator cells = new NodeIterator<>(row.getActions());
			while (cells.hasNext())
			{
				// For example, cells with grid spans 1, 2 and 1 give 4. The result is the largest
				// such sum over all rows.
				tempLength += ((CellRef) cells.next()).propertyStore.getGridSpan();
			}

			width = Math.max(width, tempLength);
		} 

		return width;
	}

	/**
	 Gets the maximum row span in the table.
	 */
	public final int getMaxRowSpan()
	{
		int max = 0;

		RowNode currentRow = getFirstRowNode();
		while (currentRow != null)
		{
			int tempLength = 0;
			CellRef currentCell = currentRow.getMovie();

			while (currentCell != null) 
			{
				// For example, row spans 1 and 2 in one row give 3. A table without rows gives 0.
				tempLength += currentCell.propertyStore.getWidth();

				currentCell = (CellRef) currentCell.getPreviousSibling();
			}

			max = Math.max(max, tempLength);

			currentRow = (RowNode) currentRow.getPreviousSibling();
		}

		return max;
	}
	
	public final void syncHeaderFlag()
	{
		// Applies only to a nested table that has rows. The flag is copied from the table found
		// with findAncestorOfType(5).
		if (isNestedTable() && getFirstRowNode() != null)
		{
			boolean currentFlagValue;
			Table parentTable = (Table) findAncestorOfType(5);

			currentFlagValue = parentTable.isRepeatHeader();

			if (currentFlagValue != isRepeatHeader())
			{
				if (!currentFlagValue)
				{
					// The layout is built before the flag changes, and only when the flag is being
					// turned off. The result is not kept.
					createTableLayout();
				}

				setRepeatHeader(currentFlagValue);
			}
		}
	}

	/**
	 Creates the layout of the table.
	 */
	public final Extent2 createTableLayout()
	{
		TableLayout2 tl = new TableLayout2(this); 
		return tl.computeLayout();
	}	

	/**
	 Rebuilds the column grid (key 5103) and the cells' grid offsets from the cell widths.
	 */
	public final void updateGrid()
	{
		TableGridUtil.syncTableGrid(this);
	}
	

	/**
	 Merges horizontally merged cells into the first cell of each merged range.
	 */
	public final void mergeCellSpans()
	{
		// Get merge type per cell
		RowNode row = this.getFirstRowNode();

		while (row != null)
		{
			CellRef prevCell = null; 
			CellRef cell = row.getMovie();

			while (cell != null)
			{
				int mergeOption = cell.propertyStore.getHorizontalMerge();
				switch (mergeOption)
				{
					case 0:
						// Not merged.
						prevCell = null;
						break;
					case 1:
						// First cell of a merged range.
						cell.propertyStore.setHorizontalMerge(0);
						prevCell = cell;
						break;
					case 2:
						// Merge this cell into the first cell of the range, if there is one.
						if (prevCell != null)
						{
							// Spans add up, for example grid spans 2 and 1 give 3.
							prevCell.propertyStore.setGridSpan(prevCell.propertyStore.getGridSpan() + cell.propertyStore.getGridSpan());
							prevCell.propertyStore.setWidth(prevCell.propertyStore.getWidth() + cell.propertyStore.getWidth());

							if (cell.propertyStore.getGridSpan() != 0
									&& prevCell.propertyStore.getPreferredWidth().isPixels()
									&& cell.propertyStore.getPreferredWidth().isPixels())
							{
								// For example, absolute widths of 100 and 50 give 150 pixels. The
								// widths are summed only when both are absolute and the merged
								// cell has a non-zero grid span.
								int mergedWidth = prevCell.propertyStore.getPreferredWidth().amount
										+ cell.propertyStore.getPreferredWidth().amount;
								prevCell.propertyStore.setOwn(3020, CssWidth.ofPixels(mergedWidth));
							}

							// The last cell of the range hands its closing border to the merged cell.
							if ((CellRef)cell.getPreviousSibling() == null || ((CellRef)cell.getPreviousSibling()).propertyStore.getHorizontalMerge() != 2)
							{
								Object obj = cell.propertyStore.getOwn(3140);
								if (obj != null)
								{
									prevCell.propertyStore.setOwn(3140, obj);
								}
								else
								{
									prevCell.propertyStore.remove(3140);
								}
							}

							cell.removeFromParent();
							// Continuing from prevCell moves on to the cell after the removed one,
							// so consecutive type-2 cells all fold into the same first cell.
							cell = prevCell;
						} 
						else
						{
							// No cell to merge into, so only reset the merge type.
							cell.propertyStore.setHorizontalMerge(0);
						}

						break;
					default:
						throw new IllegalStateException("Unknown cell merge type.");
				}

				cell =(CellRef) cell.getPreviousSibling();
			}

			row =(RowNode) row.getPreviousSibling();
		}
	}

	public final boolean hasCells() 
	{
		NodeIterator rows = new NodeIterator<>(getColumns());
		while (rows.hasNext())
		{
			RowNode row = (RowNode) rows.next();
			NodeIterator iterator = new NodeIterator<>(row.getActions());
			// True as soon as any row has at least one cell.
			if (iterator.hasNext())
			{
				iterator.next();
				return true;
			}
		}
		
		return false;
	}	
	

	@Override
	public final Node2 cloneNode(boolean deep, PairVisitor policy)
	{
		Table result = (Table) super.cloneNode(deep, policy);
		if(this.chartProps != null)
		{
			result.chartProps = (ChartSeriesProperties)this.chartProps.cloneAttributes();
		}
		result.elementList = null; // Recreated on demand by getColumns().
		return result;
	} 

	@Override
	public final boolean canAcceptChild(Node2 newChild)
	{
		// Only rows, and tags at row level, are accepted.
		return DocumentWriterHelper.isRowLevel(newChild);
	}	

	/**
	 Lets the visitor start visiting the current {@link Table}.
	 */
	@Override
	public final int acceptVisitorResult(NodeVisitor4 visitor)
	{
		return visitor.visitTableStart(this);
	}
 
	@Override
	public boolean accept(NodeVisitor4 visitor)
	{
		return acceptVisitor(visitor);
	}	

	/**
	 Lets the visitor end visiting the current {@link Table}.
	 */
	@Override
	public final int visitAction(NodeVisitor4 visitor)
	{
		return visitor.visitTableEnd(this);
	} 

	@Override
	public int getNodeType()
	{
		return 5;
	}

	public Table() {
		items = new ArrayList<>();
	}

	/**
	 * Creates listSize(m) cells, indexed 0 to c-1, so the count is 1 or 9.
	 */
	public Table(Document3 context, int m) {
		var c = listSize(m);
		items = new ArrayList<>(c);

		for (int i = 0; i < c; i++)
			Strings.append(items, new ComputedStyle(context, i));
	}

	public final Table copyFor(Document3 context) {
		Table t;
		try {
			t = (Table)clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		// The clone shares items, so the list is replaced with per-cell copies bound to the new
		// context.
		t.items = new ArrayList<>(items.size());
		for (var item : items)
			Strings.append(t.items, item.copyFor(context));
		return t;
	}

	public final ComputedStyle itemAt(int index) {
		// The index is only clamped from above. A negative index passes through, and an empty
		// table gives -1.
		index = Math.min(index, getCount() - 1);
		return getItem(index);
	}

	public final int clampIndex(int index) {
		return Math.min(index, getCount() - 1);
	}

	public int getCount() {
		return items.size();
	}

	public ComputedStyle getItem(int i) {
		return items.get(i);
	}

	// iterator() from ParentNode walks the rows; this walks the cells.
	public Iterator<ComputedStyle> cellIterator() {
		return items.iterator();
	}

	/**
	 * Type 0 has one level and types 1 and 2 have nine. Any other type throws.
	 */
	public static int listSize(int listType) {
		switch (listType) {
		case 0x0:
			return 1;
		case 0x1:
		case 0x2:
			return 9;
		default:
			throw new IllegalStateException("Unknown list type.");
		}
	}

	public ArrayList<ComputedStyle> items;
}
