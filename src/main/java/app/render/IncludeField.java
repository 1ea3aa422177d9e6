/*
 * Builds the result of a field that includes another document. It resolves a file name from the
 * first argument, opens it over http or https or as a local readable path, and then either
 * extracts text from it as XML or loads it as a document. A loaded document is inserted at the
 * field's end marker, either as a whole or limited to the bookmark named by the second argument,
 * and section settings and any imported bookmarks are tidied up afterwards. Every failure along
 * the way becomes an error text result, and ReferenceTracker removes imported bookmark markers
 * that have no partner.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.OutputSink;
import app.core.FontLoader;
import app.core.MessageFormatter;
import app.core.StringDictionary;
import app.core.StringUtil;
import app.core.Uri;
import app.core.XmlUtils;
import doc.util.Strings;
import java.net.URISyntaxException;
import java.util.Iterator;

public class IncludeField extends FieldBase implements IndexResolver {
    /**
     * indexOfName maps lookup results from this set: 0 gives 1, 1 through 6 give 2, and anything
     * else gives 0.
     */
    public static final AttributeSet2 SWITCHES;

    @Override
    public final DocumentTask createFieldResult() {
        String fileName;
        ArgumentParser args = this.ensureState();
        ResolvedText resolvedText = args.getPositional(0);
        if (resolvedText != null) {
            LayoutCursor reader;
            ElementRange range = resolvedText.style;
            if (range == null) {
                throw null;
            }
            reader = new LayoutCursor(range);
            // a nested field inside the argument means its text has to be resolved first
            boolean keepRunning = false;
            // The scan stops at the first node of type 22 or at the end of the argument range, so
            // keepRunning ends up true only when such a node was found.
            for (; ; ) {
                if (reader.hasNext()) {
                    if (reader.currentMatch().getNodeType() == 22) {
                        keepRunning = true;
                        break;
                    }
                } else {
                    keepRunning = false;
                    break;
                }
            }
            // Without a nested field the name is taken as parsed; with one, the resolved text goes
            // through MessageFormatter.quote with a double-quote character, and each doubled
            // backslash is then collapsed to one.
            if (!keepRunning) {
                fileName = this.ensureState().nameAt(0);
            } else {
                resolvedText.resolveText();
                fileName = MessageFormatter.quote(resolvedText.text, '\"').replace("\\\\", "\\");
            }
        } else {
            fileName = this.ensureState().nameAt(0);
        }
        try {
            Uri uri = null;
            try {
                // An empty name leaves uri null, which sends control to the local path branch with
                // the name unchanged.
                if (StringUtil.isNotEmpty(fileName)) {
                    uri = new Uri(fileName, Uri.RELATIVE_OR_ABSOLUTE);
                }
            } catch (URISyntaxException ex) {
                // not a URI; treated as a plain path below
                uri = null;
            }
            boolean isHttp = false;
            // Only absolute URIs are checked, and the scheme is lower-cased first, so "HTTPS" also
            // counts as https.
            if ((uri != null) && (uri.isAbsolute())) {
                String scheme = uri.components.scheme.toLowerCase();
                isHttp = ("http".equals(scheme)) || ("https".equals(scheme));
            }
            OutputSink stream = null;
            if (isHttp) {
                stream = FontLoader.fetchStream(uri.toUriString());
            } else {
                String string = null;
                try {
                    // Any exception from getHost counts the same as having no host.
                    string = (uri == null) ? null : uri.getHost();
                } catch (Exception ex) {
                    string = null;
                }
                String filePath;
                // With no host, the raw field name is used as the path.
                if (string == null) {
                    filePath = fileName;
                } else {
                    try {
                        filePath = (uri == null) ? null : uri.getHost();
                    } catch (Exception ex) {
                        filePath = null;
                    }
                }
                // A path that isn't readable leaves stream null, which produces the error result
                // below.
                if (Strings.isReadablePath(filePath)) {
                    stream = Strings.openRead(filePath);
                }
            }
            // The return here comes before the try/finally block, so close is never called on a
            // null stream.
            if (stream == null) {
                return this.errorResult(fileName);
            }
            try {
                // With a non-empty \x value the stream is treated as XML, and text is extracted
                // using the \x and \n switch values; nothing is inserted into the document.
                if (this.hasFileName()) {
                    return new TextLineBuilder(this, ChartWriter.extractText(XmlUtils.parse(stream, true),
                            this.ensureState().valueOf("\\x", false), this.ensureState().valueOf("\\n", false)), true);
                }
                // When the probe of the stream reports opacity 255, the field returns a fixed
                // message and inserts nothing.
                if (CharMapTables.parse(stream).opacity == 255) {
                    return new BookmarkField2(this, "Cannot include document of this type at the moment.");
                }
                Document2 document = new Document2(stream);
                // The end marker's section row count is saved before insertion, because insertion
                // may change it; it is restored below unless the field spans a whole section.
                int breakType = ((StyleNode) this.context.endMarker.getAncestor(2)).getProperties().getRowCount();
                // ensurePaint here and releasePaint after the insertion bracket the import.
                this.parent.ensurePaint();
                ReferenceTracker tracker;
                boolean startsWithParagraph;
                ElementRange insertRange;
                // A non-empty second argument limits the import to the bookmark with that name.
                if (StringUtil.isNotEmpty(this.ensureState().nameAt(1))) {
                    Iterable iterable = document.hasChildren()
                            ? new NodeCollection2<>(document, 9, true) : StyleDefaults.styles;
                    String bookmarkName = this.ensureState().nameAt(1);
                    Strings.requireNotNull(bookmarkName, "bookmarkName");
                    BookmarkRange span = null;
                    Iterator iterator = iterable.iterator();
                    while (iterator.hasNext()) {
                        NamedNode candidate = (NamedNode) iterator.next();
                        // Names are compared for exact equality, and only the first matching
                        // candidate is used.
                        if (Strings.areEqual(bookmarkName, candidate.name)) {
                            span = new BookmarkRange(candidate);
                            break;
                        }
                    }
                    if (span == null) {
                        return new BookmarkField2(this, "Error! Bookmark not defined.");
                    }
                    ElementRange bookmarkRange = span.getRange();
                    // widen the range over adjacent bookmark starts and ends
                    Node2 first = bookmarkRange.start.node;
                    // The start moves forward over consecutive visible type-9 siblings, and a
                    // hidden one stops the walk; the end moves back over consecutive type-10
                    // siblings.
                    if (first.getNodeType() == 9 && !((NamedNode) first).isHidden()) {
                        while (first.getNextSibling() != null && first.getNextSibling().getNodeType() == 9
                                && !((NamedNode) first.getNextSibling()).isHidden()) {
                            first = first.getNextSibling();
                        }
                    }
                    Node2 last = bookmarkRange.end.node;
                    if (last.getNodeType() == 10) {
                        while (last.getPreviousSibling() != null && last.getPreviousSibling().getNodeType() == 10) {
                            last = last.getPreviousSibling();
                        }
                    }
                    // Each endpoint flag is true when that endpoint is itself a type-9 start or a
                    // type-10 end node.
                    insertRange = new ElementRange(first, first.getNodeType() == 9, last, last.getNodeType() == 10,
                            first instanceof NamedNode ? (NamedNode) first : null);
                    // Only bookmark imports track references, and they never move paragraph
                    // content.
                    tracker = new ReferenceTracker();
                    startsWithParagraph = false;
                } else {
                    // A whole-document import spans from the first child of the first section's
                    // table to the last child of the last section's table.
                    Node2 last = document.getLastSection().getTable().lastChild;
                    Node2 first = document.getFirstSection().getTable().getFirstChild();
                    startsWithParagraph = first.getNodeType() == 8;
                    insertRange = new ElementRange(first, true, last, true);
                    tracker = null;
                }
                // The range is inserted at the field's end marker; the tracker is null for
                // whole-document imports.
                TwoPassBlender importContext = new TwoPassBlender(document, this.context.startMarker.requireMainDocument());
                LineBreaker2.layoutFloats_manageMarkers(insertRange, this.context.endMarker, importContext, tracker, true, false);
                // This must run after insertion, once every bookmark start and end has been
                // recorded, so that unmatched ones can be removed.
                if (tracker != null) {
                    tracker.releaseUnused();
                }
                this.parent.releasePaint();
                if (startsWithParagraph) {
                    // move the separator's paragraph content into the following paragraph
                    StyledBox paragraph = this.context.bodyNode.getStyledBox();
                    Node2 next = paragraph.getPreviousSibling();
                    // The target is the sibling before the body paragraph and must be a StyledBox;
                    // otherwise nothing moves and the paragraph stays in place.
                    StyledBox target = next instanceof StyledBox ? (StyledBox) next : null;
                    if (target != null) {
                        Node2 anchor = target.getFirstChild();
                        Node2 following;
                        for (Node2 child = paragraph.getFirstChild(); child != null; child = following) {
                            following = child.getPreviousSibling();
                            target.insertChild(child, anchor, false);
                        }
                        paragraph.removeFromParent();
                    }
                }
                Node2 startNode = this.context.startMarker;
                // The walk climbs from the start marker only while each node is the last child;
                // reaching a type-2 node means the field begins at a section edge, and the loop
                // below does the same for the end marker using first children.
                while (startNode.getNodeType() != 2 && startNode.isLastChild()) {
                    startNode = startNode.getParentNode();
                }
                boolean atSectionStart = startNode.getNodeType() == 2;
                Node2 endNode = this.context.endMarker;
                while (endNode.getNodeType() != 2 && endNode.isFirstChild()) {
                    endNode = endNode.getParentNode();
                }
                boolean atSectionEnd = endNode.getNodeType() == 2;
                // When both ends reach section edges, the end marker's section takes a copy of the
                // properties of the inserted range's last section; otherwise only the saved row
                // count is restored.
                if (atSectionStart && atSectionEnd) {
                    ((StyleNode) this.context.endMarker.getAncestor(2)).properties =
                            (PageSettings) ((StyleNode) insertRange.end.node.getAncestor(2)).properties.cloneAttributes();
                } else {
                    ((StyleNode) this.context.endMarker.getAncestor(2)).getProperties().setRowCount(breakType);
                }
                // With the \! switch, every type-22 node in result part 1 gets flagA set.
                if (this.ensureState().findSwitch("\\!") != null) {
                    ElementRange resultRange = this.getPart(1);
                    if (resultRange == null) {
                        throw null;
                    }
                    LayoutCursor cursor = new LayoutCursor(resultRange);
                    while (cursor.hasNext()) {
                        Node2 node = cursor.currentMatch();
                        if (node.getNodeType() == 22) {
                            ((FormFieldNode) node).flagA = true;
                        }
                    }
                }
                return new FieldHandler2(this);
            } finally {
                // Once the stream is open it is closed on every path, including each early return
                // and any exception.
                stream.close();
            }
        } catch (Exception ex) {
            // Any exception during opening, parsing or insertion becomes the error text result.
            return this.errorResult(fileName);
        }
    }

    public final boolean hasFileName() {
        // Returns true when the \x switch carries a non-empty value.
        return !MessageFormatter.isEmpty(ensureState().valueOf("\\x", false));
    }

    @Override
    @Deprecated
    public int lookupIndex(int i) {
        // Always 0, whatever the argument.
        return 0;
    }

    public final DocumentTask errorResult(String fileName) {
        // The XML message is used when \x has a value, with {0} filled by the file name; otherwise
        // the message reports an invalid filename.
        return new BookmarkField2(this, this.hasFileName()
                ? MessageFormatter.format("Error! Word encountered an error while loading the XML file {0}.",
                fileName) : "Error! Not a valid filename.");
    }

    @Override
    @Deprecated
    public int indexOfName(String str) {
        switch (SWITCHES.lookup(str)) {
            case 0:
                return 1;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Collects the bookmark start nodes (type 9) and end nodes (type 10) met during insertion,
     * each keyed by its name, so that releaseUnused can drop the ones without a partner.
     */
    public static final class ReferenceTracker implements PairVisitor, Layoutable {
        public StringDictionary bookmarks = new StringDictionary();
        public StringDictionary noteNodes = new StringDictionary();

        @Override
        public final void visit(Node2 node, Node2 node2) {
            // Only the second node of the pair is inspected; nodes of other types are ignored.
            if (node2.getNodeType() == 9) {
                this.bookmarks.insert(((NamedNode) node2).name, node2, false);
            } else if (node2.getNodeType() == 10) {
                this.noteNodes.insert(((NamedElement) node2).name, node2, false);
            }
        }

        /**
         * Each pair met while the imported range is inserted is recorded as visit records it.
         */
        @Override
        public final void checkPair(Node2 first, Node2 second) {
            visit(first, second);
        }

        /**
         * The tracker only records pairs; what it found is settled by releaseUnused, which the
         * field calls once the range is in.
         */
        @Override
        public final void layoutTo(ElementRange from, ElementRange to) {
        }

        /**
         * If bookmarks holds A and B and noteNodes holds A and C, then A keeps both its nodes, B's
         * start node is removed, and C's end node is removed by the second loop.
         */
        public final void releaseUnused() {
            StringDictionary.KeyCollection keys = (StringDictionary.KeyCollection) this.bookmarks.getKeys();
            Iterator keyIterator = keys.iterator();

            while (keyIterator.hasNext()) {
                String bookmark = (String) keyIterator.next();
                // Removing the matched name here leaves noteNodes holding only end nodes with no
                // start.
                if (this.noteNodes.containsKey(bookmark)) {
                    this.noteNodes.remove2(bookmark);
                } else {
                    Node2 node = (Node2) this.bookmarks.getValue(bookmark);
                    node.removeFromParent();
                }
            }

            StringDictionary.ValueCollection noteNodeValues = (StringDictionary.ValueCollection) this.noteNodes.getValues();
            Iterator valueIterator = noteNodeValues.iterator();

            while (valueIterator.hasNext()) {
                Node2 noteNode = (Node2) valueIterator.next();
                noteNode.removeFromParent();
            }

        }
    }

    static {
        SWITCHES = new AttributeSet2(new String[]{"\\!", "\\c", "\\e", "\\m", "\\n", "\\t", "\\x"});
    }
}
