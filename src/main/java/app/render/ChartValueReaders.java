/*
 * Static readers walk a chart description element by element, each filling one model object from
 * the children and val attributes of the element that the cursor in ctx.currentContext sits on.
 * Most readers turn a child's name into a number with chartTagNames.indexOf and branch on that
 * number. Names they do not handle go to TagMapper.reportUnexpectedTag and, for elements, to
 * skipElement, so reading carries on past them. Readers nest on the same ReadContext: shape, text,
 * layout and data-label readers are shared by legends, titles, trendlines, error bars and pivot
 * formats, and reference readers feed cache and literal points into Series objects. That cursor is
 * the only shared state, so a nested reader works through its own element's children before its
 * caller looks for the next sibling.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.IntList;
import app.core.StringDictionary;
import doc.util.Strings;
import java.util.Iterator;

/**
 * The tag numbers compared below are positions in chartTagNames, so inserting or reordering a name
 * there shifts every later number and changes which branch each element reaches. For example,
 * extLst is 14, spPr is 18 and txPr is 23 throughout.
 */
public final class ChartValueReaders extends TagMapper {
    // Element names; their positions are the tag numbers tested by the readers below.
    public static final AttributeSet2 chartTagNames = new AttributeSet2("bodyPr", "lstStyle", "p", "blipFill", "gradFill", "grpFill", "noFill", "pattFill", "solidFill", "ln", "effectLst", "effectDag", "scene3d", "sp3d", "extLst", "custGeom", "xfrm", "prstGeom", "spPr", "layout", "legendEntry", "legendPos", "overlay", "txPr", "delete", "idx", "pivotFmt", "dLbl", "marker", "depthPercent", "hPercent", "perspective", "rAngAx", "rotX", "rotY", "chartObject", "data", "formatting", "selection", "userInterface", "fmtId", "name", "downBars", "gapWidth", "upBars", "secondPiePt", "bandFmt", "showHorzBorder", "showKeys", "showOutline", "showVertBorder", "thickness", "pictureOptions", "tx", "formatCode", "sourceLinked", "logBase", "max", "min", "orientation", "builtInUnit", "custUnit", "dispUnitsLbl", "manualLayout", "h", "w", "x", "y", "hMode", "wMode", "xMode", "yMode", "layoutTarget", "rich", "v", "strRef", "datalabelsRange", "f", "strCache", "dlblRangeCache", "numCache", "multiLvlStrCache", "multiLvlStrRef", "numRef", "ptCount", "lvl", "pt", "bubble3D", "explosion", "invertIfNegative", "applyToEnd", "applyToFront", "applyToSides", "pictureFormat", "pictureStackUnit", "size", "symbol", "dLblPos", "numFmt", "separator", "showBubbleSize", "showCatName", "showLeaderLines", "showLegendKey", "showPercent", "showSerName", "showVal", "leaderLines", "showDataLabelsRange", "errBarType", "errDir", "errValType", "minus", "plus", "noEndCap", "val", "strLit", "numLit", "backward", "dispEq", "dispRSqr", "forward", "intercept", "order", "period", "trendlineLbl", "trendlineType");

    /**
     * Collects the val of every secondPiePt child (tag 45) under a custSplit element, in document
     * order and with duplicates kept. A missing val counts as 0, and an element with no such
     * children yields an empty array. Example: three secondPiePt children with val 2, 5 and 2 give
     * {2, 5, 2}.
     */
    public static int[] readIntList(ElementReader reader) {
        IntList values = IntList.create();
        // Each pass handles one child of custSplit, and the loop stops when searchElement reports
        // no further child.
        while (reader.searchElement("custSplit", 0)) {
            if (chartTagNames.indexOf(reader.getName()) != 45) {
                // Unknown children are reported and then skipped whole, so their contents never
                // reach the next pass of the loop.
                TagMapper.reportUnexpectedTag(reader);
                reader.skipElement();
            } else {
                values.add(reader.getIntAttribute("val", 0));
            }
        }
        return values.toArray();
    }

    /**
     * Reads one dPt element into a StyledNode3 under parent and stores each recognised child in
     * result.props under a fixed key: idx 0, explosion 1, invertIfNegative 2, bubble3D 3, marker
     * 4, spPr 5, pictureOptions 6 and extLst 7. A child that repeats is set again under the same
     * key.
     */
    public static StyledNode3 readDataPoints(ReadContext ctx, LayoutBox parent) {
        ElementCursor cursor = ctx.currentContext;
        StyledNode3 result = new StyledNode3(parent);
        while (cursor.searchElement("dPt", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            // The extLst drawings go to key 7 through DrawingReader2, the same reader every method
            // here uses for extension lists.
            if (tag == 14) {
                result.props.setAttribute(7, DrawingReader2.readDrawings(ctx));
            } else if (tag != 18) {
                if (tag != 25) {
                    if (tag != 28) {
                        if (tag != 52) {
                            switch (tag) {
                                case 87:
                                    // A bubble3D element with no val attribute reads as true.
                                    // Every boolean child in this class uses that default.
                                    result.props.setAttribute(3, cursor.getBooleanAttribute("val", true));
                                    break;
                                case 88:
                                    result.props.setAttribute(1, cursor.getIntAttribute("val", 0));
                                    break;
                                case 89:
                                    result.props.setAttribute(2, cursor.getBooleanAttribute("val", true));
                                    break;
                                default:
                                    TagMapper.reportUnexpectedTag(cursor);
                                    cursor.skipElement();
                                    break;
                            }
                        } else {
                            result.props.setAttribute(6, readPictureOptions(cursor));
                        }
                    } else {
                        // The marker gets its own fresh PropertyBag3, so its keys (symbol, size,
                        // shape, extensions) never mix with the data point's own props.
                        PropertyBag3 bag = new PropertyBag3();
                        readMarker(ctx, bag);
                        result.props.setAttribute(4, bag);
                    }
                } else {
                    result.props.setAttribute(0, cursor.getIntAttribute("val", 0));
                }
            } else {
                Border shape = new Border();
                readShapeProperties(ctx, shape);
                result.props.setAttribute(5, shape);
            }
        }
        return result;
    }

    /**
     * Builds a legend from its children: extLst goes to transform, spPr to the style border,
     * layout to geometry, legendPos to kind, overlay to locked and txPr to the bounds text state.
     * Each legendEntry is parsed inline into its own ParagraphStyle.
     */
    public static ChartElement readLegend(ReadContext ctx) {
        ChartElement legend = new ChartElement();
        while (ctx.currentContext.searchElement("legend", 0)) {
            int tag = chartTagNames.indexOf(ctx.currentContext.getName());
            if (tag != 14) {
                if (tag != 18) {
                    if (tag != 19) {
                        if (tag == 20) {
                            // Each legendEntry gets a fresh ParagraphStyle whose idx becomes
                            // level. The entry is added only after its whole element is read, so
                            // the key is known even when idx comes last. An entry without idx is
                            // filed at level 0.
                            ParagraphStyle entryStyle = new ParagraphStyle();
                            ElementCursor cursor = ctx.currentContext;
                            while (cursor.searchElement("legendEntry", 0)) {
                                int tag2 = chartTagNames.indexOf(cursor.getName());
                                if (tag2 != 14) {
                                    if (tag2 != 23) {
                                        if (tag2 != 24) {
                                            if (tag2 != 25) {
                                                TagMapper.reportUnexpectedTag(cursor);
                                                cursor.skipElement();
                                            } else {
                                                entryStyle.level = cursor.getIntAttribute("val", 0);
                                            }
                                        } else {
                                            // The delete child's val lands in entryStyle.enabled
                                            // and defaults to true when the attribute is absent.
                                            entryStyle.enabled = cursor.getBooleanAttribute("val", true);
                                        }
                                    } else {
                                        readTextProperties(ctx, entryStyle.ensureExtraProperties());
                                    }
                                } else {
                                    entryStyle.attributes = DrawingReader2.readDrawings(ctx);
                                }
                            }
                            legend.children.addEntry(entryStyle.level, entryStyle, false);
                        } else if (tag != 21) {
                            if (tag != 22) {
                                if (tag != 23) {
                                    ElementReader reader = ctx.currentContext;
                                    TagMapper.reportUnexpectedTag(reader);
                                    reader.skipElement();
                                } else {
                                    // The legend's own txPr writes into getBounds, not into any
                                    // entry style read above.
                                    readTextProperties(ctx, legend.getBounds());
                                }
                            } else {
                                legend.locked = ctx.currentContext.getBooleanAttribute("val", true);
                            }
                        } else {
                            String text = ctx.currentContext.getValue("val", "");
                            // The position text is parsed against the overlayPosition table, with
                            // 3 as the default passed to parse.
                            legend.kind = ChartOptionValues.overlayPosition.parse(text, 3);
                        }
                    } else {
                        legend.geometry = readLayout(ctx);
                    }
                } else {
                    readShapeProperties(ctx, legend.getStyle());
                }
            } else {
                legend.transform = DrawingReader2.readDrawings(ctx);
            }
        }
        return legend;
    }

    /**
     * Maps the five protection children chartObject, data, formatting, selection and userInterface
     * (tags 35 to 39) onto flagOne to flagFive in that order. A child without val sets its flag
     * true, and a flag whose element is absent keeps the value FlagSet starts with.
     */
    public static FlagSet readProtection(ElementReader reader) {
        FlagSet flags = new FlagSet();
        while (reader.searchElement("protection", 0)) {
            int tag = chartTagNames.indexOf(reader.getName());
            switch (tag) {
                case 35:
                    flags.flagOne = reader.getBooleanAttribute("val", true);
                    break;
                case 36:
                    flags.flagTwo = reader.getBooleanAttribute("val", true);
                    break;
                case 37:
                    flags.flagThree = reader.getBooleanAttribute("val", true);
                    break;
                case 38:
                    flags.flagFour = reader.getBooleanAttribute("val", true);
                    break;
                case 39:
                    flags.flagFive = reader.getBooleanAttribute("val", true);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skipElement();
                    break;
            }
        }
        return flags;
    }

    /**
     * Returns null when the dispUnits element has no children at all. Any child, even one reported
     * as unexpected, sets unset to false, so an object is returned. builtInUnit goes to kind,
     * custUnit to base, dispUnitsLbl to a DisabledOverlay title and extLst to extensions.
     */
    public static Counter readDisplayUnits(Titled owner, ReadContext ctx) {
        boolean unset = true;
        ElementCursor cursor = ctx.currentContext;
        Counter units = new Counter();
        while (cursor.searchElement("dispUnits", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag != 14) {
                if (tag != 60) {
                    if (tag != 61) {
                        if (tag != 62) {
                            TagMapper.reportUnexpectedTag(cursor);
                            cursor.skipElement();
                        } else {
                            ElementCursor inner = ctx.currentContext;
                            // The label holder is built with the owner and the context's style
                            // sheet, then filled like a title: spPr into its shading, layout into
                            // content, txPr into its border text state and tx into spacing.
                            DisabledOverlay holder = new DisabledOverlay(owner, ctx.getStyleSheet());
                            while (inner.searchElement("dispUnitsLbl", 0)) {
                                int tag2 = chartTagNames.indexOf(inner.getName());
                                if (tag2 != 18) {
                                    if (tag2 != 19) {
                                        if (tag2 != 23) {
                                            if (tag2 != 53) {
                                                TagMapper.reportUnexpectedTag(inner);
                                                inner.skipElement();
                                            } else {
                                                holder.spacing = readText(ctx);
                                            }
                                        } else {
                                            readTextProperties(ctx, holder.getBorder());
                                        }
                                    } else {
                                        holder.content = readLayout(ctx);
                                    }
                                } else {
                                    readShapeProperties(ctx, holder.getShading());
                                }
                            }
                            // The title is assigned only after the whole dispUnitsLbl element has
                            // been read.
                            units.title = holder;
                        }
                    } else {
                        units.base = cursor.getDoubleAttribute("val", 0.0);
                    }
                } else {
                    // When builtInUnit carries no val, the text defaults to thousands before it is
                    // parsed against the dispUnits table, with 8 as parse's default.
                    String text = cursor.getValue("val", "thousands");
                    units.kind = ChartOptionValues.dispUnits.parse(text, 8);
                }
            } else {
                units.extensions = DrawingReader2.readDrawings(ctx);
            }
            // This is reached after every branch, including the unexpected-tag skip, so a lone
            // unknown child still yields a non-null result.
            unset = false;
        }
        return unset ? null : units;
    }

    /**
     * Reads only spPr children of the element the cursor is on and uses that element's own name as
     * the loop boundary, so the same method serves leaderLines, downBars, upBars and other
     * wrappers. Several spPr children all write into the one shape passed in.
     */
    public static void readShapeChildren(ReadContext ctx, Border shape) {
        String name = ctx.currentContext.getName();
        while (ctx.currentContext.seekElement(name)) {
            if (chartTagNames.indexOf(ctx.currentContext.getName()) != 18) {
                ElementReader reader = ctx.currentContext;
                TagMapper.reportUnexpectedTag(reader);
                reader.skipElement();
            } else {
                readShapeProperties(ctx, shape);
            }
        }
    }

    /**
     * Wraps props and parent in a ParagraphFormat3 and sends each child of the dLbl element to
     * readDataLabelItem. That method reads exactly one child per call and does not loop, so this
     * loop supplies the iteration. When reading a pivot format's dLbl, the caller passes null for
     * both arguments.
     */
    public static ParagraphFormat3 readDataLabels(ReadContext ctx, FormatProperties props, LayoutBox parent) {
        ParagraphFormat3 holder = new ParagraphFormat3(props, parent);
        while (ctx.currentContext.searchElement("dLbl", 0)) {
            readDataLabelItem(ctx, holder.properties);
        }
        return holder;
    }

    /**
     * Fills an ElementStyle3 bound to owner and the style sheet: extLst goes to attributes, spPr
     * to a newly made shading border, layout to content, overlay to visible, txPr to the border
     * text state and tx to spacing.
     */
    public static ElementStyle3 readTitle(Titled owner, ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        ElementStyle3 title = new ElementStyle3(owner, ctx.getStyleSheet());
        while (cursor.searchElement("title", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag != 14) {
                if (tag != 18) {
                    if (tag != 19) {
                        if (tag != 22) {
                            if (tag != 23) {
                                if (tag != 53) {
                                    TagMapper.reportUnexpectedTag(cursor);
                                    cursor.skipElement();
                                } else {
                                    title.spacing = readText(ctx);
                                }
                            } else {
                                readTextProperties(ctx, title.getBorder());
                            }
                        } else {
                            title.visible = cursor.getBooleanAttribute("val", true);
                        }
                    } else {
                        title.content = readLayout(ctx);
                    }
                } else {
                    // A fresh Border on every spPr means a second spPr replaces the first instead
                    // of merging with it.
                    title.shading = new Border();
                    readShapeProperties(ctx, title.getShading());
                }
            } else {
                title.attributes = DrawingReader2.readDrawings(ctx);
            }
        }
        return title;
    }

    /**
     * Reads one pt element in two phases: first its attributes (idx into index, formatCode into
     * format), then its children, taking the text of v. Mode 1 returns a TextValue holding the raw
     * text; any other mode parses the text as a number and returns a CssLength2 carrying index,
     * number and format. Example: a pt with idx 2 and v 4.5 read in mode 2 gives index 2 and
     * number 4.5, while mode 1 keeps the text 4.5.
     */
    public static TextRun5 readNumericPoint(ElementReader reader, int mode) {
        int index = 0;
        String format = null;
        String text = null;
        while (reader.skipXmlns()) {
            int tag = chartTagNames.indexOf(reader.getName());
            if (tag != 25) {
                if (tag != 54) {
                    // Unknown attributes are only reported, because an attribute has no element
                    // body to skip.
                    TagMapper.reportUnexpectedTag(reader);
                } else {
                    format = reader.getValue();
                }
            } else {
                index = reader.readInt();
            }
        }
        // If several v children appear, the last one's text is kept. With no v at all, text stays
        // null, and the numeric path passes that null to FormatUtils.parseNumber.
        while (reader.searchElement("pt", 0)) {
            if (chartTagNames.indexOf(reader.getName()) != 74) {
                TagMapper.reportUnexpectedTag(reader);
                reader.skipElement();
            } else {
                text = reader.getText();
            }
        }
        // readCategoryData supplies the series' currentIndex as mode, and the multi-level string
        // cache passes 1 directly.
        if (mode == 1) {
            return new TextValue(index, text);
        }
        double number = FormatUtils.parseNumber(text);
        return new CssLength2(index, number, format);
    }

    /**
     * Writes marker children into bag.store under fixed keys: symbol 0, size 1, spPr 2 and extLst
     * 3. The caller supplies the bag, so data points and pivot formats each keep their own.
     */
    public static void readMarker(ReadContext ctx, PropertyBag3 bag) {
        ElementCursor cursor = ctx.currentContext;
        while (cursor.searchElement("marker", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag == 14) {
                bag.store.put(3, DrawingReader2.readDrawings(ctx));
            } else if (tag != 18) {
                if (tag != 95) {
                    if (tag != 96) {
                        TagMapper.reportUnexpectedTag(cursor);
                        cursor.skipElement();
                    } else {
                        // A symbol with no val reads as none and is parsed against markerSymbol
                        // with 0 as parse's default.
                        String text = cursor.getValue("val", "none");
                        bag.store.put(0, ChartOptionValues.markerSymbol.parse(text, 0));
                    }
                } else {
                    // A size with no val attribute becomes 7.
                    bag.store.put(1, cursor.getIntAttribute("val", 7));
                }
            } else {
                Border shape = new Border();
                readShapeProperties(ctx, shape);
                bag.store.put(2, shape);
            }
        }
    }

    /**
     * Reads a cache or literal element into series; the element's name, captured first, bounds the
     * loop. formatCode sets the format string, ptCount sets pointCount, and each pt is read by
     * readNumericPoint in the series' mode and added. The same method serves strCache, numCache,
     * dlblRangeCache, strLit and numLit content.
     */
    public static void readCategoryData(ReadContext ctx, Series series) {
        boolean explicit = false;
        ElementCursor cursor = ctx.currentContext;
        String name = cursor.getName();
        while (cursor.seekElement(name)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag == 14) {
                series.attributes = DrawingReader2.readDrawings(ctx);
            } else if (tag != 54) {
                if (tag != 84) {
                    if (tag != 86) {
                        TagMapper.reportUnexpectedTag(cursor);
                        cursor.skipElement();
                    } else {
                        series.addPoint(readNumericPoint(cursor, series.currentIndex));
                    }
                } else {
                    explicit = true;
                    // A ptCount found here wins over the fallback below, even when more or fewer
                    // pt children follow it.
                    series.pointCount = cursor.getIntAttribute("val", 0);
                }
            } else {
                series.setFormatString(cursor.getText());
            }
        }
        // Without a ptCount child, the count falls back to the number of points held. For example,
        // three pt children and no ptCount give pointCount 3.
        if (!explicit && series.values != null) {
            series.pointCount = series.values.size();
        }
        // In mode 2 each point added here was built as a CssLength2 by readNumericPoint, which the
        // cast below relies on. Empty points are removed first; then each point whose format
        // counts as general takes the series format code, normalised.
        if (series.currentIndex == 2) {
            series.removeEmptyPoints();
            Iterator iterator = series.values.values().iterator();
            while (iterator.hasNext()) {
                CssLength2 point = (CssLength2) iterator.next();
                if (FormatName.isGeneral(point.unit)) {
                    point.unit = FormatName.normalizeName(series.formatCode);
                }
            }
        }
    }

    /**
     * Marks upDown present before reading, so even an empty upDownBars element registers. downBars
     * and upBars set their flag and read spPr children into the matching format. gapWidth is
     * range-checked, and extLst goes to extensions.
     */
    public static void readUpDownBars(ReadContext ctx, UpDownBars upDown) {
        upDown.present = true;
        ElementCursor cursor = ctx.currentContext;
        while (cursor.searchElement("upDownBars", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag == 14) {
                upDown.extensions = DrawingReader2.readDrawings(ctx);
                continue;
            }
            // shape stays null only on paths that continue, so readShapeChildren below always
            // receives the downBars or upBars format.
            Border shape = null;
            if (tag != 42) {
                if (tag != 43) {
                    if (tag != 44) {
                        TagMapper.reportUnexpectedTag(cursor);
                        cursor.skipElement();
                        continue;
                    }
                    upDown.upBarsSet = true;
                    shape = upDown.upBarsFormat();
                } else {
                    // A missing val means 150. Values outside 0 to 500 are ignored and the
                    // previous gapWidth is kept, so val 600 leaves it unchanged while val 0 is
                    // accepted.
                    int gapWidth = cursor.getIntAttribute("val", 150);
                    if (gapWidth >= 0 && gapWidth <= 500) {
                        upDown.gapWidth = gapWidth;
                    }
                    continue;
                }
            } else {
                upDown.downBarsSet = true;
                shape = upDown.downBarsFormat();
            }
            readShapeChildren(ctx, shape);
        }
    }

    /**
     * Reads a txPr element into state: bodyPr replaces the frame, lstStyle adds list styles into a
     * LayerStack, and each p paragraph is appended to state.entries in document order.
     */
    public static void readTextProperties(ReadContext ctx, StyleSetCopy state) {
        while (ctx.currentContext.searchElement("txPr", 0)) {
            int tag = chartTagNames.indexOf(ctx.currentContext.getName());
            if (tag != 0) {
                if (tag != 1) {
                    if (tag != 2) {
                        ElementReader reader = ctx.currentContext;
                        TagMapper.reportUnexpectedTag(reader);
                        reader.skipElement();
                    } else {
                        Strings.add(state.entries, TextBodyReader.readParagraph(ctx));
                    }
                } else {
                    // The LayerStack is created on first use and then reused, so several lstStyle
                    // children, or repeated calls on the same state, add to one stack.
                    if (state.ownerRef == null) {
                        state.ownerRef = new LayerStack();
                    }
                    TextBodyReader.readListStyles(ctx, state.ownerRef);
                }
            } else {
                // A new LineStyle replaces whatever an earlier bodyPr left in explicitFrame before
                // the body properties are read.
                state.explicitFrame = new LineStyle();
                TextBodyReader.readBodyProperties(ctx, state.getFrameOrDefault(), ctx.sink);
            }
        }
    }

    /**
     * Reads spPr into shape, one field per kind of child: extLst goes to extensions, ln to line,
     * effectLst or effectDag to items, scene3d and sp3d to their 3D fields, and any of the six
     * fill elements (tags 3 to 8) to fill. custGeom, xfrm and prstGeom (tags 15 to 17) fall to the
     * default branch and are skipped.
     */
    public static void readShapeProperties(ReadContext ctx, Border shape) {
        NamespaceContext2 namespaces = ctx.sink;
        while (ctx.currentContext.searchElement("spPr", 0)) {
            int tag = chartTagNames.indexOf(ctx.currentContext.getName());
            switch (tag) {
                case 14:
                    shape.extensions = DrawingReader2.readDrawings(ctx);
                    break;
                case 9:
                    shape.line = LineProperties.parse(ctx);
                    break;
                case 10:
                    // The cast requires ctx to be a WordBodyParser at run time; any other
                    // ReadContext throws ClassCastException as soon as an effect or fill child
                    // appears.
                    shape.items = EffectParser.parseEffectList((WordBodyParser) ctx, false, false);
                    break;
                case 11:
                    // effectDag shares the items field with effectLst and differs only in the last
                    // flag, so whichever of the two comes later is kept.
                    shape.items = EffectParser.parseEffectList((WordBodyParser) ctx, false, true);
                    break;
                case 12:
                    // scene3d lands in shape.effectList and sp3d in shape.scene3d, and both
                    // parsers receive ctx.sink as namespaces.
                    shape.effectList = Effect3dParser.parseScene3d(ctx, namespaces);
                    break;
                case 13:
                    shape.scene3d = Effect3dParser.parseShape3d(ctx, namespaces);
                    break;
                // All six fill kinds share one parser call and one field, so a shape keeps only
                // the last fill read.
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    shape.fill = FillParser.parseFillProperties((WordBodyParser) ctx);
                    break;
                default:
                    ElementReader reader = ctx.currentContext;
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skipElement();
                    break;
            }
        }
    }

    /**
     * Fills an AxisScaling from logBase, max, min, orientation and extLst. max and min read 0.0
     * when val is absent. orientation defaults to the text minMax and is parsed with 1 as parse's
     * default.
     */
    public static void readScaling(ReadContext ctx, AxisScaling scaling) {
        ElementCursor cursor = ctx.currentContext;
        while (cursor.searchElement("scaling", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag == 14) {
                scaling.extensionList = DrawingReader2.readDrawings(ctx);
            } else if (tag != 56) {
                if (tag != 57) {
                    if (tag != 58) {
                        if (tag != 59) {
                            TagMapper.reportUnexpectedTag(cursor);
                            cursor.skipElement();
                        } else {
                            String text = cursor.getValue("val", "minMax");
                            scaling.orientation = ChartOptionValues.orientation.parse(text, 1);
                        }
                    } else {
                        scaling.min = cursor.getDoubleAttribute("val", 0.0);
                    }
                } else {
                    scaling.max = cursor.getDoubleAttribute("val", 0.0);
                }
            } else {
                double value = cursor.getDoubleAttribute("val", 0.0);
                if (scaling == null) {
                    throw null;
                }
                // logBase is kept only between 2 and 1000 inclusive: val 10 is stored, while val
                // 1.5 or 5000 is ignored and the earlier value stays.
                if (!(value < 2.0) && !(value > 1000.0)) {
                    scaling.logBase = value;
                }
            }
        }
    }

    /**
     * Reads a plus or minus element, whose name bounds the loop. Any reference child (strRef,
     * datalabelsRange, multiLvlStrRef, numRef) becomes sourceB via readStringOrNumRef. strLit or
     * numLit installs a new Series in sourceA, mode 1 for strings and 2 for numbers, and then the
     * literal is read through values.owner().
     */
    public static void readErrorBarValues(ReadContext ctx, ValueSeries values) {
        ElementCursor cursor = ctx.currentContext;
        String name = cursor.getName();
        while (cursor.seekElement(name)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag == 75 || tag == 76 || tag == 82 || tag == 83) {
                values.sourceB = readStringOrNumRef(ctx);
                continue;
            }
            Series series;
            if (tag != 116) {
                if (tag != 117) {
                    TagMapper.reportUnexpectedTag(cursor);
                    cursor.skipElement();
                    continue;
                }
                series = new Series(2, false);
            } else {
                series = new Series(1, false);
            }
            values.sourceA = series;
            readCategoryData(ctx, values.owner());
        }
    }

    /**
     * Handles exactly one child element, the one the cursor is on, and stores it in props under a
     * numeric key; callers supply the loop. Keys: delete 1, dLblPos 2, idx 3, layout 4, numFmt 5,
     * separator 6, showBubbleSize 7, showCatName 8, showLegendKey 9, showPercent 10, showSerName
     * 11, showVal 12, showLeaderLines 13, showDataLabelsRange 14, spPr 15, tx 16, txPr 17,
     * leaderLines 18, extLst 19.
     */
    public static void readDataLabelItem(ReadContext ctx, FormatProperties props) {
        ElementCursor cursor = ctx.currentContext;
        int tag = chartTagNames.indexOf(cursor.getName());
        if (tag == 14) {
            props.setProperty(19, DrawingReader2.readDrawings(ctx));
        } else if (tag != 53) {
            if (tag != 18) {
                if (tag != 19) {
                    if (tag != 23) {
                        if (tag != 24) {
                            if (tag != 25) {
                                switch (tag) {
                                    case 97:
                                        // A dLblPos without val reads as center and is parsed
                                        // against dataLabelPosition with 0 as parse's default.
                                        String text = cursor.getValue("val", "center");
                                        props.setProperty(2, ChartOptionValues.dataLabelPosition.parse(text, 0));
                                        break;
                                    case 98:
                                        // numFmt carries its data in attributes, so the attribute
                                        // reader gets the cursor itself rather than the context.
                                        props.setProperty(5, readDataLabelsRange(cursor));
                                        break;
                                    case 99:
                                        props.setProperty(6, cursor.getText());
                                        break;
                                    case 100:
                                        props.setProperty(7, cursor.getBooleanAttribute("val", true));
                                        break;
                                    case 101:
                                        props.setProperty(8, cursor.getBooleanAttribute("val", true));
                                        break;
                                    case 102:
                                        props.setProperty(13, cursor.getBooleanAttribute("val", true));
                                        break;
                                    case 103:
                                        props.setProperty(9, cursor.getBooleanAttribute("val", true));
                                        break;
                                    case 104:
                                        props.setProperty(10, cursor.getBooleanAttribute("val", true));
                                        break;
                                    case 105:
                                        props.setProperty(11, cursor.getBooleanAttribute("val", true));
                                        break;
                                    case 106:
                                        props.setProperty(12, cursor.getBooleanAttribute("val", true));
                                        break;
                                    case 107:
                                        // leaderLines holds only spPr children, which are read
                                        // through readShapeChildren into a fresh Border.
                                        Border shape = new Border();
                                        readShapeChildren(ctx, shape);
                                        props.setProperty(18, shape);
                                        break;
                                    case 108:
                                        props.setProperty(14, cursor.getBooleanAttribute("val", true));
                                        break;
                                    default:
                                        TagMapper.reportUnexpectedTag(cursor);
                                        cursor.skipElement();
                                        break;
                                }
                            } else {
                                props.setProperty(3, cursor.getIntAttribute("val", 0));
                            }
                        } else {
                            props.setProperty(1, cursor.getBooleanAttribute("val", true));
                        }
                    } else {
                        // A fresh StyleSetCopy per txPr keeps each label's text state apart from
                        // the others stored through the same props.
                        StyleSetCopy state = new StyleSetCopy();
                        readTextProperties(ctx, state);
                        props.setProperty(17, state);
                    }
                } else {
                    props.setProperty(4, readLayout(ctx));
                }
            } else {
                Border shape = new Border();
                readShapeProperties(ctx, shape);
                props.setProperty(15, shape);
            }
        } else {
            props.setProperty(16, readText(ctx));
        }
    }

    /**
     * Each bandFmt child becomes an IndexedValue of its idx and spPr shape, added to
     * bandFormats.values under that idx. A bandFmt without idx is keyed 0, and several spPr
     * children in one bandFmt merge into the same Border.
     */
    public static void readBandFormats(ReadContext ctx, ShapeProps2 bandFormats) {
        ElementCursor cursor = ctx.currentContext;
        while (cursor.searchElement("bandFmts", 0)) {
            if (chartTagNames.indexOf(cursor.getName()) != 46) {
                TagMapper.reportUnexpectedTag(cursor);
                cursor.skipElement();
            } else {
                ElementCursor inner = ctx.currentContext;
                Border shape = new Border();
                // index and shape are reset for every bandFmt, so nothing carries over from the
                // previous band.
                int index = 0;
                while (inner.searchElement("bandFmt", 0)) {
                    int tag = chartTagNames.indexOf(inner.getName());
                    if (tag != 18) {
                        if (tag != 25) {
                            TagMapper.reportUnexpectedTag(inner);
                            inner.skipElement();
                        } else {
                            index = inner.getIntAttribute("val", 0);
                        }
                    } else {
                        readShapeProperties(ctx, shape);
                    }
                }
                bandFormats.values.addEntry(index, new IndexedValue(index, shape), false);
            }
        }
    }

    /**
     * Collects trendline settings into trend.properties under numeric keys: backward 0, dispEq 1,
     * dispRSqr 2, forward 3, intercept 4, name 5, order 6, period 7, trendlineLbl 9, trendlineType
     * 10 and extLst 11. spPr goes to the format border. No key 8 is written here.
     */
    public static Trendline readTrendlines(ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        Trendline trend = new Trendline();
        while (cursor.searchElement("trendline", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag != 14) {
                if (tag != 18) {
                    // name (tag 41) bypasses the switch and falls through to the text read after
                    // it. Every case inside the switch ends in continue, so no other tag reaches
                    // that code.
                    if (tag != 41) {
                        switch (tag) {
                            case 118:
                                double value = cursor.getDoubleAttribute("val", 0.0);
                                trend.properties.put(0, value);
                                continue;
                            case 119:
                                boolean backward = cursor.getBooleanAttribute("val", true);
                                trend.properties.put(1, backward);
                                continue;
                            case 120:
                                boolean forward = cursor.getBooleanAttribute("val", true);
                                trend.properties.put(2, forward);
                                continue;
                            case 121:
                                double forwardValue = cursor.getDoubleAttribute("val", 0.0);
                                trend.properties.put(3, forwardValue);
                                continue;
                            case 122:
                                double interceptValue = cursor.getDoubleAttribute("val", 0.0);
                                trend.properties.put(4, interceptValue);
                                continue;
                            case 123:
                                int order = cursor.getIntAttribute("val", 0);
                                // order is kept only from 2 to 6. A val of 7, or a missing val
                                // read as 0, is dropped and key 6 stays unset.
                                if (order < 2 || order > 6) {
                                    continue;
                                }
                                trend.properties.put(6, order);
                                continue;
                            case 124:
                                int period = cursor.getIntAttribute("val", 0);
                                // period follows the same rule over 2 to 255, so val 1 is dropped
                                // and val 12 is stored.
                                if (period < 2 || period > 255) {
                                    continue;
                                }
                                trend.properties.put(7, period);
                                continue;
                            case 125:
                                ElementCursor inner = ctx.currentContext;
                                // The label is read inline: extLst goes to attributes, txPr to a
                                // StyleSetCopy made on first use, tx to effects, numFmt to
                                // outline, spPr to a fill Border made on first use, and layout to
                                // position.
                                ShapeProperties5 label = new ShapeProperties5();
                                while (inner.searchElement("trendlineLbl", 0)) {
                                    int tag2 = chartTagNames.indexOf(inner.getName());
                                    if (tag2 != 14) {
                                        if (tag2 != 23) {
                                            if (tag2 != 53) {
                                                if (tag2 != 98) {
                                                    if (tag2 != 18) {
                                                        if (tag2 != 19) {
                                                            TagMapper.reportUnexpectedTag(inner);
                                                            inner.skipElement();
                                                        } else {
                                                            label.position = readLayout(ctx);
                                                        }
                                                    } else {
                                                        if (label.fill == null) {
                                                            label.fill = new Border();
                                                        }
                                                        readShapeProperties(ctx, label.fill);
                                                    }
                                                } else {
                                                    label.outline = readDataLabelsRange(inner);
                                                }
                                            } else {
                                                label.effects = readText(ctx);
                                            }
                                        } else {
                                            if (label.textBox == null) {
                                                label.textBox = new StyleSetCopy();
                                            }
                                            readTextProperties(ctx, label.textBox);
                                        }
                                    } else {
                                        label.attributes = DrawingReader2.readDrawings(ctx);
                                    }
                                }
                                trend.properties.put(9, label);
                                continue;
                            case 126:
                                String text = cursor.getValue("val", "");
                                int kind = ChartOptionValues.trendlineKind.parse(text, 1);
                                trend.properties.put(10, kind);
                                continue;
                            default:
                                TagMapper.reportUnexpectedTag(cursor);
                                cursor.skipElement();
                                continue;
                        }
                    }
                    String name = cursor.getText();
                    trend.properties.put(5, name);
                } else {
                    readShapeProperties(ctx, trend.getFormat());
                }
            } else {
                StringDictionary extensions = DrawingReader2.readDrawings(ctx);
                trend.properties.put(11, extensions);
            }
        }
        return trend;
    }

    /**
     * Reads errBars. errBarType, errDir and errValType are parsed into barType, sourceMode and
     * errorType. noEndCap and val are plain attributes. minus and plus pick the matching
     * ValueSeries and hand it to readErrorBarValues. spPr and extLst fill the format and
     * attributes.
     */
    public static ErrorBarSeries readErrorBars(ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        ErrorBarSeries errBars = new ErrorBarSeries();
        while (cursor.searchElement("errBars", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag == 14) {
                errBars.attributes = DrawingReader2.readDrawings(ctx);
                continue;
            }
            if (tag == 18) {
                readShapeProperties(ctx, errBars.getFormat());
                continue;
            }
            // values is set only by the minus and plus branches and every other branch continues,
            // so readErrorBarValues never receives this initial null.
            ValueSeries values = null;
            if (tag != 109) {
                if (tag != 110) {
                    if (tag != 111) {
                        if (tag != 112) {
                            if (tag != 113) {
                                if (tag != 114) {
                                    if (tag != 115) {
                                        TagMapper.reportUnexpectedTag(cursor);
                                        cursor.skipElement();
                                        continue;
                                    }
                                    errBars.amount = cursor.getDoubleAttribute("val", 0.0);
                                    continue;
                                }
                                errBars.noEndCap = cursor.getBooleanAttribute("val", true);
                                continue;
                            }
                            values = errBars.getPlusValues();
                        } else {
                            values = errBars.getMinusValues();
                        }
                    } else {
                        String text = cursor.getValue("val", "");
                        errBars.errorType = ChartOptionValues.errValType.parse(text, 1);
                        continue;
                    }
                } else {
                    String text = cursor.getValue("val", "");
                    // errDir is parsed with the axisDirection table, with 0 as parse's default.
                    errBars.sourceMode = ChartOptionValues.axisDirection.parse(text, 0);
                    continue;
                }
            } else {
                String text = cursor.getValue("val", "");
                errBars.barType = ChartOptionValues.errBarType.parse(text, 0);
                continue;
            }
            readErrorBarValues(ctx, values);
        }
        return errBars;
    }

    /**
     * Starts from a FormatProperties built on FormatProperties.DEFAULTS and passes each child of
     * the ext element to readDataLabelItem, so an ext element accepts the same children and keys
     * as a dLbl.
     */
    public static FormatProperties readExtDataLabels(ReadContext ctx) {
        FormatProperties props = new FormatProperties(FormatProperties.DEFAULTS);
        while (ctx.currentContext.searchElement("ext", 0)) {
            readDataLabelItem(ctx, props);
        }
        return props;
    }

    /**
     * The reference element's own name picks the mode: strRef and datalabelsRange give 1, numRef
     * 2, multiLvlStrRef 3, and anything else 0. That mode goes both to the ContentBlock and to the
     * Series created as its fillSpec, into which the caches below are read.
     */
    public static ContentBlock readStringOrNumRef(ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        String name = cursor.getName();
        int tag = chartTagNames.indexOf(name);
        int mode = 0;
        if (tag != 75) {
            if (tag != 76) {
                if (tag != 82) {
                    if (tag == 83) {
                        mode = 2;
                    }
                } else {
                    mode = 3;
                }
            } else {
                mode = 1;
            }
        } else {
            mode = 1;
        }
        ContentBlock ref = new ContentBlock(mode);
        ref.fillSpec = new Series(mode, true);
        // Children: f gives the formula text in name; strCache, dlblRangeCache and numCache are
        // read as category data into fillSpec; multiLvlStrCache is read inline.
        while (cursor.seekElement(name)) {
            int tag2 = chartTagNames.indexOf(cursor.getName());
            if (tag2 == 14) {
                ref.attributes = DrawingReader2.readDrawings(ctx);
            } else if (tag2 == 77) {
                ref.name = cursor.getText();
            } else if (tag2 != 78) {
                if (tag2 != 79) {
                    if (tag2 != 80) {
                        if (tag2 != 81) {
                            TagMapper.reportUnexpectedTag(cursor);
                            cursor.skipElement();
                        } else {
                            Series series = ref.fillSpec;
                            ElementCursor inner = ctx.currentContext;
                            while (inner.searchElement("multiLvlStrCache", 0)) {
                                int tag3 = chartTagNames.indexOf(inner.getName());
                                if (tag3 == 14) {
                                    series.attributes = DrawingReader2.readDrawings(ctx);
                                } else if (tag3 != 84) {
                                    if (tag3 != 85) {
                                        TagMapper.reportUnexpectedTag(inner);
                                        inner.skipElement();
                                    } else {
                                        // Each lvl holds pt elements. Points from all levels that
                                        // share an idx are gathered into one ChoiceList under that
                                        // idx, one text per level in document order. Example: two
                                        // lvl elements, each with a pt of idx 0 and texts A and B,
                                        // give one ChoiceList at 0 holding A then B.
                                        while (inner.searchElement("lvl", 0)) {
                                            if (chartTagNames.indexOf(inner.getName()) != 86) {
                                                TagMapper.reportUnexpectedTag(inner);
                                                inner.skipElement();
                                            } else {
                                                // Mode 1 makes readNumericPoint return the text
                                                // form, so label texts are never parsed as numbers.
                                                TextRun5 point = readNumericPoint(inner, 1);
                                                // The cast relies on every entry in this series'
                                                // values being a ChoiceList, which holds while only
                                                // this loop fills the series.
                                                ChoiceList values = (ChoiceList) series.values.get(point.order);
                                                if (values == null) {
                                                    values = new ChoiceList(point.order);
                                                    series.values.addEntry(point.order, values, false);
                                                }
                                                String key = point.getText();
                                                Strings.add(values.items, key);
                                            }
                                        }
                                    }
                                } else {
                                    // ptCount inside multiLvlStrCache sets the count directly;
                                    // unlike readCategoryData, nothing derives it from the number
                                    // of lists read.
                                    series.pointCount = inner.getIntAttribute("val", 0);
                                }
                            }
                        }
                    } else {
                        readCategoryData(ctx, ref.fillSpec);
                    }
                } else {
                    readCategoryData(ctx, ref.fillSpec);
                }
            } else {
                readCategoryData(ctx, ref.fillSpec);
            }
        }
        return ref;
    }

    /**
     * Scans an ext element for datalabelsRange children and returns the ContentBlock read for
     * them. The result is null when none is present, so callers must allow for that.
     */
    public static ContentBlock readExtStringRef(ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        ContentBlock ref = null;
        while (cursor.searchElement("ext", 0)) {
            if (chartTagNames.indexOf(cursor.getName()) != 76) {
                TagMapper.reportUnexpectedTag(cursor);
                cursor.skipElement();
            } else {
                // Each datalabelsRange overwrites ref, so only the last one is returned.
                ref = readStringOrNumRef(ctx);
            }
        }
        return ref;
    }

    /**
     * Reads a tx element: rich gives rich text with flags 1; v gives a cached plain string with
     * flags 0 and clears content; strRef gives a reference in content.
     */
    public static TextNode2 readText(ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        TextNode2 text = new TextNode2();
        while (cursor.searchElement("tx", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag == 14) {
                text.extensions = DrawingReader2.readDrawings(ctx);
            } else if (tag == 73) {
                RunList state = new RunList();
                text.flags = 1;
                text.richText = state;
                // The RunList is installed on text before TextBodyReader fills it, and the element
                // name rich is passed along with it.
                TextBodyReader.readTextBody(ctx, state, "rich");
            } else if (tag != 74) {
                if (tag != 75) {
                    TagMapper.reportUnexpectedTag(cursor);
                    cursor.skipElement();
                } else {
                    text.content = readStringOrNumRef(ctx);
                }
            } else {
                String cached = cursor.getText();
                text.flags = 0;
                text.title = cached;
                text.cachedText = cached;
                text.content = null;
            }
        }
        return text;
    }

    /**
     * Returns null unless a manualLayout child is present, and each manualLayout replaces any
     * earlier result. Inside it, h, w, x and y are stored in xOffset, yOffset, width and height
     * respectively. hMode, wMode, xMode and yMode go to sizeUnit, zoomLevel, alignment and
     * direction via layoutModeValue, and layoutTarget goes to sizeMode.
     */
    public static LayoutMetrics3 readLayout(ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        LayoutMetrics3 layout = null;
        while (cursor.searchElement("layout", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag != 14) {
                if (tag != 63) {
                    TagMapper.reportUnexpectedTag(cursor);
                    cursor.skipElement();
                } else {
                    layout = new LayoutMetrics3();
                    ElementCursor inner = ctx.currentContext;
                    while (inner.searchElement("manualLayout", 0)) {
                        int tag2 = chartTagNames.indexOf(inner.getName());
                        if (tag2 == 14) {
                            layout.attributes = DrawingReader2.readDrawings(ctx);
                        } else if (tag2 != 64) {
                            if (tag2 != 65) {
                                if (tag2 != 66) {
                                    if (tag2 != 67) {
                                        if (tag2 != 68) {
                                            if (tag2 != 69) {
                                                if (tag2 != 70) {
                                                    if (tag2 != 71) {
                                                        if (tag2 != 72) {
                                                            TagMapper.reportUnexpectedTag(inner);
                                                            inner.skipElement();
                                                        } else {
                                                            // A layoutTarget without val reads as outer with 1
                                                            // as parse's default; the four mode children default
                                                            // to the text factor.
                                                            String text = inner.getValue("val", "outer");
                                                            layout.sizeMode = ChartOptionValues.layoutTarget.parse(text, 1);
                                                        }
                                                    } else {
                                                        layout.direction = ChartOptionValues.layoutModeValue(inner.getValue("val", "factor"));
                                                    }
                                                } else {
                                                    layout.alignment = ChartOptionValues.layoutModeValue(inner.getValue("val", "factor"));
                                                }
                                            } else {
                                                layout.zoomLevel = ChartOptionValues.layoutModeValue(inner.getValue("val", "factor"));
                                            }
                                        } else {
                                            layout.sizeUnit = ChartOptionValues.layoutModeValue(inner.getValue("val", "factor"));
                                        }
                                    } else {
                                        layout.height = inner.getDoubleAttribute("val", 0.0);
                                    }
                                } else {
                                    layout.width = inner.getDoubleAttribute("val", 0.0);
                                }
                            } else {
                                layout.yOffset = inner.getDoubleAttribute("val", 0.0);
                            }
                        } else {
                            layout.xOffset = inner.getDoubleAttribute("val", 0.0);
                        }
                    }
                }
            } else {
                // An extLst directly under layout is skipped without being read or reported.
                cursor.skipElement();
            }
        }
        return layout;
    }

    /**
     * Reads the element the cursor is on, bounded by its own name: spPr goes into the info border
     * made on demand, thickness into styleFlags, pictureOptions into fillOptions and extLst into
     * attributes.
     */
    public static Copyable readSeriesFormat(ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        String name = cursor.getName();
        Copyable format = new Copyable();
        while (cursor.seekElement(name)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag == 14) {
                format.attributes = DrawingReader2.readDrawings(ctx);
            } else if (tag != 18) {
                if (tag != 51) {
                    if (tag != 52) {
                        TagMapper.reportUnexpectedTag(cursor);
                        cursor.skipElement();
                    } else {
                        format.fillOptions = readPictureOptions(cursor);
                    }
                } else {
                    // thickness is read as an integer and is 0 when val is absent.
                    format.styleFlags = cursor.getIntAttribute("val", 0);
                }
            } else {
                readShapeProperties(ctx, format.getOrCreateInfo());
            }
        }
        return format;
    }

    /**
     * showHorzBorder, showKeys, showOutline and showVertBorder (tags 47 to 50) land in bold,
     * strikeout, underline and italic respectively. spPr goes to the fill border and txPr to the
     * font text state.
     */
    public static TextFormat readDataTable(ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        TextFormat table = new TextFormat();
        while (cursor.searchElement("dTable", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag != 18) {
                if (tag != 23) {
                    switch (tag) {
                        case 47:
                            table.bold = cursor.getBooleanAttribute("val", true);
                            break;
                        case 48:
                            table.strikeout = cursor.getBooleanAttribute("val", true);
                            break;
                        case 49:
                            table.underline = cursor.getBooleanAttribute("val", true);
                            break;
                        case 50:
                            table.italic = cursor.getBooleanAttribute("val", true);
                            break;
                        default:
                            TagMapper.reportUnexpectedTag(cursor);
                            cursor.skipElement();
                            break;
                    }
                } else {
                    readTextProperties(ctx, table.getFont());
                }
            } else {
                readShapeProperties(ctx, table.getFill());
            }
        }
        return table;
    }

    /**
     * fmtId supplies count from its val, which is 0 when absent, and name supplies label from the
     * element text.
     */
    public static CopyableState2 readPivotSource(ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        CopyableState2 source = new CopyableState2();
        while (cursor.searchElement("pivotSource", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag == 14) {
                source.attributes = DrawingReader2.readDrawings(ctx);
            } else if (tag != 40) {
                if (tag != 41) {
                    TagMapper.reportUnexpectedTag(cursor);
                    cursor.skipElement();
                } else {
                    source.label = cursor.getText();
                }
            } else {
                source.count = cursor.getIntAttribute("val", 0);
            }
        }
        return source;
    }

    /**
     * applyToEnd, applyToFront and applyToSides set visible, bold and italic. pictureFormat is
     * parsed with stackMode, defaulting to the text stack and to 0. pictureStackUnit sets size
     * only when positive, so val 0 or a negative value leaves the prior size.
     */
    public static StyleSnapshot readPictureOptions(ElementReader reader) {
        StyleSnapshot options = new StyleSnapshot();
        while (reader.searchElement("pictureOptions", 0)) {
            int tag = chartTagNames.indexOf(reader.getName());
            switch (tag) {
                case 90:
                    options.visible = reader.getBooleanAttribute("val", true);
                    break;
                case 91:
                    options.bold = reader.getBooleanAttribute("val", true);
                    break;
                case 92:
                    options.italic = reader.getBooleanAttribute("val", true);
                    break;
                case 93:
                    String text = reader.getValue("val", "stack");
                    options.weight = ChartOptionValues.stackMode.parse(text, 0);
                    break;
                case 94:
                    double value = reader.getDoubleAttribute("val", 0.0);
                    if (value > 0.0) {
                        options.size = value;
                    }
                    break;
                default:
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skipElement();
                    break;
            }
        }
        return options;
    }

    /**
     * Reads view settings, each range-checked: depthPercent from 20 to 2000 into maxWidth,
     * hPercent from 5 to 500 into maxHeight, perspective from 0 to 100 into margin, rotX from -90
     * to 90 into padding, and rotY from 0 to 360 into spacing; rAngAx goes into keepAspect.
     * Out-of-range values are dropped, and the field keeps its prior value.
     */
    public static StyleSettings readView3D(ReadContext ctx) {
        ElementCursor cursor = ctx.currentContext;
        StyleSettings settings = new StyleSettings();
        while (cursor.searchElement("view3D", 0)) {
            int tag = chartTagNames.indexOf(cursor.getName());
            if (tag == 14) {
                settings.attributes = DrawingReader2.readDrawings(ctx);
                continue;
            }
            switch (tag) {
                case 29:
                    // depthPercent defaults to 100 when val is absent, which lies inside its range
                    // and is therefore stored.
                    int depth = cursor.getIntAttribute("val", 100);
                    if (depth < 20 || depth > 2000) {
                        continue;
                    }
                    settings.maxWidth = depth;
                    continue;
                case 30:
                    int percent = cursor.getIntAttribute("val", 100);
                    if (percent < 5 || percent > 500) {
                        continue;
                    }
                    settings.maxHeight = percent;
                    continue;
                case 31:
                    // perspective defaults to 30, also inside its range.
                    int perspective = cursor.getIntAttribute("val", 30);
                    if (perspective < 0 || perspective > 100) {
                        continue;
                    }
                    settings.margin = perspective;
                    continue;
                case 32:
                    settings.keepAspect = cursor.getBooleanAttribute("val", true);
                    continue;
                case 33:
                    // rotX defaults to 0. For example, val -45 is stored in padding, while val 120
                    // is dropped.
                    int rotation = cursor.getIntAttribute("val", 0);
                    if (rotation < -90 || rotation > 90) {
                        continue;
                    }
                    settings.padding = rotation;
                    continue;
                case 34:
                    int angle = cursor.getIntAttribute("val", 0);
                    // forceSize is set before the range check, so rotY 400 still sets forceSize
                    // while spacing stays as it was.
                    settings.forceSize = true;
                    if (angle < 0 || angle > 360) {
                        continue;
                    }
                    settings.spacing = angle;
                    continue;
                default:
                    TagMapper.reportUnexpectedTag(cursor);
                    cursor.skipElement();
                    continue;
            }
        }
        return settings;
    }

    /**
     * Reads only attributes: formatCode is kept raw in author and normalised in name, and
     * sourceLinked goes to visible. An unknown attribute is reported, with nothing to skip, since
     * it has no element body.
     */
    public static FormatName readDataLabelsRange(ElementReader reader) {
        FormatName name = new FormatName();
        while (reader.skipXmlns()) {
            int tag = chartTagNames.indexOf(reader.getName());
            if (tag == 54) {
                name.author = reader.getValue();
                name.name = FormatName.normalizeName(name.author);
            } else if (tag != 55) {
                TagMapper.reportUnexpectedTag(reader);
            } else {
                name.visible = reader.readBoolean();
            }
        }
        return name;
    }

    /**
     * Reads a dLbls element into a NodeList3. Each group-level setting is sent to
     * readDataLabelItem with group.index as the shared props, while each dLbl child becomes a
     * ParagraphFormat3 added to the group. Only tags 14, 18, 23, 24 and 97 to 107 are forwarded as
     * settings; any other child, idx, layout, tx and showDataLabelsRange among them, is reported
     * and skipped.
     */
    public static NodeList3 readDataLabelsGroup(ReadContext ctx, LayoutBox parent) {
        NodeList3 group = new NodeList3(parent);
        while (ctx.currentContext.searchElement("dLbls", 0)) {
            int tag = chartTagNames.indexOf(ctx.currentContext.getName());
            // extLst and spPr also go through readDataLabelItem, landing under keys 19 and 15 of
            // group.index.
            if (tag == 14 || tag == 18) {
                readDataLabelItem(ctx, group.index);
            } else if (tag == 27) {
                // Each dLbl becomes its own ParagraphFormat3 built on group.index and is stored
                // under its index.
                ParagraphFormat3 label = readDataLabels(ctx, group.index, parent);
                group.add(label);
            } else if (tag != 23 && tag != 24) {
                switch (tag) {
                    case 97:
                    case 98:
                    case 99:
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                        readDataLabelItem(ctx, group.index);
                        break;
                    default:
                        ElementReader reader = ctx.currentContext;
                        TagMapper.reportUnexpectedTag(reader);
                        reader.skipElement();
                        break;
                }
            } else {
                readDataLabelItem(ctx, group.index);
            }
        }
        return group;
    }

    /**
     * Each pivotFmt becomes a StylePatch filed in formats.margins under its idx, or 0 when idx is
     * absent. spPr and txPr fill states made on first use, marker fills a PropertyBag3 made on
     * first use, and dLbl becomes a ParagraphFormat3 with no base props or parent.
     */
    public static CopyableState3 readPivotFormats(ReadContext ctx) {
        CopyableState3 formats = new CopyableState3();
        while (ctx.currentContext.searchElement("pivotFmts", 0)) {
            if (chartTagNames.indexOf(ctx.currentContext.getName()) != 26) {
                ElementReader reader = ctx.currentContext;
                TagMapper.reportUnexpectedTag(reader);
                reader.skipElement();
            } else {
                // A new StylePatch is made per pivotFmt, so the on-demand checks below only matter
                // when a child repeats within one pivotFmt; such repeats then merge into the same
                // state.
                StylePatch format = new StylePatch();
                ElementCursor cursor = ctx.currentContext;
                while (cursor.searchElement("pivotFmt", 0)) {
                    int tag = chartTagNames.indexOf(cursor.getName());
                    if (tag == 14) {
                        format.attributes = DrawingReader2.readDrawings(ctx);
                    } else if (tag == 18) {
                        if (format.fontState == null) {
                            format.fontState = new Border();
                        }
                        readShapeProperties(ctx, format.fontState);
                    } else if (tag != 23) {
                        if (tag != 25) {
                            if (tag != 27) {
                                if (tag != 28) {
                                    TagMapper.reportUnexpectedTag(cursor);
                                    cursor.skipElement();
                                } else {
                                    if (format.frame == null) {
                                        format.frame = new PropertyBag3();
                                    }
                                    readMarker(ctx, format.frame);
                                }
                            } else {
                                format.region = readDataLabels(ctx, null, null);
                            }
                        } else {
                            format.order = cursor.getIntAttribute("val", 0);
                        }
                    } else {
                        if (format.gradientState == null) {
                            format.gradientState = new StyleSetCopy();
                        }
                        readTextProperties(ctx, format.gradientState);
                    }
                }
                // The patch is filed only after the whole pivotFmt is read, because its idx child
                // may come after the other children.
                formats.margins.addEntry(format.order, format, false);
            }
        }
        return formats;
    }

}
