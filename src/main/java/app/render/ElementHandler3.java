/*
 * Sends the current element from the builder's reader to the converter for its tag name, then
 * moves pending frames into the current frame container. Tags not in the list are skipped by
 * descending into them, and that calls processElement again for each element found, so nesting
 * recurses. The builder's currentNode is shared state: the picture branch swaps it for a while,
 * and the hidden-paragraph branch closes two levels and opens a new StyleNode and TableCellNode.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;
import java.util.Iterator;

public final class ElementHandler3 {
    
    
    /**
     * The position of each tag here gives its case number in processElement's switch, so
     * reordering the list changes which handler runs.
     */
    public static final AttributeSet2 SKIP_TAGS = new AttributeSet2("p", "tbl", "annotation", "sectPr", "binData", "pict", "permStart", "permEnd");

    public static void appendNode(TreeBuilder gf, Node2 e) {
        gf.appendNode(e);
    }

    public static void processElement(TreeBuilder gf) {
        XmlReaderWrapper2 tn1 = gf.getFontTable();

        boolean addHiddenParagraph = false;

        // In read-only mode no tag is converted and only the error is reported, but pending frames
        // are still handled below.
        if (gf.isReadOnly()) {
            gf.reportError(1, 14, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
            
        } else {
            switch (SKIP_TAGS.indexOf(tn1.getName())) {
                case 0: // "p" 
                    addHiddenParagraph = ParagraphConverter.convertParagraph(gf);
                    break;
                case 1: // "tbl":
                    TableReader.readTable(gf);
                    break;
                case 2: // "annotation":
                    WordmlAnnotations.readElement(gf);
                    break;
                case 3: // "sectPr"
                    SectionPropertiesParser.parseSectionProperties(gf, gf.textState);
                    break;
                case 4: // "binData":
                    gf.getFontTable().skipElement();
                    break;
                case 5: // "pict":
                    // The picture is parsed into a temporary StyledBox so that its first child can
                    // be taken out and queued in pendingContent; currentNode is put back
                    // afterwards.
                    ParentNode o = gf.currentNode;
                    gf.currentNode = new StyledBox(gf.getStyleSheet());
                    InlineContentReader.parseInlineElement(gf);
                    Node2 d = gf.currentNode.removeFirstChild();
                    Strings.addItem(gf.pendingContent, d);
                    gf.currentNode = o;
                    break;
                case 6: // "permStart":
                    ChartWriter.applyFrameFlags(gf);
                    break;
                case 7: // "permEnd":
                    ChartWriter.ensureRelationship(gf);
                    break;
                default:
                    skipElement(gf);
            }

            // Only the paragraph converter sets this flag; levels 3 and 2 are closed first, so the
            // new style node and cell node are appended under whatever node remains current.
            if (addHiddenParagraph) {
                gf.closeNode(3);
                gf.closeNode(2);
                Document2 t = (Document2)gf.getStyleSheet();
                StyleNode j = new StyleNode(t);
                gf.currentNode.appendChild(j);
                gf.currentNode = j;
                TableCellNode b = new TableCellNode(t);
                gf.currentNode.appendChild(b);
                gf.currentNode = b;
            }
        }

        if (gf.pendingFrames.size() != 0) {
            Class<FrameContainer2> type = FrameContainer2.class;
            ParentNode obj = gf.currentNode;
            // Frames are attached only when the current node is a FrameContainer2; otherwise they
            // stay queued for a later call.
            FrameContainer2 fc = (FrameContainer2)(!(type).isInstance(obj)?null:obj);
            if (fc != null) {
                StyledBox d = fc.lastBox();
                       
                // A leading type 8 frame is merged into the container's last box instead of being
                // added: its children move over, its style and own attributes are copied in, and
                // it is dropped from the queue.
                if (d != null && ((Node2)gf.pendingFrames.get(0)).getNodeType() == 8) {
                    StyledBox UL = (StyledBox)gf.pendingFrames.get(0);
                    while (UL.hasChildren()) {
                        d.appendChild(UL.removeFirstChild());
                    }
                    
                    UL.styleAttrs.copyTo(d.styleAttrs, null);
                    UL.ownAttrs.copyTo(d.ownAttrs, null);
                    gf.pendingFrames.remove(0);
                }

                Iterator nodes = gf.pendingFrames.iterator();
                while (nodes.hasNext()) {
                    fc.appendChild((Node2)nodes.next());
                }

                gf.pendingFrames.clear();
            }
        }
    }

    /**
     * Advances the reader, keeps the name it then reports, and processes one element for each
     * successful seekElement call on that name.
     */
    public static void skipElement(TreeBuilder gf) {
        XmlReaderWrapper2 tn1 = gf.getFontTable();
        tn1.advance();
        String string = tn1.getName();
        while (tn1.seekElement(string)) {
            processElement(gf);
        }
    }
}
