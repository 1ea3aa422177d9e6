/*
 * Holds cell position and layout values, with defaults read once from DocumentSettings when the
 * class loads. intern makes equal instances with an owner collapse into one shared object through
 * the owner's internTable. equals and computeHash cover the same fields in the same order,
 * reaching border and font style through getters that create empty ones on demand. The offset
 * fields at the end take part in neither.
 */
package app.render;

import doc.util.Strings;

/**
 * Value object for cell position and layout settings. Instances with an owner are shared through
 * intern(), so fields should not change once an instance is interned. As a table cell's style,
 * cellWidth, cellSpacing, cellMargin and cellHeight are its left, top, right and bottom paddings,
 * borderStyle its borders, shading its shading and rowCount its text direction; verticallyMerged
 * marks a cell merged into the one above.
 */
public final class PositionInfo extends CachedHashable
{
	public static SeriesSlotArray defaultBorder = new SeriesSlotArray(null);
	public static LevelFormat defaultFont = new LevelFormat(null);
	
	public static int defaultRowCount = (Integer)DocumentSettings.getValue2(3050);
	public static boolean defaultWrapFlag = (Boolean)DocumentSettings.getValue2(3180);
	public static boolean defaultBold = ((Integer)DocumentSettings.getValue2(3030)).intValue() == 2;
	public static CssWidth defaultFill = (CssWidth)DocumentSettings.getValue2(3020);
	public static int defaultColumnCount = (Integer)DocumentSettings.getValue2(3060);
	/**
	 * Width, height, margin and spacing defaults are the stored settings times 50; for example, a
	 * setting of 2 gives 100.
	 */
	public static int defaultWidth = 50 * ((Integer)DocumentSettings.getValue2(3090)).intValue();
	public static int defaultHeight = 50 * ((Integer)DocumentSettings.getValue2(3070)).intValue();
	public static int defaultMargin = 50 * ((Integer)DocumentSettings.getValue2(3100)).intValue();
	public static int defaultSpacing = 50 * ((Integer)DocumentSettings.getValue2(3080)).intValue();

	public boolean wrapText;
	public int topOffset;
	public int leftOffset;
	public boolean locked;
	public SeriesSlotArray borderStyle = defaultBorder;
	public LevelFormat shading = defaultFont;
	public int rowCount = defaultRowCount;
	public boolean visible = defaultWrapFlag;
	public boolean verticallyMerged = defaultBold;
	public CssWidth fillStyle = defaultFill;
	public int verticalAlign = defaultColumnCount;
	public int cellWidth = defaultWidth;
	public int cellHeight = defaultHeight;
	public int cellMargin = defaultMargin;
	public int cellSpacing = defaultSpacing;
	// Merge, fit and width settings of a table cell; the merge pass in ChartWriter copies them
	// from cell to cell.
	public boolean mergeStart;
	public boolean fitText;
	public boolean noWrap;
	public int widthType;
	public int preferredWidth;
	public int widthUnit;
	public StyleProperties styleProperties;

	/**
	 * A null argument becomes a fresh ownerless info. An ownerless info, or one already flagged
	 * cached, is returned unchanged. Otherwise the first equal instance stored in internTable wins
	 * and is returned in its place.
	 */
	public static PositionInfo intern(PositionInfo info)
    {
      if (info == null)
      {
        info = new PositionInfo(null);
      }

      Document2 owner = info.owner;
      if (owner == null)
      {
        return info;
      }
      else if (info.cached)
      {
        return info;
      }
      else
      {
        // The lookup relies on equals and hashCode, so every field they read must be set before
        // this call.
        PositionInfo existing = (PositionInfo)owner.internTable.get(info);
        if (existing == null)
        {
          info.owner.internTable.put(info, info);
        }
        else
        {
          info = existing;
        }

        return info;
      }
    }

	@Override
	public final void computeHash()
   {
     // The fields and their order match equals; the getters replace a null border or shading
     // before it is hashed.
     hash(this.verticalAlign);
     hash(this.cellWidth);
     hash(this.cellHeight);
     hash(this.cellMargin);
     hash(this.cellSpacing);
     hash(this.topOffset);
     hash(this.leftOffset);
     this.mixBool(this.verticallyMerged);
     this.mixBool(this.visible);
     this.mixBool(this.wrapText);
     hash(this.rowCount);
     this.mixBool(this.locked);
     this.mixBool(this.mergeStart);
     this.mixBool(this.fitText);
     this.mixBool(this.noWrap);
     hash(this.widthType);
     hash(this.preferredWidth);
     hash(this.widthUnit);
     mixObject(this.styleProperties);
     mixObject(this.fillStyle);
     this.mixObject(this.getFontStyle());
     mixObject(this.getBorderStyle());
	}

	public PositionInfo(Document2 owner)
	{
    super(owner);
	}

	@Override
	public final boolean equals(Object that)
	{
    if (that == this)
      return true;
		if (!this.isEqualTo(that))
			return false;
		PositionInfo other = (PositionInfo) that;
    // The cast relies on isEqualTo having returned true.
    if ((this.verticalAlign != other.verticalAlign) || (this.cellWidth != other.cellWidth) || (this.cellHeight != other.cellHeight))
			return false;
		if ((this.cellMargin != other.cellMargin) || (this.cellSpacing != other.cellSpacing))
			return false;
		if ((this.topOffset != other.topOffset) || (this.leftOffset != other.leftOffset))
			return false;
		if ((this.verticallyMerged != other.verticallyMerged) || (this.visible != other.visible) || (this.wrapText != other.wrapText))
			return false;
		if (this.rowCount != other.rowCount)
			return false;
		if (this.locked != other.locked)
			return false;
		if ((this.mergeStart != other.mergeStart) || (this.fitText != other.fitText) || (this.noWrap != other.noWrap))
			return false;
		if ((this.widthType != other.widthType) || (this.preferredWidth != other.preferredWidth) || (this.widthUnit != other.widthUnit))
			return false;
		if (!Strings.areEqual(this.styleProperties, other.styleProperties))
			return false;
    if (!Strings.areEqual(this.fillStyle, other.fillStyle))
      return false;
		if (!Strings.areEqual(this.getFontStyle(), other.getFontStyle()))
			return false;
		if (!Strings.areEqual(this.getBorderStyle(), other.getBorderStyle()))
			return false;
		return true;
	}

	@Override
	public final int hashCode()
	{
		return super.hashCode();
	}

	public final SeriesSlotArray getBorderStyle()
	{
		// A missing border style is created lazily with the same owner; getFontStyle does the same
		// for shading.
		if (this.borderStyle == null)
			this.borderStyle = new SeriesSlotArray(this.owner);
		return this.borderStyle;
	}

	public final StyleProperties getStyleProperties()
	{
		return this.styleProperties;
	}

	public final LevelFormat getFontStyle()
	{
		if (this.shading == null)
			this.shading = new LevelFormat(this.owner);
		return this.shading;
	}

    /**
     * These offset fields are not part of equals or computeHash, so interned instances that differ
     * only here are treated as equal.
     */
    public boolean hasOffsetX;
    public boolean hasOffsetY;
    public double offsetX;
    public double offsetY;

    public PositionInfo() {
    }
}
