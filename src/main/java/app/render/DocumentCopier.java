/*
 * Clones nodes from a source document into a target document, fixing styles, ids, names and shared
 * resources on the way. The constructor builds an Edge context and compares the two documents'
 * defaults to set flags (copyLayoutStyles, copyTextStyles, context.closed, context.filled) that
 * later steer copyTextDefaults and copyStyleDifferences. copyNode runs cloneNode, which recurses
 * through copyChildren and collects shapes, groups and _GoBack names into the maps and lists
 * below. It then calls assignIds to renumber what was collected and clearPendingNames to drop
 * paired names. Both of those methods empty their collections at the end, while usedNames and
 * renamedStyles carry over between calls.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.EncodingTable;
import app.core.IntHashMap;
import app.core.IntHashMap2;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.WrappedKeySet;
import app.core.XmlReaderWrapper2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DocumentCopier {
    /**
     * Holds the source (from) and target (to) documents, the copy kind, the closed and filled
     * flags and the labels map used to remap ids of identified nodes.
     */
    public Edge context;
    /**
     * Set only when the kind is 1 and the run defaults of the two documents differ; copyTextStyles
     * does the same for paragraph defaults.
     */
    public boolean copyLayoutStyles;
    public boolean copyTextStyles;
    /**
     * Picture shapes cloned by cloneNode, keyed by shape id, whose ids assignIds shifts.
     */
    public IntHashMap2 idNodes = new IntHashMap2(0);
    /**
     * Cloned drawing elements with childCount above zero, keyed by that count, processed in the
     * second phase of assignIds.
     */
    public IntHashMap2 pendingNodes = new IntHashMap2(0);
    /**
     * Per groupDepth, an EncodingTable of the cloned group members, registered under their marks
     * value.
     */
    public IntHashMap2 groupsById = new IntHashMap2(0);
    /**
     * Original name to new name for each NamedNode renamed in cloneNode; the matching NamedElement
     * consumes and removes its entry.
     */
    public HashMap renamedStyles = new HashMap<>();
    /**
     * Built lazily by getUsedNames; use that method rather than this field.
     */
    public WrappedKeySet usedNames;
    /**
     * Clones named _GoBack that were renamed, paired by index with goBackDestinations in
     * clearPendingNames.
     */
    public ArrayList goBackSources = new ArrayList<>();
    public ArrayList goBackDestinations = new ArrayList<>();

    public DocumentCopier(Document3 sourceDoc, Document3 targetDoc, int options) {
        // Both documents are required; a null throws NullPointerException before any state is
        // built.
        if (sourceDoc == null) {
            throw new NullPointerException("srcDoc");
        }
        if (targetDoc == null) {
            throw new NullPointerException("dstDoc");
        }
        this.context = new Edge(sourceDoc, targetDoc, options);
        // For other kinds both style flags stay false, so copyTextDefaults and the StyledBox
        // branch skip the default comparison.
        if (this.context.kind == 1) {
            this.copyLayoutStyles = !sourceDoc.layoutCache.runProps.equalsDeep(targetDoc.layoutCache.runProps, null);
            this.copyTextStyles = !sourceDoc.layoutCache.paragraphProps.equalsDeep(targetDoc.layoutCache.paragraphProps, null);
        }
        Document3 from = this.context.from;
        Document2 sourceDocument = Document2.class.isInstance(from) ? (Document2) from : null;
        // The theme is copied only when both documents are Document2 and the target has none, so
        // an existing target theme is kept.
        if (sourceDocument != null) {
            Document3 to = this.context.to;
            Document2 targetDocument = Document2.class.isInstance(to) ? (Document2) to : null;
            if (targetDocument != null) {
                TextStyleSet listTable = sourceDocument.theme;
                if (listTable != null && targetDocument.theme == null) {
                    targetDocument.theme = listTable.copyStyle();
                }
            }
        }
        // closed is true when the printers' style sets differ, but a SheetObject on either side
        // forces it back to false.
        this.context.closed = !TextStyleSet.equalStyles(sourceDoc.createPrinter(), targetDoc.createPrinter());
        if ((sourceDoc instanceof SheetObject) || (targetDoc instanceof SheetObject)) {
            this.context.closed = false;
        }
        StyleNode4 node6 = this.context.from.layoutCache.getStyleByIndex(0, false);
        StyleNode4 node7 = this.context.to.layoutCache.getStyleByIndex(0, false);
        // filled records whether the style at index 0 differs between the documents;
        // copyStyleDifferences then merges that style into the source defaults.
        this.context.filled = !StyleNode4.isSame(node6, node7, new WrappedKeySet());
        targetDoc.properties.addAll(sourceDoc.properties);
    }

    /**
     * Linear scan that returns true on the first entry whose title matches via
     * MessageFormatter.matches, and false for an empty store.
     */
    public static boolean containsName(ItemCollection3 fontStore, String srcName) {
        for (CopyableProperties entry : fontStore) {
            if (MessageFormatter.matches(entry.title, srcName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order is required: cloneNode fills idNodes, pendingNodes, groupsById and the _GoBack
     * lists, assignIds renumbers and clears the maps, and clearPendingNames consumes the lists.
     */
    public Node2 copyNode(Node2 node, boolean includeChildren) {
        Node2 node2 = cloneNode(node, includeChildren, null);
        assignIds();
        clearPendingNames();
        return node2;
    }

    /**
     * For each source paragraph default whose key is not found in the resolved source attributes,
     * writes that default as an own value on the clone's style, so the value the source relied on
     * stays explicit in the target.
     */
    public final void copyParagraphDefaults(KeyWriter paragraph, KeyWriter style) {
        AttributeContainer attributeContainer = this.context.from.layoutCache.paragraphProps;
        for (int i = 0; i < attributeContainer.attributeCount(); i++) {
            int key = attributeContainer.getKey(i);
            if (!paragraph.hasAttribute(key)) {
                style.setOwn(key, attributeContainer.getValue(i));
            }
        }
    }

    /**
     * Callers pass null for paragraph only when copyLayoutStyles is false, and then the loop that
     * reads it does not run.
     */
    public final void copyTextDefaults(CssStyle paragraph, CssStyle style) {
        if (this.copyLayoutStyles) {
            AttributeContainer attributeContainer = this.context.from.layoutCache.runProps;
            for (int i = 0; i < attributeContainer.attributeCount(); i++) {
                int key = attributeContainer.getKey(i);
                if (!paragraph.hasAttribute(key)) {
                    style.setOwn(key, attributeContainer.getValue(i));
                }
            }
        }
        // When the printer style sets differ, the source printer's properties are also written
        // onto the style.
        if (this.context.closed) {
            TextStyleSet.copyProperties(this.context.from.createPrinter(), style);
        }
        // Finally remaps the style reference under key 50 to the matching target style, type 10.
        copyStyleProperty(style, 50, 10);
    }

    /**
     * Makes a shallow clone bound to the target document, optionally clones children, then applies
     * fixes by node type and finally remaps ids of identified nodes; the first matching type
     * branch wins.
     */
    public final Node2 cloneNode(Node2 node, boolean deep, PairVisitor map) {
        if (node == null) {
            throw new NullPointerException("srcNode");
        }
        Node2 node2 = node.cloneNode(false, map);
        node2.setDocument(this.context.to);
        if (deep && node.isComposite()) {
            copyChildren((ParentNode) node, (ParentNode) node2, map);
        }
        if (node instanceof DrawingElement) {
            DrawingElement drawingElement = (DrawingElement) node;
            if (drawingElement.kind == 0) {
                DrawingElement drawingElement2 = (DrawingElement) node2;
                int typeCode = drawingElement.parentElement.getKind();
                // When the source parent kind is 9 or 8, the clone's parent shape is detached.
                if ((typeCode == 9 || typeCode == 8) && drawingElement2.getParentShape() != null) {
                    drawingElement2.getParentShape().removeFromParent();
                }
                int cloneTypeCode = drawingElement2.parentElement.getKind();
                if (cloneTypeCode != 6) {
                    if (cloneTypeCode == 8) {
                        // Group members are registered in the table for their groupDepth under
                        // their marks, so assignIds can chain them in order.
                        if (drawingElement2.groupDepth > 0) {
                            if (!this.groupsById.containsKey(drawingElement2.groupDepth)) {
                                this.groupsById.addEntry(drawingElement2.groupDepth, new EncodingTable(), false);
                            }
                            ((EncodingTable) this.groupsById.get(drawingElement2.groupDepth)).register(drawingElement2.marks, drawingElement2);
                        }
                        if (drawingElement2.childCount > 0) {
                            this.pendingNodes.addEntry(drawingElement2.childCount, drawingElement2, true);
                        }
                    }
                } else {
                    ElementStyle chartModel = (ElementStyle) drawingElement2.parentElement;
                    // For kind 1, a chart without its own style set gets a copy of the source
                    // printer's set, whose content is rewritten as an a:themeOverride document.
                    if (this.context.kind == 1 && chartModel.cursor == null && drawingElement.getDocument().createPrinter() != null) {
                        TextStyleSet textStyleSet = drawingElement.getDocument().createPrinter();
                        if (textStyleSet == null) {
                            throw null;
                        }
                        TextStyleSet textStyleSet2;
                        try {
                            // The source content stream is rewound before reading, and the new
                            // buffer is rewound before it replaces the copy's content, so later
                            // readers start at the beginning.
                            textStyleSet2 = textStyleSet.copyStyle();
                            textStyleSet.fontInfo.content.seek(0L);
                            XmlReaderWrapper2 xmlReaderWrapper2 = new XmlReaderWrapper2(textStyleSet.fontInfo.content);
                            ByteBuffer2 byteBuffer2 = new ByteBuffer2(0);
                            MarkupWriter markupWriter = new MarkupWriter(byteBuffer2, false);
                            markupWriter.output.writeText("\"yes\"");
                            markupWriter.startElement("a:themeOverride");
                            markupWriter.writeOptionalAttribute("xmlns:a", textStyleSet2.displayName);
                            xmlReaderWrapper2.searchElement("theme", 0);
                            xmlReaderWrapper2.searchElement("themeElements", 0);
                            // Text chunks are copied into the override until the reader reports
                            // the themeElements element.
                            while (!xmlReaderWrapper2.isElementNamed("themeElements")) {
                                markupWriter.writeChunk(xmlReaderWrapper2.readPlainText(), false);
                            }
                            markupWriter.close();
                            byteBuffer2.seek(0L);
                            textStyleSet2.fontInfo.content = byteBuffer2;
                        } catch (Exception e2) {
                            // Checked exceptions from reading or writing are rethrown unchecked.
                            throw new RuntimeException(e2);
                        }
                        chartModel.cursor = textStyleSet2;
                    }
                }
            } else if (node instanceof PictureShape2) {
                PictureShape2 pictureShape2 = ((PictureShape2) node2);
                if (this.idNodes.get(pictureShape2.getShapeId()) == null) {
                    this.idNodes.addEntry(pictureShape2.getShapeId(), pictureShape2, true);
                }
            }
        } else if (node instanceof LayoutState) {
            LayoutState interpreter = (LayoutState) node;
            LayoutState interpreter2 = (LayoutState) node2;
            // The root box takes the source document's defaults; key 9999 marks an alias whose
            // resolved box is handled the same way.
            copyTextDefaults(this.copyLayoutStyles ? interpreter.getBox(0) : null, interpreter2.getRootBox());
            if (interpreter.getRootBox().contains(9999)) {
                CssStyle parent = (CssStyle) interpreter.getRootBox().resolveAlias();
                CssStyle parent2 = (CssStyle) interpreter2.getRootBox().resolveAlias();
                CssStyle nestedBox;
                if (this.copyLayoutStyles) {
                    // Temporarily swap in the nested box to resolve its effective style.
                    CssStyle rootBox = interpreter.getRootBox();
                    // getBox(0) reads the box currently set, so the alias target is swapped in and
                    // the root box is restored right after.
                    interpreter.setBox(parent);
                    nestedBox = interpreter.getBox(0);
                    interpreter.setBox(rootBox);
                } else {
                    nestedBox = null;
                }
                copyTextDefaults(nestedBox, parent2);
            }
        } else if (node instanceof StyledBox) {
            StyledBox styledBox = (StyledBox) node;
            StyledBox styledBox2 = (StyledBox) node2;
            // Paragraph defaults from source style level 4 are applied before the paragraph style
            // reference and list value are remapped.
            if (this.copyTextStyles) {
                copyParagraphDefaults(styledBox.buildStyles(4), styledBox2.styleAttrs);
            }
            copyParagraphFormat(styledBox.styleAttrs, styledBox2.styleAttrs, styledBox.getDocument() == styledBox2.getDocument());
            if (styledBox.styleAttrs.getLayerLink() != null) {
                KeyWriter textPropertyBag = (KeyWriter) styledBox.styleAttrs.getLayerLink().revisionProperties;
                KeyWriter textPropertyBag2 = (KeyWriter) styledBox2.styleAttrs.getLayerLink().revisionProperties;
                if (this.copyTextStyles) {
                    // The source styleAttrs are replaced by the revision bag so buildStyles reads
                    // the revision, then restored from the saved clone.
                    KeyWriter textPropertyBag3 = (KeyWriter) styledBox.styleAttrs.cloneAttributes();
                    styledBox.styleAttrs = textPropertyBag;
                    copyParagraphDefaults(styledBox.buildStyles(4), textPropertyBag2);
                    styledBox.styleAttrs = textPropertyBag3;
                }
                copyParagraphFormat(textPropertyBag, textPropertyBag2, styledBox.getDocument() == styledBox2.getDocument());
                // When the clone's width equals the revision bag's, key 1000, the style key just
                // set by copyParagraphFormat, is removed from the revision bag.
                if (styledBox2.styleAttrs.getWidth() == textPropertyBag2.getWidth()) {
                    textPropertyBag2.remove(1000);
                }
            }
            CssStyle ownStyle = this.copyLayoutStyles ? styledBox.buildStyle(0) : null;
            // For kind 0 the source default style's run properties are merged into the clone's own
            // attributes first.
            if (this.context.kind == 0) {
                styledBox2.ownAttrs.merge(styledBox.getDefaultStyle().runProperties, -1);
            }
            copyTextDefaults(ownStyle, styledBox2.ownAttrs);
            // An alias under key 9999 is resolved on both sides, and the source side is swapped in
            // temporarily exactly as with styleAttrs above.
            if (styledBox.ownAttrs.contains(9999)) {
                CssStyle buildStyle;
                CssStyle resolve = (CssStyle) styledBox.ownAttrs.resolveAlias();
                CssStyle buildStyle2 = (CssStyle) styledBox2.ownAttrs.resolveAlias();
                if (this.copyLayoutStyles) {
                    CssStyle resolve2 = (CssStyle) styledBox.ownAttrs.cloneAttributes();
                    styledBox.ownAttrs = resolve;
                    buildStyle = styledBox.buildStyle(0);
                    styledBox.ownAttrs = resolve2;
                } else {
                    buildStyle = null;
                }
                copyTextDefaults(buildStyle, buildStyle2);
            }
        } else if (node instanceof RowNode) {
            RowNode playerSprite = (RowNode) node2;
            // Rows remap their style reference under key 4005, type 11.
            copyStyleProperty(playerSprite.state, 4005, 11);
            if (this.context.kind == 1) {
                RangeInfo rangeInfo = (RangeInfo) playerSprite.state.getOwn(4330);
                // With kind 1, the text fields of the range info and of every border format listed
                // in textIds are blanked on the clone; other kinds get applyPrimaryProps instead.
                if (rangeInfo != null) {
                    // With kind 1, the text fields of the range info and of every border format
                    // listed in textIds are blanked on the clone.
                    rangeInfo.description = "";
                    rangeInfo.title = "";
                    rangeInfo.label = "";
                    rangeInfo.tooltip = "";
                    rangeInfo.hyperlink = "";
                    rangeInfo.caption = "";
                }
                int[] iArr = ShapeStyleResolver2.textIds;
                int length = iArr.length;
                for (int i = 0; i < length; i++) {
                    BorderFormat borderFormat = (BorderFormat) playerSprite.state.getRaw(iArr[i]);
                    if (borderFormat != null) {
                        borderFormat.alias = "";
                        borderFormat.note = "";
                        borderFormat.label = "";
                    }
                }
            } else {
                ShapeStyleResolver2.applyPrimaryProps(playerSprite);
            }
        } else if (node instanceof CellRef) {
            // Same blanking as for rows, using the shading and the border formats listed in
            // shapeIds; other kinds get applyTextProps.
            if (this.context.kind == 1) {
                CellRef rtfWordHandler = (CellRef) node2;
                RangeInfo rangeInfo2 = rtfWordHandler.propertyStore.getShading();
                if (rangeInfo2 != null) {
                    rangeInfo2.description = "";
                    rangeInfo2.title = "";
                    rangeInfo2.label = "";
                    rangeInfo2.tooltip = "";
                    rangeInfo2.hyperlink = "";
                    rangeInfo2.caption = "";
                }
                int[] iArr2 = ShapeStyleResolver2.shapeIds;
                int length2 = iArr2.length;
                for (int index = 0; index < length2; index++) {
                    BorderFormat borderFormat2 = (BorderFormat) rtfWordHandler.propertyStore.getRaw(iArr2[index]);
                    if (borderFormat2 != null) {
                        borderFormat2.alias = "";
                        borderFormat2.note = "";
                        borderFormat2.label = "";
                    }
                }
            } else {
                ShapeStyleResolver2.applyTextProps((CellRef) node2);
            }
        } else if (node instanceof StructuredDocumentTag) {
            StructuredDocumentTag structuredDocumentTag = (StructuredDocumentTag) node;
            StructuredDocumentTag structuredDocumentTag2 = (StructuredDocumentTag) node2;
            // The binding index is copied only when the clone lives in a different document from
            // the source.
            if (structuredDocumentTag.getDocument() != structuredDocumentTag2.getDocument()) {
                structuredDocumentTag2.setBinding(structuredDocumentTag.bindingIndex);
            }
            // Start and end markup get text defaults only when they hold attributes.
            if (structuredDocumentTag.startMarkup.attributeCount() != 0) {
                copyTextDefaults(structuredDocumentTag.startMarkup, structuredDocumentTag2.startMarkup);
            }
            if (structuredDocumentTag.endMarkup.attributeCount() != 0) {
                copyTextDefaults(structuredDocumentTag.endMarkup, structuredDocumentTag2.endMarkup);
            }
            NamedEntry style = structuredDocumentTag2.namedEntry;
            if (style != null) {
                Node2 document = structuredDocumentTag2.getDocument();
                SheetObject sheetObject;
                // A node of type 29 is the SheetObject itself; otherwise the Document2's child
                // document is used, created and linked both ways when absent.
                if (document.getNodeType() == 29) {
                    sheetObject = (SheetObject) document;
                } else {
                    sheetObject = ((Document2) document).childDocument;
                }
                if (sheetObject == null) {
                    Document2 owner = (Document2) document;
                    sheetObject = new SheetObject();
                    owner.childDocument = sheetObject;
                    sheetObject.document = owner;
                }
                boolean importStyle;
                // No import when the entry already belongs to the sheet. For index 2, import only
                // when no existing option entry has matching category bytes and the name's type is
                // not 0 to 3. Any other index always imports.
                if (style.getDocument() == sheetObject) {
                    importStyle = false;
                } else if (style.index == 2) {
                    if (sheetObject.options == null) {
                        sheetObject.options = new ItemList6(sheetObject);
                    }
                    NodeIterator nodeIterator = new NodeIterator(sheetObject.options);
                    boolean found = false;
                    while (nodeIterator.hasNext()) {
                        NamedEntry entry = (NamedEntry) nodeIterator.next();
                        if (ByteStream.matchBytes(style.category, entry.category)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        importStyle = false;
                    } else {
                        // Entries whose name maps to types 0..3 are never imported.
                        int styleType = PlaceholderManager.DEFAULT_NAMES.lookup(style.name);
                        importStyle = styleType != 0 && styleType != 1 && styleType != 2 && styleType != 3;
                    }
                } else {
                    importStyle = true;
                }
                if (importStyle) {
                    // The imported entry is appended after the sheet's current last child.
                    sheetObject.insertChild((NamedEntry) sheetObject.importNode(style, true, 0, null), sheetObject.lastChild, true);
                }
                structuredDocumentTag2.updateStyle(true);
            }
            if (structuredDocumentTag2.dataBinding != null) {
                ItemCollection3 fontStore = this.context.to.getFontStore();
                // Only when the binding's typeId is missing from the target store, each source
                // entry whose title is absent is copied in; the store grows as it goes, so a title
                // repeated in the source is added once.
                if (!containsName(fontStore, structuredDocumentTag2.dataBinding.typeId)) {
                    for (CopyableProperties copyableProperties : this.context.from.getFontStore()) {
                        if (!containsName(fontStore, copyableProperties.title)) {
                            CopyableProperties copy = copyableProperties.copy();
                            doc.util.Strings.addItem(fontStore.items, copy);
                        }
                    }
                }
            }
        } else if (node instanceof NamedNode) {
            NamedNode namedNode = (NamedNode) node;
            NamedNode namedNode2 = (NamedNode) node2;
            // A name already in use in the target gets the first free candidate built from the
            // name and a counter from 0 with the pattern {0}_{1}: if Intro and Intro_0 are taken,
            // the clone becomes Intro_1. The new name is marked used and recorded in renamedStyles
            // for the matching NamedElement.
            if (getUsedNames().contains(namedNode.name)) {
                if ("_GoBack".equals(namedNode.name)) {
                    doc.util.Strings.addItem(this.goBackSources, namedNode2);
                }
                int suffix = 0;
                while (true) {
                    String str = MessageFormatter.format("{0}_{1}", namedNode.name, suffix);
                    if (getUsedNames().contains(str)) {
                        suffix++;
                    } else {
                        getUsedNames().add(str);
                        this.renamedStyles.put(namedNode.name, str);
                        namedNode2.setName(str);
                        break;
                    }
                }
            } else {
                // Unused names are only recorded, so a later clone with the same name is renamed.
                getUsedNames().add(namedNode.name);
            }
        } else if (node instanceof NamedElement) {
            NamedElement namedElement = (NamedElement) node;
            NamedElement namedElement2 = (NamedElement) node2;
            // A rename recorded by the matching NamedNode is applied and removed, so it affects
            // one element; renamed _GoBack elements are queued for clearPendingNames.
            String newName = (String) this.renamedStyles.get(namedElement.name);
            if (newName != null) {
                if ("_GoBack".equals(namedElement.name)) {
                    doc.util.Strings.addItem(this.goBackDestinations, namedElement2);
                }
                namedElement2.setName(newName);
                this.renamedStyles.remove(namedElement.name);
            }
        }
        if (node instanceof IdentifiedNode) {
            IdentifiedNode identifiedNode = (IdentifiedNode) node;
            IdentifiedNode identifiedNode2 = (IdentifiedNode) node2;
            // labels maps source column indexes to target ids: the first node with an index takes
            // a fresh nextFieldId, and later nodes with that index reuse it.
            IntHashMap intMap = this.context.labels;
            int newId = intMap.get(identifiedNode.getColumnIndex());
            if (IntHashMap.isEmptyKey(newId)) {
                int fieldId = this.context.to.nextFieldId();
                intMap.putInternal(identifiedNode.getColumnIndex(), fieldId, false);
                newId = fieldId;
            }
            identifiedNode2.setColumnIndex(newId);
            AuthorInfo authorInfo = AuthorInfo.class.isInstance(identifiedNode) ? (AuthorInfo) identifiedNode : null;
            // An AuthorInfo level other than -1 is mapped through the same table.
            if (authorInfo != null && authorInfo.level != -1) {
                ((AuthorInfo) identifiedNode2).level = intMap.get(authorInfo.level);
            }
        }
        node2.getDocument();
        node2.getParentNode();
        return node2;
    }

    /**
     * Rejects a null container or one that does not belong to the expected document of the
     * context, then appends deep clones of the source children to the destination.
     */
    public final void copyChildren(ParentNode srcContainer, ParentNode dstContainer, PairVisitor map) {
        if (srcContainer == null) {
            throw new NullPointerException("srcContainer");
        } else if (srcContainer.getDocument() != this.context.from) {
            throw new IllegalArgumentException("srcContainer should belong to the source document.");
        } else if (dstContainer == null) {
            throw new NullPointerException("dstContainer");
        } else if (dstContainer.getDocument() != this.context.to) {
            throw new IllegalArgumentException("dstContainer should belong to the destination document.");
        } else {
            for (Node2 child = srcContainer.getFirstChild(); child != null; child = child.getPreviousSibling()) {
                dstContainer.appendChild(cloneNode(child, true, map));
            }
        }
    }

    /**
     * Only for kind 1 and style types other than 65 and 105. For each key in the target defaults
     * (run or paragraph, chosen by chars) that dst does not set, dst takes the source value when
     * it differs from the target default. Example: target default X and source value Y give dst an
     * own Y; equal values write nothing.
     */
    public final void copyStyleDifferences(StyleNode4 src, StyleNode4 dst, boolean chars) {
        AttributeContainer attrs;
        AttributeContainer attributeContainer;
        if (this.context.kind == 1 && src.styleType != 65 && src.styleType != 105) {
            if (chars) {
                attrs = this.context.from.layoutCache.runProps;
            } else {
                attrs = this.context.from.layoutCache.paragraphProps;
            }
            if (chars) {
                attributeContainer = this.context.to.layoutCache.runProps;
            } else {
                attributeContainer = this.context.to.layoutCache.paragraphProps;
            }
            AttributeContainer target = chars ? dst.runProperties : dst.attrs;
            AttributeContainer buildAttrs = chars ? dst.buildAttrs(0) : dst.buildDataCopy(0);
            // The source defaults are cloned before style 0 is merged into them, so the source
            // layout cache keeps its own values.
            if (src.kind != 1 && this.context.filled) {
                StyleNode4 defaultStyle = this.context.from.layoutCache.getStyleAt(0);
                AttributeContainer defaultAttrs = chars ? defaultStyle.runProperties : defaultStyle.attrs;
                attrs = attrs.cloneAttributes();
                defaultAttrs.copyTo(attrs, null);
            }
            if (chars && this.context.closed) {
                TextStyleSet.copyProperties(this.context.from.createPrinter(), (CssStyle) attrs);
            }
            for (int i = 0; i < attributeContainer.attributeCount(); i++) {
                int key = attributeContainer.getKey(i);
                if (!buildAttrs.hasAttribute(key)) {
                    Object own = attributeContainer.getOwn(key);
                    Object rawValue;
                    // Source value lookup: source defaults first, then the run fallback for chars,
                    // otherwise src's own value and finally the paragraph default.
                    if (attrs.hasAttribute(key)) {
                        rawValue = attrs.getOwn(key);
                    } else if (chars) {
                        rawValue = CssStyle.getRawValue(key);
                    } else {
                        rawValue = src.getAttrValue(key);
                        if (rawValue == null) {
                            rawValue = KeyWriter.getDefault3(key);
                        }
                    }
                    if (!rawValue.equals(own)) {
                        target.setOwn(key, rawValue);
                    }
                }
            }
        }
    }

    /**
     * Reads the style index from istdKey (falling back to the container default), finds that
     * source style of the given type, imports it into the target and writes the imported primaryId
     * back.
     */
    public final void copyStyleProperty(AttributeContainer attrs, int istdKey, int type) {
        Object own = attrs.getOwn(istdKey);
        if (own == null) {
            own = attrs.getDefault(istdKey);
        }
        StyleNode4 findStyle = this.context.from.layoutCache.getStyleOrFallback(((Integer) own).intValue(), type);
        StyleNode4 resolveStyle = this.context.to.layoutCache.importStyle(this.context, findStyle);
        switch (istdKey) {
            case 50:
                // Key 50 is rewritten only when a style was resolved and the key is set explicitly
                // or the kind is 1; keys 1000 and 4005 are always rewritten.
                if (resolveStyle != null && (attrs.hasAttribute(50) || this.context.kind == 1)) {
                    attrs.setOwn(istdKey, resolveStyle.primaryId);
                }
                break;
            case 1000:
            case 4005:
                attrs.setOwn(istdKey, resolveStyle.primaryId);
                break;
            default:
                // Any other key is rejected.
                throw new IllegalStateException("Unexpected istdKey value.");
        }
        if (resolveStyle != null) {
            // Paragraph differences are copied before run differences into the imported style.
            copyStyleDifferences(findStyle, resolveStyle, false);
            copyStyleDifferences(findStyle, resolveStyle, true);
        }
    }

    /**
     * The style reference under key 1000 is always remapped; a zero indent value is left alone, a
     * nonzero one is kept within the same document and otherwise copied via the target resources'
     * copyList.
     */
    public final void copyParagraphFormat(KeyWriter sourceStyle, KeyWriter targetStyle, boolean sameDocument) {
        int indent;
        copyStyleProperty(targetStyle, 1000, 0);
        int indent2 = sourceStyle.getIndent();
        if (indent2 != 0) {
            if (sameDocument) {
                indent = sourceStyle.getIndent();
            } else {
                DictionaryMap resourceTable = this.context.to.resources;
                Edge edge = this.context;
                indent = resourceTable.copyList(edge, indent2);
            }
            targetStyle.setIndentValue(indent);
        }
    }

    /**
     * On first use collects the names of all nodes the iterable yields for type 9 in the target;
     * afterwards the cached set only grows through add.
     */
    public final WrappedKeySet getUsedNames() {
        if (this.usedNames == null) {
            this.usedNames = new WrappedKeySet();
            NodeIterable nodeIterable = new NodeIterable(this.context.to, 9, true);
            NodeIterator iterator = new NodeIterator(nodeIterable);
            while (iterator.hasNext()) {
                this.usedNames.add(((NamedNode) iterator.next()).name);
            }
        }
        return this.usedNames;
    }

    /**
     * Runs in three phases: shift recorded picture shape ids, number pending group owners and
     * chain their members, then ungroup members of groups left without an owner. All three maps
     * are cleared at the end.
     */
    public final void assignIds() {
        int offset;
        if (this.idNodes.size() != 0) {
            // Shift copied shape ids past the next multiple of 1024 above the destination's next id.
            int nextId = this.context.to.nextId();
            // Rounds nextId up to a multiple of 1024: 1500 gives (1 + 1) * 1024 = 2048, while 2048
            // stays 2048.
            int i = ((nextId / 1024) + (nextId % 1024 > 0 ? 1 : 0)) * 1024;
            int highestId = i;
            Iterator iterator = this.idNodes.values().iterator();
            while (iterator.hasNext()) {
                DrawingElement drawingElement = (DrawingElement) iterator.next();
                drawingElement.setFillMode(drawingElement.getShapeId() + i);
                highestId = Math.max(highestId, drawingElement.getShapeId());
                // A nonzero priority that names a recorded shape is shifted by the same offset;
                // one that names no recorded shape is reset to 0.
                if (drawingElement.getPriority() != 0) {
                    if (this.idNodes.get(drawingElement.getPriority()) == null) {
                        drawingElement.setPriority(0);
                    } else {
                        drawingElement.setPriority(drawingElement.getPriority() + i);
                        highestId = Math.max(highestId, drawingElement.getPriority());
                    }
                }
            }
            // The target counter resumes after the highest id seen, which is at least the rounded
            // offset.
            this.context.to.idCounter = highestId + 1;
        }
        Iterator iterator2 = this.pendingNodes.values().iterator();
        while (iterator2.hasNext()) {
            DrawingElement drawingElement2 = (DrawingElement) iterator2.next();
            AttributeContainer attributeContainer = drawingElement2.properties;
            Document3 document3 = this.context.to;
            EncodingTable encodingTable = (EncodingTable) this.groupsById.get(drawingElement2.childCount);
            int nextId2 = document3.nextId();
            if (encodingTable != null) {
                // When the owner has a group table, ensureIdRange gets the member count along with
                // the next id.
                nextId2 = document3.ensureIdRange(nextId2, encodingTable.count);
            }
            attributeContainer.putAt(4124, nextId2);
            int groupId = drawingElement2.childCount;
            int ownedGroupId = groupId;
            // Without a group table, a set key 138 on the owner is dropped and its childCount
            // reset to 0.
            if (encodingTable == null && attributeContainer.getRaw(138) != null) {
                drawingElement2.childCount = 0;
                attributeContainer.putAt(138, 0);
            }
            if (drawingElement2.childCount > 0 && encodingTable != null) {
                // An owner with a group takes the document's maxId as its new childCount, and
                // maxId advances.
                drawingElement2.childCount = document3.maxId;
                document3.maxId++;
            }
            if (encodingTable != null) {
                int memberCount = encodingTable.count;
                int groupDepth = drawingElement2.childCount;
                int nextId3 = this.context.to.nextId();
                // Members are chained: the owner's 138 holds the first id, and each member stores
                // its id under 4124 and the next member's id under 138, except the last. With
                // three members in order the ids a, b, c come from successive nextId calls; a
                // member whose marks exceeds its position plus one breaks the chain and sets
                // groupDepth to 0 for itself and the rest.
                drawingElement2.properties.putAt(138, nextId3);
                int nextOffset = 0;
                while (true) {
                    offset = nextOffset;
                    if (offset >= memberCount) {
                        break;
                    }
                    DrawingElement drawingElement3 = (DrawingElement) encodingTable.getItem(offset);
                    if (drawingElement3.marks > offset + 1) {
                        drawingElement3.marks = 0;
                        drawingElement2.properties.putAt(138, 0);
                        groupDepth = 0;
                    }
                    drawingElement3.groupDepth = groupDepth;
                    drawingElement3.properties.putAt(4124, nextId3);
                    if (offset < memberCount - 1) {
                        if (groupDepth > 0) {
                            nextId3 = this.context.to.nextId();
                        } else {
                            nextId3 = 0;
                        }
                        drawingElement3.properties.putAt(138, nextId3);
                    }
                    nextOffset = offset + 1;
                }
                // The owned group's table is removed so the final phase does not ungroup its
                // members.
                if (ownedGroupId > 0) {
                    this.groupsById.remove(ownedGroupId);
                }
            }
        }
        // Groups never claimed by a pending owner have their members ungrouped, each with a fresh
        // id under 4124 and 138 set to 0.
        Iterator iterator3 = this.groupsById.values().iterator();
        while (iterator3.hasNext()) {
            EncodingTable encodingTable2 = (EncodingTable) iterator3.next();
            for (int member = 0; member < encodingTable2.count; member++) {
                DrawingElement drawingElement4 = (DrawingElement) encodingTable2.getItem(member);
                drawingElement4.groupDepth = 0;
                drawingElement4.marks = 0;
                drawingElement4.properties.putAt(138, 0);
                drawingElement4.properties.putAt(4124, this.context.to.nextId());
            }
        }
        this.idNodes.clear();
        this.pendingNodes.clear();
        this.groupsById.clear();
    }

    /**
     * Renamed _GoBack clones and their elements are removed in index pairs only when both lists
     * have the same length; both lists are emptied either way.
     */
    public final void clearPendingNames() {
        if (this.goBackSources.size() == this.goBackDestinations.size()) {
            for (int i = 0; i < this.goBackSources.size(); i++) {
                NamedNode namedNode = (NamedNode) this.goBackSources.get(i);
                NamedElement namedElement2 = (NamedElement) this.goBackDestinations.get(i);
                namedNode.removeFromParent();
                namedElement2.removeFromParent();
            }
        }
        this.goBackSources.clear();
        this.goBackDestinations.clear();
    }
}
