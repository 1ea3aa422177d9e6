package app.render;

import app.core.AffineTransform;
import app.core.BidiLayout;
import app.core.Bounds;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.FormatUtils;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.NamedVariant;
import app.core.Rect2;
import app.core.StringDictionary;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import app.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChartWriter {

    public static Bounds createLineBox(LayoutPart node, int x, int width) {
        // findAncestor's result is used without a null check, so the node must have such an
        // ancestor.
        LayoutPart block = node.findAncestor(2049);
        // Blocks whose flags are not 2048 take their height from the style's line metrics.
        // Otherwise the height is the larger of the node width and the line box width.
        if (block.getFlags() != 2048) {
            int maxHeight = ((LineMetrics) ((BoxStyle) ((StyledPart) block).style).metrics).lineHeight;
            int delta = (int) LayoutPart.computeOffset(node, 1, false, false);
            // The computed offset is negated before it is stored in the bounds.
            return new Bounds(-delta, x, maxHeight, width);
        }
        LayoutNode root = (LineBoxNode) block;
        int delta = (int) LayoutPart.computeOffset(node, 2048, false, false);
        return new Bounds(
            -delta,
            x,
            Math.max(node.getWidth(), root.width), width
        );
    }

    // Walks around both point lists, switching to the other list at each shared point.
    public static PointList mergeCyclicRuns(PointList head, PointList tail, int maxIterations, boolean useHead, boolean preserveCycle) {
        PointList result = new PointList();
        // maxIterations is used as the starting index into the starting list, and reaching that
        // index again on the starting list ends the walk.
        int startIndex = maxIterations;
        int maxAllowed = head.size() + tail.size();
        PointList curList = useHead ? head : tail;
        int steps = 0;
        while (true) {
            TimedKey pt = curList.getPoint(startIndex);
            // A point is skipped when it matches the last or the first collected point by millis.
            // This keeps the point that closes the loop from being added twice.
            if (result.size() == 0
                || (
                !DateParseHelper.isSamePair(result.getPoint(result.size() - 1).millis, pt.millis)
                    && !DateParseHelper.isSamePair(result.getPoint(0).millis, pt.millis)
            )) {
                Strings.add(result.points, pt);
            }
            if (startIndex == curList.size() - 1) {
                startIndex = 0;
            } else {
                startIndex++;
            }
            steps++;
            // With preserveCycle set, the first step neither ends the walk nor switches lists,
            // even when the starting point is shared. The flag is cleared so this happens only
            // once.
            if (preserveCycle) {
                preserveCycle = false;
                continue;
            }
            // Stop when the walk returns to the start index on the starting list. The other two
            // limits cap the walk at the combined size of both lists, which also stops malformed
            // input from looping forever. For example, head of 4 and tail of 5 allow at most 9
            // points and 10 steps.
            if (startIndex == maxIterations && curList == (useHead ? head : tail)
                || result.size() > maxAllowed
                || steps > maxAllowed + 1) break;
            // Points of kind 0 keep the walk on the current list. Any other kind switches to the
            // same point in the other list.
            if (pt.kind == 0) {
                continue;
            }
            curList = (curList == head) ? tail : head;
            // indexOf locates the shared point in the other list. If it is not found (-1), or the
            // walk is back at its start, the walk ends.
            startIndex = curList.points.indexOf(pt);
            if (startIndex == maxIterations && curList == (useHead ? head : tail) || startIndex == -1) break;
            // Step past the shared point, because it was already collected from the list just
            // left.
            if (startIndex == curList.size() - 1) {
                startIndex = 0;
            } else {
                startIndex++;
            }
            if (startIndex == maxIterations && curList == (useHead ? head : tail)) {
                result.clearFlags();
                return result;
            }
        }
        result.clearFlags();
        return result;
    }

    public static void configureTextBox(NumberingLevel target, int startPos, int length, String defaultText, int lineHeight, int tabWidth, int paraSpacing, int indent, int margin, int columnIndex) {
        target.setMode(1);
        target.setFormatCode(length);
        target.setLevelText(defaultText);
        target.resolve().lineHeight = lineHeight;
        target.resolve().spacing = columnIndex;
        // The hanging indent is the negated indent, and the same positive indent is also stored as
        // property 1170.
        target.setHangingIndent(-indent);
        target.setFixed(true);
        target.resolve().styleIndex = margin;
        // startPos is one-based, so 1 becomes level index 0.
        target.setLevelIndex(startPos - 1);
        target.getBox().setProperty(1160, paraSpacing);
        target.getBox().setProperty(1170, indent);
        TabStops tabStops = new TabStops();
        tabStops.hasDefaultTabs = true;
        target.getBox().setProperty(1140, tabStops);
        // A tab stop at tabWidth is added only for column index 0.
        if (columnIndex == 0) {
            tabStops.addTabStop(new TabStop(tabWidth, 6, 0));
        }
    }

    public static void writeChartStyleEntry(ChartExtensionWriterEntry entry, String tagName, TextContext context) {
        // A null entry writes nothing.
        if (entry == null) {
            return;
        }
        DocumentWriter writer = context.writer;
        writer.startElement(makeCsName(tagName));
        String[] names = entry.names;
        if (names != null && names.length > 0) {
            writer.writeNonEmptyAttr("mods", MessageFormatter.join(" ", names));
        }
        // Missing lnRef, fillRef, effectRef and fontRef holders are created and stored back on the
        // entry, so these four elements are always written.
        if (entry.primaryAxis == null) {
            entry.primaryAxis = new Drawable2();
        }
        // Keep this child order when adding elements.
        writeTextBlock(entry.primaryAxis, "lnRef", context);
        // lineWidthScale is omitted when the scale equals 1.0. Otherwise it is written with nine
        // decimals.
        if (!MathUtil.isEqualDouble(entry.scale, 1.0)) {
            String scaleStr = FormatUtils.formatNineDecimals(entry.scale);
            writer.startElement("cs:lineWidthScale");
            writer.writeText(scaleStr);
            writer.endElement(false);
        }
        if (entry.secondaryAxis == null) {
            entry.secondaryAxis = new Drawable2();
        }
        writeTextBlock(entry.secondaryAxis, "fillRef", context);
        if (entry.tertiaryAxis == null) {
            entry.tertiaryAxis = new Drawable2();
        }
        writeTextBlock(entry.tertiaryAxis, "effectRef", context);
        if (entry.fontRef == null) {
            entry.fontRef = new StringArrayHolder();
        }
        StringArrayHolder fontRef = entry.fontRef;
        int colorIndex = fontRef.colorIndex;
        // An unknown color index maps to an empty scheme name.
        writeColorMods(
            ColorConverter.schemeNames.lookupName(colorIndex, ""),
            fontRef.fillStyle, fontRef.names, "fontRef", context
        );
        ShapeFormat fill = entry.fill;
        if (fill != null) {
            DocumentWriterHelper.writeShapeProps("cs", fill, context);
        }
        StyledNode4 defRpr = entry.border;
        if (defRpr != null) {
            writeRunProperties("cs:defRPr", defRpr, context);
        }
        LineStyle bodyPr = entry.shadow;
        if (bodyPr != null) {
            writeBodyProperties("cs:bodyPr", bodyPr, context);
        }
        StringDictionary extras = entry.extraAttributes;
        if (extras != null) {
            ChartExtensionWriter.writeExtensions("cs", null, extras, context);
        }
        makeCsName(tagName);
        writer.endElement(false);
    }

    public static void finishIfVisible(PropertyMap wrapper, WriterContext2 context) {
        // The end tag is written only when writeParagraphProperties returns true, so a false
        // return must leave nothing open.
        if (writeParagraphProperties(wrapper, context)) {
            context.getFont().endElement(false);
        }
    }

    public static void writeTypeface(String tagName, FontFace face, DocumentWriter writer) {
        // A null face writes nothing.
        if (face == null) {
            return;
        }
        writer.startElement(tagName);
        writer.writeNonEmptyAttr("typeface", face.getLabel());
        // A null familyName is replaced with "" and stored back on the face.
        if (face.familyName == null) {
            face.familyName = "";
        }
        writer.writeNonEmptyAttr("panose", face.familyName);
        // face.size is written as pitchFamily and omitted when 0. face.scale is written as charset
        // and omitted when 1.
        int sizeVal = face.size;
        if (sizeVal != 0) {
            writer.writeIntAttribute("pitchFamily", sizeVal);
        }
        int scale = face.scale;
        if (scale != 1) {
            writer.writeIntAttribute("charset", scale);
        }
        writer.endElement(false);
    }

    public static ListStyle[] createRunElements(KeyWriter child, SpanState style) {
        TextRun run = (child instanceof TextRun) ? (TextRun) child : null;
        if (run != null) {
            Attributes3 props = buildPropertyMap(run.getRunProperties(), style.getStyleContext());
            // Line breaks become vertical tab characters before the text is split or stored.
            String safeText = run.getText().replace(ControlChars.lineBreakChar, ControlChars.verticalTabChar);
            boolean needsBidi = false;
            for (int i = 0; i < safeText.length(); i++) {
                if (Strings.isBidiChar(safeText.charAt(i))) {
                    needsBidi = true;
                    break;
                }
            }
            if (!needsBidi) {
                return new ListStyle[]{new TextSpan(style, safeText, props)};
            }
            // Bidi splitting runs only when a bidirectional character is present. Otherwise the
            // whole text becomes a single span.
            BidiLayout layout = new BidiLayout(safeText, -1, null);
            ArrayList segments = layout.split((Boolean) run.source.getSettings().getOption(10));
            ListStyle[] output = new ListStyle[segments.size()];
            for (int i = 0; i < segments.size(); i++) {
                NamedVariant seg = (NamedVariant) segments.get(i);
                // Each segment gets its own copy of the properties, so right-to-left changes do
                // not leak into neighbouring segments.
                TextElement span = new TextSpan(style, seg.text, (Attributes3) props.copy());
                // Right-to-left segments get property 265 set to true, and their size, bold and
                // italic are copied into the complex-script slots.
                if (seg.isRightToLeft()) {
                    span.properties.setProperty(265, BoolExpression.TRUE_VALUE);
                    Attributes3 sizeProps = span.properties;
                    sizeProps.setComplexSize(sizeProps.getSize());
                    Attributes3 boldProps = span.properties;
                    boldProps.setProperty(250, boldProps.getBold());
                    Attributes3 italicProps = span.properties;
                    italicProps.setProperty(260, italicProps.getItalic());
                }
                output[i] = span;
            }
            return output;
        }
        KeyWriter breakChild = (child instanceof MathBlockHost) ? (MathBlockHost) child : null;
        if (breakChild != null) {
            TextElement br = new TextSpan(style, ControlChars.verticalTabChar);
            buildPropertyMap(breakChild.getRunProperties(), style.getStyleContext()).copyTo(br.properties, null);
            return new ListStyle[]{br};
        }
        VariantHolder fieldWrapper = (child instanceof VariantHolder) ? (VariantHolder) child : null;
        if (fieldWrapper != null) {
            MathBlock field = new MathBlock(style, fieldWrapper.equation);
            buildPropertyMap(fieldWrapper.getRunProperties(), style.getStyleContext()).copyTo(field.runProperties, null);
            Iterator iterator = fieldWrapper.children.iterator();
            while (iterator.hasNext()) {
                KeyWriter subChild = (KeyWriter) iterator.next();
                // Field children are converted recursively and appended in order inside the
                // MathBlock.
                ListStyle[] subElems = createRunElements(subChild, style);
                for (ListStyle item : subElems) {
                    field.append((Node2) item);
                }
            }
            return new ListStyle[]{field};
        }
        StyleElement2 uqWrapper = (child instanceof StyleElement2) ? (StyleElement2) child : null;
        if (uqWrapper != null) {
            Attributes3 props = buildPropertyMap(uqWrapper.getRunProperties(), style.getStyleContext());
            return new ListStyle[]{new TextSpan(style, uqWrapper.getText(), props)};
        }
        // Any other child type produces no elements.
        return new ListStyle[0];
    }

    public static void addChildEntry(Drawable drawable, XmlNode child) {
        drawable.add(new RevisionInfo(0, child.first, child.second));
    }

    public static CloneableDictionary createFrameShape(int relationType, StyledNode3 pendingAnchor, long graphicData, Painter2 painter2) {
        CloneableDictionary curDict = new CloneableDictionary();
        ContainerNode2 shape = createPresetShape(graphicData, pendingAnchor.getGeometry(), relationType, painter2, true);
        // If no preset shape is created, an empty dictionary is returned.
        if (shape != null) {
            curDict.setValue(shape);
        }
        return curDict;
    }

    public static LayoutPart collectBlockGroup(LayoutPart current, List list, boolean pruneExtra, EdgeSweeper cursor) {
        LayoutPart next = current;
        CloneableDictionary hb;
        while (true) {
            BlockLayoutNode block = (BlockLayoutNode) next;
            hb = null;
            // With pruneExtra, a block whose container is not hidden ends the group at once, and
            // that block is returned as next.
            if (pruneExtra && !((RenderProperties) ((FlowBoxNode) block.container).props).hidden) {
                break;
            }
            Dispatcher dispatcher = Dispatcher.create(block);

            while (dispatcher.isFinished()) {
                // fi stays null unless the dispatcher is paused and inactive, and layoutBox then
                // receives null.
                BlockLayoutBox fi = null;

                if (dispatcher.isPaused() && !dispatcher.isActive())
                    fi = (BlockLayoutBox) dispatcher.listener;

                PageRenderer.layoutBox(cursor, fi);
            }

            next = next.getNextSibling();

            // The group continues only while the next sibling has flags 8 and shares the same
            // floater container as the current block.
            if (next == null || next.getFlags() != 8 || (FloaterNode) ((FlowBoxNode) ((BlockLayoutNode) next).container).container != (FloaterNode) ((FlowBoxNode) block.container).container)
                break;

            cursor.advanceCursor();
        }
        // With pruneExtra set, the cursor is never collected. The list is then left unchanged and
        // the method only advances past the group.
        if (!pruneExtra) {
            hb = cursor.collect();
        }
        if (hb != null) {
            LayoutPart source = (BlockLayoutNode) current;
            if (hb.parent == null) {
                hb.parent = new AffineTransform();
            }
            // Origins are stored in thousandths, so an originX of 72000 translates by 72.0.
            hb.parent.preTranslate(
                source.originX / 1000.0f,
                source.originY / 1000.0f,
                0
            );
            list.add(hb);
        }
        // Returns the first sibling outside the group, or null when the group ran to the last
        // sibling.
        return next;
    }

    public static void writeNumberingLevel(NumberingLevel level, TextContext context) {
        DocumentWriter writer = context.writer;
        // Child elements are written in a fixed sequence; keep it when adding new ones.
        writer.startElement("w:lvl");
        writer.writeIntAttribute("w:ilvl", level.getLevelIndex());
        writer.writeNonEmptyAttr("w:tentative", level.tentative ? "1" : "");
        writer.writeInt("w:start", level.getStart());
        DocumentWriter formatWriter;
        // Format code 65280 is written inside mc:AlternateContent. The Choice requires w14 and
        // carries the format string, and the Fallback writes format code 0 for readers without
        // w14.
        if (level.getFormatCode() == 65280) {
            formatWriter = context.writer;
            formatWriter.startElement("mc:AlternateContent");
            formatWriter.startElement("mc:Choice");
            formatWriter.writeNonEmptyAttr("Requires", "w14");
            if (formatWriter.writeAttributesIfAny("w:numFmt"
                    , "w:val"
                    , JcValues.fromCode(level.getFormatCode())
                    , "w:format"
                    , (StringUtil.hasText(level.getFormatString())
                            ? level.getFormatString() : null)
                )
            ) {
                formatWriter.endElement(false);
            }

            formatWriter.endElement(false);
            formatWriter.startElement("mc:Fallback");
            formatWriter.writeNonEmptyVal("w:numFmt", JcValues.fromCode(0));
            formatWriter.endElement(false);
            formatWriter.endElement(false);
        } else {
            formatWriter = context.writer;
            formatWriter.writeNonEmptyVal("w:numFmt", JcValues.fromCode(level.getFormatCode()));
        }
        if (level.hasRestart()) {
            // The restart level is stored zero-based and written one-based, so 0 is written as 1.
            writer.writeInt("w:lvlRestart", level.getRestartLevel() + 1);
        }
        // 4095 is treated as no paragraph style, and w:pStyle is omitted.
        if (level.getStyleIndex() != 4095) {
            writer.writeNonEmptyVal("w:pStyle", context.getNameAt(level.getStyleIndex()));
        }
        writer.writeIfTrue("w:isLgl", level.isLegal());
        // A suffix of 0 writes no w:suff element.
        if (level.getSuffix() != 0) {
            int suffixVal = level.getSuffix();
            writer.writeNonEmptyVal(
                "w:suff", NumberingNames.suffixNames.lookupName(suffixVal, ""));
        }
        if (StringUtil.hasText(level.getLevelText())) {
            writer.startElement("w:lvlText");
            String text = OfficeValueUtil.escapeControlChars(level.getLevelText());
            writer.writeOptionalAttribute("w:val", text);
            writer.endElement(false);
        }
        if (level.hasPictureBullet()) {
            writer.writeInt("w:lvlPicBulletId", level.getPictureBulletId());
        }
        if (level.isLegacy()
            && writer.writeValuesIfAny("w:legacy", "w:legacy", level.isLegacy(),
            "w:legacySpace", level.getLegacySpace(),
            "w:legacyIndent", level.getLegacyIndent())
        ) {
            writer.endElement(false);
        }
        // The alignment name depends on whether the context conformance is 2.
        String alignVal = NumberingNames.alignmentName(level.getAlignment(), context.getConformance() == 2);
        writer.writeNonEmptyVal("w:lvlJc", alignVal);

        finishIfVisible(level.getBox(), context);
        // The same run format is passed as both arguments.
        writeRunFormatting(level.getRunFormat(), level.getRunFormat(), context);

        writer.endElement(false);
    }

    public static void writeChartStyle(ChartStyleGroup set, TextContext context) {
        DocumentWriter writer = context.writer;
        writer.startElement("cs:chartStyle");
        writer.writeNonEmptyAttr("xmlns:cs", "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
        writer.writeNonEmptyAttr(
            "xmlns:a", NamespaceMap.namespaceAt(6, context.getConformance() == 2)
        );
        writer.writeNonEmptyAttr("id", set.styleId);
        // Entries are written by fixed index, 0 through 29. The marker layout falls between
        // entries 8 and 9.
        writeChartStyleEntry(set.getEntry(0), "axisTitle", context);
        writeChartStyleEntry(set.getEntry(1), "categoryAxis", context);
        writeChartStyleEntry(set.getEntry(2), "chartArea", context);
        writeChartStyleEntry(set.getEntry(3), "dataLabel", context);
        writeChartStyleEntry(set.getEntry(4), "dataLabelCallout", context);
        writeChartStyleEntry(set.getEntry(5), "dataPoint", context);
        writeChartStyleEntry(set.getEntry(6), "dataPoint3D", context);
        writeChartStyleEntry(set.getEntry(7), "dataPointLine", context);
        writeChartStyleEntry(set.getEntry(8), "dataPointMarker", context);
        ShapeProperties marker = set.markerLayout;
        if (marker != null) {
            DocumentWriter markerWriter = context.writer;
            markerWriter.startElement(makeCsName("dataPointMarkerLayout"));
            if (StringUtil.hasText(marker.symbol)) {
                markerWriter.writeNonEmptyAttr("symbol", marker.symbol);
            }
            int size = marker.size;
            // The marker size is written only when positive.
            if (size > 0) {
                markerWriter.writeIntAttribute("size", size);
            }
            makeCsName("dataPointMarkerLayout");
            markerWriter.endElement(false);
        }
        writeChartStyleEntry(set.getEntry(9), "dataPointWireframe", context);
        writeChartStyleEntry(set.getEntry(10), "dataTable", context);
        writeChartStyleEntry(set.getEntry(11), "downBar", context);
        writeChartStyleEntry(set.getEntry(12), "dropLine", context);
        writeChartStyleEntry(set.getEntry(13), "errorBar", context);
        writeChartStyleEntry(set.getEntry(14), "floor", context);
        writeChartStyleEntry(set.getEntry(15), "gridlineMajor", context);
        writeChartStyleEntry(set.getEntry(16), "gridlineMinor", context);
        writeChartStyleEntry(set.getEntry(17), "hiLoLine", context);
        writeChartStyleEntry(set.getEntry(18), "leaderLine", context);
        writeChartStyleEntry(set.getEntry(19), "legend", context);
        writeChartStyleEntry(set.getEntry(20), "plotArea", context);
        writeChartStyleEntry(set.getEntry(21), "plotArea3D", context);
        writeChartStyleEntry(set.getEntry(22), "seriesAxis", context);
        writeChartStyleEntry(set.getEntry(23), "seriesLine", context);
        writeChartStyleEntry(set.getEntry(24), "title", context);
        writeChartStyleEntry(set.getEntry(25), "trendline", context);
        writeChartStyleEntry(set.getEntry(26), "trendlineLabel", context);
        writeChartStyleEntry(set.getEntry(27), "upBar", context);
        writeChartStyleEntry(set.getEntry(28), "valueAxis", context);
        writeChartStyleEntry(set.getEntry(29), "wall", context);
        ChartExtensionWriter.writeExtensions(
            "cs", null, set.extensions, context
        );
        writer.endElement(false);
        // Closes the output, so nothing more can be written through this context afterwards.
        writer.output.close();
    }

    // Reads the manifest and rejects documents whose main parts are encrypted.
    public static void readManifestEntries(OdfReader reader) {
        PackagePart part = (PackagePart) reader.packageContext.document.parts.find("/META-INF/manifest.xml");
        if (part == null) {
            return;
        }
        StyleCursor inner = new StyleCursor(part.data);
        // The manifest reader replaces reader.xmlReader and stays installed after this method
        // returns.
        reader.pendingObjects = new ArrayList<>();
        reader.xmlReader = inner;

        while (inner.matchElement("manifest", 0)) {
            if ("file-entry".equals(inner.getName())) {
                String pathVal = null;
                String mediaType = null;
                XmlReaderWrapper2 wrapper = reader.xmlReader;

                while (wrapper.skipXmlns()) {
                    String localName = wrapper.getLocalName();
                    if ("full-path".equals(localName)) {
                        pathVal = wrapper.getValue();
                    } else if ("media-type".equals(wrapper.getLocalName())) {
                        mediaType = wrapper.getValue();
                    }
                }
                // A file-entry without full-path is ignored, including any encryption-data it
                // contains.
                if (pathVal != null) {
                    LabeledText entry = new LabeledText(mediaType, pathVal, "");
                    wrapper = reader.xmlReader;
                    while (wrapper.matchElement("file-entry", 0)) {
                        String localName = wrapper.getLocalName();
                        if ("encryption-data".equals(localName)) {
                            entry.flagged = true;
                        } else {
                            wrapper.skipElement();
                        }
                    }
                    Strings.add(reader.pendingObjects, entry);
                }
            } else {
                inner.skip();
            }
        }

        String reason = null;
        // Only the four main parts make the document unreadable. Encrypted entries under any other
        // name are accepted silently.
        for (LabeledText entry : (ArrayList<LabeledText>) reader.pendingObjects) {
            if (entry.flagged) {
                String second = entry.second;
                // The comparison is exact, so only these four names match.
                boolean knownOdfEntry = "content.xml".equals(second)
                    || "meta.xml".equals(second)
                    || "settings.xml".equals(second)
                    || "styles.xml".equals(second);
                if (knownOdfEntry) {
                    if (reason == null) {
                        reason = entry.second;
                    } else {
                        // All encrypted main parts are listed, for example "content.xml,
                        // styles.xml".
                        reason = MessageFormatter.format("{0}, {1}", reason, entry.second);
                    }
                }
            }
        }
        if (reason != null) {
            throw new UnsupportedOperationException(MessageFormatter.format("Document \"{0}\" contains encrypted data ({1}). This feature is not implemented."
                , reader.document.packagePath
                , reason
            ));
        }
    }

    public static void writeDiagramData(String name, PropertyBag3 bag, TextContext context) {
        DocumentWriter writer = context.writer;
        writer.startElement(name);
        writer.writeTrueAttribute("useDef", bag.useDefault);
        // The data model children are written in this fixed order.
        writer.startElement("dgm:dataModel");
        writePointList(bag.points, context);
        writeConnectionList(bag.connections, context);
        writeBackground(bag.background, context);
        writeDiagramWhole(bag.whole, context);
        writer.endElement(false);
        writer.endElement(false);
    }

    public static void applyLineHeight(PropertyBag styles, ParagraphFormat2 format) {
        StyleRule lineHeight = styles.entries.getValue("line-height");
        if (lineHeight == null) {
            return;
        }
        // Only rule type 1 is applied; any other line-height rule is ignored.
        if (lineHeight.rule.getRule() != 1) {
            return;
        }

        NamedArgumentBinding binding = (lineHeight instanceof NamedArgumentBinding)
            ? (NamedArgumentBinding) lineHeight
            : null;

        boolean isPercent = false;

        if (binding != null) {
            CssValue extra = binding.argument.getValue();
            if (extra.unit == 5) {
                isPercent = true;
            }
        }

        // A percent argument sets line rule 2 against a 12-point base, so 150% gives 18.
        if (isPercent) {
            CssValue extra = binding.argument.getValue();
            format.setLineRule(2);
            format.setLeftIndent(((PercentValue) extra).percent / 100.0 * 12.0);
        } else {
            CssValue rawValue = lineHeight.rule.getValue();
            int unit = rawValue.unit;
            if (unit != 3) {
                // A percent without a bound argument is dropped rather than converted.
                if (unit == 5) {
                    return;
                }
                double lineHeightVal = CssValues.toPoints(rawValue);
                // -Double.MAX_VALUE is treated as no value, and the format is left unchanged.
                if (!MathUtil.isEqualDouble(lineHeightVal, -1.7976931348623157E308)) {
                    format.setLineRule(0);
                    format.setLeftIndent(lineHeightVal);
                }
            } else {
                // A unitless multiplier scales the font size and falls back to 12 when font-size
                // is absent, so 1.5 gives 18. Values of 0 or below are ignored.
                double lineHeightVal = ((DoubleValue3) rawValue).value;
                if (lineHeightVal > 0.0) {
                    StyleRule fontSize = styles.entries.getValue("font-size");

                    double fontSizeValue = fontSize != null
                        ? CssValues.getLengthValue(fontSize.rule)
                        : 12.0;

                    if (!MathUtil.isEqualDouble(fontSizeValue, -1.7976931348623157E308)) {
                        format.setLineRule(0);
                        format.setLeftIndent(fontSizeValue * lineHeightVal);
                    }
                }
            }
        }
    }

    public static void ensureRelationship(Builder target) {
        CommentInfo info = new CommentInfo(target.getFontTable());
        // Nothing is inserted unless the font table yields an id.
        if (!info.hasId()) {
            return;
        }
        target.insertOrAppend(
            new NumberedElement(
                target.getStyleSheet(),
                info.id
            )
        );
    }

    public static boolean canSkipBlock(BlockLayoutNode node) {
        // True only when the block has no children and its floater container reports empty.
        return node.lastChild == null && ((FloaterNode) ((FlowBoxNode) node.container).container).isEmptyFlag();
    }

    public static void writeTextRuns(String chartNs, ArrayList runs, TextContext ctx) {
        DocumentWriter writer = ctx.writer;
        Iterator it = runs.iterator();
        while (it.hasNext()) {
            // Each type test is independent rather than else-chained, so a child matching several
            // types is written once for each.
            KeyWriter child = (KeyWriter) it.next();
            KeyWriter lineWrap = (child instanceof MathBlockHost) ? (MathBlockHost) child : null;
            if (lineWrap != null) {
                writer.startElement("a:br");
                writeRunProperties("a:rPr", lineWrap.getRunProperties(), ctx);
                writer.endElement(false);
            }

            StyleElement2 uqWrapper = (child instanceof StyleElement2) ? (StyleElement2) child : null;
            if (uqWrapper != null) {
                writer.startElement("a:fld");
                writer.writeOptionalAttribute("id", uqWrapper.guid.format("B"));
                if (StringUtil.hasText(uqWrapper.getFieldType())) {
                    writer.writeNonEmptyAttr("type", uqWrapper.getFieldType());
                }
                // Missing paragraph properties are created and stored on the field, so a:pPr is
                // always written.
                if (uqWrapper.paragraphProperties == null) {
                    uqWrapper.paragraphProperties = new PropertyHolder();
                }
                writeTextRunProps("a:pPr", uqWrapper.paragraphProperties, ctx);
                writeRunProperties("a:rPr", uqWrapper.getRunProperties(), ctx);
                writeTextElement("a", uqWrapper.getText(), writer);
                writer.endElement(false);
            }

            TextRun run = (child instanceof TextRun) ? (TextRun) child : null;
            if (run != null) {
                // The run element takes the caller's prefix, but its properties always use a:rPr.
                writer.startElement(MessageFormatter.format("{0}:r", chartNs));
                writeRunProperties("a:rPr", run.getRunProperties(), ctx);
                writeTextElement(chartNs, run.getText(), writer);
                writer.endElement(false);
            }

            VariantHolder mathWrap = (child instanceof VariantHolder) ? (VariantHolder) child : null;
            if (mathWrap != null) {
                // Wrapped math is enclosed in a14:m, which declares the a14 and math namespaces.
                // That element is closed after closeTag ends the math element.
                if (mathWrap.wrapped) {
                    writer.startElement("a14:m");
                    writer.writeNonEmptyAttr("xmlns:a14", "http://schemas.microsoft.com/office/drawing/2010/main");
                    String mathNs = new NamespaceMap(writer.conformance == 2).getMathNamespace();
                    writer.writeNonEmptyAttr("xmlns:m", mathNs);
                }
                writeMathElement(mathWrap.equation, mathWrap.getRunProperties(), ctx);
                // Math children are written recursively with the "m" prefix.
                writeTextRuns("m", mathWrap.children, ctx);
                closeTag(writer);
                if (mathWrap.wrapped) {
                    writer.endElement(false);
                }
            }
        }
    }

    public static CloneableDictionary createGraphicFromShape(int renderType, StyledNode3 node, Rect2 shape, Painter2 painter) {
        CloneableDictionary result = new CloneableDictionary();
        ContainerNode2 modelShape = ContainerNode2.fromReader(shape);
        ValueWriterHelper.applyFrame(
            modelShape,
            node.getFrame(),
            null,
            painter.cursor.getRenderer(),
            renderType
        );
        result.setValue(modelShape);
        return result;
    }

    // Creates the layout box for a math element according to its type code.
    public static LayoutBox3 createRenderer(MathBlock child, LayoutBox3 parent) {
        LayoutBox3 result;
        switch (child.mathObject.getTypeCode()) {
            case 0:
            case 1:
                // Type codes 0 and 1 inherit the parent's scriptLevel. Other codes, including the
                // default, do not.
                result = new LayoutBox3(child);
                if (parent != null) {
                    result.scriptLevel = parent.scriptLevel;
                }
                break;
            case 2:
                result = new AlternativeGroup(child);
                break;
            case 6:
                result = new BracketGroup(child);
                break;
            case 9:
                result = new ParagraphLayoutBox(child);
                break;
            case 10:
                result = new FractionBox(child);
                break;
            case 13:
                result = new DelimiterLayout(child);
                break;
            case 15:
                result = new GroupCharElement(child);
                break;
            case 17:
                result = new LimitElement(child, true);
                break;
            case 18:
                result = new LimitElement(child, false);
                break;
            case 19:
                result = new ColumnLayout2(
                    child, ((ParagraphProperties) child.mathObject).tabStops.getPositions()
                );
                break;
            case 20:
                // Type 20 casts the parent to ColumnLayout2, so it must sit under a type 19 box.
                result = new LayoutItem2((ColumnLayout2) parent, child);
                break;
            case 21:
                result = new MathBracketLayout(child);
                break;
            case 23:
                result = new ArrayLayout(child);
                break;
            case 26:
            case 27:
            case 28:
            case 29:
                result = new LabelLayout(child);
                break;
            default:
                result = new LayoutBox3(child);
                break;
        }
        // Every created box is attached to the parent when one is given.
        if (parent != null) {
            parent.addChild(result);
        }
        return result;
    }

}
