package app.render;

import android.graphics.Bitmap;
import app.core.BidiLayout;
import app.core.BidiTables;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.ElementSink;
import app.core.ByteStream;
import app.core.NamedVariant;
import app.core.OutputSink;
import app.core.PathUtil;
import app.core.PageBox;
import app.core.RasterImage;
import app.core.ReverseStack;
import app.core.StringCursor;
import app.core.StringUtil;
import doc.util.Strings;

import java.util.ArrayList;

/**
 * Allows to insert text, paragraphs, tables and other document elements at a current insertion point.
 */
public class DocumentBuilder3
        implements IndexedStore2, IndexedStore3, IndexedStore4 {
    /**
     * Replaced only through setDocument, which also resets the attributes, the stacks and the
     * cursor, so nothing carries over from the previous document.
     */
    public Document2 document;
    /** Default attributes of inserted characters. */
    public CssStyle attributes;
    /**
     * Row attributes handed out by getActiveAttributes while a table is being built in state 1.
     */
    public ChartSeriesProperties defaultAttributes = ChartSeriesProperties.createDefaults();
    /**
     * Cell attributes handed out by getDefaultTextStyle while a table is being built in any state
     * other than 3.
     */
    public DocumentSettings defaultTextStyle = new DocumentSettings();
    /** Stack that keeps nested table states. */
    public ReverseStack tableStack;
    /**
     * Created on first use by getAttributeStack. insertHtml pushes a copy of the attributes here
     * and restoreAttributes pops it again.
     */
    public ReverseStack attributeStack;

    /**
     * Rebuilt for each new document in setDocument, and passed to the HTML parser in insertHtml.
     */
    public RegionHolder layoutState;

    /**
     * Created on first use by getListManager. setDocument sets it back to null so that it is
     * rebuilt for the new document.
     */
    public StyleWrapper listManager;

    /** The node at which content is inserted. */
    public Node2 currentNode;
    /** Parent of the current node, used once the current node has been removed from the tree. */
    public Node2 currentParent;

    /**
     * Created on first use by getFontState. It also becomes the parent of a BorderFormat in
     * setSlot when the cursor is not in a table.
     */
    public PropertyAccessor4 fontState;

    /** How a paragraph break in written text is inserted: 0 - new paragraph, 1 - break character. */
    public int newlineMode = 0;

    /**
     * Creates an insertion point in an empty document.
     */
    public DocumentBuilder3() {
        // The true argument is passed straight to Document2; setDocument then puts the cursor at
        // the first paragraph.
        setDocument(new Document2(true));
    }

    /**
     * Creates an insertion point in a document.
     */
    public DocumentBuilder3(Document2 doc) {
        setDocument(doc);
    }

    /**
     * Gets the document this cursor is working on.
     */
    public Document2 getDocument() {
        return document;
    }

    /**
     * Attaches the cursor to a document and moves it to the start of the first paragraph.
     */
    public void setDocument(Document2 doc) {
        // The early return on the same document keeps the current cursor, attributes and table
        // stack untouched.
        if (doc == null)
            throw new NullPointerException();
        if (doc == document)
            return;
        document = doc;
        // Until moveToParagraph runs below, getCurrentPosition falls back to the first node of the
        // first section's body.
        resetCurrentNode(null);
        attributes = new CssStyle();
        attributeStack = null;
        listManager = null;
        tableStack = new ReverseStack();
        // Must run before the lookups below; they throw when the document has no section with a
        // paragraph.
        document.ensureDefaultContent();
        StyleNode section = (StyleNode) document.findChildAt(2, 0, false);
        if (section == null)
            throw new IllegalArgumentException("Parameter name: sectionIdx");
        // Resolves the section's first child before its body is searched for the first paragraph.
        section.getFirstChild();
        StyledBox paragraph = (StyledBox) section.getTable().findChildAt(8, 0, true);
        if (paragraph == null)
            throw new IllegalArgumentException("Parameter name: paraIdx");
        // Placing the cursor must come before layoutState is built, and after the stacks have been
        // reset.
        moveToParagraph(paragraph, 0);
        layoutState = new RegionHolder(document);
    }

    /**
     * Clears the current node. The argument is ignored.
     */
    public final void resetCurrentNode(Node2 value) {

        // currentParent is left as it is; with currentNode null, getCurrentPosition ignores
        // currentParent and uses the first node of the first section's body.
        currentNode = null;
    }

    /**
     * Gets the cell attributes that apply at the current insertion point.
     */
    public final DocumentSettings getDefaultTextStyle() {
        // A table under construction shadows the paragraph's cell, unless its state is 3.
        if (peekTableState() != null && peekTableState().state != 3) {
            return defaultTextStyle;
        } else if (getCurrentParagraph() != null && getCurrentParagraph().isMain()) {
            return getCurrentParagraph().getParentMain().propertyStore;
        } else
            return defaultTextStyle;
    }

    /**
     * Gets the row attributes that apply at the current insertion point.
     */
    public final ChartSeriesProperties getActiveAttributes() {
        // A table in state 1 has no row yet, so the builder's own row defaults are returned.
        if (peekTableState() != null && peekTableState().state == 1) {
            return defaultAttributes;
        } else if (getCurrentParagraph() != null && getCurrentParagraph().isMain()) {
            return getCurrentParagraph().getMainShape().state;
        } else
            return defaultAttributes;
    }

    /**
     * Gets paragraph properties of the current paragraph.
     */
    public ParagraphFormat2 getSectionProperties() {
        return getCurrentParagraph().getLineState();
    }

    /**
     * Gets a state holder that stores font properties for this cursor.
     */
    public PropertyAccessor4 getFontState() {
        if (fontState == null)
            fontState = new PropertyAccessor4(this);
        return fontState;
    }

    public final CellRef getTableAtCursor() {
        if (getCurrentParagraph() == null)
            return null;
        return getCurrentParagraph().getParentMain();
    }

    /**
     * Gets list formatting manager.
     */
    public StyleWrapper getListManager() {
        if (listManager == null)
            listManager = new StyleWrapper(this, document);
        return listManager;
    }

    /**
     * Gets a state of the paragraph formatting manager near the current insertion point.
     */
    public ListFormat getParagraphFormat() {
        return getCurrentParagraph().getParagraphState();
    }

    /**
     * Returns a copy of the attributes that inserted characters get.
     */
    public final CssStyle getAttributes() {
        // Callers get a copy, so changing the result never changes the builder's attributes.
        return (CssStyle) attributes.cloneAttributes();
    }

    /**
     * Returns or creates an attribute stack for this object.
     */
    public final ReverseStack getAttributeStack() {
        if (attributeStack == null)
            attributeStack = new ReverseStack();
        return attributeStack;
    }

    /**
     * Sets the attributes that inserted characters get.
     */
    public final void setAttributes(CssStyle value, boolean clone) {
        // With clone false the builder keeps the caller's object, and later changes by either side
        // are shared.
        attributes = clone ? (CssStyle) value.cloneAttributes() : value;
    }

    /**
     * Keeps the current attributes so that restoreFormatting can put them back after a run
     * written in other formatting.
     */
    public final CssStyle saveFormatting() {
        return getAttributes();
    }

    public final void restoreFormatting(CssStyle saved, boolean clone) {
        setAttributes(saved, clone);
    }

    /**
     * Returns the state of the table being built, or null when no table is being built.
     */
    public final CellWriter peekTableState() {
        // Returns null for an empty stack, and also when the top entry is not a CellWriter.
        CellWriter tableState = null;
        if (tableStack.size() > 0) {
            Object top = tableStack.peek();
            tableState = CellWriter.class.isInstance(top) ? (CellWriter) top : null;
        }
        return tableState;
    }

    /**
     * Set a node to be inserted next.
     */
    public void moveTo(Node2 node) {
        // Nodes from another document, and detached nodes, are rejected before currentNode is
        // changed.
        if (node == null)
            throw new NullPointerException("node");
        if (node.getDocument() != document)
            throw new IllegalArgumentException("The node belongs to a different document.");
        if (node.getParentNode() == null)
            throw new IllegalArgumentException("Parent cannot be null.");

        // Paragraphs and inline nodes are used as they are, block level nodes are replaced by their first paragraph
        if (node.getNodeType() == 8 || DocumentWriterHelper.isInlineLevel(node))
            currentNode = node;
        else if (DocumentWriterHelper.isBlockLevel(node)) {
            // A block without any paragraph throws, and currentNode is left unchanged.
            Node2 paragraph = ((ParentNode) node).findChildAt(8, 0, true);
            if (paragraph != null)
                currentNode = paragraph;
            else
                throw new IllegalStateException("The block level node doesn't contain paragraph.");
        } else
            throw new IllegalStateException("The node must be a block or an inline.");

        // Saved so that getCurrentPosition can still find the spot if currentNode is later removed
        // from the tree.
        currentParent = currentNode.getParentNode();
        if (isInsideParagraph())
            setAttributes(getCurrentParagraph().ownAttrs, true);
        else {
            // Take the attributes from the nearest inline node around the position.
            boolean foundSet = false;
            // Siblings after the position are searched first, and the earlier ones only when no
            // inline follows.
            Node2 node1 = getCurrentPosition();
            while (node1 != null && !(node1 instanceof LayoutState)) {
                node1 = node1.getPreviousSibling();
            }
            if (node1 == null) {
                node1 = getCurrentPosition();
                while (node1 != null && !(node1 instanceof LayoutState)) {
                    node1 = node1.getNextSibling();
                }
            }

            if (node1 != null) {
                setAttributes(((LayoutState) node1).getRootBox(), true);
                foundSet = true;
            }

            // Falls back to the paragraph's own attributes when neither direction finds an
            // inline.
            if (!foundSet)
                setAttributes(getCurrentParagraph().ownAttrs, true);
        }
    }

    /**
     * Moves the cursor to the start of a paragraph (position 0) or to the paragraph itself (position -1).
     */
    public final void moveToParagraph(StyledBox paragraph, int position) {
        // Any position other than 0 and -1 leaves the cursor where it is.
        if (position == 0) {
            // An empty paragraph has no first child, so the cursor goes to the paragraph itself.
            Node2 first = paragraph.getFirstChild();
            if (first != null) {
                moveTo(first);
            } else {
                moveTo(paragraph);
            }
            return;
        }
        if (position == -1) {
            moveTo(paragraph);
        }
    }

    /**
     * Inserts a new paragraph at the current insertion point. The paragraph is inserted and the insertion point
     * updated after this operation.
     *
     * @return a paragraph.
     */
    public StyledBox insertParagraph() {
        getCurrentParagraph();

        Document3 doc = document;
        // afterLayout and beforeLayout are paired by try/finally, so beforeLayout runs even when
        // the insertion throws.
        doc.afterLayout();
        try {
            ParentNode newPara = new StyledBox(document, getSectionAttributes(), getAttributes());

            // The new paragraph goes right after the current one; the flag true means after, as in
            // insertNode's append.
            getCurrentParagraph().getParentNode().insertChild(newPara, getCurrentParagraph(), true);

            // When the cursor is on the paragraph node itself, the cursor just moves to the new
            // paragraph. Otherwise, the nodes from the position to the end of the old paragraph
            // move into the new one.
            if (isInsideParagraph()) {
                moveTo(newPara);
            } else {
                // The insertion point is inside the paragraph content: move that content into the new paragraph.
                newPara.moveRange(getCurrentPosition(), null, newPara.lastChild);
            }
        } finally {
            doc.beforeLayout();
        }

        int changeCount = document.nodeCount;

        // In both branches the cursor is now inside newPara, so this returns the new paragraph.
        return getCurrentParagraph();
    }

    /**
     * Gets a copy of the attributes of the current paragraph.
     */
    public final KeyWriter getSectionAttributes() {
        return (KeyWriter) getCurrentParagraph().styleAttrs.cloneAttributes();
    }

    /**
     * Gets a paragraph that contains the current insertion point.
     */
    public StyledBox getCurrentParagraph() {
        // A cursor on an inline node is resolved to its enclosing node of type 8.
        return (StyledBox) (isInsideParagraph()
                ? getCurrentPosition() : getCurrentPosition().findAncestorOfType(8));
    }

    /**
     * Returns a section which is being extended with inserted nodes.
     */
    public StyleNode getCurrentSection() {
        return (StyleNode) getCurrentParagraph().getShape().getParentNode();
    }

    /**
     * Gets the node that stores the actual current insertion position.
     */
    public final Node2 getCurrentPosition() {
        // If currentNode has been detached, which shows as a null parent, the saved parent is used
        // instead.
        Node2 selectPos = (currentNode != null && currentNode.getParentNode() == null)
                ? currentParent : currentNode;
        // A container position is resolved to its first child, or to the first node of its section's body.
        if (selectPos != null && selectPos.getNodeCategory() == 2) {
            ParentNode container = (ParentNode) selectPos;
            Node2 child = container.getFirstChild();
            if (child != null)
                selectPos = child;
            else {
                // An empty container falls back to the first node of the body of its enclosing
                // section.
                selectPos = ((StyleNode) selectPos.findAncestorOfType(2)).getTable().getFirstChild();
            }
        }

        // With no position at all, the cursor falls back to the start of the first section's body.
        return selectPos != null ? selectPos : document.getFirstSection().getTable().getFirstChild();
    }

    /**
     * Returns the current node, or null when the insertion point is a paragraph.
     */
    public Node2 getCurrentNode() {
        if (isInsideParagraph())
            return null;
        return getCurrentPosition();
    }

    /**
     * True if the current position is a paragraph.
     */
    public boolean isInsideParagraph() {
        return getCurrentPosition().getNodeType() == 8;
    }

    /**
     * True if only nodes of types 9 and 10 precede the insertion point in the current paragraph.
     */
    public boolean isCursorAtStart() {
        // An empty paragraph, or a cursor on the first child, counts as the start. Any node that
        // is not of type 9 or 10 met before the cursor gives false.
        Node2 node = getCurrentParagraph().getFirstChild();
        // Skip nodes of types 9 and 10
        while (node != null && node != getCurrentPosition()) {
            if (node.getNodeType() == 9 || node.getNodeType() == 10) {
                node = node.getNextSibling();
                continue;
            } else
                return false;
        }

        return true;
    }

    /*
     * #region Sections
     */

    /**
     * Inserts a paragraph and starts a new section of the given type at it.
     */
    public final void insertSectionStart(int value) {
        // The new paragraph makes the cursor's paragraph the first of the content that moves to
        // the new section.
        insertParagraph();

        Document3 doc = document;
        doc.afterLayout();
        try {
            PageSettings cloneProps
                    = (PageSettings) getCurrentSection().properties.cloneAttributes();

            // Create and insert a new section into document tree
            StyleNode section = new StyleNode(document, cloneProps);
            section.getListHelper().properties.setItem(2030, value);

            // Gives the new section an empty body for the moved paragraphs.
            section.insertChild(new TableCellNode(document), section.lastChild, true);
            // getCurrentSection is read before the move below; after the move the cursor's
            // paragraph belongs to the new section.
            document.insertChild(section, getCurrentSection(), true);

            // Move the paragraphs from the current one on to the new section
            section.getTable().moveRange(getCurrentParagraph(), null, section.getTable().lastChild);
        } finally {
            doc.beforeLayout();
        }
    }

    /**
     * Inserts a section break of the given type.
     */
    public final void insertSection(int value) {
        // With true this throws outside the main story or inside a table, so no paragraph is
        // inserted then.
        canInsertBreak(true);
        insertSectionStart(value);
    }

    /*
     * #endregion
     */

    /*
     * #region Break Insertion
     */

    /**
     * Inserts a break at the current insertion point using the specified break type.
     */
    public final void insertBreakOfType(int value, boolean throwOnError) {
        // Types 3 to 7 start a section with values 0 to 4. Types 0 and 8 are allowed anywhere;
        // types 1 to 7 need canInsertBreak.
        switch (value) {
            case 0: {
                insertParagraph();
                break;
            }
            case 1: {
                // With throwOnError false, a break that is not allowed is skipped without notice.
                if (canInsertBreak(throwOnError))
                    insertTextNode(ControlChars.formFeedChar);
                break;
            }
            case 2: {
                if (canInsertBreak(throwOnError))
                    insertTextNode(ControlChars.ctrlSo);
                break;
            }
            case 3: {
                if (canInsertBreak(throwOnError))
                    insertSectionStart(0);
                break;
            }
            case 4: {
                if (canInsertBreak(throwOnError))
                    insertSectionStart(1);
                break;
            }
            case 5: {
                if (canInsertBreak(throwOnError))
                    insertSectionStart(2);
                break;
            }
            case 6: {
                if (canInsertBreak(throwOnError))
                    insertSectionStart(3);
                break;
            }
            case 7: {
                if (canInsertBreak(throwOnError))
                    insertSectionStart(4);
                break;
            }
            case 8: {
                insertTextNode(ControlChars.verticalTabChar);
                break;
            }
            default: {
                if (throwOnError)
                    throw new IllegalStateException("Unknown break type.");
                break;
            }
        }
    }

    /**
     * Returns true if it's possible to insert a page, column or section break.
     */
    public final boolean canInsertBreak(boolean throwOnError) {
        boolean isMainStory = getCurrentParagraph().getShape().depth == 1;
        boolean insideTable = peekTableState() != null;

        if (throwOnError) {
            if (!isMainStory)
                throw new IllegalStateException("Cannot insert the requested break outside of the main story.");
            if (insideTable)
                throw new IllegalStateException("Cannot insert the requested break inside a table.");
        }

        // With throwOnError set, a failing check has already thrown, so reaching here means true.
        return throwOnError || (isMainStory && !insideTable);
    }

    /*
     * #endregion
     */

    /*
     * #region Picture Insertion
     */

    /**
     * Inserts a picture from a stream into the current insertion point. Pictures inserted as inline.
     *
     * @param stream Stream that contains an image to insert.
     *
     * @return An instance of PictureShape that can be formatted.
     */
    public final PictureShape2 insertImage(OutputSink stream) {
        if (stream == null)
            throw new NullPointerException("stream");

        // Reads the whole stream into memory before anything is inserted.
        byte[] imageBytes = Strings.toByteArray(stream);
        return insertImageFromBytes(imageBytes);
    }

    /**
     * Inserts a form control shape that shows the given image.
     */
    public final PictureShape2 insertControl(ControlInfo control, Bitmap image) {
        // Closed in finally, so the buffer is released even when PNG encoding throws.
        ByteBuffer2 bytes = new ByteBuffer2(0);
        byte[] imageBytes;
        try {
            RasterImage.writePng(image, bytes);
            imageBytes = Strings.toByteArray(bytes);
        } finally {
            bytes.close();
        }

        PictureShape2 shape = new PictureShape2(document, (byte) 1);
        // The shape is inserted as type 75 and sized to the image; only then is its type switched
        // to 201 for the control data.
        shape.setLevel(75);
        shape.overrides = getAttributes();
        shape.getShadow().picture.load(imageBytes);
        shape.setHorzAnchor(2);
        shape.setX(0.0);
        shape.setVertAnchor(2);
        shape.setY(0.0);
        shape.setWrapType(0);
        insertNode(shape);
        PageDimensions size = shape.getShadow().getSize();
        shape.fitToBounds(size.width, size.height);
        shape.setLevel(201);
        OleFormat oleFormat = shape.getGeometry2();

        // Class id of the control type
        String classIdText;
        // Types outside 1 to 5 get ByteStream.DEFAULT as the class id.
        switch (control.type) {
            case 1:
                classIdText = "5512d122-5cc6-11cf-8d67-00aa00bdce1d";
                break;
            case 2:
                classIdText = "5512d118-5cc6-11cf-8d67-00aa00bdce1d";
                break;
            case 3:
                classIdText = "5512d110-5cc6-11cf-8d67-00aa00bdce1d";
                break;
            case 4:
                classIdText = "5512d11c-5cc6-11cf-8d67-00aa00bdce1d";
                break;
            case 5:
                classIdText = "5512d11a-5cc6-11cf-8d67-00aa00bdce1d";
                break;
            default:
                classIdText = ByteStream.DEFAULT.toString();
                break;
        }
        ByteStream classId = new ByteStream(classIdText);
        ElementSink storage = new ElementSink(classId);

        ObjInfoRecord properties = ObjInfoRecord.createDefault();
        // Sets both bits on top of the flags that ObjInfoRecord.createDefault returns.
        properties.flags |= 0x2000 | 0x200;
        // Records are written in a fixed order: properties, class info, name, then data.
        properties.write(storage);

        CompObj classInfo = new CompObj();
        classInfo.clsid = classId;
        classInfo.write(storage);

        new OcxName(control.name).write(storage);

        // The data record holds the class id followed by the encoded value
        OcxDataPart dataRecord = new OcxDataPart();
        ByteBuffer2 dataBytes = new ByteBuffer2(0);
        CodePageEncoding.getDefaultEncoding();
        byte[] classIdBytes = classId.toByteArray();
        dataBytes.write(classIdBytes, 0, classIdBytes.length);
        // Value bytes come from the code page encoding, placed right after the 16 class id bytes.
        byte[] valueBytes = CodePageEncoding.getDefaultEncoding().getBytes(control.value);
        dataBytes.write(valueBytes, 0, valueBytes.length);
        dataRecord.bytes = dataBytes.toByteArray();
        dataRecord.writeTo(storage);

        oleFormat.setObject(new OleObjectInfo(0, storage));
        return shape;
    }

    /**
     * Inserts a picture from the specified byte array.
     */
    public PictureShape2 insertImageFromBytes(byte[] imageBytes) {
        // Horizontal and vertical anchors 2 with offset 0, wrap type 0, and -1 for both width and
        // height.
        return createImage(imageBytes, 2, 0, 2, 0, -1, -1, 0);
    }

    public PictureShape2 createImage(byte[] imageBytes, int horzAnchor, double xOffset,
                                     int vertAnchor, double yOffset, double width, double height, int wrapType) {
        if (imageBytes == null)
            throw new NullPointerException("imageBytes");

        Document3 doc = document;
        int version = doc.settings.compatibility.version;
        PictureShape2 shape;
        // Compatibility versions 1 to 12 get a shape of type 75 directly
        if (version <= 12 && version != 0)
            shape = new PictureShape2(doc, 75);
        else {
            shape = new PictureShape2(document, (byte) 0);
            ShapeElement2 container = new ShapeElement2();
            container.setGeometry(PresetGeometryParser.parsePreset("rect"));
            container.shapeData = new ShapeGeometry();
            Level3Option arConfig = new Level3Option();
            arConfig.owner = new DocNode(shape.getShapeId(), "");
            arConfig.extraData = new DocumentNodeKind();
            container.styleHolder = arConfig;
            shape.setLevel(75);
            shape.setContainer(container);
        }

        // Properties are set before insertion; fitToBounds runs after insertNode.
        shape.overrides = getAttributes();
        shape.getShadow().picture.load(imageBytes);

        shape.properties.setOwn(912, horzAnchor);
        shape.properties.setOwn(4129, xOffset);
        shape.properties.setOwn(914, vertAnchor);
        shape.properties.setOwn(4130, yOffset);
        shape.properties.setOwn(4097, wrapType);
        insertNode(shape);

        shape.fitToBounds(width, height);

        return shape;
    }

    /*
     * #endregion
     */

	/*
	#region Field Insertion
	*/
	
	/**
	 * Inserts a HYPERLINK field.
	 * @param bookmarkUrlOrFileName A bookmark name prefixed with "#", or a URL or file name.
	 */
	public final FieldRange insertHyperlink(String bookmarkUrlOrFileName, String displayText, String screenTip) {
		// A null target throws here. With a leading "#" only the fragment is kept, and it becomes
		// the anchor.
		boolean isLocal = bookmarkUrlOrFileName.startsWith("#");
		if (isLocal) bookmarkUrlOrFileName = PathUtil.getFragment(bookmarkUrlOrFileName);

        FormFieldNode fieldStart = createFieldBegin(88);

        HyperlinkField2 desc = new HyperlinkField2();
		// Null display text and null screen tips are stored as empty strings.
		desc.textToDisplay = displayText != null ? displayText : "";
        desc.screenTip = screenTip != null ? screenTip : "";
		if (isLocal) {
			desc.anchor = bookmarkUrlOrFileName != null ? bookmarkUrlOrFileName : "";
		} else {
			// For a URL or file name the fragment is split off into the anchor, and the rest
			// becomes the target.
			desc.setTarget(PathUtil.stripFragment(bookmarkUrlOrFileName));
			desc.setAnchor(PathUtil.getFragment(bookmarkUrlOrFileName));
		}
		
		// The field code text goes between the field start and the separator.
		insertTextRun(desc.toString());
		StyledNode fieldSeparator = createFieldEnd(88);
		// The range has no end node; insertHyperlinkEnd adds it once the displayed result has been
		// written.
		return new FieldRange(fieldStart, fieldSeparator, null);
	}

	/** Inserts the end of a HYPERLINK field. */
	public final FlaggedNode insertHyperlinkEnd() {
		return createField(88, true);
	}
	
	/**
	 * Inserts a field start character of the given field type at the current position.
	 * @param fieldType The type of field to create.
	 * @return The field start node that was created.
	 */
	public final FormFieldNode createFieldBegin(int fieldType) {
		AttributeContainer attrs = getAttributes();
		Node2 position = getCurrentPosition();
		StyledBox currentPara = getCurrentParagraph();
        FormFieldNode node = new FormFieldNode(currentPara.getDocument(),
				(CssStyle) attrs.cloneAttributes(), fieldType);
		
		DocUtils.attach(node, position, currentPara, null, true);
		return node;
	}
	
	/**
	 * Inserts a field separator character of the given field type at the current position.
	 * @param fieldType The type of field to create.
	 * @return The field separator node that was created.
	 */
	public final StyledNode createFieldEnd(int fieldType) {
		AttributeContainer attrs = getAttributes();
		Node2 refNode = getCurrentPosition();
		StyledBox currentPara = getCurrentParagraph();
        StyledNode node = new StyledNode(currentPara.getDocument(),
				(CssStyle) attrs.cloneAttributes(), fieldType);
		
		DocUtils.attach(node, refNode, currentPara, null, true);
		return node;
	}
	
	/** Inserts a run of text at the current position. */
	public final TextSpan insertTextRun(String text) {
		AttributeContainer attrs = getAttributes();
		
		Node2 position = getCurrentPosition();
		StyledBox currentPara = getCurrentParagraph();
        TextSpan node = new TextSpan(currentPara.getDocument(),
				text, (CssStyle) attrs.cloneAttributes());
		
		DocUtils.attach(node, position, currentPara, null, true);
		return node;
	}
	
	/** Inserts a field character of the given field type at the current position. */
	public final FlaggedNode createField(int fieldType, boolean isFieldCharStart) {
		return DocUtils.createField(fieldType, isFieldCharStart, getAttributes(), getCurrentPosition(), getCurrentParagraph(), null);
	}

	public FieldBase insertField(String fieldCode, String displayText) {
		return DocUtils.createFieldFromCode(fieldCode, displayText, getAttributes(), getCurrentPosition(), getCurrentParagraph(), null, true);
	}

	public FieldBase insertFieldForCode(String fieldCode) {
		FieldBase field = DocUtils.createFieldFromCode(fieldCode, null, getAttributes(), getCurrentPosition(), getCurrentParagraph(), null, true);
		
		// Recalculation only runs for a field that is not attached; an attached one throws after
		// it has been created.
		if (field.isAttached()) throw new IllegalStateException("The field is being updated already.");
		RecalcEngine.calculate(field, null);
		
		return field;
	}
	
	/*
	#endregion
	*/

    /*
     * #region Form Field Insertion
     */

    /**
     * Inserts a text form field.
     *
     * @param name Name of the bookmark associated with the form field.
     * @param type Type of the form field.
     * @param defaultTextFormat Format of a form field.
     * @param defaultTextValue Result of a form field - a string.
     * @param maxLength Maximum length of a form field string.
     * @return FormField object.
     */
    public FormField insertTextFormField(String name, int type,
                                           String defaultTextFormat, String defaultTextValue,
                                           int maxLength) {
        // A null name or value throws, while an empty name only skips the bookmark. A maxLength of
        // 0 is accepted.
        if (name == null)
            throw new NullPointerException("name");
        if (defaultTextValue == null)
            throw new NullPointerException("fieldValue");
        if (maxLength < 0)
            throw new IllegalArgumentException("Parameter name: maxLength");

        // Build TEXT field begin
        createFieldBegin(70);

        // The bookmark encloses the field code, the separator and the result, and ends after the
        // field end.
        if (StringUtil.isNotEmpty(name))
            insertNode(new NamedNode(document, name, 0));

        // Field code of the form field
        insertTextRun(" FORMTEXT ");

        // Build TEXT field separator
        StyledNode fieldSeparator = createFieldEnd(70);

        String result;

        // An empty value is replaced by a placeholder in the field result.
        if (StringUtil.isNotEmpty(defaultTextValue))
            result = defaultTextValue;
        else
            result = FormField.placeholder;

        TextSpan resultNode = new TextSpan(document, result, getAttributes());
        insertNode(resultNode);

        // Build TEXT field end
        createField(70, true);

        if (StringUtil.isNotEmpty(name))
            insertNode(new NamedElement(document, name));

        // The form control is placed just before the separator, which is the meaning of the flag
        // false.
        FormField formControl = createFormFieldNode(fieldSeparator);

        formControl.setBookmark(name);

        formControl.properties.setOwn(21170, type);
        formControl.properties.setTextInputFormat(defaultTextFormat);

        // Set the default value according to the kind of the form field.
        Strings.checkNotNull(defaultTextValue, "value");
        int fieldType = formControl.getFieldType();
        // Which setter runs depends on the type the control reports: 70 text, 71 numeric non-zero
        // meaning checked, 83 drop-down. Any other type throws.
        if (fieldType == 70) {
            formControl.properties.setTextInputDefault(defaultTextValue);
        } else if (fieldType == 71) {
            formControl.setChecked(Strings.parseInt(defaultTextValue) != 0);
        } else if (fieldType == 83) {
            formControl.selectItemByValue(defaultTextValue);
        } else {
            throw new IllegalStateException("Unknown form field type.");
        }
        formControl.properties.setOwn(21160, maxLength);

        return formControl;
    }

    /**
     * Inserts a check box form field.
     *
     * @param name Name of the bookmark associated with the form field.
     * @param defaultValue Default state of a checkbox. Specify 'true' for checked value and 'false' for unchecked.
     * @param checkBoxSize Size of a checkbox. 0 means no explicit size.
     * @return FormField object.
     */
    public FormField insertCheckBox(String name, boolean defaultValue, int checkBoxSize) {
        if (name == null)
            throw new NullPointerException("name");
        // A size of 0 is valid and means no explicit size; negative sizes throw.
        if (checkBoxSize < 0)
            throw new IllegalArgumentException("Parameter name: size");

        // Build CHECKBOX field begin
        createFieldBegin(71);

        if (StringUtil.isNotEmpty(name))
            insertNode(new NamedNode(document, name, 0));

        // Field code of the form field
        insertTextRun(" FORMCHECKBOX ");

        // Build CHECKBOX field separator
        FlaggedNode fieldSeparator = createField(71, false);

        if (StringUtil.isNotEmpty(name))
            insertNode(new NamedElement(document, name));

        FormField formControl = createFormFieldNode(fieldSeparator);

        formControl.setBookmark(name);

        // Both properties get the same initial state.
        formControl.properties.setOwn(21020, defaultValue);
        formControl.properties.setOwn(21010, defaultValue);

        double hpsSize = 10; // used when no size is given

        // Only an explicit size marks the control editable; otherwise the default size of 10 is
        // stored.
        if (checkBoxSize != 0) {
            formControl.setEditable(true);
            hpsSize = checkBoxSize;
        } else
            formControl.setEditable(false);

        formControl.setNumber(hpsSize);

        return formControl;
    }

    /**
     * Inserts a drop-down form field.
     *
     * @param name Name of the bookmark associated with the form field.
     * @param dropDownItems Values of the dropdown. Can't contain more than 25 items.
     * @param defaultDropDownItemIndex Default item of the dropdown.
     * @return FormField object.
     */
    public FormField insertDropDown(String name, String[] dropDownItems,
                                      int defaultDropDownItemIndex) {
        if (name == null)
            throw new NullPointerException("name");
        // A null array throws on length. An empty array fails the index check below, so at least
        // one item is needed.
        if (dropDownItems.length > 25)
            throw new IllegalArgumentException("items");
        if ((defaultDropDownItemIndex < 0) || (defaultDropDownItemIndex >= dropDownItems.length))
            throw new IllegalArgumentException("Parameter name: selectedIndex");

        // Build DROPDOWN field begin
        createFieldBegin(83);

        if (StringUtil.isNotEmpty(name))
            insertNode(new NamedNode(document, name, 0));

        // Field code of the form field
        insertTextRun(" FORMDROPDOWN ");

        // Build DROPDOWN field separator
        FlaggedNode fieldSeparator = createField(83, false);

        if (StringUtil.isNotEmpty(name))
            insertNode(new NamedElement(document, name));

        FormField formControl = createFormFieldNode(fieldSeparator);

        formControl.setBookmark(name);

        formControl.properties.setOwn(21070, defaultDropDownItemIndex);

        // Options are added in array order, so defaultDropDownItemIndex refers to this order.
        for (int i = 0; i < dropDownItems.length; i++)
            formControl.getOptions().addItem(dropDownItems[i]);

        return formControl;
    }

    public final FormField createFormFieldNode(Node2 fieldSeparator) {
        FormField formControl = new FormField(document,
				new FormFieldProps(), getAttributes());
        // Inserted before the separator, in the cursor's paragraph.
        getCurrentParagraph().insertChild(formControl, fieldSeparator, false);

        return formControl;
    }

    /*
     * #endregion
     */

    /*
     * #region Table Insertion
     */

    /**
     * Starts building a new table before the current paragraph.
     */
    public Table startTable() {
        // A fresh CellWriter is pushed first, so the state check applies to the new entry; a
        // nested table gets its own entry.
        tableStack.push(new CellWriter(this));
        CellWriter tableState = peekTableState();
        if (tableState.state != 0)
            throw new IllegalStateException("Cannot start a table in this state.");
        // Splits the paragraph when the cursor is not at its start, so the table goes in front of
        // the paragraph holding the cursor.
        if (!tableState.table.isCursorAtStart())
            tableState.table.insertParagraph();
        Table table = tableState.rowBuilder = new Table(tableState.table.document);
        DocumentBuilder3 builder = tableState.table;
        builder.getCurrentParagraph().getParentNode().insertChild(table, builder.getCurrentParagraph(), false);
        tableState.state = 1;
        return tableState.rowBuilder;
    }

    /**
     * Ends the current table and moves the insertion point after the table.
     */
    public Table endTable() {
        if (peekTableState() == null)
            throw new IllegalStateException("Cannot end a table while not building a table.");

        CellWriter tableState = peekTableState();
        // Closes an open cell (state 3), then an open row (state 2), so a table can be ended
        // straight from inside a cell.
        if (tableState.state == 3)
            tableState.finishCell();
        if (tableState.state == 2)
            tableState.takeRow();
        if (tableState.state != 1)
            throw new IllegalStateException("Cannot end a table in this state.");

        StyledBox paragraph = (StyledBox) tableState.rowBuilder.getPreviousSibling();
        // The cursor moves to the paragraph after the table before the state is popped.
        tableState.table.moveToParagraph(paragraph, 0);
        tableState.state = 0;
        Table table = tableState.rowBuilder;
        tableState.rowBuilder = null;
        tableStack.pop();

        return table;
    }

    /*
     * #endregion
     */

    /*
     * #region Row Insertion
     */

    /**
     * Ends the current row.
     */
    public RowNode endRow() {
        if (peekTableState() == null)
            throw new IllegalStateException("Cannot end a row while not building a table.");

        RowNode row = peekTableState().takeRow();
        // Only an existing run format that is hidden marks the row hidden; the run format is
        // never created here.
        if (listManager != null && listManager.isHidden()) {
            row.state.setOwn(4520, true);
        }

        return row;
    }

    /*
     * #endregion
     */

    /*
     * #region Indexer emulation
     */

    @Override
    @Deprecated
    public void setAt(int key, Object value) {
        attributes.setOwn(key, value);
        // The paragraph's own attributes change only when the cursor is on the paragraph itself,
        // or when all its ancestors are valid.
        if (isInsideParagraph() || getCurrentParagraph().allAncestorsValid()) {
            getCurrentParagraph().ownAttrs.setOwn(key, value);
        }
    }

    @Override
    @Deprecated
	public Object getAt(int key) {
		// The builder's own run attributes win. The paragraph style is asked only when they have no
		// value.
		Object result = attributes.getOwn(key);
		if (result != null) return result;
		return getSectionProperties().getParagraphStyle().getStyleValue(key, true);
	}

    @Override
    @Deprecated
    public Object getItem(int key) {
        return attributes.getOwn(key);
    }

    /**
     * Removes specified attribute from the list of current attributes.
     */
    @Override
    @Deprecated
    public void removeAt2(int key) {
        // Unlike setAt and clear2, only the builder's attributes change here, not the paragraph's;
        // a missing key is a no-op.
        attributes.markDirty();

        int idx = attributes.indexOf(key);
        if (idx >= 0)
            attributes.removeAt(idx);
    }

    /**
     * Remove all attributes from the list of current attributes.
     */
    @Override
    @Deprecated
    public void clear2() {
        attributes.clearAll();
        if (isInsideParagraph() || getCurrentParagraph().allAncestorsValid()) {
            getCurrentParagraph().ownAttrs.clearAll();
        }
    }

    @Override
    @Deprecated
	public Object removeItem(int key) {
		return getActiveAttributes().getOrDefault(key);
	}

	/**
	 * Removes all row attributes and applies the defaults again.
	 */
    @Override
    @Deprecated
	public void clearItems() {
		getActiveAttributes().clearAll();
		// Defaults are copied back after clearing, so the row ends up with fresh defaults rather
		// than empty.
		ChartSeriesProperties.createDefaults().copyTo(getActiveAttributes(), null);
	}

    @Override
    @Deprecated
	public void setItem(int key, Object value) {
		getActiveAttributes().setOwn(key, value);
	}

    @Deprecated
	public Object getSlotAt(int index) {
		return getActiveAttributes().getValue(index);
	}

    @Override
    @Deprecated
	public Object getSlot2(int index) {
		return getActiveAttributes().getOrDefault(index);
	}

    @Override
    @Deprecated
	public Object getSlot(int index) {
		return getDefaultTextStyle().getValue(index);
	}

    @Override
    @Deprecated
	public Object getValueAt2(int index) {
		return getDefaultTextStyle().getOwn(index);
	}

    @Override
    @Deprecated
	public void reset() {
		getDefaultTextStyle().clearAll();
	}

    @Override
    @Deprecated
	public void putSlot(int key, Object value) {
		// A BorderFormat is reparented to the table's section cache, or to the font state outside
		// a table, before it is stored.
		BorderFormat slot = BorderFormat.class.isInstance(value) ? (BorderFormat) value : null;
		if (slot != null) {
			slot.parent = getTableAtCursor() != null
					? getTableAtCursor().getSectionCache() : getFontState();
		}

		getDefaultTextStyle().setOwn(key, value);
	}

	/*
	#endregion
	*/
	
	/*
	#region Node Insertion
	*/
	
	/**
	 * Inserts a node at the current insertion point.
	 */
	public void insertNode(Node2 child) {
		// A table whose building has just started is ended first.
		if (peekTableState() != null && peekTableState().state == 1) {
			// A table in state 1 has no row yet; it is ended first, which moves the cursor after
			// the table.
			endTable();
		}
		
		// If insertion point is a paragraph, append to it
		if (isInsideParagraph()) {
			ParentNode para = getCurrentParagraph();
			// On a paragraph position the node is appended as the last child; otherwise it goes
			// before the position.
			para.insertChild(child, para.lastChild, true);
			return;
		}
		getCurrentPosition().getParentNode().insertChild(child, getCurrentPosition(), false);
	}
	
	/*
	#endregion
	*/
	
	/*
	#region Text
	*/
	
	/**
	 * Inserts a string into the document at the current insertion point using the current attributes.
	 * Paragraph breaks in the text are handled according to the newline mode.
	 *
	 * @param text Text to insert.
	 */
	public void insertText(String text) {
		insertTextWithBreaks(text, false);
	}
	
	/** Helper function that wraps text in runs while handling paragraph breaks. */
	public final void insertTextWithBreaks(String text, boolean terminateParagraph) {
		if (text == null) throw new NullPointerException("text");
		
		// Text is normalized before it is split, so the split only looks at '\r'.
		text = IntUtils.normalizeText(text);
		
		// Running up to curIdx == length handles trailing breaks. With "ab\r", "ab" is inserted,
		// then a break, and the last pass inserts nothing. An empty string inserts nothing unless
		// terminateParagraph is set.
		for (int curIdx = 0, breakIdx; curIdx <= text.length(); curIdx = breakIdx + 1) {
			breakIdx = text.indexOf('\r', curIdx);
			if (breakIdx != -1) {
				int count = breakIdx - curIdx;
				if (count > 0) insertTextInternal(text.substring(curIdx, count + curIdx));
				
				switch (newlineMode) {
				case 0:
					insertParagraph();
					break;
				case 1:
					insertTextNode(ControlChars.carriageReturnChar);
					break;
				default:
					// A bad newlineMode only throws when the text contains a break.
					throw new IllegalArgumentException();
				}
			} else {
				int count = text.length() - curIdx;
				if (count > 0) insertTextInternal(text.substring(curIdx, count + curIdx));
				
				if (terminateParagraph) insertParagraph();
				
				break;
			}
		}
	}
	
	public final void insertTextInternal(String text) {
		// If the text has characters against the writing direction, split it into runs and mark their direction.
		boolean isBidi = getListManager().isRightToLeft();
		boolean isBidiRuns = false;
		
		for (int i = 0; i < text.length(); i++) {
			int dir = BidiTables.classOf(text.charAt(i));
			// Splitting only happens when some character's class runs against the paragraph
			// direction; otherwise the text stays one run.
			if (isBidi && dir == 0 || !isBidi && (dir == 3 || dir == 4)) {
				isBidiRuns = true;
				break;
			}
		}
		
		if (isBidiRuns) {
			BidiLayout algo = new BidiLayout(text, getSectionProperties().isHidden() ? 1 : 0, null);
			for (NamedVariant run : (ArrayList<NamedVariant>) algo.mergeRuns(getSectionProperties().isHidden())) {
				BoolExpression bidi = BoolExpression.of(run.isOddVariant());
				
				// Each run gets its own copy of the attributes, with its direction flag set on it.
				CssStyle cs = getAttributes();
				cs.setOwn(265, bidi);
				
				if (run.isFullyMatched()) cs.setOwn(340, 1037);
				insertNode(new TextSpan(document, run.name, cs));
			}
			return;
		}
		// Insert a single run at the current position.
		insertNode(new TextSpan(document, text, getAttributes()));
	}
	
	/** Helper function for inserting a simple text node. */
	public final TextSpan insertTextNode(String text) {
		TextSpan result = new TextSpan(document, text, getAttributes());
		insertNode(result);
		return result;
	}
	
	/*
	#endregion
	*/
	
	/*
	#region Parsed content
	*/
	
	/**
	 * Inserts a HTML fragment at the current document builder position.
	 * @param html HTML string to parse and add to the document.
	 */
	public void insertHtml(String html) {
		Node2 currentPosition = getCurrentPosition();
		boolean inSdt = false;
		// Structured tags of types 4 and 13 refuse text; types 5, 6 and 12 take plain text only;
		// any other parent takes full HTML.
		if (currentPosition.getParentNode().getNodeType() == 28) {
			switch (((StructuredDocumentTag) currentPosition.getParentNode()).getTypeCode()) {
			case 6:
			case 5:
			case 12:
				inSdt = true;
				break;
			case 4:
			case 13:
				throw new IllegalStateException("Can not insert text into this StructuredDocumentTag.");
			}
		}

		if (inSdt) {
			// The HTML is parsed into a separate empty document, and only its text is used.
			DocumentBuilder3 docBldr = new DocumentBuilder3();
			docBldr.insertHtml(html);

			// Only the plain text of the HTML is inserted, without break characters.
			String text = docBldr.document.exportAs(70);
			StringBuilder strBuilder = new StringBuilder();

			for (int i = 0; i < text.length(); i++) {
				char tmpC = text.charAt(i);
				// Drops line feed, vertical tab, form feed and carriage return, so the text goes
				// in without any paragraph breaks.
				if (tmpC != 11 && tmpC != 10 && tmpC != 12 && tmpC != 13 && tmpC != 12)
					strBuilder.append(text.charAt(i));
			}
			
			insertTextWithBreaks(strBuilder.toString(), false);
			
		} else {
			ResourceLoader loader = new ResourceLoader();
			HtmlConverter parser = new HtmlConverter(new LimitSettings(), 50, loader);

			RtfPlaceholder loadOptions = new RtfPlaceholder();

			RegionHolder listInfo = layoutState;

			// Save the current attributes of the paragraph, so they can be restored after parsing
			KeyWriter styleAttrs = getSectionAttributes();
			CssStyle cloneAttrs = (CssStyle) getCurrentParagraph().ownAttrs.cloneAttributes();
			// Paired with restoreAttributes below, which pops this copy after parsing.
			getAttributeStack().push(getAttributes());
			parser.init(this, listInfo, false, loadOptions, false);
			RuleList factory = parser.document;
			ParsedDocument top;
			StringCursor reader = new StringCursor(html);
			// The reader is closed even when parsing throws; the attribute copy then stays on the
			// stack.
			try {
				top = ParsedDocument.parse(reader, factory);
			} finally {
				reader.close();
			}
			parser.convertDocument(top);
			parser.convertElement(top.document);
			parser.whitespace.flush();
			if (parser.needsNewParagraph) {
				// A new paragraph is only split off when the cursor is not at a paragraph start.
				// Either way, the saved paragraph attributes go back on the paragraph.
				if (!parser.docBuilder.isCursorAtStart()) {
					insertParagraph();
				}

				getCurrentParagraph().styleAttrs = styleAttrs;
				getCurrentParagraph().ownAttrs = cloneAttrs;
			}

			restoreAttributes();

			parser.containerStack.size();
		}
	}
	
	/** Restores attributes from the attribute stack. No problem calling even if the stack is empty. */
	public void restoreAttributes() {
		// Stored without cloning, since the popped entry is already a copy from getAttributes.
		if (getAttributeStack().size() > 0)
			setAttributes(
					(CssStyle) getAttributeStack().pop(), false);
	}
	
	/*
	#endregion
	*/
}
