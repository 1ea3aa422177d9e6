/*
 * Holds paragraph attributes keyed by integers, with DEFAULT supplying the value for any key an
 * instance does not set. The typed getters read through getOrDefault, so an unset key gives its
 * default. getTabStops, getBinaryData and getValueAt use getOwn and see only what the instance
 * holds. Setters write the instance's own value. hasAnyLayout, isLayoutEqual and clearLayoutKeys
 * handle groups of layout keys together. withFlags picks this object, a reset clone or the layer
 * link's revision properties.
 */
package app.render;

import app.core.SortedArrayMap;
import doc.util.Strings;

public class KeyWriter extends ReferenceNode implements EntryVisitor
{
    /**
     * Maps the side indexes 0 to 5 (bottom, left, right, top, between, bar) to the border keys
     * 1350 to 1400: 3 maps to 1350, which getBorderTop reads, and 0 to 1370, which getBorderBottom
     * reads, as the w:pBdr import stores them.
     */
    public static SortedArrayMap keyMap = new SortedArrayMap<>();
    /**
     * The single key reset2 hands to clearSpecial; getBinaryData reads this key, and DEFAULT has
     * no entry for it.
     */
    public static int[] defaultKeys;
    /**
     * Shared defaults for every instance; the static block fills them, and getDefaults and
     * getDefault3 return this object.
     */
    public static KeyWriter DEFAULT;
    
    static {
        defaultKeys = new int[] { 1125 };
        (DEFAULT = new KeyWriter()).insert(1000, 0);
        KeyWriter.DEFAULT.insert(1020, 0);
        KeyWriter.DEFAULT.insert(1022, false);
        KeyWriter.DEFAULT.insert(1030, false);
        KeyWriter.DEFAULT.insert(1040, false);
        KeyWriter.DEFAULT.insert(1050, false);
        KeyWriter.DEFAULT.insert(1060, false);
        KeyWriter.DEFAULT.insert(1130, false);
        KeyWriter.DEFAULT.insert(1410, false);
        KeyWriter.DEFAULT.insert(1470, true);
        KeyWriter.DEFAULT.insert(1145, false);
        KeyWriter.DEFAULT.insert(1070, true);
        KeyWriter.DEFAULT.insert(1080, true);
        KeyWriter.DEFAULT.insert(1090, true);
        KeyWriter.DEFAULT.insert(1100, false);
        KeyWriter.DEFAULT.insert(1240, true);
        KeyWriter.DEFAULT.insert(1250, true);
        KeyWriter.DEFAULT.insert(1270, true);
        KeyWriter.DEFAULT.insert(1510, 0);
        KeyWriter.DEFAULT.insert(1260, true);
        KeyWriter.DEFAULT.insert(1560, false);
        KeyWriter.DEFAULT.insert(1580, 0);
        KeyWriter.DEFAULT.insert(1110, 0);
        KeyWriter.DEFAULT.insert(1120, 0);
        KeyWriter.DEFAULT.insert(1280, 9);
        KeyWriter.DEFAULT.insert(1160, 0);
        KeyWriter.DEFAULT.insert(1150, 0);
        KeyWriter.DEFAULT.insert(1170, 0);
        KeyWriter.DEFAULT.insert(1210, false);
        KeyWriter.DEFAULT.insert(1230, false);
        KeyWriter.DEFAULT.insert(1200, 0);
        KeyWriter.DEFAULT.insert(1220, 0);
        KeyWriter.DEFAULT.insert(1205, 0);
        KeyWriter.DEFAULT.insert(1225, 0);
        KeyWriter.DEFAULT.insert(1165, 0);
        KeyWriter.DEFAULT.insert(1155, 0);
        KeyWriter.DEFAULT.insert(1175, 0);
        KeyWriter.DEFAULT.insert(1140, new TabStops());
        KeyWriter.DEFAULT.insert(1350, new BorderFormat());
        KeyWriter.DEFAULT.insert(1360, new BorderFormat());
        KeyWriter.DEFAULT.insert(1370, new BorderFormat());
        KeyWriter.DEFAULT.insert(1380, new BorderFormat());
        KeyWriter.DEFAULT.insert(1390, new BorderFormat());
        KeyWriter.DEFAULT.insert(1400, new BorderFormat());
        KeyWriter.DEFAULT.insert(1460, new RangeInfo());
        KeyWriter.DEFAULT.insert(1310, 0);
        KeyWriter.DEFAULT.insert(1430, new ModeValue(2, 0));
        KeyWriter.DEFAULT.insert(1292, 0);
        KeyWriter.DEFAULT.insert(1302, 0);
        KeyWriter.DEFAULT.insert(1290, 0);
        KeyWriter.DEFAULT.insert(1300, 0);
        KeyWriter.DEFAULT.insert(1520, false);
        KeyWriter.DEFAULT.insert(1320, 2);
        KeyWriter.DEFAULT.insert(1330, 0);
        KeyWriter.DEFAULT.insert(1340, 0);
        KeyWriter.DEFAULT.insert(1500, 0);
        KeyWriter.DEFAULT.insert(1490, 0);
        KeyWriter.DEFAULT.insert(1450, 0);
        KeyWriter.DEFAULT.insert(1440, 0);
        KeyWriter.DEFAULT.insert(1480, 0);
        KeyWriter.DEFAULT.insert(1660, false);
        KeyWriter.DEFAULT.insert(1585, 0);
        KeyWriter.DEFAULT.insert(1590, 0);
        KeyWriter.DEFAULT.insert(1592, 0);
        KeyWriter.DEFAULT.insert(1593, 0);
        KeyWriter.DEFAULT.insert(1594, 0);
        KeyWriter.DEFAULT.insert(1595, 0);
        // setFrameWidth and setFrameHeight never write this shared default directly; they go
        // through getOrCreate.
        KeyWriter.DEFAULT.insert(1650, new IntPair(240, 2));
        KeyWriter.DEFAULT.insert(1610, 0);
        KeyWriter.DEFAULT.insert(1640, 0);
        KeyWriter.DEFAULT.insert(1620, 0);
        KeyWriter.DEFAULT.insert(1630, 0);
        KeyWriter.DEFAULT.insert(1670, false);
        KeyWriter.keyMap.insert(3, 1350);
        KeyWriter.keyMap.insert(1, 1360);
        KeyWriter.keyMap.insert(0, 1370);
        KeyWriter.keyMap.insert(2, 1380);
        KeyWriter.keyMap.insert(4, 1390);
        KeyWriter.keyMap.insert(5, 1400);
    }
    
    // Swaps 0 and 2; every other value passes through unchanged.
    public static int mapAlignment(final int n) {
        if (n != 0) {
            if (n != 2) {
                return n;
            }
            return 0;
        }
        else {
            return 2;
        }
    }
    
    @Override
    public Object getValue3(final int n) {
        // The own value comes first; the default is used only when the own value is null.
        final Object own = this.getOwn(n);
        if (own != null) {
            return own;
        }
        return this.getDefault(n);
    }
    
    @Override
    public void setValue(final int n, final Object o) {
        this.setOwn(n, o);
    }
    
    @Override
    public Object getValueAt(final int n) {
        // Own value only, while getKey2 gives only the default.
        return this.getOwn(n);
    }
    
    @Override
    public Object getKey2(final int n) {
        return this.getDefault(n);
    }
    
    @Override
    public void remove5(final int n) {
        // Marks the object dirty even when the key is absent; removal happens only if indexOf
        // finds the key.
        this.markDirty();
        final int index = this.indexOf(n);
        if (index >= 0) {
            this.removeAt(index);
        }
    }
    
    @Override
    public void clear() {
        this.clearAll();
    }
    
    public static Object getDefault3(final int n) {
        return KeyWriter.DEFAULT.getOrDefault(n);
    }
    
    @Override
    public final void reset2() {
        this.clearSpecial(1000, KeyWriter.defaultKeys);
    }
    
    @Override
    public final AttributeContainer getDefaults() {
        return KeyWriter.DEFAULT;
    }
    
    public final FrameProperties getBinaryData() {
        // Own value only, so the result is null when this instance has not set key 1125.
        return (FrameProperties)this.getOwn(1125);
    }
    
    public final int getWidth() {
        // Key 1000 is also read by getStyleIndex and written by setStyleIndex and setWidth, so
        // width and style index share one slot.
        return (int)this.getOrDefault(1000);
    }
    
    public final void setWidth(final int n) {
        this.setOwn(1000, n);
    }
    
    public final int getHeight() {
        return (int)this.getOrDefault(1310);
    }
    
    public final boolean hasZeroIndent() {
        // The default for key 1120 is 0, so the value test alone would also match an unset key;
        // the result also requires hasAttribute(1120).
        return this.hasAttribute(1120) && this.getIndent() == 0;
    }
    
    public final int getIndent() {
        return (int)this.getOrDefault(1120);
    }
    
    public final boolean isHidden() {
        return (boolean)this.getOrDefault(1560);
    }
    
    public final void setHiddenFlag(final boolean b) {
        this.setOwn(1560, b);
    }
    
    public final TabStops getTabStops() {
        // Reads only the own value, so the result is null when unset even though DEFAULT holds a
        // TabStops under 1140.
        return (TabStops)this.getOwn(1140);
    }
    
    // Walks backwards so that removals keep the remaining indices valid.
    public final void removeClearedTabStops() {
        final TabStops tabStops = this.getTabStops();
        if (tabStops != null) {
            // The tab list is made writable before any removeTab. Example: with 3 tabs, removing
            // index 2 leaves indexes 0 and 1 in place for the next checks.
            tabStops.ensureWritable();
            int i = tabStops.tabStops.count;
            while (--i >= 0) {
                if (tabStops.getTab(i).isSpecial()) {
                    tabStops.removeTab(i);
                }
            }
        }
    }
    
    public final void setIndentValue(final int n) {
        this.setOwn(1120, n);
    }
    
    public final int getGapAfter() {
        return (int)this.getOrDefault(1170);
    }
    
    /**
     * The left indent (w:ind left), key 1160, which getLineSpacing reads.
     */
    public final void setLeftIndent(final int n) {
        this.setOwn(1160, n);
    }
    
    public final int getLineSpacing() {
        return (int)this.getOrDefault(1160);
    }
    
    /**
     * The first-line indent (w:ind firstLine, negative for hanging), key 1170, which getGapAfter
     * reads.
     */
    public final void setFirstLineIndent(final int n) {
        this.setOwn(1170, n);
    }
    
    public final int getSpacing() {
        // Defaults to 9 when unset.
        return (int)this.getOrDefault(1280);
    }
    
    public final int getLineCount() {
        return (int)this.getOrDefault(1150);
    }

    /**
     * The start (left) indent, key 1160; getLineSpacing reads the same key.
     */
    public final int getMarginStart() {
        return (int)this.getOrDefault(1160);
    }

    /**
     * The first-line indent, key 1170 (negative for a hanging indent); getGapAfter reads the same
     * key.
     */
    public final int getMarginEnd() {
        return (int)this.getOrDefault(1170);
    }
    
    public final int getOutlineLevel() {
        return (int)this.getOrDefault(1110);
    }

    /**
     * The index of the paragraph style, key 1000.
     */
    public final int getStyleIndex() {
        return (Integer) this.getOrDefault(1000);
    }

    public final void setStyleIndex(final int index) {
        this.setOwn(1000, index);
    }
    
    public final boolean hasAnyLayout() {
        // True when any of eight layout keys is present; default values alone count as no layout.
        return this.hasAttribute(1430) || this.hasAttribute(1310) || this.hasAttribute(1292) || this.hasAttribute(1302) || this.hasAttribute(1290) || this.hasAttribute(1300) || this.hasAttribute(1320) || this.hasAttribute(1330);
    }
    
    public final boolean isLayoutEqual(final KeyWriter keyWriter) {
        // Two objects with no layout keys are equal, and if only one has them they differ.
        // Otherwise the effective values, defaults included, are compared one by one, so a key set
        // to its default equals an unset key.
        final boolean hasLayoutFlag = this.hasAnyLayout();
        final boolean hasLayoutFlag2 = keyWriter.hasAnyLayout();
        if (!hasLayoutFlag && !hasLayoutFlag2) {
            return true;
        }
        if (hasLayoutFlag != hasLayoutFlag2) {
            return false;
        }
        if (this.getAlignment() != keyWriter.getAlignment()) {
            return false;
        }
        if (this.getBlockAlign() != keyWriter.getBlockAlign()) {
            return false;
        }
        if (this.getTopPadding() != keyWriter.getTopPadding()) {
            return false;
        }
        if (this.getLeftPadding() != keyWriter.getLeftPadding()) {
            return false;
        }
        if (this.getBottomPadding() != keyWriter.getBottomPadding()) {
            return false;
        }
        if (this.getRightPadding() != keyWriter.getRightPadding()) {
            return false;
        }
        if (this.getHeight() != keyWriter.getHeight()) {
            return false;
        }
        // Column and row counts both come from the ModeValue under 1430, so that key is compared
        // through two views.
        if (this.getColumnCount() != keyWriter.getColumnCount()) {
            return false;
        }
        if (this.getRowCount() != keyWriter.getRowCount()) {
            return false;
        }
        if ((int)this.getOrDefault(1500) != (int)keyWriter.getOrDefault(1500)) {
            return false;
        }
        if ((int)this.getOrDefault(1490) != (int)keyWriter.getOrDefault(1490)) {
            return false;
        }
        if (this.getKeepTogether() != keyWriter.getKeepTogether()) {
            return false;
        }
        if ((boolean)this.getOrDefault(1520) != (boolean)keyWriter.getOrDefault(1520)) {
            return false;
        }
        return this.getNoWrap() == keyWriter.getNoWrap();
    }
    
    public final void clearLayoutKeys() {
        // hasAnyLayout checks only keys that are removed here.
        this.remove(1440);
        this.remove(1450);
        this.remove(1290);
        this.remove(1300);
        this.remove(1292);
        this.remove(1302);
        this.remove(1310);
        this.remove(1430);
        this.remove(1320);
        this.remove(1330);
        this.remove(1340);
        this.remove(1480);
        this.remove(1500);
        this.remove(1490);
        this.remove(1520);
    }
    
    /**
     * Only removes keys from keyWriter. When this object has a value on one side, the other loses
     * the key of the opposite side. Right (1300, tested != 0) wins over left (1302, tested > 0),
     * and bottom (1290) wins over top (1292) the same way. Example: right 120 here removes 1302
     * there, and left is not checked.
     */
    public final void copyPaddingTo(final KeyWriter keyWriter) {
        if (this.getRightPadding() != 0) {
            keyWriter.remove(1302);
        }
        else if (this.getLeftPadding() > 0) {
            keyWriter.remove(1300);
        }
        if (this.getBottomPadding() != 0) {
            keyWriter.remove(1292);
            // This return skips only the top check; the left and right part has already run.
            return;
        }
        if (this.getTopPadding() > 0) {
            keyWriter.remove(1290);
        }
    }
    
    public final int getAlignment() {
        return (int)this.getOrDefault(1320);
    }
    
    public final int getBlockAlign() {
        return (int)this.getOrDefault(1330);
    }
    
    public final void setPadding(final int n) {
        this.setOwn(1020, n);
    }
    
    public final int getTopPadding() {
        return (int)this.getOrDefault(1292);
    }
    
    public final int getLeftPadding() {
        return (int)this.getOrDefault(1302);
    }
    
    public final int getRightPadding() {
        return (int)this.getOrDefault(1300);
    }
    
    public final int getBottomPadding() {
        return (int)this.getOrDefault(1290);
    }
    
    public final int getNoWrap() {
        return (int)this.getOrDefault(1480);
    }
    
    public final int getColumnCount() {
        // effectiveValue of the ModeValue under 1430, whose default is ModeValue(2, 0).
        return ((ModeValue)this.getOrDefault(1430)).effectiveValue();
    }
    
    public final int getKeepTogether() {
        return (int)this.getOrDefault(1340);
    }
    
    public final int getRowCount() {
        // The kind field of the same ModeValue that getColumnCount reads.
        return ((ModeValue)this.getOrDefault(1430)).kind;
    }
    
    public final BorderFormat getBorderLeft() {
        return (BorderFormat)this.getOrDefault(1360);
    }
    
    public final BorderFormat getBorderTop() {
        return (BorderFormat)this.getOrDefault(1350);
    }
    
    public final BorderFormat getBorderBottom() {
        return (BorderFormat)this.getOrDefault(1370);
    }
    
    public final BorderFormat getBorderRight() {
        return (BorderFormat)this.getOrDefault(1380);
    }

    /**
     * The left paragraph border (1360). LabelPlacer2.measureSize takes its start (the distance
     * from the text) plus its size (the drawn width) as how far the paragraph reaches past the
     * text on the left.
     */
    public final BorderFormat getColumnExtent() {
        return this.getBorderLeft();
    }

    /**
     * The right paragraph border (1380), read like getColumnExtent for the right side.
     */
    public final BorderFormat getRowExtent() {
        return this.getBorderRight();
    }
    
    public final int getCharCount() {
        return (int)this.getOrDefault(1585);
    }
    
    public final void setFrameWidth(final int width) {
        final IntPair intPair = (IntPair)this.getOrCreate(1650);
        intPair.release();
        intPair.width = width;
    }
    
    public final void setFrameHeight(final int height) {
        final IntPair intPair = (IntPair)this.getOrCreate(1650);
        intPair.release();
        intPair.height = height;
    }
    
    public final int getFrameHeight() {
        return ((IntPair)this.getOrDefault(1650)).height;
    }

    public final int getFrameWidth() {
        return ((IntPair)this.getOrDefault(1650)).width;
    }
    
    public final KeyWriter withFlags(final int n) {
        // Without a layer link the flags are ignored. Bit 0x10 takes precedence and returns a
        // clone with reset2 applied. Bit 0x20 alone returns the link's revisionProperties.
        // Example: n 0x30 gives the clone.
        if (this.getLayerLink() != null) {
            if ((n & 0x10) != 0x0) {
                final KeyWriter keyWriter = (KeyWriter)this.cloneAttributes();
                keyWriter.reset2();
                return keyWriter;
            }
            if ((n & 0x20) != 0x0) {
                return (KeyWriter)this.getLayerLink().revisionProperties;
            }
        }
        return this;
    }
}
