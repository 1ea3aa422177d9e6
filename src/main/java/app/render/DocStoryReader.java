package app.render;

import doc.util.Strings;
import app.core.CalendarSource;
import app.core.ReverseStack;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the document tree for the stories read from a DOC file.
 */
public final class DocStoryReader implements Hook {

    /** Localized field code names, each paired with its English name. */
    public static HashMap fieldKeywords;

    static {
        // Each value is "localized;English": the localized field code name, a semicolon, then its
        // English name.
        fieldKeywords = new HashMap<>();
        fieldKeywords.put(7, new String[]{"SERIENDRUCKFELD;MERGEFIELD", "FORMATVERBINDEN;MERGEFORMAT",
                "FORMULARKONTROLLFELD;FORMCHECKBOX", "WENN;IF"});
        fieldKeywords.put(12, new String[]{"CHAMPFUSION;MERGEFIELD", "FUSIONFORMAT;MERGEFORMAT", "LIENHYPERTEXTE;HYPERLINK"});
        fieldKeywords.put(10, new String[]{"P\u00c1GINA;PAGE", "N\u00daMPAGES;NUMPAGES", "COMFORMATO;MERGEFORMAT",
                "FORMTEXTO;FORMTEXT"});
    }

    public int encoding;

    public int storyType;

    public Document3 document;

    public ParentNode lastNode;

    /** Node that new nodes are appended to. */
    public ParentNode current;

    public FieldCodeWriter2 styleResolver;

    /** Field starts and separators waiting for their field end. */
    public ReverseStack stack;

    public ArrayList pendingNodes;

    /** Field codes recorded for field starts. */
    public HashMap stringsByField;

    public PictureShape2 pendingShape;

    public StyleState2 fileInfo;

    public ArrayList fieldStarts;

    public ArrayList fieldEnds;

    /**
     * Returns the level of the innermost open field entry on the stack, or 0 when no field is
     * open.
     */
    public int currentFieldType() {
        if (stack.size() > 0) {
            return ((CommentedRun) stack.peek()).level;
        }

        return 0;
    }

    public void appendCharacter(char ch, CssStyle style) {
        if (ch == '\0') {
            // A zero character is written as a PAGE field.
            Node2[] nodes = ChartWriter.createHandlers(document, style, 33, "PAGE");
            for (Node2 node : nodes) {
                this.current.appendNode(node);
            }
        } else {
            this.current.appendNode(new CharacterSymbol(document, ch, style));
        }
    }

    public void appendSpecial(FormFieldProps props, CssStyle style) {
        FormField form = new FormField(this.document, props, style);
        this.current.appendNode(form);
    }

    public void appendShape(DrawingElement shape) {
        // Only placeholder or unlocked shapes go into the tree. Any other shape is registered as a
        // document resource instead and is not placed in the story.
        if (shape.isPlaceholder() || !shape.isLocked()) {
            this.current.appendNode(shape);
        } else {
            document.resources.addPictureBullet((PictureShape2) shape);
        }
    }

    /**
     * The new section becomes the current node so that following content lands inside it. The
     * flush comes after the switch so queued nodes go into the new section or its last child.
     */
    public void beginSection(int sectionType, boolean newPage, String columnWidths, CssStyle style) {
        Footnote newSection = new Footnote(document, sectionType, newPage, columnWidths, style);
        this.current.appendNode(newSection);
        this.current = newSection;
        flushPending();
    }

    public void beginFieldSection(int dwTableBar, int columnCount, String grouping, String value, CalendarSource name, CssStyle style) {
        AuthorInfo newSection = new AuthorInfo(document, style);
        newSection.pages = dwTableBar;
        newSection.setInitial(grouping);
        newSection.setAuthor(value);
        newSection.style = name;
        newSection.level = columnCount;
        this.current.appendNode(newSection);
        this.current = newSection;
        flushPending();
    }

    public void endSection() {
        // Only a node of type 2 may be closed here. Any other node means the opens and closes no
        // longer match.
        if (current.getNodeType() != 2) {
            throw new IllegalStateException("End of section is out of sync.");
        }

        advance();
    }

    public void beginFieldStart(CssStyle style, int type, String code) {
        FormFieldNode field = new FormFieldNode(document, style, type);
        this.current.appendNode(field);
        // Push the field to the stack to be dealt with at a later point.
        stack.push(field);
        // A code is recorded only when it has text, so a field start may have no entry in
        // stringsByField.
        if (StringUtil.hasText(code)) {
            stringsByField.put(field, code);
        }
    }


    public void beginFieldSeparator(CssStyle style, OleObjectInfo value) {
        StyledNode separator = new StyledNode(document, style, 0, value);

        //field-separator always has a field-start in front.
        if (hasFieldOfType(22)) {
            this.current.appendNode(separator);
            // A separator is only appended and pushed when a field start is on top of the stack.
            // Otherwise it is dropped and a warning is reported.
            stack.push(separator);
        } else {
            reportWarning(16777216, "Invalid field separator without field start occurred.");
        }
    }

    public void finishFieldRecord(CssStyle style, boolean flagD, boolean flagE, boolean flagF) {
        FlaggedNode flaggedNode = new FlaggedNode(document, style, 0, false);
        flaggedNode.flagE = flagE;
        flaggedNode.flagD = flagD;
        flaggedNode.flagF = flagF;
        // The end marker is appended even when no start is found; unlinkAll below takes it out
        // again.
        this.current.appendNode(flaggedNode);

        FieldRange fieldcode = new FieldRange();
        fieldcode.endMarker = flaggedNode;
        Node2 sibling = null;
        PictureShape2 pict = null;
        // The separator sits above its start on the stack, so it must be popped first.
        if (hasFieldOfType(23)) {
            fieldcode.bodyNode = (StyledNode) stack.pop();
        }

        if (hasFieldOfType(22)) {
            fieldcode.startMarker = (FormFieldNode) stack.pop();
        }

        if (fieldcode.startMarker == null) {
            //There was no field start for the found end, so just remove them, since their data is somehow wrong.
            fieldcode.unlinkAll();
            return;
        }

        // A non-zero measured type that disagrees with the start's level is kept and reported. A
        // measured type of 0 falls back to the start's level.
        int type = fieldcode.measureLength();
        if (type != 0 && type != fieldcode.startMarker.level) {
            StyleState2 crop = this.fileInfo;
            SystemUtil.warn(crop != null ? crop.border : null, 16777216, 11, "Invalid field type specified while reading DOC file.");
        } else {
            type = fieldcode.startMarker.level;
        }

        if (type == 1) {
            type = 0;
        }

        // Some field types always need a separator; add one if it is missing.
        if (fieldcode.bodyNode == null && ReferenceLookup2.getCategory(type) == 2) {
            StyledNode separator = fieldcode.bodyNode = new StyledNode(document, (CssStyle) style.cloneAttributes(), type);
            this.current.insertChild(separator, fieldcode.endMarker, false);
        }

        fieldcode.setPosition(type);
        fieldcode.mergeFlags();

        //Mark fields that have a separator.
        fieldcode.endMarker.outlined = fieldcode.bodyNode != null;

        if (fieldcode.bodyNode != null) {
            sibling = fieldcode.bodyNode;
        }

        // A pending shape takes priority over any picture found beside the separator.
        if (pendingShape != null) {
            pict = pendingShape;
        } else if (sibling != null) {
            //Look for a picture before the separator.
            do {
                // Steps back past markup nodes only. The first node that is not markup is the
                // picture candidate.
                sibling = sibling.getNextSibling();
            } while (sibling != null && DocumentWriterHelper.isNonTextContent(sibling));

            if (PictureShape2.class.isInstance(sibling)) {
                pict = (PictureShape2) sibling;
            }
        }
        ChartWriter.handleFieldCode(fieldcode, pict, this.fileInfo);

        // This runs after the field code is handled, so the value set here is the last one
        // written.
        if (pict != null && pict.getShapeType() == 201) {
            pict.properties.setValue(508, Boolean.FALSE);
        }
    }

    public void endHeaderStory() {
        // Closes up to the node of type 20, then moves one level above it.
        endStory(20);
        advance();
    }

    public void finishAllBlocks() {
        int type;
        //Close open parents until a node of type 19 is reached.

        while (this.current.getNodeType() != 19) {
            type = this.current.getNodeType();

            if (type == 6) {
                RowNode blk = (RowNode) this.current;

                if (blk.state == null) {
                    //Give the node default properties before closing it.
                    blk.state = ChartSeriesProperties.createDefaults();
                }
            } else if (this.current.getNodeType() == 7) {
                CellRef run = (CellRef) this.current;

                if (run.propertyStore == null) {
                    //Give the node default properties before closing it.
                    run.propertyStore = new DocumentSettings();
                }
            } else if (this.current.getNodeType() != 5) {
                advance();
                continue;
            }

            advance();
        }

        // Also closes the node of type 19 that stopped the loop.
        advance();
    }

    public void reportWarning(int level, String message) {
        ElementHandler list = this.fileInfo.border;

        // Warnings are dropped when there is no handler to receive them.
        if (list != null) {
            Helpers.enqueueRequest(level, 11, message, list);
        }
    }

    /** Reposition the current node to the parent of the current node. */
    public void advance() {
        // Flushing before moving up keeps queued nodes under the node being left.
        this.flushPending();
        this.current = this.current.getParentNode();
    }

    /**
     * Walks up from the given node until its parent is the given ancestor or it has no parent.
     *
     * @return the node reached, or null if the given node is null.
     */
    public static Node2 getAncestorBelow(Node2 node, Node2 ancestor) {
        if (node == null) {
            return null;
        }

        while (node.getParentNode() != null && node.getParentNode() != ancestor) {
            node = node.getParentNode();
        }

        return node;
    }

    public DocStoryReader(Document3 document, int storyType, int ansiCodePage, StyleState2 fileInfo) {
        this.stack = new ReverseStack();
        this.pendingNodes = new ArrayList();
        this.stringsByField = new HashMap();
        this.fieldStarts = new ArrayList();
        this.fieldEnds = new ArrayList();
        this.document = document;
        this.storyType = storyType;
        // Only the low byte of the code page is kept: 1252 & 0xFF = 228.
        this.encoding = ansiCodePage & 0xFF;
        // Reading starts at the document root.
        this.current = document;
        this.fileInfo = fileInfo;
        this.styleResolver = new FieldCodeWriter2(document);
    }

    public boolean hasFieldOfType(int type) {
        if (stack.size() == 0) {
            return false;
        }
        // Only the innermost entry is checked; entries below it are not considered.
        return ((Node2) stack.peek()).getNodeType() == type;
    }

    /**
     * Appends the queued nodes to the current node, or to its last child,
     * once that node is one that can take them.
     */
    public void flushPending() {
        int count = pendingNodes.size();

        if (count == 0) {
            return;
        }

        Node2 outer;
        // The target is the current node if it has type 8, otherwise its last child. If the target
        // is not a StyledBox, including when it is null, the nodes stay queued for a later call.
        if (this.current.getNodeType() == 8) {
            outer = this.current;
        } else {
            outer = this.current.lastChild;
        }
        Node2 parent = outer;
        if (parent instanceof StyledBox) {
            for (Node2 node : (ArrayList<Node2>) pendingNodes) {
                ((StyledBox) parent).appendNode(node);
            }
            pendingNodes.clear();
        }
    }

    /**
     * Appends the node to the current node if it accepts it, otherwise queues it.
     */
    public void appendToParent(Node2 node) {
        if (this.current.canAcceptChild(node)) {
            this.current.appendNode(node);
        } else {
            // Nodes queued here are appended by flushPending once the current node, or its last
            // child, can take them.
            Strings.addItem(pendingNodes, node);
        }
    }

    public void endStory(int storyType) {
        // Trailing boxes are merged only when the story node itself is current, and only for story
        // types 4 and 18.
        if (current.getNodeType() == storyType && (storyType == 4 || storyType == 18)) {
            flattenEmptyParent(this.current);
        }

        //Close tables, rows and cells that are still open; rows found open are removed.
        while (current.getNodeType() != storyType) {
            int type = current.getNodeType();
            if (type != 5) {
                Node2 row;
                String message;
                if (type == 6) {
                    // For a row, move up to the table and drop the row.
                    row = (RowNode) this.current;
                    advance();
                    message = "EndStory occurred in row, row will be deleted.";
                } else if (type == 7) {
                    // For a cell, move up twice, to the row and then to the table, and drop that
                    // row.
                    advance();
                    row = (RowNode) this.current;
                    advance();
                    message = "EndStory occurred in a cell, row will be deleted.";
                } else {
                    throw new IllegalStateException("End of story is out of sync.");
                }
                reportWarning(16777216, message);
                row.removeFromParent();
            }

            //The current node is now a table; it is removed if no columns are left.
            Table table2 = (Table) this.current;
            advance();
            if (table2.getColumns().getCount() == 0) {
                table2.removeFromParent();
            }
        }
    }

    /**
     * Moves the children of a trailing node of type 8 into the preceding node of that type
     * and removes the trailing node.
     */
    public static void flattenEmptyParent(ParentNode parent) {
        // A trailing box with no children is simply removed. One with children is merged only into
        // a directly preceding box of type 8; otherwise nothing changes.
        Node2 last = parent.lastChild;
        if (last != null && last.getNodeType() == 8) {
            StyledBox box = (StyledBox) last;
            if (box.hasChildren()) {
                Node2 previous = box.getPreviousSibling();
                if (previous == null || previous.getNodeType() != 8) {
                    return;
                }
                ParentNode target = (StyledBox) previous;
                while (box.hasChildren()) {
                    // Each pass must move the first child out of the box, or the loop never ends.
                    target.appendChild(box.getFirstChild());
                }
            }
            box.removeFromParent();
        }
    }

}
