/*
 * Converts legacy HTML table attributes into CSS properties on a PropertyMap. apply first copies
 * in the shared cellStyles defaults, then writes properties from align, rules, border, frame,
 * cellpadding, cellspacing, hspace, vspace, the shared height, width and background helpers and
 * bordercolor, in that order, so a property such as a border color can be written several times.
 * frameValues is one keyword list that align, rules and frame all look up, each using its own
 * range of positions. Mode 2 additionally resets inherited font and text properties to initial.
 */
package app.render;

public final class TableStyle2 extends LegacyAttributeMapper {
    /**
     * Positions 0 to 2 serve align, 3 to 7 rules and 8 to 16 frame; the index checks in apply
     * depend on these positions, so inserting or reordering a keyword shifts every later case.
     */
    public static final app.core.AttributeSet2 frameValues;
    /**
     * Defaults copied first by every apply call: all four paddings share defaultPadding, border
     * spacing is 2.0 and separate, and all four border colors share the gray defaultBorderColor.
     */
    public static PropertyBag cellStyles;
    public static CssValue defaultBorderColor;
    public static CssValue defaultPadding;

    static {
        // These two must be built before cellStyles, which captures their values; in the other
        // order the array would hold nulls.
        defaultPadding = CssValueParser.createNumber(1.0d, 6);
        defaultBorderColor = new ColorProperty(app.core.DrColor.gray);
        cellStyles = new PropertyBag(new NamedElement2[]{new NamedElement2("padding-top", defaultPadding, (byte) 0), new NamedElement2("padding-right", defaultPadding, (byte) 0), new NamedElement2("padding-bottom", defaultPadding, (byte) 0), new NamedElement2("padding-left", defaultPadding, (byte) 0), new NamedElement2("display", CssValue.table, (byte) 0), new NamedElement2("border-spacing", new LengthValue(2.0d, 6), (byte) 0), new NamedElement2("border-collapse", CssValue.separate, (byte) 0), new NamedElement2("border-top-color", defaultBorderColor, (byte) 0), new NamedElement2("border-right-color", defaultBorderColor, (byte) 0), new NamedElement2("border-bottom-color", defaultBorderColor, (byte) 0), new NamedElement2("border-left-color", defaultBorderColor, (byte) 0)});
        frameValues = new app.core.AttributeSet2("left", "right", "center", "none", "groups", "rows", "cols", "all", "void", "above", "below", "hsides", "lhs", "rhs", "vsides", "box", "border");
    }

    /**
     * Only the value 2 changes behaviour, adding the resets in applyDefault and at the end of
     * apply.
     */
    public int mode;

    public TableStyle2(int mode) {
        this.mode = mode;
    }

    @Override // app.render.LegacyAttributeMapper
    public final void applyDefault(Typeface2 element, PropertyMap props) {
        // Mode 2 sets font weight, style, variant and size to initial, so the table starts from
        // initial font values rather than inherited ones.
        if (this.mode == 2) {
            props.put(new NamedElement2("font-weight", CssValue.initial, (byte) 0));
            props.put(new NamedElement2("font-style", CssValue.initial, (byte) 0));
            props.put(new NamedElement2("font-variant", CssValue.initial, (byte) 0));
            props.put(new NamedElement2("font-size", CssValue.initial, (byte) 0));
        }
    }

    @Override // app.render.LegacyAttributeMapper
    public final void apply(Typeface2 element, PropertyMap props) {
        // Defaults go in first so every attribute handled below can replace them.
        props.putAll(cellStyles);
        int align = frameValues.indexOf(app.core.MessageFormatter.normalize(element.resolveName("align", "")));
        NamedElement2 alignProp = null;
        // left and right float the table to that side; center sets both horizontal margins to auto
        // instead of floating; other values add nothing.
        if (align == 0) {
            alignProp = new NamedElement2("float", CssValue.left, (byte) 0);
        } else if (align == 1) {
            alignProp = new NamedElement2("float", CssValue.right, (byte) 0);
        } else if (align == 2) {
            props.put(new NamedElement2("margin-left", CssValue.auto, (byte) 0));
            alignProp = new NamedElement2("margin-right", CssValue.auto, (byte) 0);
        }
        if (alignProp != null) {
            props.put(alignProp);
        }
        int rules = frameValues.indexOf(app.core.MessageFormatter.normalize(element.resolveName("rules", "")));
        // Every rules keyword, none through all, gives the same result here: hidden outer border
        // styles, collapsed borders and black outer colors replacing the gray defaults, so
        // rules="rows" and rules="none" produce identical table properties.
        if (rules == 3 || rules == 4 || rules == 5 || rules == 6 || rules == 7) {
            props.put(new NamedElement2("border-top-style", CssValue.hidden, (byte) 0));
            props.put(new NamedElement2("border-right-style", CssValue.hidden, (byte) 0));
            props.put(new NamedElement2("border-bottom-style", CssValue.hidden, (byte) 0));
            props.put(new NamedElement2("border-left-style", CssValue.hidden, (byte) 0));
            props.put(new NamedElement2("border-collapse", CssValue.collapse, (byte) 0));
            ColorProperty ruleColor = new ColorProperty(app.core.DrColor.black);
            props.put(new NamedElement2("border-top-color", ruleColor, (byte) 0));
            props.put(new NamedElement2("border-right-color", ruleColor, (byte) 0));
            props.put(new NamedElement2("border-bottom-color", ruleColor, (byte) 0));
            props.put(new NamedElement2("border-left-color", ruleColor, (byte) 0));
        }
        String border = element.getAlias("border");
        // Only a border value that parseIntOrMin reads as non-zero turns on outset styles;
        // border="0" skips them but still sets the widths below.
        if (border != null && StyleFormatter.parseIntOrMin(border) != 0) {
            props.put(new NamedElement2("border-top-style", CssValue.outset, (byte) 0));
            props.put(new NamedElement2("border-right-style", CssValue.outset, (byte) 0));
            props.put(new NamedElement2("border-bottom-style", CssValue.outset, (byte) 0));
            props.put(new NamedElement2("border-left-style", CssValue.outset, (byte) 0));
        }
        if (border != null) {
            // The width is the attribute parsed as an integer; when parseInteger returns null a
            // width of 1.0 is used, so the attribute's presence alone sets all four widths.
            CssValue borderWidth = CssValueParser.parseInteger(border);
            if (borderWidth == null) {
                borderWidth = new LengthValue(1.0d, 6);
            }
            props.put(new NamedElement2("border-top-width", borderWidth, (byte) 0));
            props.put(new NamedElement2("border-right-width", borderWidth, (byte) 0));
            props.put(new NamedElement2("border-bottom-width", borderWidth, (byte) 0));
            app.util.Helpers.putProperty("border-left-width", borderWidth, (byte) 0, props);
        }
        // Each frame case writes all four side styles, replacing whatever rules and border set:
        // void hides all sides, above and below keep only the top or bottom outset, hsides keeps
        // top and bottom, lhs and rhs keep one vertical side, vsides both, and box or border all
        // four. For example border="1" frame="above" leaves only an outset top.
        switch (frameValues.indexOf(app.core.MessageFormatter.normalize(element.resolveName("frame", "")))) {
            case 8:
                props.put(new NamedElement2("border-top-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-right-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-bottom-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-left-style", CssValue.hidden, (byte) 0));
                break;
            case 9:
                props.put(new NamedElement2("border-top-style", CssValue.outset, (byte) 0));
                props.put(new NamedElement2("border-right-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-bottom-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-left-style", CssValue.hidden, (byte) 0));
                break;
            case 10:
                props.put(new NamedElement2("border-top-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-right-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-bottom-style", CssValue.outset, (byte) 0));
                props.put(new NamedElement2("border-left-style", CssValue.hidden, (byte) 0));
                break;
            case 11:
                props.put(new NamedElement2("border-top-style", CssValue.outset, (byte) 0));
                props.put(new NamedElement2("border-right-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-bottom-style", CssValue.outset, (byte) 0));
                props.put(new NamedElement2("border-left-style", CssValue.hidden, (byte) 0));
                break;
            case 12:
                props.put(new NamedElement2("border-top-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-right-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-bottom-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-left-style", CssValue.outset, (byte) 0));
                break;
            case 13:
                props.put(new NamedElement2("border-top-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-right-style", CssValue.outset, (byte) 0));
                props.put(new NamedElement2("border-bottom-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-left-style", CssValue.hidden, (byte) 0));
                break;
            case 14:
                props.put(new NamedElement2("border-top-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-right-style", CssValue.outset, (byte) 0));
                props.put(new NamedElement2("border-bottom-style", CssValue.hidden, (byte) 0));
                props.put(new NamedElement2("border-left-style", CssValue.outset, (byte) 0));
                break;
            case 15:
            case 16:
                props.put(new NamedElement2("border-top-style", CssValue.outset, (byte) 0));
                props.put(new NamedElement2("border-right-style", CssValue.outset, (byte) 0));
                props.put(new NamedElement2("border-bottom-style", CssValue.outset, (byte) 0));
                props.put(new NamedElement2("border-left-style", CssValue.outset, (byte) 0));
                break;
        }
        // The frame value is looked up again; any frame keyword, void included, sets black border
        // colors over the gray defaults, while an unmatched frame leaves colors alone.
        switch (frameValues.indexOf(app.core.MessageFormatter.normalize(element.resolveName("frame", "")))) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                ColorProperty frameColor = new ColorProperty(app.core.DrColor.black);
                props.put(new NamedElement2("border-top-color", frameColor, (byte) 0));
                props.put(new NamedElement2("border-right-color", frameColor, (byte) 0));
                props.put(new NamedElement2("border-bottom-color", frameColor, (byte) 0));
                props.put(new NamedElement2("border-left-color", frameColor, (byte) 0));
                break;
        }
        // cellpadding replaces all four default paddings; when parseInteger returns null the
        // defaults from cellStyles stay.
        CssValue cellPadding = CssValueParser.parseInteger(element.getAlias("cellpadding"));
        if (cellPadding != null) {
            props.put(new NamedElement2("padding-top", cellPadding, (byte) 0));
            props.put(new NamedElement2("padding-right", cellPadding, (byte) 0));
            props.put(new NamedElement2("padding-bottom", cellPadding, (byte) 0));
            app.util.Helpers.putProperty("padding-left", cellPadding, (byte) 0, props);
        }
        // cellspacing replaces the default border-spacing of 2.0.
        CssValue cellSpacing = CssValueParser.parseInteger(element.getAlias("cellspacing"));
        if (cellSpacing != null) {
            app.util.Helpers.putProperty("border-spacing", cellSpacing, (byte) 0, props);
        }
        // hspace and vspace are parsed as numbers rather than integers; because hspace is written
        // after align, it replaces the auto margins that align="center" set.
        CssValue hSpace = CssValueParser.parseNumber(element.getAlias("hspace"));
        if (hSpace != null) {
            props.put(new NamedElement2("margin-left", hSpace, (byte) 0));
            app.util.Helpers.putProperty("margin-right", hSpace, (byte) 0, props);
        }
        CssValue vSpace = CssValueParser.parseNumber(element.getAlias("vspace"));
        if (vSpace != null) {
            props.put(new NamedElement2("margin-top", vSpace, (byte) 0));
            app.util.Helpers.putProperty("margin-bottom", vSpace, (byte) 0, props);
        }
        // Height, width and background are handled by the shared mapper helpers.
        LegacyAttributeMapper.applyHeight(element, props);
        LegacyAttributeMapper.applyWidth(element, props);
        LegacyAttributeMapper.applyBgColor(element, props);
        // bordercolor is the last color written, after the gray defaults and the black from rules
        // and frame.
        CssValue borderColor = CssValueParser.parseColor(element.getAlias("bordercolor"));
        if (borderColor != null) {
            props.put(new NamedElement2("border-top-color", borderColor, (byte) 0));
            props.put(new NamedElement2("border-right-color", borderColor, (byte) 0));
            props.put(new NamedElement2("border-bottom-color", borderColor, (byte) 0));
            app.util.Helpers.putProperty("border-left-color", borderColor, (byte) 0, props);
        }
        // Mode 2 also resets line-height, white-space and text-align to initial, ending the apply.
        if (this.mode == 2) {
            props.put(new NamedElement2("line-height", CssValue.initial, (byte) 0));
            props.put(new NamedElement2("white-space", CssValue.initial, (byte) 0));
            props.put(new NamedElement2("text-align", CssValue.initial, (byte) 0));
        }
    }
}
