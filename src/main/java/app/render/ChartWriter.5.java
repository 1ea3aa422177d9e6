package app.render;

import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.HslColor;
import app.core.HsvColor;
import app.core.Line;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.Rect2;
import app.core.ScaledFont;
import app.core.StringUtil;
import app.support.Strings;
import app.util.Helpers;
import java.util.ArrayList;

/**
 * Static helpers that write document, drawing and chart markup and compute layout values.
 */
public final class ChartWriter {
    /**
     * Writes an a:blip element.
     */
    public static void writePicture(BinaryValue picture, DocxBodyExporter exporter) {
        DocumentWriter writer = exporter.writer;
        // Compliance level 2 selects the strict namespace for the r prefix.
        boolean strict = exporter.getCompliance() == 2;

        writer.writeStartElement("a:blip");

        if (picture.imageBytes != null) {
            writer.writeAttribute("r:embed", exporter.addImagePart(picture.imageBytes));
        }

        if (StringUtil.hasText(picture.linkPath)) {
            writer.writeAttribute("r:link", exporter.addExternalLink(picture.linkPath));
        }

        // A compressionState of 0 writes no cstate attribute.
        if (picture.compressionState != 0) {
            writer.writeAttribute("cstate", ColorConverter.compressionStates.getName(picture.compressionState, ""));
        }

        // Declare the relationships namespace
        writer.writeAttribute("xmlns:r", ReadFlags.namespaceAt(0, strict));
        // Every attribute, xmlns:r included, must be written before the effects and extensions,
        // since an XML attribute cannot follow child content.
        writeBlipEffects(picture.getEffects(), exporter);
        ChartExtensionWriter.writeDefaultExtensions(picture.extensionList, exporter);
        writer.writeEndElement(false); // a:blip
    }

    public static void writeDoubleElement(String name, String prefix,
                                          double value, DocumentWriter writer) {
        boolean strict = writer.complianceLevel == 2;
        // Prefix "a" and name "alpha" give the element "a:alpha".
        writer.writeStartElement(MessageFormatter.format("{0}:{1}", prefix, name));
        writer.writeAttribute(NamespaceUris.prefixedName(prefix, "val"),
                PercentUtil.formatPercent(value, strict));
        writer.writeEndElement(false); // name
    }

    /**
     * Checks whether the width or the height of the rectangle is close to zero.
     */
    public static boolean isEmpty(Rect2 rect) {
        // Negative sizes also count as empty.
        return rect.width < 0.0001f || rect.height < 0.0001f;
    }

    /**
     * Returns the pieces built from the edge intersections of rect and other. The array may be
     * empty but never holds a piece that isEmpty rejects.
     */
    public static Rect2[] computeIntersections(Rect2 rect, Rect2 other) {
        ArrayList nonOverflowRects = new ArrayList();

        ArrayList boxes1 = buildQuadPoints(other);
        ArrayList boxes2 = buildQuadPoints(rect);

        PointPair2 smallest1 = findSmallestBox(boxes1);
        PointPair2 largest1 = findLargestBox(boxes1);

        // Only the first coordinate of each intersection is kept. Indexes 0 and 1 of both lists
        // are read unconditionally below, so each list must collect at least two hits, or get
        // throws IndexOutOfBoundsException.
        ArrayList xIntersections = new ArrayList();
        ArrayList yIntersections = new ArrayList();

        for (Object aBoxes2 : boxes2) {
            PointPair2 line2 = (PointPair2) aBoxes2;
            if (!Line.isParallel(smallest1.pointHolder, line2.pointHolder)) {
                long[] intersection = smallest1.intersect(line2);
                // An empty array means the two lines do not meet.
                if (intersection.length > 0) {
                    xIntersections.add(intersection[0]);
                }
            }

            if (!Line.isParallel(largest1.pointHolder, line2.pointHolder)) {
                long[] intersection = largest1.intersect(line2);
                if (intersection.length > 0) {
                    yIntersections.add(intersection[0]);
                }
            }
        }

        PointPair2 smallest2 = findSmallestBox(boxes2);
        PointPair2 largest2 = findLargestBox(boxes2);

        if (!containsPoint(other, smallest2.x) && !containsPoint(other, smallest2.y)) {
            Rect2 noOverflowRect = computeBounds((Long) xIntersections.get(0),
                    (Long) xIntersections.get(1), smallest2.x, smallest2.y);
            if (!isEmpty(noOverflowRect)) {
                nonOverflowRects.add(noOverflowRect);
            }
        }

        if (!containsPoint(other, largest2.x) && !containsPoint(other, largest2.y)) {
            Rect2 noOverflowRect = computeBounds((Long) yIntersections.get(0), (Long) yIntersections.get(1),
                    largest2.x, smallest2.y);
            if (!isEmpty(noOverflowRect)) {
                nonOverflowRects.add(noOverflowRect);
            }
        }

        long sw = nearerPoint((Long) xIntersections.get(0), smallest1.x, smallest1.y);
        long se = nearerPoint((Long) yIntersections.get(0), largest1.x, largest1.y);
        Rect2 noOverflowRect = computeBounds((Long) xIntersections.get(0), (Long) yIntersections.get(0), sw, se);
        if (!isEmpty(noOverflowRect)) {
            nonOverflowRects.add(noOverflowRect);
        }

        sw = nearerPoint((Long) xIntersections.get(1), smallest1.x, smallest1.y);
        se = nearerPoint((Long) yIntersections.get(1), largest1.x, largest1.y);
        noOverflowRect = computeBounds((Long) xIntersections.get(1), (Long) yIntersections.get(1), sw, se);
        if (!isEmpty(noOverflowRect)) {
            nonOverflowRects.add(noOverflowRect);
        }

        Rect2[] nonOverflowRegions = new Rect2[nonOverflowRects.size()];
        for (int countRegions = 0; countRegions < nonOverflowRects.size(); countRegions++) {
            nonOverflowRegions[countRegions] = (Rect2) nonOverflowRects.get(countRegions);
        }

        return nonOverflowRegions;
    }

    /**
     * Escapes characters that may not stand unescaped in an identifier.
     */
    public static String escapeName(String name) {
        // Null and empty names are returned unchanged.
        if (!StringUtil.hasText(name))
            return name;

        if ("-".equals(name))
            return "\\-";

        StringBuilder builder = null;

        boolean isFirst = true;
        boolean lastIsHanja = false;

        // To support hyphen character at the begin of an identifier, we leave
        // it as is.
        int iter = name.charAt(0) == '-' ? 1 : 0;
        // Starting at index 1 keeps a leading hyphen as it is. isFirst still applies to the next
        // character, so a digit right after that hyphen is escaped.
        while (iter < name.length()) {
            char c = name.charAt(iter);
            boolean isHanja = StringUtil.needsCodeEscape(c);

            boolean isEscape = false;

            // Only ASCII characters are tested. Letters and '_' pass anywhere, and digits and '-'
            // pass everywhere except first position. Every other ASCII character gets a backslash.
            // Characters from 0x80 up are never escaped here.
            if (c < 0x80 && !StringUtil.isLetter(c)
                    && c != '_' && (isFirst || !StringUtil.isDigit(c) && c != '-'))
                isEscape = true;

            if (isEscape) {
                // Enabling lazy-created string builder only for the case if
                // escape is really needed. String builder is really needed only
                // if we have a symbol that should be escaped.
                if (builder == null) {
                    builder = new StringBuilder();
                    // The unescaped prefix is copied once, when the first escape is found.
                    builder.append(name, 0, iter + 0);
                }

                builder.append('\\');
                lastIsHanja = false;
            }

            if (builder != null) {
                // An escaped character that needsCodeEscape accepts is written as its padded code
                // instead of itself.
                if (isEscape && isHanja)
                    builder.append(FormatUtils.formatPaddedInt2(c));
                else {
                    // Separate a preceding code escape from this character
                    if (lastIsHanja && isHanja)
                        builder.append(' ');
                    builder.append(c);
                }
            }

            lastIsHanja = isEscape && isHanja;
            iter++;
            isFirst = false;
        }

        // With nothing escaped, the same string instance is returned.
        if (builder == null)
            return name;

        return builder.toString();
    }

    /**
     * Splits text into lines at the new line characters and measures the lines.
     *
     * @param text        Text to split to lines.
     * @param font        Font used.
     * @param singleLines If true, every character is measured with the font size, which is also added to the line height.
     * @return Packed size of the text lines.
     */
    public static long measureText(String text, ScaledFont font, boolean singleLines) {
        // Height starts at one line, so empty text measures zero wide and one line high. A
        // trailing '\n' adds an empty line.
        int heightLines = 0;
        float maxWidth = 0;

        // The text has at least one line
        heightLines++;

        // Measure text fully
        float lineWidth = 0;
        for (int countChars = 0; countChars < text.length(); countChars++) {
            char c = text.charAt(countChars);
            if (c != '\n') {
                // maxWidth keeps the longest line, not the last one.
                lineWidth += singleLines ? font.size : font.getCharWidth(c);
                if (maxWidth < lineWidth)
                    maxWidth = lineWidth;
            } else {
                // Process the line break
                heightLines++;
                lineWidth = 0;
            }
        }

        float lineHeight = font.getLineHeight();
        // With singleLines, size 10 and line height 12, "ab\nc" measures 20 wide and 2 × 22 = 44
        // high.
        return Strings.packSize(maxWidth, heightLines * (singleLines ? lineHeight + font.size : lineHeight));
    }

    /**
     * Builds the ascending list of stops for box: explicit stops not cancelled by a clear stop at
     * the same position, a stop for a hanging first-line indent, and default stops at regular
     * intervals up to the section's text width.
     */
    public static TextMetrics2[] computeAxisTicks(StyledBox box, boolean stacked, int axisKind) {
        TextPropertyBag ownProps = box.getPropertyBag(0);

        TextPropertyBag styleProps = box.getPropertyBag(16);

        FontInfo info = new FontInfo(box, ownProps, styleProps, axisKind);

        // Position up to which default stops are added before the first stop
        double perpendicularAxisSize;
        // stacked adds the first-line indent to the left indent. A left indent of 36 and a
        // first-line indent of -18 give a limit of 18 points.
        if (stacked) {
            double max = info.getLeftIndent();
            double min = info.getFirstLineIndent();
            perpendicularAxisSize = min + max;
        } else
            perpendicularAxisSize = info.getLeftIndent();

        TabStops positions;

        if (info.hasInheritedTabs()) {
            // Take the tabs from one of the two property sets
            positions = (info.usesStyleTabs() ? info.styleProps : info.ownProps).getTabStops();
        } else {
            // Otherwise read them directly
            positions = (TabStops) info.box.getDirectAttribute(1140, info.level);
        }

        if (positions == null)
            positions = new TabStops();

        // Clear stops are gathered first, so a clear stop cancels an explicit stop at the same
        // position whatever their order in the list.
        TabStops clearTabs = new TabStops();

        for (int countTabs = 0; countTabs < positions.tabStops.count; countTabs++) {
            LengthMeasure pos = positions.get(countTabs);

            if (pos.isClear())
                clearTabs.addTabStop(pos);
        }

        ArrayList dt = new ArrayList();

        boolean ticksBeyondAxis = false;

        for (int countTabs = 0; countTabs < positions.tabStops.count; countTabs++) {
            LengthMeasure pos = positions.get(countTabs);

            if (!pos.isClear()
                    && clearTabs.getTabAt(DateParseHelper.pointsToTwips(pos.getPosition())) == null) {
                dt.add(new TextMetrics2(pos));

                if (pos.getPosition() > perpendicularAxisSize)
                    ticksBeyondAxis = true;
            }
        }

        if (!info.isNumbered()) {
            if (info.getFirstLineIndent() < 0) {
                // A negative first-line indent adds a stop at the limit plus the hanging amount.
                // Left 36, first-line -18, not stacked, gives a stop at 54.
                insertSorted(new TextMetrics2(-info.getFirstLineIndent() + perpendicularAxisSize), dt);
            }
        }

        if (info.isNumbered()) {
            if (info.getFirstLineIndent() < 0) {
                // For numbered paragraphs the hanging stop is skipped only when some explicit stop
                // lies past the limit and legacy tab compatibility is on.
                if (!ticksBeyondAxis
                        || !box.getDocument().settings.compatibility.isLegacyTabs()) {
                    insertSorted(new TextMetrics2(-info.getFirstLineIndent() + perpendicularAxisSize), dt);
                }
            }
        }

        // When any stop exists, no default stops are added before the first one.
        boolean autoDtCreated = dt.size() != 0;

        // Add default stops at regular intervals
        double majorUnit = ((Document2) box.getDocumentBase()).settings.defaultTabStop / 20.0;

        // The setting is in twips, so 720 gives a 36-point interval. Intervals below one point add
        // no default stops, which also keeps a zero interval from looping forever.
        if (majorUnit >= 1.0) {
            double lastUsed = dt.size() != 0
                    ? ((TextMetrics2) Helpers.getFromEnd(dt, 1)).points : 0.0;
            // The first default stop is the next multiple after the last stop. A last stop of 50
            // with interval 36 gives 72. A last stop of exactly 72 gives 108, so no position is
            // repeated.
            double majorUnitAxis = (MathUtil2.floor(lastUsed / majorUnit) + 1.0) * majorUnit;

            while (majorUnitAxis < box.getParentSection().getPageSetup().getTextWidth()) {
                dt.add(new TextMetrics2(majorUnitAxis));
                majorUnitAxis += majorUnit;
            }

            if (!autoDtCreated) {
                // Add default stops before the first one
                double tick = dt.size() != 0 ? ((TextMetrics2) dt.get(0)).points : majorUnit;
                // Fills backwards from the first stop while the position stays strictly above the
                // limit. Inserting at index 0 keeps the list ascending. With no stops at all,
                // filling starts from one interval.
                while (true) {
                    tick -= majorUnit;
                    if (!(tick > perpendicularAxisSize))
                        break;
                    dt.add(0, new TextMetrics2(tick));
                }
            }
        }

        // Return the result as an array
        return (TextMetrics2[]) Strings.toTypedArray(dt, TextMetrics2.class);
    }

    /**
     * Writes an attribute from the body properties.
     */
    public static void writeBodyAttribute(int attr, ShapeProps props, DocumentWriter writer) {
        Object value = props.bodyProperties.values.get(attr);
        // A missing attribute 8 is written from a fixed Duration when property 9 is true. Any
        // other missing attribute writes nothing.
        if (value == null) {
            if (attr == 8 && ((Boolean) props.getProperty(9)))
                value = new Duration(-6E07);
            else
                return;
        }

        // Cases 0, 4, 7 and 11 to 14 read their value through props, so the stored value only
        // decides whether anything is written. Attribute 9 and unknown attributes write nothing.
        switch (attr) {
            case 0: {
                int pos = props.getAnchor();
                writer.writeAttribute("anchor", ColorConverter.anchorTypes.getName(pos, ""));
            }
            return;
            case 1:
                writer.writeAttributeObject("anchorCtr", value);
                return;
            case 2:
                writer.writeAttributeObject("spcFirstLastPara", value);
                return;
            case 3:
                writer.writeAttributeObject("numCol", value);
                return;
            case 4:
                writer.writeAttributeString("rtlCol", (((Integer) props.getProperty(4)).intValue() == 1 ? "1" : "0"));
                return;
            case 5:
                writer.writeAttributeObject("forceAA", value);
                return;
            case 6:
                writer.writeAttributeObject("fromWordArt", value);
                return;
            case 7:
                writer.writeAttributeBool("upright", props.getUpright());
                return;
            case 8:
                writer.writeAttributeInt("rot", ((Duration) value).value);
                return;
            case 10:
                writer.writeAttributeObject("spcCol", value);
                return;
            case 11: {
                int mode = (Integer) props.getProperty(11);
                writer.writeAttribute("horzOverflow", ColorConverter.horzOverflowTypes.getName(mode, ""));
            }
            return;
            case 12: {
                int overflow = props.getVerticalOverflow();
                writer.writeAttribute("vertOverflow", ColorConverter.vertOverflowTypes.getName(overflow, ""));
            }
            return;
            case 13: {
                int dir = props.getVerticalType();
                writer.writeAttribute("vert", ColorConverter.vertTypes.getName(dir, ""));
            }
            return;
            case 14: {
                int mode = props.getWrap();
                writer.writeAttribute("wrap", ColorConverter.wrapTypes.getName(mode, ""));
            }
            return;
            case 15:
                writer.writeAttributeObject("compatLnSpc", value);
        }
    }

    /**
     * Inserts node into tag. Nodes of type 1 are handled as whole documents (cast to Document2 at
     * 430) and replace the tag's content. Any other node is imported according to tag.sdtType,
     * which must be 1 to 4.
     */
    public static void pasteNode(StructuredDocumentTag tag, Node2 node, boolean clearExisting) {
        if (node.getNodeType() == 1) {
            // Existing content is removed first. A new node of the level's type gives the builder
            // an insertion point and is removed again at the end.
            tag.getChildNodes().clear();
            Node2 targetNode;
            Document document = tag.getDocumentBase();

            switch (tag.sdtType) {
                case 1:
                    targetNode = new TextSpan(document, "");
                    break;
                case 2:
                    targetNode = new StyledBox(document);
                    break;
                default:
                    throw new IllegalStateException("Unknown markup level.");
            }

            tag.insertChild(targetNode, tag.lastChild, true);

            DocumentBuilder3 need = new DocumentBuilder3(tag.getDocument());

            need.moveTo(targetNode);

            TreeTransform impl = new TreeTransform(need);

            Document2 doc = (Document2) node;

            boolean canInsertDocument = true;

            // Multi-section content is refused only under the listed parent types. A
            // single-section document passes in any location.
            if (doc.getSections().getCount() > 1) {
                // Content that has more than one section cannot be inserted under these parent node types.
                int ntIP = impl.context.getCurrentParagraph().getParentNode().getNodeType();
                if (ntIP == 7
                        || ntIP == 18
                        || ntIP == 4
                        || ntIP == 20
                        || ntIP == 19) {
                    canInsertDocument = false;
                }
            }

            if (!canInsertDocument)
                throw new IllegalStateException("You cannot insert document with this content into this location.");

            // When the insertion point sits in a parent of category 6, the sections are merged
            // into it as annotated content, each section after the first preceded by a space,
            // instead of being copied as sections.
            if (impl.context.getInsertionNode() != null
                    && impl.context.getInsertionNode().getParentNode().getNodeCategory() == 6) {
                Node2 followingNode = impl.context.getInsertionNode().getNextSibling();

                Node2 importNode = doc.getFirstSection().getBody().getFirstChild();

                TextSpan firstRun;
                CssStyle attrs;
                // The style of the first type-21 sibling of the first body node is the base for
                // all inserted content. An empty CssStyle is used when there is none, or when the
                // first node is of type 28.
                if (importNode.getNodeType() != 28
                        && (firstRun = (TextSpan) DocumentWriterHelper.findSiblingOfType(importNode, 21)) != null)
                    attrs = buildCssStyle(firstRun, 0);
                else
                    attrs = null;
                if (attrs == null)
                    attrs = new CssStyle();

                NodeIterator sections = new NodeIterator<>(doc.getSections());
                while (sections.hasNext()) {
                    StyleNode sdt = (StyleNode) sections.next();
                    if (!sdt.isFirstSection())
                        TreeTransform.insertSpace(impl.context.getInsertionNode());

                    impl.annotateTree(sdt.getBody(), 0, impl.context.getInsertionNode(), attrs);
                }

                if (followingNode == null)
                    impl.context.getInsertionNode().getParentNode().getFirstChild();
                else
                    followingNode.getPreviousSibling();
            } else {
                DocumentCopier cc = new DocumentCopier(doc, impl.context.document, 0);

                StyleNode sdtStart = impl.context.getCurrentParagraph().getParentSection();
                // The current section counts as inline only when it is the last child of its
                // parent and its body allows merging.
                boolean isInline = sdtStart.getParentNode().lastChild == sdtStart;

                if (isInline && !sdtStart.getBody().canMerge())
                    isInline = false;

                StyledBox curParagraph = impl.context.getCurrentParagraph();

                // Step back over nodes of types 9 and 10, then split at the insertion point.
                while (impl.context.getInsertionNode() != null
                        && impl.context.getInsertionNode().getPreviousSibling() != null
                        && (impl.context.getInsertionNode().getNodeType() == 9 ||
                        impl.context.getInsertionNode().getNodeType() == 10))
                    impl.context.moveTo(impl.context.getInsertionNode().getPreviousSibling());

                // The loop above moves the insertion point back before any nodes of type 9 or 10,
                // so the break is inserted ahead of them.
                impl.context.insertBreakOfType(0, true);

                StyledBox firstSectionPara = impl.context.getCurrentParagraph();

                NodeIterator sections = new NodeIterator<>(doc.getSections());
                while (sections.hasNext()) {
                    Node2 sdt = (StyleNode) sections.next();
                    StyleNode destSdt = (StyleNode) cc.copyNode(sdt, true);

                    // Only the last source section is merged with the destination. Every other
                    // section is inserted as a section of its own before firstSectionPara's
                    // section.
                    boolean isDestInline = sdt.getParentNode().lastChild == sdt;

                    if (isDestInline) {
                        if (isInline) {
                            // When both the source's last section and the current section are
                            // last, the copied section takes the split paragraph and replaces the
                            // destination's last section.
                            destSdt.getBody().appendChild(firstSectionPara);

                            impl.context.document.getLastSection().remove();

                            ParentNode destDocument = impl.context.document;
                            destDocument.insertChild(destSdt, destDocument.lastChild, true);
                            continue;
                        }
                        firstSectionPara.getParentNode().insertRangeAfter(destSdt.getBody().getFirstChild(), null, firstSectionPara);
                        continue;
                    }

                    Node2 importSdtStart = TreeTransform.wrapInBox(firstSectionPara);
                    if (importSdtStart != null) {
                        ParentNode pSdtEnd = (StructuredDocumentTag) firstSectionPara.getParentNode().getNextSibling();
                        // Moving below stops at an empty paragraph carrying a section break. That
                        // paragraph and anything after it stay in the copied section.
                        ParentNode sourceBody = destSdt.getBody();

                        // Move the section's content up to an empty section-ending paragraph
                        while (sourceBody.hasChildNodes()) {
                            Node2 curNode = sourceBody.getFirstChild();

                            if (curNode.getNodeType() == 8) {
                                StyledBox curBox = (StyledBox) curNode;
                                if (curBox.hasSectionBreak() && !curBox.hasChildNodes())
                                    break;
                            }

                            pSdtEnd.insertChild(curNode, pSdtEnd.lastChild, true);
                        }
                    } else {
                        importSdtStart = firstSectionPara;
                    }

                    destSdt.getBody().insertRangeAfter(importSdtStart.getParentNode().getFirstChild(), importSdtStart, destSdt.getBody().getFirstChild());

                    impl.context.document.insertChild(destSdt, firstSectionPara.getParentSection(), false);
                }

                curParagraph.getPreviousSibling();
                Node2 prevPara = curParagraph.getPreviousSibling();

                Node2 nextPara = firstSectionPara.getNextSibling();

                // Paragraphs are merged only when the insertion has neighbours on both sides.
                // Otherwise curParagraph is left as it is.
                if (prevPara != null && nextPara != null) {
                    if (prevPara.getNodeType() == 8) {
                        ParentNode prevBox = (StyledBox) prevPara;
                        prevBox.insertRangeAfter(curParagraph.getFirstChild(), null, prevBox.getFirstChild());
                    }

                    if (prevPara.getNodeType() != 5 && prevPara.getNodeType() != 8) {
                        StyledBox prevPara2 = (StyledBox) DocumentWriterHelper.findSiblingOfType(prevPara, 8);
                        if (prevPara2 != null)
                            curParagraph.paragraphProps = (TextPropertyBag) prevPara2.paragraphProps.deepClone();
                    }

                    if (curParagraph.isMergeTarget()) {
                        ParentNode prevBox = (StyledBox) DocumentWriterHelper.findSiblingOfType(prevPara, 8);

                        if (prevBox != null)
                            prevBox.insertRangeAfter(curParagraph.getFirstChild(), null, prevBox.getFirstChild());
                    }

                    // curParagraph is removed only once all of its content has been moved out.
                    if (!curParagraph.hasChildNodes())
                        curParagraph.remove();
                }
            }

            if (tag.sdtType == 2)
                tag.lastChild.remove();
            else
                targetNode.remove();
        } else {
            // Runs take a copy of the tag's content style, so later changes to either do not reach
            // the other. Control type 13 keeps the run's own style.
            if (node.getNodeType() == 21 && tag.getControlType() != 13)
                ((TextSpan) node).runStyle = (CssStyle) tag.contentStyle.deepClone();

            if (clearExisting) {
                // clearExisting removes only the tag's nodes of the same type as the inserted
                // node.
                new NodeCollection2<>(tag, node.getNodeType(), true).clear();
            }

            switch (tag.sdtType) {
                case 1:
                    if (DocumentWriterHelper.isMarkerTypeFive(node)) {
                        // Type-five containers contribute their children, not themselves. An empty
                        // container adds nothing.
                        ParentNode sdt = (ParentNode) node;
                        if (sdt.getFirstChild() != null)
                            tag.appendChild(tag.getDocumentBase().importSiblings(sdt.getFirstChild(), false));
                    } else if (DocumentWriterHelper.isInlineContent(node))
                        tag.appendChild(tag.getDocumentBase().importNode(node, false, 0, null));
                    else
                        throw new IllegalStateException("Can not insert such node at Inline level.");
                    break;

                case 2:
                    Node2 content = tag.getDocumentBase().importNode(node, true, 0, null);

                    if (DocumentWriterHelper.isMarkerTypeFive(content)) {
                        tag.insertChild(content, tag.lastChild, true);
                    } else if (DocumentWriterHelper.isInlineContent(content))
                        addInlineContent(content, tag);
                    else
                        throw new IllegalStateException("Can not insert such node at Block level.");
                    break;

                case 3:
                    insertNodeAtLevel(tag, tag.getDocumentBase().importNode(node, true, 0, null), true);
                    break;

                case 4:
                    insertNodeAtLevel(tag, tag.getDocumentBase().importNode(node, true, 0, null), false);
                    break;

                default:
                    throw new IllegalStateException("Unknown markup level.");
            }
        }
    }

    public static void writePoint(PositionRange range, DocumentWriter writer) {
        if (writer.writeElementWithAttributes("a:pt", "x", range.start.value, "y", range.end.value))
            writer.writeEndElement(false);
    }

    public static void writeTextElement(String prefix, String text, DocumentWriter writer) {
        writer.writeStartElement(MessageFormatter.format("{0}:t", prefix));
        writer.writeText(text);
        writer.writeEndElement(false); // prefix:t
    }

    public static IndexedKind[] toGradientStops(ArrayList gradientStops, Tagged3 context) {
        IndexedKind[] stops = new IndexedKind[gradientStops.size()];
        for (int countGradient = 0; countGradient < gradientStops.size(); countGradient++) {
            GradientStop stop = (GradientStop) gradientStops.get(countGradient);
            IndexedKind i = new IndexedKind();
            i.color = stop.getColorRef().resolve(context, null);
            // A stored position of 100000 maps to 65536, and 50000 maps to 32768. The array has
            // one entry per input stop, so an empty list gives an empty array.
            i.position = MathUtil.toInt((PercentUtil.toStorageScale(stop.position) / 100000.0) * 65536.0);
            stops[countGradient] = i;
        }
        return stops;
    }

    /**
     * Resolves a colour to the system colour based on the colour schemes and modifications.
     */
    public static DrColor resolveColor(DrColor color, PictureShape2 shape) {
        // Only colours with alpha 239 carry scheme codes. All others are returned as they are.
        if (color.getAlpha() != 239)
            return color;

        DrColor c;

        // For such colours the channels hold the scheme index, the transform kind and its amount.
        // Resolves color scheme specific code
        switch (color.getRed()) {
            case 240:
                c = shape.getStroke().getForeColor();
                break;

            case 241:
                if (shape.isFilled() && shape.getFill() != null &&
                        shape.getFill().getFillColor() != null)
                    c = shape.getFill().getFillColor();
                else
                    c = shape.getStroke().getForeColor();
                break;

            case 242:
                c = shape.getFill().getFillColor();
                break;

            case 243:
                // Attribute 513 is resolved in turn, so a colour that again refers to it recurses.
                c = resolveColor((DrColor) shape.getShapeAttribute(513), shape);
                break;

            default:
                c = color;
                break;
        }

        // Resolves color transform modification codes
        switch (color.getGreen()) {
            // The blue channel of the coded colour is the amount, added to each channel and
            // clamped. (200, 100, 0) with amount 80 becomes (255, 180, 80). The result is always
            // opaque.
            case 3:
                // Adds the amount to the red, green and blue values
                c = new DrColor(
                        255,
                        (int) MathUtil.clampFloat(c.getRed() + color.getBlue(), 0, 255),
                        (int) MathUtil.clampFloat(c.getGreen() + color.getBlue(), 0, 255),
                        (int) MathUtil.clampFloat(c.getBlue() + color.getBlue(), 0, 255));
                break;

            case 1:
                // Converts the RGB color to HSV and darkens the value
                HsvColor hdrColor = new HsvColor(c);
                // Amount 255 leaves the value unchanged and amount 0 makes it zero. Amount 128 on
                // a value of 200 gives about 100.
                double delta = (255.0 - ((double) color.getBlue())) / 255.0;
                hdrColor
                        .value = MathUtil.toInt(
                        MathUtil.clampDouble(hdrColor
                                        .value - (hdrColor
                                        .value * delta), 0,
                                255));
                c = hdrColor.toColor();
                break;

            case 2:
                // Converts the RGB color to HSL and lightens it
                double off = (255.0 - ((double) color.getBlue())) / 255.0;
                // The lightness moves toward 1 by the remaining fraction. Amount 255 changes
                // nothing, and amount 0 gives full lightness.
                HslColor hslColor = new HslColor(c);
                hslColor.setLightness(hslColor.lightness + (off * (1 - hslColor.lightness)));
                c = hslColor.toColor();
                break;
        }

        // Transform codes other than 1 to 3 return c unchanged. If the scheme code was also
        // unknown, this is the coded colour, still with alpha 239.
        return c;
    }

    /**
     * Writes an attribute from the presentation properties.
     */
    public static void writePresentationAttribute(int attr, ValueHolder2 props, DocumentWriter writer) {
        Object value = props.values.get(attr);
        if (value == null)
            return;

        boolean strict = (writer.complianceLevel == 2);

        // Attributes 19 to 27, except 21, are formatted with formatLanguage for the current
        // compliance. The others are written as stored. Unknown attributes write nothing.
        switch (attr) {
            case 0:
                writer.writeAttribute("presAssocID", ModelIds.toIdString((AbstractNodeBase) value));
                return;
            case 1:
                writer.writeAttributeObject("presName", value);
                return;
            case 2:
                writer.writeAttributeObject("presStyleLbl", value);
                return;
            case 3:
                writer.writeAttributeObject("presStyleIdx", value);
                return;
            case 4:
                writer.writeAttributeObject("presStyleCnt", value);
                return;
            case 5:
                writer.writeAttributeObject("loTypeId", value);
                return;
            case 6:
                writer.writeAttributeObject("loCatId", value);
                return;
            case 7:
                writer.writeAttributeObject("qsTypeId", value);
                return;
            case 8:
                writer.writeAttributeObject("qsCatId", value);
                return;
            case 9:
                writer.writeAttributeObject("csTypeId", value);
                return;
            case 10:
                writer.writeAttributeObject("csCatId", value);
                return;
            case 11:
                writer.writeAttributeObject("coherent3DOff", value);
                return;
            case 12:
                writer.writeAttributeObject("phldrT", value);
                return;
            case 13:
                writer.writeAttributeObject("phldr", value);
                return;
            case 14:
                writer.writeAttributeObject("custAng", value);
                return;
            case 15:
                writer.writeAttributeObject("custFlipVert", value);
                return;
            case 16:
                writer.writeAttributeObject("custFlipHor", value);
                return;
            case 17:
                writer.writeAttributeObject("custSzX", value);
                return;
            case 18:
                writer.writeAttributeObject("custSzY", value);
                return;
            case 19:
                writer.writeAttribute("custScaleX", formatLanguage((Integer) value, strict));
                return;
            case 20:
                writer.writeAttribute("custScaleY", formatLanguage((Integer) value, strict));
                return;
            case 21:
                writer.writeAttributeObject("custT", value);
                return;
            case 22:
                writer.writeAttribute("custLinFactX", formatLanguage((Integer) value, strict));
                return;
            case 23:
                writer.writeAttribute("custLinFactY", formatLanguage((Integer) value, strict));
                return;
            case 24:
                writer.writeAttribute("custLinFactNeighborX", formatLanguage((Integer) value, strict));
                return;
            case 25:
                writer.writeAttribute("custLinFactNeighborY", formatLanguage((Integer) value, strict));
                return;
            case 26:
                writer.writeAttribute("custRadScaleRad", formatLanguage((Integer) value, strict));
                return;
            case 27:
                writer.writeAttribute("custRadScaleInc", formatLanguage((Integer) value, strict));
                return;
        }
    }

    /**
     * Writes the record id, a length byte, the clear stops and then the other stops. An empty
     * collection writes nothing, not even the id.
     */
    public static void writeSortedRecords(TabStops tabs, StreamWriter out) {
        if (tabs.tabStops.count == 0)
            return;

        // We have two sets of tab stop records: one about custom tab stops, and
        // other about clear tab stops.

        int emptyCount = 0;
        int tabCount = 0;

        for (int countPositions = 0; countPositions < tabs
                .tabStops.count; countPositions++) {
            LengthMeasure pos = tabs.get(countPositions);
            if (pos.isClear())
                emptyCount++;
            else
                tabCount++;
        }

        // The record id depends on whether the clear tab stops also carry their tolerances.

        boolean isExtended = tabs.hasTolerances();

        out.writeShort((short) (isExtended ? 50709 : 50701));

        // The length counts both count bytes, two bytes per position and per tolerance, and one
        // code byte per stop, but not the id or the length byte itself. One clear stop and two
        // other stops give 10, or 12 when extended.
        int recLen = 1
                + (emptyCount * 2) +
                (isExtended
                        ? (emptyCount * 2)
                        : 0)
                + 1 + (tabCount * 2) + tabCount;

        // Only the low eight bits of the length are written.
        out.writeByte((byte) recLen);

        out.writeByte((byte) emptyCount);

        // Clear tab stops, first all positions, then tolerances
        for (int countPositions = 0; countPositions < tabs
                .tabStops.count; countPositions++) {
            LengthMeasure pos = tabs.get(countPositions);
            if (pos.isClear()) {
                out.writeShort((short) tabs.getPositionAt(countPositions));
            }
        }

        // Tolerances follow the positions in the same order, so the n-th tolerance belongs to the
        // n-th clear stop.
        if (isExtended) {
            for (int countPositions = 0; countPositions < tabs
                    .tabStops.count; countPositions++) {
                LengthMeasure pos = tabs.get(countPositions);
                if (pos.isClear()) {
                    out.writeShort((short) pos.tolerance);
                }
            }
        }

        out.writeByte((byte) tabCount);

        // Non-empty tab stops
        for (int countPositions = 0; countPositions < tabs
                .tabStops.count; countPositions++) {
            LengthMeasure pos = tabs.get(countPositions);
            if (!pos.isClear())
                out.writeShort((short) tabs.getPositionAt(countPositions));
        }

        for (int countPositions = 0; countPositions < tabs
                .tabStops.count; countPositions++) {
            LengthMeasure pos = tabs.get(countPositions);
            if (!pos.isClear()) {
                // Alignment fills bits 0 to 2, leader bits 3 to 5, and the default flag bit 6.
                // Alignment 1, leader 2 and a default stop give 0x51. Values wider than their bits
                // would overlap the next field.
                byte code = (byte) (0
                        | (byte) pos.alignment
                        | (byte) (pos.leader << 3)
                        | (byte) (pos.isDefault ? 0x40 : 0x0));
                out.writeByte(code);
            }
        }
    }
}
