/*
 * Reads shape markup from the parser's current cursor into model objects, handing child elements
 * such as fills, effects, geometry and extension lists to other readers. Each method dispatches on
 * the position of an element or attribute name in SHAPE_ATTRIBUTES, so the case numbers depend on
 * that list's order: 0 is xfrm, 10 is extLst, 22 is cNvPr, and 35 to 48 are the lock flags. Names
 * that are not handled are reported, and unhandled elements are also skipped. parseShapeExtras
 * routes connector property elements to parseConnectorProperties and cNvPr to
 * parseNonVisualDrawingProps.
 */
package app.render;

import app.core.AttributeSet2;

/**
 * <p>Utility functions to parse common shape properties.</p>
 */
public final class ShapeReader2 extends TagMapper {
    /**
     * Inserting, removing or reordering a name shifts the index of every name after it and breaks
     * the matching case numbers in every method here.
     */
    public static final AttributeSet2 SHAPE_ATTRIBUTES = new AttributeSet2("xfrm", "blipFill", "gradFill", "grpFill", "noFill", "pattFill", "solidFill", "effectLst", "effectDag", "scene3d", "extLst", "bwMode", "custGeom", "prstGeom", "ln", "sp3d", "cNvCxnSpPr", "cNvGraphicFramePr", "cNvGrpSpPr", "cNvPicPr", "cNvSpPr", "cNvContentPartPr", "cNvPr", "cxnSpLocks", "graphicFrameLocks", "grpSpLocks", "picLocks", "spLocks", "cpLocks", "stCxn", "endCxn", "cNvCnPr", "cNvFrPr", "hlinkClick", "hlinkHover", "noAdjustHandles", "noChangeArrowheads", "noChangeAspect", "noChangeShapeType", "noEditPoints", "noGrp", "noUngrp", "noMove", "noResize", "noRot", "noSelect", "noCrop", "noTextEdit", "noDrilldown");

    /**
     * <p>Parse non-visual drawing properties.</p>
     *
     * @param p parser
     */
    public static DocNode parseNonVisualDrawingProps(WordBodyParser p) {
        DocNode any = new DocNode();
        ElementCursor cs = p.currentContext;
        // Absent attributes fall back to the defaults given in each call.
        any.text = cs.findAttribute("descr", "");
        any.name = cs.findAttribute("name", "");
        any.label = cs.findAttribute("title", "");
        any.isRoot = cs.getBooleanAttribute("hidden", false);
        any.kind = cs.getIntAttribute("id", 0);

        // Among the children of cNvPr, extLst fills attributes, hlinkClick fills children,
        // hlinkHover is reported as unsupported, and any other element is reported and skipped.
        while (cs.searchElement("cNvPr", 0)) {
            switch (ShapeReader2.SHAPE_ATTRIBUTES.indexOf(cs.getName())) {
            case 10:
                any.attributes = DrawingReader2.readDrawings(p);
                break;
            case 33:
                any.children = HyperlinkReader3.read(p);
                break;
            case 34:
                TagMapper.reportUnsupportedTag(cs);
                break;
            default:
                TagMapper.reportUnexpectedTag(cs);
                cs.skipElement();
                break;
            }
        }

        return any;
    }

    /**
     * <p>Parse shape id attribute.</p>
     *
     * @param cs   reader
     */
    public static Position readShapeId(ElementReader cs) {
        Position c = new Position();
        // A missing id or idx reads as 0; the cursor then advances past the element.
        c.id = cs.getIntAttribute("id", 0);
        c.index = cs.getIntAttribute("idx", 0);
        cs.advance();
        cs.clearWarning();
        return c;
    }

    /**
     * <p>Parse connector properties.</p>
     *
     * @param p parser
     */
    public static DocumentNode parseConnectorProperties(WordBodyParser p) {
        DocumentNode black;
        ElementCursor cs = p.currentContext;
        String tagName = cs.getName();
        // The tag chooses the node type: cNvGraphicFramePr and cNvFrPr give SolidFill, cNvCxnSpPr
        // and cNvCnPr give Span, cNvGrpSpPr gives FixedTypeTwo, cNvPicPr gives DocumentNodeKind,
        // cNvSpPr gives TypeCodePart and cNvContentPartPr gives BooleanOption; any other tag
        // throws.
        switch (ShapeReader2.SHAPE_ATTRIBUTES.indexOf(tagName)) {
        default:
            throw new IllegalArgumentException("Unexpected connector properties type.");
        case 17:
        case 32:
            SolidFill a = new SolidFill();
            black = a;
            break;
        case 16:
            Span b = new Span();
            black = b;
            break;
        case 18:
            FixedTypeTwo c = new FixedTypeTwo();
            black = c;
            break;
        case 19:
            DocumentNodeKind d = new DocumentNodeKind();
            black = d;
            break;
        case 20:
            TypeCodePart e = new TypeCodePart();
            black = e;
            break;
        case 21:
            BooleanOption f = new BooleanOption();
            black = f;
            break;
        case 31:
            Span g = new Span();
            black = g;
            break;
        }

        DocumentNode node = black;
        // These casts depend on countChildren returning 4 only for TypeCodePart, 3 only for DocumentNodeKind
        // and 5 only for BooleanOption. Any other pairing throws ClassCastException.
        if (node.countChildren() == 4) {
            ((TypeCodePart) node).enabled = cs.getBooleanAttribute("txBox", false);
        }
        if (node.countChildren() == 3) {
            DocumentNodeKind h = (DocumentNodeKind) node;
            cs.getBooleanAttribute("preferRelativeResize", true);
        }
        if (node.countChildren() == 5) {
            ((BooleanOption) node).enabled = cs.getBooleanAttribute("isComment", true);
        }
        // Attributes are read before advancing, and the loop below then reads child elements while
        // isSameElement accepts the name now under the cursor.
        cs.advance();

        String tn = cs.getName();
        while (cs.isSameElement(tn)) {
            switch (ShapeReader2.SHAPE_ATTRIBUTES.indexOf(cs.getName())) {
            case 10:
                node.attributes = DrawingReader2.readDrawings(p);
                break;
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                // All six lock elements, cxnSpLocks through cpLocks, write into the node's single
                // flag set, so a later lock element overwrites any flag that an earlier one also
                // set.
                CopyableFlags j = node.data;
                ElementCursor k = p.currentContext;
                while (k.hasNextAttribute()) {
                    switch (ShapeReader2.SHAPE_ATTRIBUTES.indexOf(k.getName())) {
                    // Each lock attribute maps to a fixed flag index, for example noAdjustHandles
                    // to 7, noGrp to 0 and noDrilldown to 10; an unknown attribute is only
                    // reported.
                    case 35:
                        j.setFlag(7, k.readBoolean());
                        continue;
                    case 36:
                        j.setFlag(8, k.readBoolean());
                        continue;
                    case 37:
                        j.setFlag(3, k.readBoolean());
                        continue;
                    case 38:
                        j.setFlag(9, k.readBoolean());
                        continue;
                    case 39:
                        j.setFlag(6, k.readBoolean());
                        continue;
                    case 40:
                        j.setFlag(0, k.readBoolean());
                        continue;
                    case 41:
                        j.setFlag(11, k.readBoolean());
                        continue;
                    case 42:
                        j.setFlag(4, k.readBoolean());
                        continue;
                    case 43:
                        j.setFlag(5, k.readBoolean());
                        continue;
                    case 44:
                        j.setFlag(2, k.readBoolean());
                        continue;
                    case 45:
                        j.setFlag(1, k.readBoolean());
                        continue;
                    case 46:
                        j.setFlag(12, k.readBoolean());
                        continue;
                    case 47:
                        j.setFlag(13, k.readBoolean());
                        continue;
                    case 48:
                        j.setFlag(10, k.readBoolean());
                        continue;
                    default:
                        TagMapper.reportUnexpectedTag(k);
                        continue;
                    }
                }
                k.advance();

                String m = k.getName();
                // Inside a lock element only extLst is read, into the flag set's attributes; other
                // children are reported and skipped.
                while (k.isSameElement(m)) {
                    switch (ShapeReader2.SHAPE_ATTRIBUTES.indexOf(k.getName())) {
                    case 10:
                        j.attributes = DrawingReader2.readDrawings(p);
                        break;
                    default:
                        TagMapper.reportUnexpectedTag(k);
                        k.skipElement();
                        break;
                    }
                }
                break;
            case 29:
                ((Span) node).second = readShapeId(cs);
                break;
            case 30:
                ((Span) node).first = readShapeId(cs);
                break;
            default:
                TagMapper.reportUnexpectedTag(cs);
                cs.skipElement();
                break;
            }
        }

        return black;
    }

    /**
     * <p>Parse shape extras.</p>
     *
     * @param sh shape to write to
     * @param p    parser
     */
    public static void parseShapeExtras(CopyableNode sh, WordBodyParser p) {
        ElementCursor cs = p.currentContext;
        String s = cs.getName();
        while (cs.isSameElement(s)) {
            switch (ShapeReader2.SHAPE_ATTRIBUTES.indexOf(cs.getName())) {
            // Only tags 16 to 21 are routed here, so cNvCnPr and cNvFrPr take the default branch
            // and are skipped; a repeated element overwrites the earlier result.
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                sh.extraData = ShapeReader2.parseConnectorProperties(p);
                continue;
            case 22:
                sh.owner = ShapeReader2.parseNonVisualDrawingProps(p);
                continue;
            default:
                TagMapper.reportUnexpectedTag(cs);
                cs.skipElement();
                continue;
            }
        }
    }

    /**
     * <p>Parse shape properties.</p>
     *
     * @param p      parser
     * @param dest data model to write to
     */
    public static void parseShapeProperties(WordBodyParser p, ShapeAccessor dest) {
        ElementCursor tr = p.currentContext;
        NamespaceContext2 ns = p.sink;
        // Attributes are read first, and only bwMode is used: its value is mapped through
        // blackWhiteModes, falling back to 1 when the value is not in the map.
        while (tr.hasNextAttribute()) {
            switch (ShapeReader2.SHAPE_ATTRIBUTES.indexOf(tr.getName())) {
            case 11:
                dest.setType(ColorConverter.blackWhiteModes.getIntOrDefault(tr.getValue(), 1));
                break;
            default:
                TagMapper.reportUnexpectedTag(tr);
                break;
            }
        }
        while (tr.searchElement("spPr", 0)) {
            switch (ShapeReader2.SHAPE_ATTRIBUTES.indexOf(tr.getName())) {
            case 0:
                dest.setShape(TransformReader.readTransform(tr, ns));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Fill elements and sp3d both go to setStyle, so whichever appears last in the
                // markup wins.
                dest.setStyle(FillParser.parseFillProperties(p));
                break;
            case 9:
                dest.setSize(Effect3dParser.parseScene3d(p, ns));
                break;
            case 10:
                // The extension list is passed to setText, both geometry forms to setGeometry, and
                // the line element to setModel.
                dest.setText(DrawingReader2.readDrawings(p));
                break;
            case 12:
            case 13:
                dest.setGeometry(PresetGeometryParser.parseGeometry(tr, ns));
                break;
            case 14:
                dest.setModel(LineProperties.parse(p));
                break;
            case 15:
                dest.setStyle(Effect3dParser.parseShape3d(p, ns));
                break;
            case 7:
                // effectLst and effectDag both go to setTransformValue and differ only in the last
                // argument, so a later one replaces an earlier one.
                dest.setTransformValue(EffectParser.parseEffectList(p, false, false));
                break;
            case 8:
                dest.setTransformValue(EffectParser.parseEffectList(p, false, true));
                break;
            default:
                TagMapper.reportUnexpectedTag(tr);
                tr.skipElement();
                break;
            }
        }
    }

    /**
     * <p>Parse group shape.</p>
     *
     * @param g group to write to
     * @param p    parser
     */
    public static void parseGroupShapeProperties(WordBodyParser p, CompoundNode g) {
        ElementCursor tr = p.currentContext;
        NamespaceContext2 ns = p.sink;
        // Unlike parseShapeProperties, this reads no attributes and has no geometry, line or sp3d
        // cases, so those elements are reported and skipped.
        while (tr.searchElement("grpSpPr", 0)) {
            switch (ShapeReader2.SHAPE_ATTRIBUTES.indexOf(tr.getName())) {
            case 0:
                g.setShape(TransformReader.readGroupTransform(tr, ns));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                g.setStyle(FillParser.parseFillProperties(p));
                break;
            case 9:
                g.owner3 = Effect3dParser.parseScene3d(p, ns);
                break;
            case 10:
                g.attributes = DrawingReader2.readDrawings(p);
                break;
            // The effect list is stored in owner. As with shapes, effectLst and effectDag
            // overwrite each other.
            case 7:
                g.owner = EffectParser.parseEffectList(p, false, false);
                break;
            case 8:
                g.owner = EffectParser.parseEffectList(p, false, true);
                break;
            default:
                TagMapper.reportUnexpectedTag(tr);
                tr.skipElement();
                break;
            }
        }
    }
}
