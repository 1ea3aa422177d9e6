/*
 * Stores a table style's own table, row and cell property sets together with conditional override
 * entries keyed by override type, and resolves values through the chain of parent styles. Entries
 * live both in a list and in an id map that addEntry keeps in step. The build and fill methods
 * gather property sets from the root parent down, copying each level's own values after its
 * parent's, and resolveEntry does the same for one override entry. findAttribute walks the same
 * chain, trying matching override entries in TYPE_ORDER before each style's base collection, while
 * matchesEntry decides from table flags and band parity whether an entry applies to a cell.
 */
package app.render;

import app.core.MathUtil;
import app.core.SortedArrayMap;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;

public class TableStyles extends StyleNode4 implements IndexedStore3, IndexedStore4
{
    public ChartSeriesProperties tableProps = new ChartSeriesProperties();
    public ChartSeriesProperties rowProps = new ChartSeriesProperties();
    public DocumentSettings cellProps = new DocumentSettings();
    /**
     * Override entries in insertion order; entriesById indexes the same objects by their index,
     * and both must be updated together through addEntry.
     */
    public ArrayList entries = new ArrayList();
    public HashMap entriesById = new HashMap();
    // Order in which the override entries are visited.
    public static int[] TYPE_ORDER = new int[] {11, 12, 9, 10, 8, 6, 7, 5, 1, 3, 2, 4};

    /**
     * A missing collection counts as empty, the same as one with no attributes.
     */
    public static boolean isEmpty(ReferenceNode node)
    {
        if (node == null)
            return true;

        return node.attributeCount() == 0;
    }

    public final Iterable getEntries()
    {
        return this.entries;
    }

    /**
     * True when the style holds at least one conditional override entry.
     */
    public final boolean hasConditionalFormatting()
    {
        return !this.entries.isEmpty();
    }

    /**
     * True while the style is of the table kind (3).
     */
    public final boolean isTableStyle()
    {
        return this.kind == 3;
    }

    public final ChartSeriesProperties getTableProps()
    {
        return this.tableProps;
    }

    public final ChartSeriesProperties getRowProps()
    {
        return this.rowProps;
    }

    public final DocumentSettings getCellProps()
    {
        return this.cellProps;
    }

    @Override
    @Deprecated
    public void setItem(int tag, Object value)
    {
        // Writes go to tableProps only, while getSlot2 reads rowProps first, so a row value for
        // the same tag hides what was set here.
        this.tableProps.setOwn(tag, value);
    }

    @Override
    @Deprecated
    public Object getSlot2(int tag)
    {
        // Row properties win over table properties for the same tag; null means neither level
        // holds it on this style.
        Object t = this.rowProps.getRaw(tag);
        if (t != null)
            return t;

        return this.tableProps.getRaw(tag);
    }

    @Override
    @Deprecated
    public void putSlot(int tag, Object value)
    {
        this.cellProps.setOwn(tag, value);
    }

    @Override
    public void reset()
    {
        this.cellProps.clearAll();
    }

    @Override
    @Deprecated
    public void clearItems()
    {
        this.rowProps.clearAll();
        this.tableProps.clearAll();
    }

    @Override
    @Deprecated
    public Object removeItem(int tag)
    {
        // Despite its name this removes nothing. It returns this style's row or table value,
        // otherwise getDefaultValue, which asks the parent the same way up to the root's
        // ChartSeriesProperties default.
        Object t = getSlot2(tag);
        if (t != null)
            return t;

        return getDefaultValue(tag);
    }

    @Override
    public final boolean hasAnyAttrs()
    {
        // Any base attribute or any own property set counts. For entries, only a non-empty border,
        // shading, section or frame collection counts, so an entry with all parts empty does not.
        if (super.hasAnyAttrs())
            return true;

        if (this.tableProps.attributeCount() > 0)
            return true;

        if (this.rowProps.attributeCount() > 0)
            return true;

        if (this.cellProps.attributeCount() > 0)
            return true;

        for (ParagraphState entry : (ArrayList<ParagraphState>) this.entries)
        {
            if (!isEmpty(entry.leftBorder))
                return true;

            if (!isEmpty(entry.rightBorder))
                return true;

            if (!isEmpty(entry.shading))
                return true;

            if (!isEmpty(entry.section))
                return true;

            if (!isEmpty(entry.frame))
                return true;
        }
        return false;
    }

    public final ParagraphState getEntryById(int id)
    {
        // The int is boxed to match the keys stored by addEntry; an unknown id gives null.
        return (ParagraphState)this.entriesById.get(id);
    }

    /**
     * Creates and registers an entry for an id on first use, so repeated calls return the same
     * object.
     */
    public final ParagraphState getOrAddEntry(int id)
    {
        ParagraphState p = (ParagraphState)this.entriesById.get(id);
        if (p == null)
        {
            p = new ParagraphState();
            p.index = id;
            addEntry(p);
        }
        return p;
    }

    /**
     * A second entry with the same index is appended to the list but replaces the first in the
     * map, so getEntryById then sees only the newer one.
     */
    public final void addEntry(ParagraphState entry)
    {
        Strings.add(this.entries, entry);
        this.entriesById.put(entry.index, entry);
    }

    /**
     * Resolves recursively: the parent's resolved entry is the base and this style's own parts are
     * copied over it part by part. Each parent must be a TableStyles or null, or the cast throws.
     * Without an entry anywhere, a fresh entry carrying only the index is returned, never null.
     */
    public final ParagraphState resolveEntry(int id)
    {
        TableStyles parent = (TableStyles)this.getParentStyle();
        ParagraphState rts = (parent != null) ? parent.resolveEntry(id) : null;
        if (rts == null)
        {
            rts = new ParagraphState();
            rts.index = id;
        }
        // Only parts this style defines are copied, so a part it leaves null keeps the inherited
        // one.
        ParagraphState own = (ParagraphState)this.entriesById.get(id);
        if (own != null)
        {
            if (own.frame != null)
            {
                if (rts.frame == null)
                {
                    rts.frame = new CssStyle();
                }
                own.frame.copyTo(rts.frame, null);
            }
            if (own.shading != null)
            {
                if (rts.shading == null)
                {
                    rts.shading = new DocumentSettings();
                }
                own.shading.copyTo(rts.shading, null);
            }
            if (own.section != null)
            {
                if (rts.section == null)
                {
                    rts.section = new KeyWriter();
                }
                own.section.copyTo(rts.section, null);
            }
            if (own.leftBorder != null)
            {
                if (rts.leftBorder == null)
                {
                    rts.leftBorder = new ChartSeriesProperties();
                }
                own.leftBorder.copyTo(rts.leftBorder, null);
            }
            if (own.rightBorder != null)
            {
                if (rts.rightBorder == null)
                {
                    rts.rightBorder = new ChartSeriesProperties();
                }
                own.rightBorder.copyTo(rts.rightBorder, null);
            }
        }
        return rts;
    }

    /**
     * Skips this style's own cellProps: it checks the parent's cellProps, then the grandparent's,
     * and at the root falls back to the DocumentSettings value. A parent that is not a TableStyles
     * is treated as no parent.
     */
    @Override
    @Deprecated
    public Object getSlot(int tag)
    {
        Class<TableStyles> clazz = TableStyles.class;
        StyleNode4 node = this.getParentStyle();
        if (!clazz.isInstance(node))
            node = null;
        TableStyles parent = (TableStyles)node;
        Object t;

        if (parent != null)
        {
            t = parent.cellProps.getRaw(tag);
            if (t == null)
                t = parent.getSlot(tag);
        } else
        {
            t = DocumentSettings.getValue2(tag);
        }
        return t;
    }

    @Override
    @Deprecated
    public Object getDefaultValue(int tag)
    {
        Class<TableStyles> clazz = TableStyles.class;
        StyleNode4 node = this.getParentStyle();
        if (!clazz.isInstance(node))
            node = null;
        TableStyles parent = (TableStyles)node;
        Object t;

        if (parent != null)
        {
            t = parent.removeItem(tag);
        } else
        {
            t = ChartSeriesProperties.getDefault2(tag);
        }
        return t;
    }

    /**
     * Tags in the DocumentSettings registry always give null here; any other tag is read from this
     * style's cellProps.
     */
    @Override
    @Deprecated
    public Object getValueAt2(int tag)
    {
        SortedArrayMap registry = DocumentSettings.registry;
        Integer key = tag;
        if (registry.containsKey(key))
            return null;

        return this.cellProps.getRaw(tag);
    }

    /**
     * Each property set is cloned, and entries are rebuilt through addEntry with copied entries,
     * so the new list and map point to the copies rather than sharing this style's entries.
     */
    @Override
    public final StyleNode4 copyStyle()
    {
        TableStyles newStyle = (TableStyles)super.copyStyle();
        if (this.tableProps != null)
            newStyle.tableProps = (ChartSeriesProperties)this.tableProps.cloneAttributes();
        if (this.rowProps != null)
            newStyle.rowProps = (ChartSeriesProperties)this.rowProps.cloneAttributes();
        if (this.cellProps != null)
            newStyle.cellProps = (DocumentSettings)this.cellProps.cloneAttributes();
        if (this.entries != null)
        {
            newStyle.entries = new ArrayList();
            newStyle.entriesById = new HashMap();
            for (ParagraphState entry : (ArrayList<ParagraphState>) this.entries)
            {
                newStyle.addEntry(entry.copy());
            }
        }
        return newStyle;
    }

    /**
     * Decides whether override entry n applies to cell p. Flags come from the section state bits,
     * and band sizes from tableProps' min and max index, defaulting to 1 when not positive. Band
     * parity uses integer division: with cellId 2, show1 false and b 1, (2+1)/1 = 3 is odd, so
     * cellOdd is true; with b 2, 3/2 = 1 is still odd. An index outside 1 to 12 throws.
     */
    public final boolean matchesEntry(CellRef p, ParagraphState n)
    {
        RowNode sec = p.getSection();
        // Without a section or its state, no entry applies.
        if (sec == null || sec.state == null)
            return false;

        boolean isFirst = sec.isRootSprite();
        boolean isLast = sec.isCurrentSprite();
        boolean hasHeader = p.isFirstInSection();
        boolean hasFooter = p.isLastInSection();
        int thd = sec.state.getFlags();
        boolean hasFirstRow = (thd & 0x40) != 0;
        boolean hasLastRow = (thd & 0x200) != 0;
        boolean hasFirstColumn = (thd & 0x20) != 0;
        boolean hasLastColumn = (thd & 0x400) != 0;
        boolean b7 = (thd & 0x80) != 0;
        boolean b8 = (thd & 0x100) != 0;
        int b = (tableProps.getMinIndex() > 0) ? tableProps.getMinIndex() : 1;
        int rowBand = (tableProps.getMaxIndex() > 0) ? tableProps.getMaxIndex() : 1;
        boolean show1 = hasFirstColumn && (getEntryById(6) != null);
        boolean show2 = b7 && (getEntryById(5) != null);
        Table ve = sec.getParentSprite();
        int cellId = (ve != null) ? ve.indexOfChild(sec) : -1;
        // When entry 6 exists and hasFirstColumn is set, the offset is 0 and the first cell is
        // excluded from banding; otherwise counting shifts by one. rowOdd does the same with entry
        // 5 and b7.
        boolean cellOdd = MathUtil.isOdd((cellId + (show1 ? 0 : 1)) / b);
        boolean rowOdd = MathUtil.isOdd((p.getParentIndex() + (show2 ? 0 : 1)) / rowBand);

        switch (n.index)
        {
            case 1:
                return hasLastRow && cellOdd && (!isLast || !hasFirstRow);

            case 2:
                return hasLastColumn && rowOdd;

            case 3:
                return hasLastRow && !cellOdd && (!isLast || !hasFirstRow);

            case 4:
                return hasLastColumn && !rowOdd;

            case 5:
                return b7 && hasHeader;

            case 6:
                return hasFirstColumn && isFirst;

            case 7:
                return b8 && hasFooter;

            case 8:
                return hasFirstRow && isLast;

            case 9:
                return hasFirstColumn && b8 && isFirst && hasFooter;

            case 10:
                return hasFirstColumn && b7 && isFirst && hasHeader;

            case 11:
                return hasFirstRow && b8 && isLast && hasFooter;

            case 12:
                return hasFirstRow && b7 && isLast && hasHeader;
        }
        throw new IllegalStateException("Unexpected TableStyleOverrideType value.");
    }

    /**
     * Returns a new set holding the parent chain's table properties, with this style's copied
     * last; the same pattern is used for rows and cells below.
     */
    public final ChartSeriesProperties buildTableProps()
    {
        ChartSeriesProperties t2 = new ChartSeriesProperties();
        TableStyles parent = (TableStyles)this.getParentStyle();
        if (parent != null)
            parent.fillTableProps(t2);
        if (this.tableProps != null)
            this.tableProps.copyTo(t2, null);
        return t2;
    }

    /**
     * Fills the target from the root style down, so a nearer style's values are copied after its
     * ancestors'.
     */
    public final void fillTableProps(ChartSeriesProperties t2)
    {
        TableStyles parent = (TableStyles)this.getParentStyle();
        if (parent != null)
            parent.fillTableProps(t2);
        if (this.tableProps != null)
            this.tableProps.copyTo(t2, null);
    }

    public final ChartSeriesProperties buildRowProps()
    {
        ChartSeriesProperties t2 = new ChartSeriesProperties();
        TableStyles parent = (TableStyles)this.getParentStyle();
        if (parent != null)
            parent.fillRowProps(t2);
        if (this.rowProps != null)
            this.rowProps.copyTo(t2, null);
        return t2;
    }

    public final DocumentSettings buildCellProps()
    {
        DocumentSettings t2 = new DocumentSettings();
        TableStyles parent = (TableStyles)this.getParentStyle();
        if (parent != null)
            parent.fillCellProps(t2);
        if (this.cellProps != null)
            this.cellProps.copyTo(t2, null);
        return t2;
    }

    public final void fillCellProps(DocumentSettings t2)
    {
        TableStyles parent = (TableStyles)this.getParentStyle();
        if (parent != null)
            parent.fillCellProps(t2);
        if (this.cellProps != null)
            this.cellProps.copyTo(t2, null);
    }

    public final void fillRowProps(ChartSeriesProperties t2)
    {
        TableStyles parent = (TableStyles)this.getParentStyle();
        if (parent != null)
            parent.fillRowProps(t2);
        if (this.rowProps != null)
            this.rowProps.copyTo(t2, null);
    }

    /**
     * Returns the entry after n in TYPE_ORDER, skipping types this style lacks, or null at the
     * end. For example, with n.index 9 the search starts at position 3, so it tries 10, then 8,
     * and so on; null n starts at the first type.
     */
    public final ParagraphState nextEntry(ParagraphState n)
    {
        int off = (n == null) ? 0 : (Strings.indexOf(TYPE_ORDER, n.index, TYPE_ORDER.length) + 1);

        while (off < TYPE_ORDER.length)
        {
            ParagraphState found = getEntryById(TYPE_ORDER[off]);
            if (found != null)
                return found;
            ++off;
        }
        return null;
    }

    /**
     * Searches the style chain for an attribute: first the matching override entries of the chosen
     * collection in TYPE_ORDER, then the style's own collection, then the parent. The first
     * non-null value wins, and null is returned when the chain is exhausted. collectionT 0, 1 and
     * 2 select frame/runProperties, section/attrs and shading/cellProps, and any other value
     * throws.
     */
    public final Object findAttribute(int id, CellRef node1, int collectionT)
    {
        TableStyles node = this;
        do
        {
            Object value = null;

            boolean enabled = (node.entries.size() > 0);
            if (enabled)
            {
                ParagraphState entry = node.nextEntry(null);
                for (; entry != null; entry = node.nextEntry(entry))
                {
                    AttributeContainer contentPart;
                    switch (collectionT)
                    {
                        case 0:
                            contentPart = entry.frame;
                            break;

                        case 1:
                            contentPart = entry.section;
                            break;

                        case 2:
                            contentPart = entry.shading;
                            break;

                        default:
                            throw new IllegalStateException("Unexpected AttrCollectionType value.");
                    }
                    // Entries without the chosen collection are skipped before their match is
                    // checked.
                    if (contentPart == null)
                        continue;

                    if (node.matchesEntry(node1, entry))
                    {
                        // Some attributes are looked up under another id depending on the cell position.
                        int lookupId = 3210;
                        // Trace: entry index 5 with id 3110 in a section that is not the root
                        // sprite leaves lookupId at 3210. Entry index 1 with id 3140 in a cell
                        // that is not last in its section looks up 3200. Other cases look up id
                        // itself.
                        switch (entry.index)
                        {
                            case 1:
                            case 3:
                            case 6:
                            case 8:
                                if ((id == 3140 && !node1.isLastInSection())
                                        || (id == 3120 && !node1.isFirstInSection()))
                                {
                                    lookupId = 3200;
                                    break;
                                }
                                lookupId = id;
                                break;

                            case 2:
                            case 4:
                            case 5:
                            case 7:
                                if ((id == 3130 && !node1.getSection().isCurrentSprite())
                                        || (id == 3110 && !node1.getSection().isRootSprite()))
                                    break;
                                lookupId = id;
                                break;

                            default:
                                lookupId = id;
                                break;
                        }
                        value = contentPart.getRaw(lookupId);
                        if (value != null)
                            return value;
                    }
                }
            }

            AttributeContainer v1;
            switch (collectionT)
            {
                case 0:
                    v1 = node.runProperties;
                    break;

                case 1:
                    v1 = node.attrs;
                    break;

                case 2:
                    v1 = node.cellProps;
                    break;

                default:
                    throw new IllegalStateException("Unexpected AttrCollectionType value.");
            }

            // Checked only after all entries failed, so a matching override always wins over this
            // style's base value.
            if (v1 != null)
                value = v1.getRaw(id);

            if (value != null)
                return value;
            Class<TableStyles> clazz = TableStyles.class;
            StyleNode4 ve = node.getParentStyle();
            // A parent that is not a TableStyles ends the walk.
            if (!clazz.isInstance(ve))
                ve = null;
            node = (TableStyles)ve;
        } while (node != null);
        return null;
    }

    public TableStyles()
    {
        // Kind 3 is what isTableStyle checks.
        super(3);
    }
}
