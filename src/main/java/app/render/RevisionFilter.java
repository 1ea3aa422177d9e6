/*
 * Opens a StyledBox for a paragraph element, moves pending font and color state onto it, reads its
 * tracked attributes and child elements into the box, then closes it. processDocument depends on
 * builder state. currentNode switches to the new box, fontState and colorState are emptied after
 * the transfer, and the reader from getFontTable supplies both the attributes and the children.
 */
package app.render;

import app.core.AttributeSet2;

public final class RevisionFilter {

    /**
     * A name's position here is the case number in both switches: 0 pPr, 1 paraId, 3 rsidP, 4
     * rsidR, 5 rsidRDefault, 6 rsidRPr. rsidDel at 2 is read but has no case.
     */
    public static final AttributeSet2 TRACKED_ATTRS = new AttributeSet2("pPr", "paraId", "rsidDel", "rsidP", "rsidR", "rsidRDefault", "rsidRPr");

    public static boolean processDocument(TreeBuilder builder) {
        StyledBox root = new StyledBox(builder.getStyleSheet());
        builder.currentNode.appendChild(root);
        builder.currentNode = root;
        WordXmlReader.flushText(builder, new CssStyle());
        builder.flushPending();
        builder.rangeState.flush(root);
        // Pending formatting moves only when fontState has entries. fontState goes to styleAttrs
        // and colorState to ownAttrs, and both are cleared so they do not carry over to the next
        // box.
        if (builder.fontState.attributeCount() > 0) {
            builder.fontState.copyTo(root.styleAttrs, null);
            builder.colorState.copyTo(root.ownAttrs, null);
            builder.fontState.clearAll();
            builder.colorState.clearAll();
        }
        // Attributes are read only when the builder's context is not active.
        boolean inRevisionContext = builder.context.isActive();
        if (!inRevisionContext) {
            ElementReader reader = builder.getFontTable();
            while (reader.moveToNextAttribute()) {
                switch (TRACKED_ATTRS.indexOf(reader.localName())) {
                    case 1: {
                        // Integer.MIN_VALUE marks a value that did not parse and is skipped. A
                        // paraId is registered in tableScope only when tableIdMap already has it.
                        int paraId = OfficeValueUtil.parseShortValue(reader.value());
                        if (paraId == Integer.MIN_VALUE || !builder.tableIdMap.containsKey(paraId)) break;
                        builder.tableScope.put(paraId, root, true);
                        break;
                    }
                    case 3: {
                        int rsidP = OfficeValueUtil.parseShortValue(reader.value());
                        if (rsidP == Integer.MIN_VALUE) break;
                        root.styleAttrs.setOwn(1580, rsidP);
                        break;
                    }
                    case 4: {
                        int rsidR = OfficeValueUtil.parseShortValue(reader.value());
                        if (rsidR == Integer.MIN_VALUE) break;
                        // For example, an rsidR attribute hits case 4 and its parsed number is
                        // stored under key 40 of ownAttrs.
                        root.ownAttrs.setOwn(40, rsidR);
                        break;
                    }
                    case 5: {
                        int rsidRDefault = OfficeValueUtil.parseShortValue(reader.value());
                        if (rsidRDefault == Integer.MIN_VALUE) break;
                        reader.elementIndex = rsidRDefault;
                        break;
                    }
                    case 6: {
                        int rsidRPr = OfficeValueUtil.parseShortValue(reader.value());
                        if (rsidRPr == Integer.MIN_VALUE) break;
                        root.ownAttrs.setOwn(30, rsidRPr);
                        break;
                    }
                    default:
                }
            }
        }
        boolean hasSectBreak = false;
        ElementReader reader = builder.getFontTable();
        reader.moveToElement();
        // Each child of the p element is either pPr, imported into the box's two attribute sets,
        // or is passed to BodyElementReader. With several pPr children, only the last one's result
        // decides hasSectBreak.
        while (reader.readChildElement("p", 0)) {
            switch (TRACKED_ATTRS.indexOf(reader.localName())) {
                case 0: {
                    hasSectBreak = ParagraphPropertiesImporter.importParagraphProperties(builder, root.styleAttrs, root.ownAttrs);
                    break;
                }
                default: {
                    BodyElementReader.readElement(builder);
                    break;
                }
            }
        }
        reader.elementIndex = 0;
        // The node that is current after the children are read is cast to StyledBox and set as the
        // reader's container before closeNode(8).
        ChartWriter.swapAxisIds(reader.container = (StyledBox) builder.currentNode);
        builder.closeNode(8);
        return hasSectBreak;
    }
}
