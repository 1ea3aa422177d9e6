/*
 * Turns a td or th element and the attributes of its row and enclosing table into CSS properties
 * put into a property map. The steps run in a fixed order: the default cell style, then the
 * table's background, border, rules, bordercolor and cellpadding, then the row's alignment and
 * background, then the cell's own attributes, height and width. The layout mode given at
 * construction only changes how nowrap combines with a width.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.MessageFormatter;

// Maps the HTML attributes of a table cell and of its row and table to CSS properties.
public final class TableStyle extends LegacyAttributeMapper {

    /**
     * gridMode is kept as layoutMode; only the value 2 is tested, in the nowrap rule at the end of
     * apply.
     */
    public TableStyle(int gridMode) {
        this.layoutMode = gridMode;

    }

    /**
     * Returns false for every instance, whatever the layout mode.
     */
    @Override
    public final boolean isEnabled() {
        return false;
    }

    public int layoutMode;


    /**
     * Default padding on each side of every cell, put through cellStyle.
     */
    public static CssValue borderWidth = new LengthValue(1d, 6);
    /**
     * Gray put on all four edges when the table's border attribute parses to non-zero.
     */
    public static CssValue borderColor = new ColorProperty(DrColor.gray);
    /**
     * The order matters: apply tests the positions 0 to 4 of this set for the rules attribute.
     */
    public final static AttributeSet2 rulesValues = new AttributeSet2(new String[]{
            "none",
            "groups",
            "rows",
            "cols",
            "all"
    });
    /**
     * Base properties put first for every cell: table-cell display, the default padding on each
     * side and inherited vertical alignment.
     */
    public static PropertyBag cellStyle = new PropertyBag(
            new NamedElement2("display", CssValue.tableCell, (byte) 0),
            new NamedElement2("padding-top", borderWidth, (byte) 0),
            new NamedElement2("padding-right", borderWidth, (byte) 0),
            new NamedElement2("padding-bottom", borderWidth, (byte) 0),
            new NamedElement2("padding-left", borderWidth, (byte) 0),
            new NamedElement2("vertical-align", CssValue.inherit, (byte) 0)


    );

    @Override
    public final void apply(Typeface2 name, PropertyMap properties) {
        properties.putAll(cellStyle);

        // A hidden attribute present with any value collapses the cell.
        if (name.getAlias("hidden") != null)
                properties.put(new NamedElement2("visibility", CssValue.collapse, (byte) 0));

        // Header cells (th) are made bold; td gets no font weight here.
        if ("th".equals(name.getName()))
            properties.put(new NamedElement2("font-weight", CssValue.bold, (byte) 0));

        // the enclosing table, reached through the row and an optional row group
        Typeface2 table = name.getBaseTypeface();
        // Example: td under tr under tbody under table reaches the table, and td under tr under
        // table does too; a cell whose parent is not tr keeps that parent, which the name test
        // below keeps only if it is a table.
        if (table != null && "tr".equals(table.getName())) {
            table = table.getBaseTypeface();
            if (table != null && ("thead".equals(table.getName()) || "tbody".equals(table.getName()) || "tfoot".equals(table.getName())))
                table = table.getBaseTypeface();
        }
        if (table == null || !"table".equals(table.getName()))
            table = null;

        if (table != null) {
            // The table's bgcolor is put first, so a row or cell bgcolor put later follows it.
            applyBgColor(table, properties);
            LengthValue lineWidth = new LengthValue(1.0, 6);
            String border = table.getAlias("border");
            // A border attribute parsing to non-zero gives one-unit gray outset edges on every
            // side; a zero border adds none.
            if (border != null && app.core.FormatUtils.tryParseInt(border) != 0) {
                properties.put(new NamedElement2("border-top-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-right-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-bottom-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-left-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-top-color", borderColor, (byte) 0));
                properties.put(new NamedElement2("border-right-color", borderColor, (byte) 0));
                properties.put(new NamedElement2("border-bottom-color", borderColor, (byte) 0));
                properties.put(new NamedElement2("border-left-color", borderColor, (byte) 0));
                properties.put(new NamedElement2("border-top-style", CssValue.outset, (byte) 0));
                properties.put(new NamedElement2("border-right-style", CssValue.outset, (byte) 0));
                properties.put(new NamedElement2("border-bottom-style", CssValue.outset, (byte) 0));
                properties.put(new NamedElement2("border-left-style", CssValue.outset, (byte) 0));
            }
            // resolveName supplies a fallback when rules is missing, and the value is normalized
            // before the lookup.
            String rules = MessageFormatter.normalize(table.resolveName("rules", ""));
            int rulesIndex = rulesValues.indexOf(rules);
            // rules none, groups or rows set the width but put style none on every side, after any
            // outset style from the border attribute.
            if (rulesIndex == 0 || rulesIndex == 1 || rulesIndex == 2) {
                properties.put(new NamedElement2("border-top-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-right-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-bottom-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-left-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-top-style", CssValue.none, (byte) 0));
                properties.put(new NamedElement2("border-right-style", CssValue.none, (byte) 0));
                properties.put(new NamedElement2("border-bottom-style", CssValue.none, (byte) 0));
                properties.put(new NamedElement2("border-left-style", CssValue.none, (byte) 0));
            } else if (rulesIndex == 3) {
                properties.put(new NamedElement2("border-top-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-right-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-bottom-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-left-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-top-style", CssValue.none, (byte) 0));
                properties.put(new NamedElement2("border-right-style", CssValue.solid, (byte) 0));
                properties.put(new NamedElement2("border-bottom-style", CssValue.none, (byte) 0));
                properties.put(new NamedElement2("border-left-style", CssValue.solid, (byte) 0));
            } else if (rulesIndex == 4) {
                properties.put(new NamedElement2("border-top-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-right-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-bottom-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-left-width", lineWidth, (byte) 0));
                properties.put(new NamedElement2("border-top-style", CssValue.solid, (byte) 0));
                properties.put(new NamedElement2("border-right-style", CssValue.solid, (byte) 0));
                properties.put(new NamedElement2("border-bottom-style", CssValue.solid, (byte) 0));
                properties.put(new NamedElement2("border-left-style", CssValue.solid, (byte) 0));
            }
            // When parseColor returns null, no usable bordercolor was given.
            CssValue ruleColor = CssValueParser.parseColor(table.getAlias("bordercolor"));
            // Without one of the five rules values, bordercolor is put on the edges only when it
            // parsed; with one, the edges get bordercolor or black, put after the gray from the
            // border attribute.
            if (!"none".equals(rules) && !"groups".equals(rules) && !"rows".equals(rules) && !"cols".equals(rules)
                    && !"all".equals(rules)) {
                if (ruleColor != null) {
                    properties.put(new NamedElement2("border-top-color", ruleColor, (byte) 0));
                    properties.put(new NamedElement2("border-right-color", ruleColor, (byte) 0));
                    properties.put(new NamedElement2("border-bottom-color", ruleColor, (byte) 0));
                    properties.put(new NamedElement2("border-left-color", ruleColor, (byte) 0));
                }
            } else {
                if (ruleColor == null) {
                    ruleColor = new ColorProperty(DrColor.black);
                }
                properties.put(new NamedElement2("border-top-color", ruleColor, (byte) 0));
                properties.put(new NamedElement2("border-right-color", ruleColor, (byte) 0));
                properties.put(new NamedElement2("border-bottom-color", ruleColor, (byte) 0));
                properties.put(new NamedElement2("border-left-color", ruleColor, (byte) 0));
            }
            // cellpadding, when it parses as a number, is put on all four sides after the default
            // padding from cellStyle.
            CssValue padding = CssValueParser.parseNumber(table.getAlias("cellpadding"));
            if (padding != null) {
                properties.put(new NamedElement2("padding-top", padding, (byte) 0));
                properties.put(new NamedElement2("padding-right", padding, (byte) 0));
                properties.put(new NamedElement2("padding-bottom", padding, (byte) 0));
                properties.put(new NamedElement2("padding-left", padding, (byte) 0));
            }
            // Inside a table a nowrap cell gets nowrap here; the cell's own rule at the end may
            // still put normal instead.
            if (name.getAlias("nowrap") != null) {
                properties.put(new NamedElement2("white-space", CssValue.nowrap, (byte) 0));
            }
        }

        // The row is the direct parent only when it is named tr; a cell under any other parent
        // gets no row attributes.
        Typeface2 _el1 = name.getBaseTypeface();
        if (_el1 == null || !"tr".equals(_el1.getName())) {
            _el1 = null;
        }

        // The row's valign, bgcolor and align are put before the cell's own.
        if (_el1 != null) {
            applyVerticalAlign(_el1, properties);
            applyBgColor(_el1, properties);
            applyTextAlign(_el1, properties, true);
        }
        // The cell's own alignment, background and height come last among the attribute steps.
        applyVerticalAlign(name, properties);
        applyBgColor(name, properties);
        applyTextAlign(name, properties, true);
        applyHeight(name, properties);

        // A width attribute that parses as a number becomes the CSS width.
        CssValue width2 = CssValueParser.parseNumber(name.getAlias("width"));
        if (width2 != null) {
            properties.put(new NamedElement2("width", width2, (byte) 0));
        }
        if (name.getAlias("nowrap") != null) {
            // In layout mode 2 a nowrap cell whose width has kind 4 keeps normal wrapping; every
            // other nowrap cell gets nowrap.
            if (layoutMode == 2 && width2!=null && width2.kind == 4)
                properties.put(new NamedElement2("white-space", CssValue.normal, (byte) 0));
            else
                properties.put(new NamedElement2("white-space", CssValue.nowrap, (byte) 0));
        }
    }

}
