/*
 * Reads annotation elements of a word-processing XML format into the document tree and its
 * property sets. Each reader builds a CommentInfo from the current element, returns early when it
 * has no id, and branches on the type's position in elementNames. Bookmarks and comment ranges
 * become nodes. Insertions and deletions become revision records, either pushed on style stacks or
 * stored as properties. Formatting changes copy the current properties, re-read them from nested
 * annotation/content children, and store the copy with author and date under key 10010. Every loop
 * advances the shared font-table reader, skipping each child it does not handle.
 */
package app.render;

import app.core.AttributeSet2;

public final class WordmlAnnotations
{
    /**
     * Every switch below uses positions in this list: 0 and 1 bookmark start/end, 2 and 3 comment
     * start/end, 4 insertion, 5 deletion, 6 numbering, 7 formatting, 8 content, 9 pPr, 10 sectPr,
     * 11 rPr, 12 r, 13 annotation. Reordering the list changes every branch.
     */
    public static final AttributeSet2 elementNames;
    
    /**
     * Reads the children of the current annotation. Inside each content child, r elements go to
     * processSpacing and nested annotation elements go back through readElement, so annotations
     * can nest to any depth.
     */
    public static void readAnnotations(final TreeBuilder section) {
        final ElementReader fontTable = section.getFontTable();
        // Each branch either handles the current child or skips it, so the loop always moves on to
        // the next sibling.
        while (fontTable.isElementAt("annotation", 0)) {
            switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                default: {
                    fontTable.skipElement();
                    continue;
                }
                case 8: {
                    while (fontTable.isElementAt("content", 0)) {
                        switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                            default: {
                                fontTable.skipElement();
                                continue;
                            }
                            case 13: {
                                readElement(section);
                                continue;
                            }
                            case 12: {
                                WordXmlReader.processSpacing(section, null);
                                continue;
                            }
                        }
                    }
                    // Resumes the outer loop after all children of this content element have been
                    // read.
                    continue;
                }
            }
        }
    }
    
    /**
     * A fresh ElementStyles is swapped in while the comment body is read, so styles pending outside
     * do not apply inside. The saved stack is put back before the comment is returned.
     */
    public static AuthorInfo readComment(final CssStyle style, final TreeBuilder section) {
        final ElementStyles styleStack = section.pendingStyles;
        section.pendingStyles = new ElementStyles();
        final ElementReader fontTable = section.getFontTable();
        final CommentInfo commentInfo = new CommentInfo(fontTable);
        // Only a Word.Comment element with a non-negative id becomes a comment; any other element
        // returns null once the saved styles are restored.
        if (!"Word.Comment".equals(commentInfo.type) || commentInfo.id < 0) {
            section.pendingStyles = styleStack;
            return null;
        }
        final AuthorInfo nativeComment = new AuthorInfo(section.getStyleSheet(), style);
        nativeComment.pages = commentInfo.id;
        nativeComment.setAuthor(commentInfo.author);
        nativeComment.setInitial(commentInfo.initials);
        nativeComment.style = commentInfo.date;
        // Every content child is appended as comment body through appendNode; other children are
        // skipped.
        while (fontTable.isElementAt("annotation", 0)) {
            switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                default: {
                    fontTable.skipElement();
                    continue;
                }
                case 8: {
                    ElementHandler3.appendNode(section, nativeComment);
                    continue;
                }
            }
        }
        // Restored on the success path as well, so the caller sees the style stack it had before.
        section.pendingStyles = styleStack;
        return nativeComment;
    }
    
    public static void readElement(final TreeBuilder section) {
        final ElementReader fontTable = section.getFontTable();
        final CommentInfo commentInfo = new CommentInfo(fontTable);
        // Elements without an id produce nothing.
        if (!commentInfo.hasId()) {
            return;
        }
        final int indexOf = WordmlAnnotations.elementNames.indexOf(commentInfo.type);
        switch (indexOf) {
            // Deletion: a type 1 revision sits on top of the cell stack while readAnnotations
            // reads the nested content, and is popped afterwards so the stack ends as it began.
            case 5: {
                final ElementStyles pendingStyles = section.pendingStyles;
                final RevisionInfo e = createRevision(commentInfo, 1);
                pendingStyles.cellStack.push(e);
                readAnnotations(section);
                final RevisionInfo revisionInfo = (RevisionInfo)section.pendingStyles.cellStack.pop();
                break;
            }
            // Insertion: the same pattern with a type 0 revision on the row stack.
            case 4: {
                final ElementStyles pendingStyles2 = section.pendingStyles;
                final RevisionInfo e2 = createRevision(commentInfo, 0);
                pendingStyles2.rowStack.push(e2);
                readAnnotations(section);
                final RevisionInfo revisionInfo2 = (RevisionInfo)section.pendingStyles.rowStack.pop();
                break;
            }
            // Comment end becomes a TextMetrics node carrying the id.
            case 3: {
                final Node2 n = new TextMetrics(section.getStyleSheet(), commentInfo.id);
                section.insertOrAppend(n);
                break;
            }
            // Comment start becomes a StyleIntNode carrying the id.
            case 2: {
                final Node2 n = new StyleIntNode(section.getStyleSheet(), commentInfo.id);
                section.insertOrAppend(n);
                break;
            }
            // Bookmark end looks up the name saved by the matching start. An end with an unknown
            // id adds nothing, and removing the entry makes a repeated end for the same id a
            // no-op.
            case 1: {
                final String s = (String)section.cellIndex.get(commentInfo.id);
                if (s != null) {
                    section.insertOrAppend(new NamedElement(section.getStyleSheet(), s));
                    section.cellIndex.remove(commentInfo.id);
                }
                break;
            }
            // Bookmark start records id to name for the later end. When both column bounds are
            // set, colFirst becomes the index and colLast + 1 the level, e.g. columns 2 to 4 give
            // index 2 and level 5.
            case 0: {
                section.cellIndex.put(commentInfo.id, commentInfo.name, false);
                final NamedNode namedNode = new NamedNode(section.getStyleSheet(), commentInfo.name, 0);
                if (commentInfo.colFirst >= 0 && commentInfo.colLast >= 0) {
                    namedNode.setIndex(commentInfo.colFirst);
                    namedNode.setLevel(commentInfo.colLast + 1);
                }
                section.insertOrAppend(namedNode);
                break;
            }
            // Unrecognised types are reported by type name and add nothing.
            default: {
                section.reportWarning(commentInfo.type);
                break;
            }
        }
    }
    
    /**
     * Copies author and date into a new record; throughout this class type 0 is used for
     * insertions and 1 for deletions.
     */
    public static RevisionInfo createRevision(final CommentInfo commentInfo, final int revisionType) {
        final RevisionInfo revisionInfo = new RevisionInfo(revisionType);
        revisionInfo.author = commentInfo.author;
        revisionInfo.date = commentInfo.date;
        return revisionInfo;
    }
    
    /**
     * Accepts only Word.Formatting and reapplies table-cell properties from each content child;
     * any other type is reported as a warning.
     */
    public static void readRunContent(final DocumentSettings context, final TreeBuilder section) {
        final ElementReader fontTable = section.getFontTable();
        final CommentInfo commentInfo = new CommentInfo(fontTable);
        if (!commentInfo.hasId()) {
            return;
        }
        if (WordmlAnnotations.elementNames.indexOf(commentInfo.type) != 7) {
            section.reportWarning(commentInfo.type);
            return;
        }
        while (fontTable.isElementAt("annotation", 0)) {
            switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                default: {
                    fontTable.skipElement();
                    continue;
                }
                case 8: {
                    // Order matters: copy, clear, re-read, then applyTo(context, -1) on the copy,
                    // so the entry under 10010 holds the properties as they were before the
                    // change, with author and date.
                    final ReferenceNode referenceNode = context.copy();
                    context.clearAll();
                    TableCellReader2.readTableCellProperties(section, context);
                    referenceNode.applyTo(context, -1);
                    context.setOwn(10010, new RevisionEntry(referenceNode, commentInfo.author, commentInfo.date));
                    continue;
                }
            }
        }
    }
    
    /**
     * Insertion (0) is stored under key 14 and deletion (1) under key 12, the same keys
     * readRevisionRuns uses; any other type throws.
     */
    public static void writeRevision(final ChartSeriesProperties section, final CommentInfo commentInfo, final int revisionType) {
        int value = 0;
        RevisionInfo revisionInfo = null;
        switch (revisionType) {
            case 0: {
                value = 14;
                revisionInfo = new RevisionInfo(revisionType, commentInfo.author, commentInfo.date);
                break;
            }
            case 1: {
                value = 12;
                revisionInfo = new RevisionInfo(revisionType, commentInfo.author, commentInfo.date);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unexpected revision type.");
            }
        }
        section.setOwn(value, revisionInfo);
    }
    
    /**
     * Like readRunContent, but for section properties, which are read only from sectPr children
     * inside each content element.
     */
    public static void readContentAnnotations(final PageSettings context, final TreeBuilder section) {
        final ElementReader fontTable = section.getFontTable();
        final CommentInfo commentInfo = new CommentInfo(fontTable);
        if (!commentInfo.hasId()) {
            return;
        }
        if (WordmlAnnotations.elementNames.indexOf(commentInfo.type) != 7) {
            section.reportWarning(commentInfo.type);
            return;
        }
        while (fontTable.isElementAt("annotation", 0)) {
            switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                default: {
                    fontTable.skipElement();
                    continue;
                }
                case 8: {
                    while (fontTable.isElementAt("content", 0)) {
                        switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                            default: {
                                fontTable.skipElement();
                                continue;
                            }
                            case 10: {
                                // Same copy, clear, re-read and store sequence as readRunContent,
                                // keeping the pre-change section properties under 10010.
                                final ReferenceNode referenceNode = context.copy();
                                context.clearAll();
                                SectionPropertiesParser.parseSectionProperties(section, context);
                                referenceNode.applyTo(context, -1);
                                context.setOwn(10010, new RevisionEntry(referenceNode, commentInfo.author, commentInfo.date));
                                continue;
                            }
                        }
                    }
                    continue;
                }
            }
        }
    }
    
    /**
     * Handles run-level changes. Insertions and deletions set keys 14 and 12 on the style;
     * Word.Formatting descends through content into rPr children and hands each one to
     * writeEquationProps.
     */
    public static void readRevisionRuns(final CssStyle charset, final TreeBuilder section) {
        final ElementReader fontTable = section.getFontTable();
        final CommentInfo commentInfo = new CommentInfo(fontTable);
        if (!commentInfo.hasId()) {
            return;
        }
        switch (WordmlAnnotations.elementNames.indexOf(commentInfo.type)) {
            default: {
                // Unknown types are skipped instead of being reported as warnings.
                fontTable.skipElement();
                break;
            }
            case 4: {
                charset.setOwn(14, createRevision(commentInfo, 0));
                break;
            }
            case 5: {
                charset.setOwn(12, createRevision(commentInfo, 1));
                break;
            }
            case 7: {
                while (fontTable.isElementAt("annotation", 0)) {
                    switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                        default: {
                            fontTable.skipElement();
                            continue;
                        }
                        case 8: {
                            while (fontTable.isElementAt("content", 0)) {
                                switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                                    default: {
                                        fontTable.skipElement();
                                        continue;
                                    }
                                    case 11: {
                                        ChartWriter.writeEquationProps(section, charset, commentInfo);
                                        // break leaves only the switch, so the content loop keeps
                                        // checking for more children, just as continue does in the
                                        // other readers.
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Works directly on the given reader rather than a TreeBuilder. Numbering changes parse the
     * original format string and mark the state active; insertions mark it forced. Both store it
     * under key 1125, and other types raise a warning.
     */
    public static void readAnnotationMark(final KeyWriter propertySource, final ElementReader sourceReader) {
        final CommentInfo commentInfo = new CommentInfo(sourceReader);
        if (!commentInfo.hasId()) {
            return;
        }
        final FrameProperties formatState = new FrameProperties();
        formatState.author = commentInfo.author;
        formatState.date = commentInfo.date;
        switch (WordmlAnnotations.elementNames.indexOf(commentInfo.type)) {
            case 6: {
                parseFormatSpec(formatState, commentInfo.original);
                formatState.active = true;
                propertySource.setOwn(1125, formatState);
                break;
            }
            case 4: {
                formatState.forced = true;
                propertySource.setOwn(1125, formatState);
                break;
            }
            default: {
                sourceReader.sendWarning(16777216, 14, "Unexpected annotation type.");
                break;
            }
        }
    }
    
    // Decodes '%'-prefixed entries: a character stored offset by '1', then two single-digit values,
    // optionally followed by one literal character.
    public static void parseFormatSpec(final FrameProperties formatState, final String s) {
        final StringBuilder sb = new StringBuilder();
        int i = 0;
        int n = 0;
        // Each entry needs at least six characters remaining, and the loop stops at the length of
        // the shortest of the three arrays.
        while (i + 5 < s.length() && s.charAt(i) == '%' && n < formatState.flags.length && n < formatState.extras.length && n < formatState.values.length) {
            // Example "%2.3.4.x": '2' minus '1' appends char 1, flags[0] becomes 1, extras[0] 3,
            // values[0] 4, the dots at steps of two are skipped, and 'x' is appended, giving a
            // two-character label.
            sb.append((char)(s.charAt(++i) - '1'));
            // flags holds the label length just after the coded character is appended, which is
            // that character's position plus one.
            formatState.flags[n] = (byte)sb.length();
            formatState.extras[n] = s.charAt(i += 2) - '0';
            formatState.values[n] = s.charAt(i += 2) - '0';
            i += 2;
            if (i < s.length() && s.charAt(i) != '%') {
                sb.append(s.charAt(i++));
            }
            ++n;
        }
        formatState.label = sb.toString();
    }
    
    /**
     * b chooses the table-style reader over the plain table-properties reader for formatting
     * changes; insertions and deletions go to writeRevision.
     */
    public static void writeAnnotation(final TreeBuilder section, final ChartSeriesProperties context, final boolean b) {
        final ElementReader fontTable = section.getFontTable();
        final CommentInfo commentInfo = new CommentInfo(fontTable);
        if (!commentInfo.hasId()) {
            return;
        }
        switch (WordmlAnnotations.elementNames.indexOf(commentInfo.type)) {
            default: {
                section.reportWarning(commentInfo.type);
                break;
            }
            case 5: {
                writeRevision(context, commentInfo, 1);
                break;
            }
            case 4: {
                writeRevision(context, commentInfo, 0);
                break;
            }
            case 7: {
                while (fontTable.isElementAt("annotation", 0)) {
                    switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                        default: {
                            fontTable.skipElement();
                            continue;
                        }
                        case 8: {
                            // Unlike readRunContent, context is not cleared here. The copy is
                            // taken before the old 10010 entry is removed, and is reset only when
                            // it has content.
                            final ReferenceNode referenceNode = context.copy();
                            if (referenceNode.hasContent()) {
                                referenceNode.reset2();
                            }
                            context.remove(10010);
                            if (b) {
                                TableStyleReader.readTableProperties(context, section, false);
                            }
                            else {
                                TablePropertiesReader.readTablePr(context, section);
                            }
                            referenceNode.applyTo(context, -1);
                            context.setOwn(10010, new RevisionEntry(referenceNode, commentInfo.author, commentInfo.date));
                            continue;
                        }
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Accepts only Word.Formatting and passes each pPr child inside a content element to
     * writeShapeProps; any other type is reported as a warning.
     */
    public static void readFieldRuns(final TreeBuilder section, final KeyWriter propertySource, final CssStyle charset) {
        final ElementReader fontTable = section.getFontTable();
        final CommentInfo commentInfo = new CommentInfo(fontTable);
        if (!commentInfo.hasId()) {
            return;
        }
        if (WordmlAnnotations.elementNames.indexOf(commentInfo.type) != 7) {
            section.reportWarning(commentInfo.type);
            return;
        }
        while (fontTable.isElementAt("annotation", 0)) {
            switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                default: {
                    fontTable.skipElement();
                    continue;
                }
                case 8: {
                    while (fontTable.isElementAt("content", 0)) {
                        switch (WordmlAnnotations.elementNames.indexOf(fontTable.getElementName())) {
                            default: {
                                fontTable.skipElement();
                                continue;
                            }
                            case 9: {
                                ChartWriter.writeShapeProps(section, propertySource, charset, commentInfo);
                                continue;
                            }
                        }
                    }
                    continue;
                }
            }
        }
    }
    
    static {
        elementNames = new AttributeSet2("Word.Bookmark.Start", "Word.Bookmark.End", "Word.Comment.Start", "Word.Comment.End", "Word.Insertion", "Word.Deletion", "Word.Numbering", "Word.Formatting", "content", "pPr", "sectPr", "rPr", "r", "annotation");
    }
}
