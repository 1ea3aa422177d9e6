/*
 * Builds tree nodes for complex field characters while a document is read. The attributes of each
 * fldChar are handled first. A begin pushes a FormFieldNode and a separate pushes a StyledNode
 * onto the reader's valueStack, which persists across calls so that nested fields pair up. An end
 * inserts an end marker, pops back to the matching begin, and post-processes the field by its
 * start marker's level. Child elements are read last, so fldData bytes saved on the reader are
 * only seen by a later end.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Base64;
import app.core.DataReader;
import app.core.ByteBuffer2;
import app.core.TextEncodings;

// Parses "<w:fldChar>" nodes
public final class FieldParser {

    /**
     * Indices 0 to 2 are attribute names, 3 to 5 are fldCharType values, and 6 and 7 are child
     * element names; the switch cases below depend on these positions.
     */
    public static final AttributeSet2 fieldCharAttributes
            = new AttributeSet2("fldCharType", "dirty", "fldLock", "begin", "separate", "end", "fldData", "ffData");

    /**
     * Decodes the reader's base64 content into the current node's first child of kind 22; when
     * there is no such child, the content is not read.
     */
    public static void applyFieldData(TreeBuilder context) {
        FormFieldNode f = (FormFieldNode) context.currentNode.findChildAt(22, 0, false);
        if (f != null) {
            ElementReader r = context.getFontTable();
            f.extraData = Base64.decode(r.getContent());
        }
    }

    public static void readFieldRuns(TreeBuilder context, CssStyle s) {
        FieldRange d = null;
        ElementReader r = context.getFontTable();
        boolean l = false;
        // Attributes are handled in document order, so dirty and fldLock set flags on whatever is
        // on top of the stack at that moment, which is the node just pushed only when fldCharType
        // came earlier.
        while (r.moveNext()) {
            switch (fieldCharAttributes.indexOf(r.currentName())) {
                case 0:
                    Node2 f = null;
                    switch (fieldCharAttributes.indexOf(r.currentName2())) {
                        case 3:
                            f = new FormFieldNode(context.getStyleSheet(), s, 0);
                            break;
                        case 4:
                            // No new node is created when a StyledNode is already on top of the
                            // stack, so a repeated separate is not stacked twice.
                            if (r.valueStack.size() <= 0 || !(r.valueStack.peek() instanceof StyledNode)) {
                                f = new StyledNode(context.getStyleSheet(), s, 0);
                            }
                            break;
                        case 5:
                            // The end is only recorded here; it is processed after every attribute
                            // has been read.
                            l = true;
                            break;
                    }
                    if (f != null) {
                        // Each begin or separate node is appended after the current node's last
                        // child and pushed so that a later end can find it.
                        context.insertNode(context.currentNode, f, context.currentNode.lastChild, true);
                        r.valueStack.push(f);
                    }
                    break;
                case 1:
                    if (r.valueStack.size() > 0) {
                        ((CommentedRun) r.valueStack.peek()).flagB = r.readBoolean();
                    }
                    break;
                case 2:
                    if (r.valueStack.size() > 0) {
                        ((CommentedRun) r.valueStack.peek()).flagA = r.readBoolean();
                    }
                    break;
            }
        }
        if (l) {
            r = context.getFontTable();
            // The end marker is inserted even when the stack is empty, in which case no FieldRange
            // is built.
            FlaggedNode c = new FlaggedNode(context.getStyleSheet(), s, 0, false);
            context.insertNode(context.currentNode, c, context.currentNode.lastChild, true);
            if (r.valueStack.size() != 0) {
                d = new FieldRange();
                d.endMarker = c;
                if (r.valueStack.peek() instanceof StyledNode) {
                    // A field without a separate has its begin directly on top, which leaves
                    // bodyNode null.
                    d.bodyNode = (StyledNode) r.valueStack.pop();
                }
                if (r.valueStack.size() == 0) {
                    // A separate with no begin below it cannot form a range, so unlinkAll is
                    // called instead of any post-processing.
                    d.unlinkAll();
                } else {
                    d.startMarker = (FormFieldNode) r.valueStack.pop();
                    // The measured length becomes the range position and is also given to
                    // ReferenceLookup2.typeOf; when there was no separate and that returns 2, a
                    // body node is created with that value and inserted next to the end marker.
                    int t = d.measureLength();
                    d.setPosition(t);
                    int annotPos = t;
                    if (d.bodyNode == null && ReferenceLookup2.typeOf(annotPos) == 2) {
                        d.bodyNode = new StyledNode(context.getStyleSheet(), s, annotPos);
                        context.insertNode(context.currentNode, d.bodyNode, d.endMarker, false);
                    }
                    // The end marker is outlined exactly when the range has a body node, whether
                    // that node was read or created.
                    d.endMarker.outlined = (d.bodyNode != null);
                    d.mergeFlags();
                    int nodeType, g;
                    fieldType:
                    switch (d.startMarker.level) {
                        case 49:
                            EquationFieldHandler.processEquationField(d);
                            break;
                        case 67:
                            // When the context keeps fields, level 67 is left as it is; otherwise
                            // the node after the body is located or turned into a picture shape,
                            // and the field's own nodes are removed.
                            if (context.context.keepFields) {
                                break;
                            } else {
                                Node2 a = d.bodyNode.getNextSibling();
                                PictureShape2 g2 = null;
                                // Type 9 holds the shape as a descendant of type 18 and is moved
                                // before the start marker; type 17 is followed by the shape; type
                                // 18 is the shape itself; type 24 gets a new 1 by 1 shape inserted
                                // after the body; any other type abandons the level switch.
                                switch (a.getNodeType()) {
                                    case 9:
                                        g2 = (PictureShape2) a.findNextOfType(18);
                                        context.insertNode(d.startMarker.getParentNode(), (NamedNode) a,
                                                d.startMarker, false);
                                        break;
                                    case 17:
                                    case 18:
                                        nodeType = a.getNodeType();
                                        if (nodeType == 17) {
                                            a = a.getNextSibling();
                                        }
                                        g2 = (PictureShape2) a;
                                        break;
                                    case 24:
                                        g2 = new PictureShape2(context.getStyleSheet(), 75);
                                        g2.setActualWidth(1.);
                                        g2.setActualHeight(1.);
                                        g2.setWidthValue2(0);
                                        context.insertNode(d.bodyNode.getParentNode(), g2, d.bodyNode, true);
                                        break;
                                    default:
                                        break fieldType;
                                }
                                // A shape outside a group has its width value reset to 0, and a
                                // shape whose shadow is not linked takes the text read from the
                                // range as its shadow name.
                                if (!g2.isGroupMember()) {
                                    g2.setWidthValue2(0);
                                }
                                if (!g2.getShadow().isLinked()) {
                                    TextPropertyReader rm = TextPropertyReader.readFrom(d);
                                    g2.getShadow().setName(rm.text);
                                }
                                // Walks from the start marker through the end marker, fetching
                                // each next sibling before any removal, and keeps only nodes of
                                // types 17 and 18 so that the shape nodes survive.
                                a = d.startMarker;
                                while (a != d.endMarker.getNextSibling()) {
                                    Node2 a2 = a.getNextSibling();
                                    g = a.getNodeType();
                                    if (g != 17 && g != 18) {
                                        a.removeFromParent();
                                    }
                                    a = a2;
                                }
                                break;
                            }
                        case 70:
                        case 71:
                        case 83: {
                            boolean documentMode = context.isDocumentMode();
                            ElementReader fr = context.getFontTable();
                            FormFieldProps pending;
                            // Document mode takes pending FormFieldProps from the stack; otherwise
                            // it decodes the raw fldData bytes. The element is skipped when the
                            // needed source is missing.
                            if (fr.elementStack.size() > 0) {
                                pending = (FormFieldProps) fr.elementStack.peek();
                            } else {
                                pending = null;
                            }
                            if ((pending != null || !documentMode) && (fr.rawBytes != null || documentMode)) {
                                // The form field is styled from the start marker's run properties.
                                CssStyle style = (CssStyle) d.startMarker.runProps.cloneAttributes();
                                FormFieldProps data;
                                if (documentMode) {
                                    data = pending;
                                } else {
                                    // binary form field data collected from "fldData"
                                    byte[] bytes = fr.rawBytes;
                                    data = new FormFieldProps();
                                    ByteBuffer2 input = new ByteBuffer2(bytes);
                                    FormFieldDataReader.read(new DataReader(input, TextEncodings.defaultEncoding()),
                                            data);
                                }
                                FormField element = new FormField(context.getStyleSheet(), data, style);
                                // The new field is placed in the parent of the range's tail node,
                                // relative to that tail node.
                                Node2 anchor = d.getTailNode();
                                context.insertNode(anchor.getParentNode(), element, anchor, false);
                                // Pending properties are popped whenever they were present, even
                                // outside document mode where the raw bytes were used instead, so
                                // a later field cannot pick them up.
                                if (pending != null) {
                                    fr.elementStack.pop();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        while (r.atElement("fldChar", 0)) {
            switch (fieldCharAttributes.indexOf(r.currentName())) {
                case 6:
                    byte[] data = Base64.decode(r.getContent());
                    // In document mode the decoded data goes straight onto a kind-22 node on top
                    // of the stack; otherwise it is kept on the reader for the form-field levels
                    // to decode at a later end.
                    if (context.isDocumentMode()) {
                        CommentedRun f = (CommentedRun) r.valueStack.peek();
                        if (f.getNodeType() == 22) {
                            ((FormFieldNode) f).extraData = data;
                        }
                    } else {
                        r.rawBytes = data;
                    }
                    break;
                case 7:
                    // ffData is handed to FormFieldParser together with the context's sink.
                    FormFieldParser.readFormFieldData(r, context.sink);
                    break;
                default:
                    r.skip();
                    break;
            }
        }
    }
}
