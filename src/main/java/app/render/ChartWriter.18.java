package app.render;

import common.AnchorRecord;
import common.BigEndianReader;
import app.core.BigEndianWriter;
import common.ColorValue;
import common.DateFactory;
import app.core.DateParseHelper;
import common.DateValue;
import common.DrawingRecord;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import common.ShapeRecord;
import app.core.StringIntMap;
import app.core.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;
import runtime.base.internal.checks.Checks;

// Helpers that read and write chart, drawing, border and style data.
public final class ChartWriter {

    // The low 32 bits of the packed offset hold x, the high 32 bits hold y.
    public static void writeOffset(String name, long packedOffset, DocumentWriter writer) {
        writer.startElement(name);
        // The cast keeps the low 32 bits, which are read as raw float bits, not as an integer
        // value. Both coordinates are written with five digits.
        String x = FormatUtils.formatDigits(Float.intBitsToFloat((int) packedOffset), 5);
        writer.startElement("cdr:x");
        writer.writeText(x);
        writer.endElement(false);
        String y = FormatUtils.formatDigits(DateParseHelper.highFloat(packedOffset), 5);
        writer.startElement("cdr:y");
        writer.writeText(y);
        writer.endElement(false);
        writer.endElement(false);
    }

    public static boolean canApplyTableStyleFont(Document3 document, TableStyles styles) {
        if (styles == null) return false;
        // Kind 11 never takes the table style font. Otherwise the font applies when the override
        // setting is absent or exactly "0". Any other value, and a null styles object, return
        // false.
        if (styles.kind == 11) {
            return false;
        }
        NameTriple setting = document.settings.bookmarks.properties.findProperty("overrideTableStyleFontSizeAndJustification");
        return (setting == null) || ("0".equals(setting.third));
    }

    public static void removeEmptyRuns(FieldRange range) {
        Node2 previous;
        // Each match is moved out from in front of bodyNode, so the next pass sees a new previous
        // sibling. The loop relies on insertChild detaching the node, or it would not end.
        while (((previous = range.bodyNode.getPreviousSibling()) != null)
                && ((DocumentWriterHelper.isImageNode(previous)) || (previous.getNodeType() == 18) || (previous.getNodeType() == 17))) {
            range.startMarker.getParentNode().insertChild(previous, range.startMarker, false);
        }
        // This runs only after the image and type 17/18 nodes have been moved next to the start
        // marker.
        RangeRemover.createRange(range.startMarker, true, range.endMarker, true, 0);
    }

    // Flags byte: spacing in the low five bits, shadow in 0x20, floating in 0x40.
    public static void writeRecordHeader(BorderFormat border, BigEndianWriter output, boolean withSpacing) {
        if (border.isDefault) {
            // All bits set. Both ints are written so the default record is eight bytes, the same
            // length as a full record. The second int puts 255 in the style byte, which readBorder
            // reads back as "no border".
            int none = (int) 4294967295L;
            output.writeInt(none);
            output.writeInt(none);
            return;
        }
        output.writeInt(ColorPalette.toArgbInt(border.getColorValue()));
        output.writeByte((byte) border.width);
        output.writeByte((byte) normalizeStyleId(border.getStyle(), true));
        // Spacing is not masked, so it must stay within 0-31. A larger value would set the shadow
        // or floating bit. When withSpacing is false, the low five bits are zero.
        int flags = (withSpacing ? border.spacing : 0) | (border.isShadow() ? 32 : 0) | (border.isFloating() ? 64 : 0);
        output.writeByte((byte) flags);
        // This pad byte completes the eight-byte record. readBorder skips it.
        output.writeByte((byte) 0);
    }

    public static int measureFieldWidth(TableLayoutBox box, int value, int from, int to) {
        // The box's first child must be a FlowBoxNode whose firstChild3 is a BlockLayoutNode.
        // Otherwise the casts throw ClassCastException.
        FlowBoxNode content = (FlowBoxNode) box.firstChild;
        return computeVerticalPosition((BlockLayoutNode) content.firstChild3, value, false, from, to);
    }

    public static PictureShape2 createChartShape(TextAttributes attributes, Document3 document, double width, double height, double propertyValue, boolean withText) {
        ShapeProps props = attributes.fontStateOrCreate().copy();
        PictureShape2 shape = new PictureShape2(document, 202);
        shape.setWidth(width);
        shape.setHeight(height);
        shape.setLineVisible(false);
        shape.setFillVisible(false);
        // Insets are in EMU, 12700 per point, so 91440 EMU becomes 7.2 points.
        shape.getTextInfo().setLeftMargin(props.getGlowFormat().leftInset / 12700.0D);
        shape.getTextInfo().setRightMargin(props.getGlowFormat().rightInset / 12700.0D);
        shape.getTextInfo().setTopMargin(props.getGlowFormat().topInset / 12700.0D);
        shape.getTextInfo().setBottomMargin(props.getGlowFormat().bottomInset / 12700.0D);
        shape.getTextInfo().owner.getTextFormat().setDirection(toDirectionCode(props.getRotation()));
        shape.getTextInfo().owner.getTextFormat().setAlignment(mapAlignment(props.getDepthUnit(), false));
        shape.getTextInfo().owner.getTextFormat().setVerticalAlignment(props.getWidthUnit());
        // Text is visible only when the fill format is a DocumentPartBase.
        shape.getTextInfo().setVisible(props.getFillFormat() instanceof DocumentPartBase);
        shape.attributes.setOwn(4129, Double.valueOf(propertyValue));
        if (withText) {
            // Numbering templates are shared between paragraphs with the same bullet key.
            StringIntMap listStyles = new StringIntMap(0);
            for (StyledNode2 paragraph : (ArrayList<StyledNode2>) attributes.fontStateOrCreate().getParagraphs()) {
                Document3 boxDocument = shape.getDocument();
                StyledBox box = new StyledBox(boxDocument);
                CssStyle lastRunStyle = new CssStyle();
                Iterator runs = paragraph.children.iterator();
                double maxHalfSize = 0.0D;
                while (runs.hasNext()) {
                    LayoutState[] elements = createRunElements((DocumentPart) runs.next(), boxDocument);
                    for (LayoutState element : elements) {
                        box.appendChild((Node2) element);
                        // lastRunStyle ends as the root style of the paragraph's last element.
                        // maxHalfSize is half of the largest line spacing among all elements and
                        // feeds the before and after spacing below.
                        lastRunStyle = element.getRootBox();
                        maxHalfSize = Math.max(maxHalfSize, lastRunStyle.getLineSpacing() / 2.0D);
                    }
                }
                box.attributes.setOwn(1470, Boolean.FALSE);
                buildPropertyMap(paragraph.getFillStyle(), box.getDocument().getPrintContext()).copyTo(box.ownAttrs, null);
                box.attributes.setOwn(1200, measureWidth(maxHalfSize, (NodeBase) paragraph.getLineStyle().getSize(14)));
                box.attributes.setOwn(1220, measureWidth(maxHalfSize, (NodeBase) paragraph.getLineStyle().getSize(13)));
                NodeBase spacingValue = (NodeBase) paragraph.getLineStyle().getSize(12);
                PictureData pointSpacing = (spacingValue instanceof PictureData) ? (PictureData) spacingValue : null;
                IntPair spacing;
                if (pointSpacing != null) {
                    spacing = new IntPair(DateParseHelper.pointsToTwips(pointSpacing.properties.getSize()), 1);
                } else {
                    ScalarValue percentSpacing = (spacingValue instanceof ScalarValue) ? (ScalarValue) spacingValue : null;
                    if (percentSpacing != null) {
                        // Percentages are scaled against 12 points, so 1.5 gives one and a half
                        // times the twips of 12 points, tagged 2. Point spacing is tagged 1.
                        // Anything else is 0 tagged 0.
                        spacing = new IntPair((int) (percentSpacing.value * DateParseHelper.pointsToTwips(12.0D)), 2);
                    } else {
                        spacing = new IntPair(0, 0);
                    }
                }
                box.attributes.setOwn(1650, spacing);
                int alignmentCode = ((Integer) paragraph.getLineStyle().getSize(1)).intValue();
                int numberStyle = 4;
                int alignment;
                // Codes 1-3 map to themselves, 4 to 8, 5 to 4, 6 to 9, and anything else to 0.
                switch (alignmentCode) {
                    case 1:
                        alignment = 1;
                        break;
                    case 2:
                        alignment = 2;
                        break;
                    case 3:
                        alignment = 3;
                        break;
                    case 4:
                        alignment = 8;
                        break;
                    case 5:
                        alignment = 4;
                        break;
                    case 6:
                        alignment = 9;
                        break;
                    default:
                        alignment = 0;
                }
                box.attributes.setOwn(1020, alignment);
                int fontAlignment = ((Integer) paragraph.getLineStyle().getSize(4)).intValue();
                // 0 maps to 4, 1 to 0, 2 to 1 and 4 to 3. Every other value, including 3, maps to
                // 2.
                box.attributes.setOwn(1510, fontAlignment == 0 ? 4 : fontAlignment == 1 ? 0 : fontAlignment == 2 ? 1 : fontAlignment == 4 ? 3 : 2);
                int indent = DateParseHelper.toScaled635(((Integer) paragraph.getLineStyle().getSize(6)).intValue());
                int leftMargin = DateParseHelper.toScaled635(((Integer) paragraph.getLineStyle().getSize(8)).intValue());
                // A negative indent without numbering is replaced by the negated left margin. For
                // example, indent -200 with margin 500 becomes -500.
                int firstLine = (indent < 0) && (!paragraph.getLineStyle().hasNumbering()) ? -leftMargin : indent;
                box.attributes.setOwn(1170, firstLine);
                box.attributes.setOwn(1160, leftMargin);
                box.attributes.setOwn(1150, DateParseHelper.toScaled635(((Integer) paragraph.getLineStyle().getSize(9)).intValue()));
                box.attributes.setOwn(1560, ((Boolean) paragraph.getLineStyle().getSize(10)).booleanValue());
                TabStops tabStops = new TabStops();
                tabStops.addTabStop(new LengthMeasure(((Integer) paragraph.getLineStyle().getSize(2)).intValue() / 12700.0D, 0, 0));
                box.attributes.setOwn(1140, tabStops);
                Document3 tabDocument = (Document2) box.getDocument();
                double defaultTab = tabStops.getTab(0).getWidth();
                // The default tab comes from property 2 of the line style. A zero or negative
                // width throws before any document setting is changed.
                if (defaultTab <= 0.0) {
                    throw new IllegalArgumentException("Parameter name: value");
                }
                tabDocument.settings.lineSpacing = DateParseHelper.pointsToTwips(defaultTab);
                PropertyHolder lineStyle = paragraph.getLineStyle();
                // A non-empty line style without numbering is given a default bullet with the
                // character U+2022 before the hasNumbering check below.
                if ((lineStyle.size() > 0) && (lineStyle.getNumbering() == null)) {
                    lineStyle.setProperty(15, new NamedStyleRef());
                    lineStyle.getNumbering().setName("\u2022");
                }
                if (lineStyle.hasNumbering()) {
                    Document3 listDocument = box.getDocument();
                    PropertyHolder numberingStyle = paragraph.getLineStyle();
                    int bulletType = numberingStyle.getNumbering().state;
                    int startAt = numberingStyle.getNumbering().width;
                    String bulletChar = numberingStyle.getNumbering().name;
                    int pictureHash = numberingStyle.getNumbering().isReady() ? numberingStyle.getNumbering().owner.getBytes().hashCode() : 0;
                    // The key combines type, start, character and picture hash. A paragraph that
                    // differs in any of these gets its own template.
                    String listKey = MessageFormatter.format("type={0};start={1};char='{2}';img={3}", bulletType, startAt, bulletChar, pictureHash);
                    if (!listStyles.containsKey(listKey)) {
                        NamedStyleRef bullet = paragraph.getLineStyle().getNumbering();
                        int kind = bullet.state;
                        StyleNode2 template;
                        // Kind 1 builds a picture bullet, kind 2 a character bullet, and any other
                        // kind a numbered level. The nested labels pick the level text: falling
                        // out of the switch gives "\0.", closingParenWithStyle and closingParen
                        // give "\0)", and parenthesizedWithStyle and parenthesized give "(\0)".
                        // Cases that break textChosen set their own text.
                        templateBuilt: {
                            if (kind != 1) {
                                TableCell level;
                                String levelText;
                                textChosen: {
                                    if (kind != 2) {
                                        template = createTemplate(listDocument.listManager, 6);
                                        level = template.resolveStyle().getCell(0);
                                        int format = bullet.state;
                                        int bulletFormat = 42;
                                        parenthesized: {
                                            parenthesizedWithStyle: {
                                                closingParen: {
                                                    closingParenWithStyle: {
                                                        int periodFormat;
                                                        int dashFormat;
                                                        int plainFormat;
                                                        // Cases 3 and 5 use numberStyle's initial value of
                                                        // 4. Cases 13, 15 and 42 call setValue themselves
                                                        // and jump past the shared setValue.
                                                        switch (format) {
                                                            case 3:
                                                                break parenthesizedWithStyle;
                                                            case 4:
                                                                numberStyle = 3;
                                                                break parenthesizedWithStyle;
                                                            case 5:
                                                                break closingParenWithStyle;
                                                            case 6:
                                                                numberStyle = 3;
                                                                break closingParenWithStyle;
                                                            case 7:
                                                                periodFormat = 4;
                                                                break;
                                                            case 8:
                                                                periodFormat = 3;
                                                                break;
                                                            case 9:
                                                                numberStyle = 0;
                                                                break parenthesizedWithStyle;
                                                            case 10:
                                                                numberStyle = 0;
                                                                break closingParenWithStyle;
                                                            case 11:
                                                            case 22:
                                                                periodFormat = 0;
                                                                break;
                                                            case 12:
                                                            case 23:
                                                                plainFormat = 0;
                                                                level.setValue(plainFormat);
                                                                levelText = "\0";
                                                                break textChosen;
                                                            case 13:
                                                                level.setValue(2);
                                                                break parenthesized;
                                                            case 14:
                                                                numberStyle = 1;
                                                                break parenthesizedWithStyle;
                                                            case 15:
                                                                level.setValue(2);
                                                                break closingParen;
                                                            case 16:
                                                                numberStyle = 1;
                                                                break closingParenWithStyle;
                                                            case 17:
                                                                periodFormat = 2;
                                                                break;
                                                            case 18:
                                                                periodFormat = 1;
                                                                break;
                                                            case 19:
                                                            case 20:
                                                            case 21:
                                                                bulletFormat = 18;
                                                                level.setValue(bulletFormat);
                                                                levelText = "\0";
                                                                break textChosen;
                                                            case 24:
                                                                periodFormat = 39;
                                                                break;
                                                            case 25:
                                                                plainFormat = 39;
                                                                level.setValue(plainFormat);
                                                                levelText = "\0";
                                                                break textChosen;
                                                            case 26:
                                                                periodFormat = 35;
                                                                break;
                                                            case 27:
                                                                bulletFormat = 35;
                                                                level.setValue(bulletFormat);
                                                                levelText = "\0";
                                                                break textChosen;
                                                            case 28:
                                                                periodFormat = 10;
                                                                break;
                                                            case 29:
                                                                level.setValue(bulletFormat);
                                                                levelText = "\0";
                                                                break textChosen;
                                                            case 30:
                                                                periodFormat = 42;
                                                                break;
                                                            case 31:
                                                                dashFormat = 46;
                                                                level.setValue(dashFormat);
                                                                levelText = "\0-";
                                                                break textChosen;
                                                            case 32:
                                                                dashFormat = 48;
                                                                level.setValue(dashFormat);
                                                                levelText = "\0-";
                                                                break textChosen;
                                                            case 33:
                                                                dashFormat = 45;
                                                                level.setValue(dashFormat);
                                                                levelText = "\0-";
                                                                break textChosen;
                                                            case 34:
                                                                periodFormat = 55;
                                                                break;
                                                            case 35:
                                                                numberStyle = 55;
                                                                break closingParenWithStyle;
                                                            case 36:
                                                                numberStyle = 55;
                                                                break parenthesizedWithStyle;
                                                            case 37:
                                                                periodFormat = 54;
                                                                break;
                                                            case 38:
                                                                numberStyle = 54;
                                                                break closingParenWithStyle;
                                                            case 39:
                                                                numberStyle = 54;
                                                                break parenthesizedWithStyle;
                                                            case 40:
                                                                periodFormat = 52;
                                                                break;
                                                            case 41:
                                                                periodFormat = 51;
                                                                break;
                                                            case 42:
                                                                level.setValue(51);
                                                                break closingParen;
                                                            case 43:
                                                                periodFormat = 49;
                                                                break;
                                                            default:
                                                                // For an unknown format, the template from
                                                                // createTemplate is kept with no value or text set.
                                                                // It still gets startAt 1 and is cached under its
                                                                // key.
                                                                break templateBuilt;
                                                        }
                                                        level.setValue(periodFormat);
                                                        levelText = "\0.";
                                                        break textChosen;
                                                    }
                                                    level.setValue(numberStyle);
                                                }
                                                levelText = "\0)";
                                                break textChosen;
                                            }
                                            level.setValue(numberStyle);
                                        }
                                        levelText = "(\0)";
                                    } else {
                                        template = createTemplate(listDocument.listManager, 6);
                                        level = template.resolveStyle().getCell(0);
                                        // Kind 2 requires a non-empty bullet name. An empty name
                                        // throws StringIndexOutOfBoundsException.
                                        levelText = Character.toString(bullet.name.charAt(0));
                                    }
                                }
                                level.setText(levelText);
                            } else {
                                PictureShape2 picture = new PictureShape2(listDocument, 75);
                                PictureShape pictureData = picture.getShadow();
                                byte[] bytes = bullet.owner.getBytes();
                                pictureData.picture.setPictureData(bytes);
                                picture.setWidthValue2(0);
                                PageDimensions size = picture.getShadow().getSize();
                                picture.fitToBounds(size.getWidthPoints(), size.getHeightPoints());
                                int pictureIndex = listDocument.listManager.addPictureBullet(picture);
                                template = createTemplate(listDocument.listManager, 0);
                                template.resolveStyle().getCell(0).setPictureBullet(pictureIndex);
                            }
                        }
                        // Every template is built to start at 1. startAt only separates cache
                        // keys.
                        template.resolveStyle().getCell(0).setStartAt(1);
                        // The map stores the template index, so later paragraphs with the same key
                        // reuse it without building a new one.
                        listStyles.put(listKey, template.index, true);
                    }
                    int listStyleIndex = listStyles.get(listKey);
                    box.attributes.setOwn(1120, listStyleIndex);
                    // These three flags are 0 when the paragraph gives its own value and 1 when
                    // the value comes from baseStyle.
                    int inheritColor = (lineStyle.getBulletColor() != null) && (lineStyle.getBulletColor().color != null) ? 0 : 1;
                    int inheritFont = (lineStyle.getBullet() != null) && (lineStyle.getBullet().font != null) ? 0 : 1;
                    int inheritSize = (lineStyle.getBorder() != null) && (lineStyle.getBorder().state != 0) ? 0 : 1;
                    // baseStyle is the cached attributes when the box has a cache, otherwise its
                    // own attributes.
                    CssStyle baseStyle = box.getCache() != null ? box.getCache().cachedAttrs : box.ownAttrs;
                    ChartData bulletColor = inheritColor != 0 ? (ChartData) baseStyle.getValue(830) : new ModelNode(lineStyle.getBulletColor().color);
                    ThemeFont bulletFont;
                    if (inheritFont != 0) {
                        bulletFont = (ThemeFont) baseStyle.getValue(230);
                    } else {
                        FontRef fontRef = lineStyle.getBullet().font;
                        PrintContext printContext = box.getDocument().getPrintContext();
                        String fontName;
                        if (fontRef != null) {
                            fontName = FontNameResolver.resolve(fontRef.getTypeface(), printContext);
                        } else {
                            fontName = "";
                        }
                        bulletFont = StringUtil.hasText(fontName) ? new ThemeFont(fontName) : new ThemeFont(131073);
                    }
                    int bulletSize;
                    if (inheritSize != 0) {
                        bulletSize = baseStyle.getLineSpacing();
                    } else {
                        Indent sizeSpec = lineStyle.getBorder();
                        int sizeKind = sizeSpec.state;
                        double factor;
                        double base;
                        if (sizeKind != 1) {
                            if (sizeKind != 2) {
                                bulletSize = baseStyle.getLineSpacing();
                            } else {
                                factor = UnitConverter.toFraction(sizeSpec.width);
                                base = baseStyle.getLineSpacing();
                                bulletSize = (int) (factor * base);
                            }
                        } else {
                            // Kind 1 truncates width to an int before scaling. For example, 1200
                            // becomes 1200 / 100 * 2 = 24. Kind 2 multiplies the base line spacing
                            // by the fraction of width. Any other kind keeps the base line
                            // spacing.
                            double points = (int) sizeSpec.width;
                            factor = points / 100.0;
                            base = 2.0;
                            bulletSize = (int) (factor * base);
                        }
                    }
                    // Color and font are written only when they resolved to a value. Size is
                    // always written.
                    if (bulletColor != null) {
                        box.ownAttrs.setOwn(830, bulletColor);
                    }
                    if (bulletFont != null) {
                        box.ownAttrs.setOwn(230, bulletFont);
                    }
                    box.ownAttrs.setOwn(190, bulletSize);
                }
                // An empty paragraph takes the style of its last run.
                if (paragraph.getFillStyle().entries.count() == 0) {
                    // This replaces, rather than merges, the ownAttrs filled above. When the
                    // paragraph has no runs, lastRunStyle is the empty CssStyle created at the top
                    // of the loop.
                    box.ownAttrs = lastRunStyle;
                }
                shape.insertChild(box, shape.lastChild, true);
            }
        }
        // When raw property 2 is false, nodes at both ends that pass isVisibleChain are removed
        // until one reports isLast. The remaining outer spacing at each edge is then set to zero.
        if (!((Boolean) props.getRawProperty(2)).booleanValue()) {
            while ((shape.getLeftNode() != null) && (!shape.getLeftNode().isLast()) && (shape.getLeftNode().isVisibleChain())) {
                shape.getLeftNode().removeFromParent();
            }
            while ((shape.getRightNode() != null) && (!shape.getRightNode().isLast()) && (shape.getRightNode().isVisibleChain())) {
                shape.getRightNode().removeFromParent();
            }
            StyledBox first = shape.getLeftNode();
            if (first != null) {
                first.getSpacing().setLeft(0.0D);
            }
            StyledBox last = shape.getRightNode();
            if (last != null) {
                last.getSpacing().setRight(0.0D);
            }
        }
        return shape;
    }

    public static void writeDataLabel(ElementStyle3 label, DocxBodyExporter exporter) {
        // A null label writes nothing.
        if (label == null) return;
        exporter.writer.startElement("c:dLbl");
        writeAllSlots("c", label.attributes, exporter);
        exporter.writer.endElement(false);
    }

    public static void writeForEachAttributes(FormatName forEach, DocumentWriter writer) {
        writer.writeIfDifferent("axis", DiagramValues.axisName(forEach.author), "none");
        int[] pointTypes = forEach.pointTypes;
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (int pointType : pointTypes) {
            builder.append(DiagramValues.pointTypeName(pointType));
            builder.append(' ');
        }
        // Each list is joined with single spaces and the trailing space trimmed. For example,
        // {true, false} gives "true false". Values equal to the third argument are the defaults.
        writer.writeIfDifferent("ptType", MessageFormatter.trimValue(builder.toString()), "all");
        boolean[] hideLast = forEach.hideLastTransitions;
        StringBuilder hideBuilder = new StringBuilder();
        int length = hideLast.length;
        while (true) {
            String flag = "true";
            if (index >= length) {
                break;
            }
            if (!hideLast[index]) {
                flag = "false";
            }
            hideBuilder.append(flag);
            hideBuilder.append(' ');
            index++;
        }
        writer.writeIfDifferent("hideLastTrans", MessageFormatter.trimValue(hideBuilder.toString()), "true");
        writer.writeIfDifferent("st", DiagramValues.formatInt(forEach.start), "1");
        writer.writeIfDifferent("cnt", DiagramValues.formatInt(forEach.count), "0");
        writer.writeIfDifferent("step", DiagramValues.formatInt(forEach.step), "1");
    }

    public static void appendAnchorRecord(DrawingContainer container, long position, long size) {
        DrawingRecord record = new ShapeRecord(container.getId());
        AnchorRecord anchor = new AnchorRecord();
        record.addChild(anchor);
        anchor.setBounds(position, size);
        container.records.addChild(record);
    }

    // 4094 marks a user-defined style; 4095 means no built-in index exists.
    public static void assignStyleIdentifier(String name, StyleCollection styles, boolean forceCustom, boolean useTypeDefault, boolean ignoreCase, StyleEntry style) {
        Checks.checkNotNullString(name, "name");
        Checks.checkNotNull(styles, "styles");
        Checks.checkNotNull(style, "style");
        int styleId = 4094;
        int builtInId;
        if (!forceCustom) {
            // forceCustom skips the lookup and leaves the id at 4094. A failed lookup is retried
            // in lower case only when ignoreCase is set.
            builtInId = BuiltInStyleNames.lookupId(name);
            if (ignoreCase && builtInId == 4094) {
                builtInId = BuiltInStyleNames.lookupId(name.toLowerCase());
            }
        } else {
            builtInId = 4094;
        }
        // When there is no built-in match and useTypeDefault is set, type 1 falls back to 0, type
        // 2 to 65 and type 3 to 105. Other types stay custom.
        if (!forceCustom && useTypeDefault && builtInId == 4094) {
            int type = style.type;
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        builtInId = 105;
                    }
                } else {
                    builtInId = 65;
                }
            } else {
                builtInId = 0;
            }
        }
        if (builtInId != 4094) {
            // The canonical name is applied even if the id becomes 4094 below because the built-in
            // id is already taken.
            name = (String) BuiltInStyleNames.canonicalNames.getOrDefault(name, name);
        }
        // A built-in id already used in the collection is not reused. The style stays user-defined
        // with 4094.
        if (!styles.hasStyleWithId(builtInId)) {
            styleId = builtInId;
        }
        int index = BuiltInStyles.getIndex(styleId);
        if (index == 4095) {
            index = styles.nextFreeIndex();
        }
        style.setStyleId(styleId, false);
        style.setName(name, false);
        style.setIndex(index, false);
        // cachedIndex mirrors the index just set, so the two stay equal.
        style.cachedIndex = index;
    }

    public static boolean isSimpleCustomProperty(CustomProperty property) {
        // The prefix test is case-sensitive. Only types 0-4 count as simple.
        if (property.name.startsWith("_PID_")) {
            return false;
        }
        int type = property.getType();
        return type == 0 || type == 1 || type == 2 || type == 3 || type == 4;
    }

    // Packed bits: minutes 0-5, hours 6-10, day 11-15, month 16-19, years since 1900 from bit 20.
    public static DateValue decodePackedDate(int packed) {
        if (packed == 0) {
            return DateValue.EMPTY;
        }
        // Worked example: packed (124 << 20) | (3 << 16) | (15 << 11) | (9 << 6) | 30 gives year
        // 2024, month 3, day 15, 9:30. The year field is nine bits (bits 20-28), so bits 29-31 are
        // ignored. No field is range-checked: a month value of 13-15 or a minute of 60-63 is
        // passed on as is.
        return DateFactory.create(((packed & 0x1ff00000) >> 20) + 1900, (0xf0000 & packed) >> 16, (0xf800 & packed) >> 11, (packed & 0x7c0) >> 6,
                packed & 0x3f, 0, 0L);
    }

    // A style byte of 255 means no border.
    public static BorderFormat readBorder(BigEndianReader input, BorderFormat border) {
        int argb = input.readInt();
        int width = input.readByte() & 0xff;
        int style = input.readByte() & 0xff;
        if (style != 255) {
            // A null border, or one equal to DEFAULT, is replaced by a new instance before any
            // field is written, so DEFAULT itself is never modified here.
            if (border == null || Checks.areEqual(border, BorderFormat.DEFAULT)) {
                border = new BorderFormat();
            }
            ColorValue color = ColorPalette.fromArgbInt(argb);
            // ensureMutable is called before every field write, matching the pattern used for
            // color, shadow and floating.
            border.ensureMutable();
            border.color = color;
            border.width = width;
            border.setStyle(style);
            int flags = input.readByte() & 0xff;
            border.spacing = (byte) (flags & 0x1f);
            boolean shadow = (flags & 0x20) != 0;
            border.ensureMutable();
            border.shadow = shadow;
            boolean floating = (flags & 0x40) != 0;
            border.ensureMutable();
            border.floating = floating;
            input.readByte();
            return border;
        }
        // The flags and pad bytes are still consumed, so the reader always advances eight bytes
        // whatever the style.
        input.readByte();
        input.readByte();
        return BorderFormat.createNone();
    }

    /**
     * Elements are written in the order of the chart schema's axis sequence. Moving a block
     * changes the element order in the output.
     */
    public static void writeAxisProperties(ChartAxis axis, DocxBodyExporter exporter) {
        DocumentWriter writer = exporter.writer;
        if (writer.openElement("c:axId", "val", axis.getAxisId())) {
            writer.endElement(false);
        }
        AxisScaling scaling = axis.getScaling();
        DocumentWriter scalingWriter = exporter.writer;
        scalingWriter.startElement("c:scaling");
        // NaN marks an unset log base, maximum, minimum or crosses-at value, and the element is
        // left out.
        if (!Double.isNaN(scaling.logBase) && scalingWriter.openElement("c:logBase", "val", FormatUtils.formatDouble(scaling.logBase))) {
            scalingWriter.endElement(false);
        }
        Object[] orientationAttributes = new Object[2];
        orientationAttributes[0] = "val";
        int orientation = scaling.orientation;
        orientationAttributes[1] = ChartEnums.orientation.getName(orientation, "");
        if (scalingWriter.openElement("c:orientation", orientationAttributes)) {
            scalingWriter.endElement(false);
        }
        if (!Double.isNaN(scaling.max) && scalingWriter.openElement("c:max", "val", FormatUtils.formatDouble(scaling.max))) {
            scalingWriter.endElement(false);
        }
        if (!Double.isNaN(scaling.min) && scalingWriter.openElement("c:min", "val", FormatUtils.formatDouble(scaling.min))) {
            scalingWriter.endElement(false);
        }
        ExtensionListWriter.write("c", null, scaling.extensionList, exporter);
        scalingWriter.endElement(false);
        writeOptionalValue("c:delete", axis.isDeleted(), writer);
        Object[] positionAttributes = new Object[2];
        positionAttributes[0] = "val";
        int position = axis.getPosition();
        positionAttributes[1] = ChartEnums.axisPosition.getName(position, "");
        if (writer.openElement("c:axPos", positionAttributes)) {
            writer.endElement(false);
        }
        writeElementIfSet("c:majorGridlines", axis.getMajorGridlines(), exporter, true);
        writeElementIfSet("c:minorGridlines", axis.getMinorGridlines(), exporter, true);
        writeChartTitle(axis.title, exporter, false);
        writeNumberFormat(axis.getNumberFormat(), writer);
        // Tick marks and label position are written only when their property is present.
        Object majorTickMark = axis.properties.get(16);
        if (majorTickMark != null) {
            Object[] tickAttributes = new Object[2];
            tickAttributes[0] = "val";
            int mark = (Integer) majorTickMark;
            tickAttributes[1] = ChartEnums.tickMark.getName(mark, "");
            if (writer.openElement("c:majorTickMark", tickAttributes)) {
                writer.endElement(false);
            }
        }
        Object minorTickMark = axis.properties.get(17);
        if (minorTickMark != null) {
            Object[] tickAttributes = new Object[2];
            tickAttributes[0] = "val";
            int mark = (Integer) minorTickMark;
            tickAttributes[1] = ChartEnums.tickMark.getName(mark, "");
            if (writer.openElement("c:minorTickMark", tickAttributes)) {
                writer.endElement(false);
            }
        }
        Object tickLabelPosition = axis.properties.get(24);
        if (tickLabelPosition != null) {
            Object[] labelAttributes = new Object[2];
            labelAttributes[0] = "val";
            int labelPosition = (Integer) tickLabelPosition;
            labelAttributes[1] = ChartEnums.tickLabelPosition.getName(labelPosition, "");
            if (writer.openElement("c:tickLblPos", labelAttributes)) {
                writer.endElement(false);
            }
        }
        writeChartShapeProps(axis.getShapeProperties(), exporter);
        writeTextProperties(axis.getTextProperties(), exporter);
        if (writer.openElement("c:crossAx", "val", axis.getCrossAxisId())) {
            writer.endElement(false);
        }
        // crossesAt and crosses are exclusive. A set crossesAt returns before crosses is written.
        if (!Double.isNaN(axis.getCrossesAt())) {
            if (writer.openElement("c:crossesAt", "val", axis.getCrossesAt())) {
                writer.endElement(false);
            }
            return;
        }
        Object[] crossesAttributes = new Object[2];
        crossesAttributes[0] = "val";
        int crosses = axis.getCrosses();
        crossesAttributes[1] = ChartEnums.crosses.getName(crosses, "");
        if (writer.openElement("c:crosses", crossesAttributes)) {
            writer.endElement(false);
        }
    }
}
