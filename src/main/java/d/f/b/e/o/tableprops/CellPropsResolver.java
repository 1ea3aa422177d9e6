/*
 * Works out table cell properties: the constructor turns six boolean table-style options into bits
 * of flags, bind attaches one cell's own property registry and the CellBorderSource it came from,
 * and resolveProperty answers a key from that registry. Key 506 alone gets a style-driven
 * fallback, in which the bits computeBorders reports for the cell are matched against the enabled
 * option bits and the first matching region style in cellStyles that carries key 2513 supplies the
 * value. Any other missing key falls back to the defaults in ListValueRegistry.INSTANCE. bind must
 * run before resolveProperty or getNumericValue, since both read the fields it sets.
 */
package d.f.b.e.o.tableprops;

import doc.util.Strings;
import app.slide.DocumentModel;
import app.text.style.CellBorderSource;
import app.text.style.TableShape;
import app.style.BooleanValue;
import app.style.ValueBase;
import app.style.EmptyElement;
import app.style.IntPropertyValue;
import app.style.ListValueRegistry;
import app.style.ObjectValue;
import app.style.PropertyValue;
import app.style.ShapeRegistry;
import app.style.ValueLookup;
import app.style.ValueWrapper;
import document.enums.PropertiesKind;

public final class CellPropsResolver {
    /**
     * Position of the bound cell inside tableState; set by bind and passed to computeBorders
     * together with flags.
     */
    public int cellIndex;
    /**
     * Region styles looked up by key; its document is also the context every wrapped value is
     * resolved against.
     */
    public StyleSource cellStyles;
    /**
     * Bits set once by the constructor: 1, 2, 4, 8, 16 and 32 stand for properties 1002, 1004,
     * 1003, 1005, 1006 and 1007, in that order.
     */
    public int flags;
    /**
     * The bound cell's own properties; an entry here wins over every style fallback, including for
     * key 506.
     */
    public ListValueRegistry tableCellProperties;
    public CellBorderSource tableState;

    public CellPropsResolver(StyleChain styles, StyleSource firstLookup) {
        this.cellStyles = firstLookup;
        // Each enabled style option sets one bit in flags.
        if (((BooleanValue) styles.getProperty(1002)).value) {
            int flags = this.flags;
            this.flags = flags | 1;
        }

        if (((BooleanValue) styles.getProperty(1004)).value) {
            int flags = this.flags;
            this.flags = flags | 2;
        }

        if (((BooleanValue) styles.getProperty(1003)).value) {
            int flags = this.flags;
            this.flags = flags | 4;
        }

        if (((BooleanValue) styles.getProperty(1005)).value) {
            int flags = this.flags;
            this.flags = flags | 8;
        }

        if (((BooleanValue) styles.getProperty(1006)).value) {
            int flags = this.flags;
            this.flags = flags | 16;
        }

        if (((BooleanValue) styles.getProperty(1007)).value) {
            int flags = this.flags;
            this.flags = flags | 32;
        }

    }

    /**
     * Goes through resolveProperty, so the value comes from the cell or the ListValueRegistry
     * default; checkState fails unless the unit is 2, and only then is the raw amount returned.
     */
    public final int getNumericValue() {
        IntPropertyValue twipsValue = (IntPropertyValue) resolveProperty(501);
        Strings.checkState(twipsValue.getUnit() == 2);
        return twipsValue.getAmount();
    }

    /**
     * Returns null only when neither the cell nor ListValueRegistry.INSTANCE has the key; for key
     * 506 the result is never null, because every miss ends at EmptyElement.EMPTY.
     */
    public final PropertyValue resolveProperty(int key) {
        PropertyValue value = tableCellProperties.get(key);
        // Key 506 is taken from the first enabled style region whose bits match this cell.
        if (value == null && key == 506) {
            // computeBorders maps the cell position and the enabled options to the bits this cell
            // falls under; a region style is used only when its bit or bits are set in both masks.
            int borderFlags = tableState.computeBorders(cellIndex, flags);
            ValueBase color = null;
            // Paired masks are tried before single bits: 5 is bits 1 and 4, 9 is 1 and 8, 6 is 2
            // and 4, 10 is 2 and 8. Example: flags 5 and borderFlags 7 try style 2417 first; if it
            // has no key 2513, masks 9, 6 and 10 fail and style 2415 is tried for bit 1.
            if ((flags & 5) == 5 && (borderFlags & 5) == 5) {
                ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2417);
                // A missing style or a registry without key 2513 leaves color null, so the next
                // region gets its turn; a present style must hold a ShapeRegistry or the cast
                // throws.
                ValueLookup registry = cellStyleVal != null ? (ShapeRegistry) cellStyleVal.value : null;
                DocumentModel doc = cellStyles.document;
                ValueWrapper wrapper = (ValueWrapper) (registry != null ? registry.get(2513) : null);
                // The stored entry is a wrapper whose source is resolved against the document of
                // cellStyles to give the value.
                color = wrapper != null ? (ValueBase) wrapper.source.resolve(doc) : null;
            }
            if (color == null && (flags & 9) == 9 && (borderFlags & 9) == 9) {
                ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2416);
                ValueLookup registry = cellStyleVal != null ? (ShapeRegistry) cellStyleVal.value : null;
                DocumentModel doc = cellStyles.document;
                ValueWrapper wrapper = (ValueWrapper) (registry != null ? registry.get(2513) : null);
                color = wrapper != null ? (ValueBase) wrapper.source.resolve(doc) : null;
            }
            if (color == null && (flags & 6) == 6 && (borderFlags & 6) == 6) {
                ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2414);
                ValueLookup registry = cellStyleVal != null ? (ShapeRegistry) cellStyleVal.value : null;
                DocumentModel doc = cellStyles.document;
                ValueWrapper wrapper = (ValueWrapper) (registry != null ? registry.get(2513) : null);
                color = wrapper != null ? (ValueBase) wrapper.source.resolve(doc) : null;
            }
            if (color == null && (flags & 0x0A) == 10 && (borderFlags & 0x0A) == 10) {
                ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2413);
                ValueLookup registry = cellStyleVal != null ? (ShapeRegistry) cellStyleVal.value : null;
                DocumentModel doc = cellStyles.document;
                ValueWrapper wrapper = (ValueWrapper) (registry != null ? registry.get(2513) : null);
                color = wrapper != null ? (ValueBase) wrapper.source.resolve(doc) : null;
            }
            if (color == null && (flags & 1) == 1 && (borderFlags & 1) == 1) {
                ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2415);
                ValueLookup registry = cellStyleVal != null ? (ShapeRegistry) cellStyleVal.value : null;
                DocumentModel doc = cellStyles.document;
                ValueWrapper wrapper = (ValueWrapper) (registry != null ? registry.get(2513) : null);
                color = wrapper != null ? (ValueBase) wrapper.source.resolve(doc) : null;
            }
            if (color == null && (flags & 2) == 2 && (borderFlags & 2) == 2) {
                ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2412);
                ValueLookup registry = cellStyleVal != null ? (ShapeRegistry) cellStyleVal.value : null;
                DocumentModel doc = cellStyles.document;
                ValueWrapper wrapper = (ValueWrapper) (registry != null ? registry.get(2513) : null);
                color = wrapper != null ? (ValueBase) wrapper.source.resolve(doc) : null;
            }
            if (color == null && (flags & 4) == 4 && (borderFlags & 4) == 4) {
                ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2411);
                ValueLookup registry = cellStyleVal != null ? (ShapeRegistry) cellStyleVal.value : null;
                DocumentModel doc = cellStyles.document;
                ValueWrapper wrapper = (ValueWrapper) (registry != null ? registry.get(2513) : null);
                color = wrapper != null ? (ValueBase) wrapper.source.resolve(doc) : null;
            }
            if (color == null && (flags & 8) == 8 && (borderFlags & 8) == 8) {
                ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2410);
                ValueLookup registry = cellStyleVal != null ? (ShapeRegistry) cellStyleVal.value : null;
                DocumentModel doc = cellStyles.document;
                ValueWrapper wrapper = (ValueWrapper) (registry != null ? registry.get(2513) : null);
                color = wrapper != null ? (ValueBase) wrapper.source.resolve(doc) : null;
            }
            // Bits 16 and 32 need only the enabled option: borderFlags then picks between two
            // styles, 2406 when the cell has bit 16 and 2407 when it does not.
            if (color == null && (flags & 16) == 16) {
                PropertyLookup lookup;
                if ((borderFlags & 16) == 16) {
                    ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2406);
                    lookup = cellStyleVal != null ? new PropertyLookup((ShapeRegistry) cellStyleVal.value, cellStyles.document) : new PropertyLookup(null, cellStyles.document);
                } else {
                    ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2407);
                    lookup = cellStyleVal != null ? new PropertyLookup((ShapeRegistry) cellStyleVal.value, cellStyles.document) : new PropertyLookup(null, cellStyles.document);
                }
                color = lookup.resolve();
            }
            // Same pattern for bit 32 with styles 2408 and 2409, reached only when the bit-16 step
            // produced nothing.
            if (color == null && (flags & 32) == 32) {
                PropertyLookup lookup;
                if ((borderFlags & 32) == 32) {
                    ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2408);
                    lookup = cellStyleVal != null ? new PropertyLookup((ShapeRegistry) cellStyleVal.value, cellStyles.document) : new PropertyLookup(null, cellStyles.document);
                } else {
                    ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2409);
                    lookup = cellStyleVal != null ? new PropertyLookup((ShapeRegistry) cellStyleVal.value, cellStyles.document) : new PropertyLookup(null, cellStyles.document);
                }
                color = lookup.resolve();
            }
            // Style 2405 is the last resort when no region produced a value, and its result goes
            // straight into value.
            if (color == null) {
                ObjectValue cellStyleVal = (ObjectValue) cellStyles.lookupStyle(2405);
                ValueLookup registry = cellStyleVal != null ? (ShapeRegistry) cellStyleVal.value : null;
                DocumentModel document = cellStyles.document;
                ValueWrapper wrapper = (ValueWrapper) (registry != null ? registry.get(2513) : null);
                value = wrapper != null ? (ValueBase) wrapper.source.resolve(document) : null;
            } else {
                value = color;
            }
            // EMPTY marks key 506 as resolved, so the ListValueRegistry default on the return line
            // is never used for it.
            if (value == null) {
                value = EmptyElement.EMPTY;
            }
        }
        return value == null ? ListValueRegistry.INSTANCE.get(key) : value;

    }

    /**
     * Fetches the cell's TableCellProperties registry, which must be a ListValueRegistry for the
     * cast, before storing cellIndex and tableState; rebinding to another cell keeps the flags
     * built by the constructor.
     */
    public final void bind(CellBorderSource tableState, int cellIndex) {
        tableCellProperties = (ListValueRegistry) tableState.getProperties(cellIndex, PropertiesKind.TableCellProperties);
        this.cellIndex = cellIndex;

        this.tableState = tableState;
    }

}
