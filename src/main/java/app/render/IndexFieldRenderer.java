/*
 * Builds the result of an index field. parseRange checks placement, the character range and an
 * optional bookmark, and yields either an error text or the parsed options and bookmark range.
 * createFieldResult then collects entries into an ElementNode tree, limited to the bookmark when
 * one is named, and writes them through a builder with writeEntries, which recurses once per
 * subentry level. While writing, renderState holds the options, the builder, the pending page
 * reference and a continued flag. Page numbers are gathered in StringBuilder buffers and emitted
 * by flushText in the bold or italic given by each reference's field code.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.Iterator;

public class IndexFieldRenderer extends FieldBase implements IndexResolver {
    /**
     * indexOfName reads positions in this list, so reordering or inserting entries changes the
     * switch types returned.
     */
    public static final AttributeSet2 reservedEscapes = new AttributeSet2("\\r", "\\y", "\\b", "\\c", "\\d", "\\e", "\\f", "\\g", "\\h", "\\k", "\\l", "\\p", "\\s", "\\z");
    /**
     * Set only while createFieldResult runs writeEntries, and cleared afterwards. writeEntries and
     * the page-number helpers read it, so they only work inside that window.
     */
    public NodeContext renderState;

    /**
     * Starting at start, walks consecutive text spans (type 21): to previous siblings when forward
     * is true, to next siblings otherwise. Blank spans are removed; the first non-blank span is
     * trimmed at its start (forward) or its end, and the walk stops. Removing past also stops the
     * walk, and so does a node of any other type.
     */
    public static void replaceFieldResults(Node2 start, Node2 past, boolean forward) {
        Node2 current = start;
        while (current.getNodeType() == 21) {
            TextSpan kt = (TextSpan) current;
            current = forward ? current.getPreviousSibling() : current.getNextSibling();
            if (!StringUtil.isBlank(kt.text)) {
                kt.setText(forward ? MessageFormatter.trimStart(kt.text) : MessageFormatter.trimEnd(kt.text));
                break;
            }
            kt.removeFromParent();
            if (kt == past)
                return;
        }
    }

    /**
     * True only for a non-null field code that has its i switch; flushText toggles key 70 for it.
     */
    public static boolean hasEmphasis(FieldCode bu) {
        return bu != null && bu.hasISwitch;
    }

    /**
     * Starts a new section at the builder with insertSection(0) and sets keys 2350 and 2370 on the
     * new section's properties. createFieldResult passes a column count and a spacing through
     * them.
     */
    public static void applyPageSettings(DocumentBuilder3 bld, int columnCount, int spacing) {

        bld.insertSection(0);

        PageSettings dv = bld.getCurrentSection().properties;
        dv.setOwn(2350, columnCount);
        dv.setOwn(2370, spacing);
    }

    /**
     * True only for a non-null field code that has its b switch; flushText toggles key 60 for it.
     */
    public static boolean hasBoldStyle(FieldCode bu) {
        return bu != null && bu.hasBSwitch;
    }

    @Override
    public final DocumentTask createFieldResult() {
        Binding2 m = parseRange(getContextInfo());
        Object EOBJ;
        // A non-null name is an error text from parseRange, and it becomes the whole result.
        if (m.name != null)
            EOBJ = new BookmarkField2(this, m.name);
        else {
            ListLabelFormat options = m.value;
            ElementNode trid;
            // With a bookmark, only the bookmark's range is parsed for entries; otherwise the
            // whole document that owns the start marker is parsed.
            if (options.prefix != null) {
                BookmarkRange range = m.source;
                ElementRange descriptor = new ElementRange(range.start, false, range.resolveEnd(), false);
                trid = new ElementNode();
                new ElementNode.ChildParser(options, trid).processRange(descriptor);
            } else {
                Document3 owner = context.startMarker.getDocument();
                trid = new ElementNode();
                new ElementNode.ChildParser(options, trid).runElement(owner);
            }
            if (!trid.hasAttributes())
                EOBJ = new BookmarkField2(this, "No index entries found.");
            else {
                // When trailing text is set, a ListAddAction is registered for the current
                // recalculation pass, and every handler held by the node walker's resolvers is
                // disposed for this field.
                if (options.hasTrailingText()) {
                    ListAddAction vm = new ListAddAction(getContextInfo(), new TabStopReader(this));
                    RecalcEngine engine = getContextInfo();
                    engine.registerListener(vm, engine.currentPass);
                    ItemList9 wob = getContextInfo().nodeWalker.resolvers;
                    if (wob.hasItems()) {
                        Iterator handlers = wob.items.iterator();
                        while (handlers.hasNext())
                            ((ElementHandler2) handlers.next()).dispose(this);
                    }
                }

                // Every builder change made while writing the index stays between ensurePaint and
                // releasePaint.
                parent.ensurePaint();
                DocumentBuilder3 b = DocumentHelper.buildSelection(this);
                int porig = 0, col = 0;
                // Saves the current column count and spacing, then opens a section with
                // indentLevel columns and spacing 720. After writing, the builder moves to the end
                // marker and another section restores the saved values. With indentLevel 3 and a
                // saved count of 1, the index sits in a 3-column section followed by a 1-column
                // one.
                if (options.indentLevel > 0) {
                    PageSettings pg = b.getCurrentSection().properties;
                    porig = pg.getColumnCount();
                    col = pg.getSpacing();
                    applyPageSettings(b, options.indentLevel, 720);
                }

                renderState = new NodeContext(options, b);

                // Top-level call: no anchor node, level 1.
                writeEntries(null, trid, 1);

                renderState = null;

                if (options.indentLevel > 0) {
                    b.moveTo(context.endMarker);
                    applyPageSettings(b, porig, col);
                }

                parent.releasePaint();
                EOBJ = new ResettableStep(this);
            }
        }
        return (DocumentTask) EOBJ;
    }

    /**
     * Does nothing when no reference is pending. Otherwise it writes a buffer that starts with the
     * separator from newBuffer, adds the pending page number with pg as its range value, and ends
     * the entry, which clears pending.
     */
    public final void flushBuffer(int pg) {
        if (!renderState.hasPending()) return;
        StringBuilder str = newBuffer();
        ResultHolder forw;
        forw = renderState.pending;
        appendPageNumber(str, forw, forw.kind, pg);
        endEntry(str, forw);
    }

    /**
     * Returns Binding2(name, parser, field), where name is an error text or null. A field without
     * a type-3 ancestor gets no parser. An invalid pair-letters range gives its own error, and so
     * does a missing bookmark. A bookmark whose start has no type-3 ancestor counts as not
     * defined.
     */
    public final Binding2 parseRange(RecalcEngine ctx) {
        String name = null;
        ListLabelFormat parser;
        BookmarkRange field;
        if (context.startMarker.getAncestor(3) == null) {
            parser = null;
            field = null;
            name = "Error! Index not allowed " +
                    "in footnote, endnote, header, footer, or comment.";
        } else {
            parser = new ListLabelFormat(this);
            if (parser.pairLetters != null && !StringUtil.isValidRange(parser.pairLetters)) {
                name = "Error! Not a valid range of characters.";
                field = null;
            } else if (parser.prefix != null) {
                field = ctx.lookupReference(parser.prefix);
                if (field != null && (field.start.getAncestor(3) == null))
                    field = null;

                if (field == null)
                    name = "Error! Bookmark not defined.";
            } else
                field = null;
        }

        return new Binding2(name, parser, field);
    }

    public final void writeEntries(Node2 headerLet, ElementNode entry, int level) {
        Node2 letterHeaderNode = headerLet;
        if (!entry.hasAttributes()) return;
        boolean isMainIdx = level == 1;
        // Letter headings are written only at level 1, and only when a format template or format
        // string is set.
        boolean needAlpha = isMainIdx && (renderState.options.formatTemplate != null || renderState.options.formatString != null);
        int subLevel;
        // Levels 1 to 9 map to paragraph formats 10 to 18. Any other level throws, so the entry
        // tree must not nest deeper than nine levels.
        switch (level) {
            case 1:
                subLevel = 10;
                break;
            case 2:
                subLevel = 11;
                break;
            case 3:
                subLevel = 12;
                break;
            case 4:
                subLevel = 13;
                break;
            case 5:
                subLevel = 14;
                break;
            case 6:
                subLevel = 15;
                break;
            case 7:
                subLevel = 16;
                break;
            case 8:
                subLevel = 17;
                break;
            case 9:
                subLevel = 18;
                break;
            default:
                throw new IllegalArgumentException("Parameter name: subentryLevel");
        }
        char lastLetter = 0;
        int i = 0;
        // The count is read again on each pass and is zero when the entry has no attributes.
        while (i < (entry.hasAttributes() ? entry.attributes.count : 0)) {
            String lexical = (String) entry.attributes.keyAt(i);
            int fl = StringUtil.indexOfLetter(lexical);
            if (fl == -1) {
                // keys without letters only carry nested entries
                writeEntries(headerLet, (ElementNode) entry.attributes.valueAt(i), level + 1);
            } else {
                if (needAlpha) {

                    // Compares the uppercased letter found in the key. A new heading paragraph
                    // (format 33, key 1050 set) is written whenever this letter differs from the
                    // previous key's, so apple and Avocado share one A heading. formatTemplate
                    // wins over formatString, which is formatted with the letter.
                    char currLet = Character.toUpperCase(lexical.charAt(fl));
                    if (lastLetter != currLet) {
                        DocumentHelper.applyFormats(this, renderState.builder, 33);
                        DocumentHelper.setSpacingFromPage(renderState.builder, null);

                        StyledBox letterHeader = renderState.builder.getCurrentParagraph();
                        DocumentHelper.applyDefaultFont(renderState.builder.document, letterHeader);

                        letterHeader.styleAttrs.setOwn(1050, Boolean.TRUE);

                        String letterText = renderState.options.formatTemplate != null
                                ? renderState.options.formatTemplate
                                : renderState.options.formatString != null
                                ? MessageFormatter.formatLetter(renderState.options.formatString, currLet)
                                : null;

                        TextAppender.appendRuns(this, renderState.builder, letterText);
                        lastLetter = currLet;
                    }
                }

                // With no anchor from the parent, a new paragraph in format subLevel is started.
                // An empty text span is placed at its end as the anchor where entry text and page
                // numbers are inserted.
                if (headerLet == null) {

                    DocumentHelper.applyFormats(this, renderState.builder, subLevel);
                    DocumentHelper.setSpacingFromPage(renderState.builder, null);

                    DocumentBuilder3 builder = renderState.builder;
                    letterHeaderNode = new TextSpan(builder.document, "");
                    ParentNode letterHeader = builder.getCurrentParagraph();
                    letterHeader.insertAfter(letterHeaderNode, letterHeader.lastChild, true);
                    renderState.builder.moveTo(letterHeaderNode);
                }

                ElementNode child = (ElementNode) entry.attributes.valueAt(i);
                // With restartNumbering, subentries stay in the parent's paragraph. The first key
                // of a level-2 list whose entry has no child list is preceded by ": ", and any
                // other key below level 1 by "; ".
                if (renderState.options.restartNumbering)
                    if (i == 0 && level == 2 && !entry.hasChildList())
                        TextAppender.appendRuns(this, renderState.builder, ": ");
                    else if (level != 1) TextAppender.appendRuns(this, renderState.builder, "; ");

                // before is captured ahead of insertRange because insertion changes the anchor's
                // siblings. When the anchor had no next sibling, pos falls back to the paragraph's
                // first child.
                Node2 before = letterHeaderNode.getNextSibling();
                insertRange(child.location, letterHeaderNode, subLevel);
                Node2 restore, pos;
                pos = before != null ? before.getPreviousSibling() : letterHeaderNode.getParentNode().getFirstChild();
                restore = letterHeaderNode.getNextSibling();
                // trim the whitespace at both ends of the inserted text
                replaceFieldResults(pos, restore, true);
                replaceFieldResults(restore, pos, false);
                // Page references are written only for entries with children, and pending and
                // continued start fresh for each such entry.
                if (child.hasChildList()) {
                    renderState.pending = null;
                    renderState.continued = false;

                    Iterator results = child.children.iterator();
                    int lastPg = -1, lastStart = -1;
                    while (results.hasNext()) {
                        ResultHolder resultHolder = (ResultHolder) results.next();
                        // References whose field code has the tab switch are skipped here and
                        // written in the hasRef pass below.
                        boolean handled = resultHolder.owner.hasTabSwitch();
                        if (!handled) {
                            int numStart, packedExt;

                            // With trailing text, the resolved value gives numStart and, for a
                            // range (size != -1), packedExt from an IntPair3; otherwise both are
                            // 0.
                            if (renderState.options.hasTrailingText()) {
                                FormulaValue what = getContextInfo().nodeWalker.resolveElement(resultHolder.handler);
                                if (resultHolder.size != -1) {
                                    IntPair3 pair;
                                    pair = (IntPair3) what;
                                    numStart = pair.first;
                                    packedExt = pair.second;
                                } else {
                                    numStart = (int) what.getNumber();
                                    packedExt = 0;
                                }
                            } else {
                                numStart = 0;
                                packedExt = 0;
                            }

                            // A change of kind or numStart flushes the pending reference first.
                            // Consecutive references with the same pair therefore collapse into
                            // the one already held as pending.
                            if (resultHolder.kind != lastPg || numStart != lastStart) {
                                flushBuffer(lastStart);
                                lastPg = resultHolder.kind;
                                lastStart = numStart;
                            }

                            // A reference with an instruction and differing kind and size is
                            // written at once. When size is not -1 it is written as a range from
                            // the pending reference, or from itself, to its own end; otherwise as
                            // error text set with key 60, followed by its number. Any other
                            // reference becomes pending only when nothing is pending yet.
                            if (resultHolder.owner.instruction != null && resultHolder.kind != resultHolder.size) {
                                boolean shouldRange = resultHolder.size != -1;

                                if (shouldRange) {
                                    ResultHolder forwDivisor = renderState.hasPending() ? renderState.pending : resultHolder;
                                    StringBuilder sb = newBuffer();
                                    appendPageNumber(sb, forwDivisor, forwDivisor.kind, numStart);
                                    appendSeparator(sb, renderState.options.rangeSeparator, forwDivisor.owner, null);
                                    appendPageNumber(sb, resultHolder, resultHolder.size, packedExt);
                                    endEntry(sb, resultHolder);
                                } else {
                                    flushBuffer(numStart);
                                    StringBuilder eerror = newBuffer();
                                    flushText(eerror, null);
                                    CssStyle ovs = renderState.builder.saveFormatting();
                                    renderState.builder.setAt(60, BoolExpression.TRUE_VALUE);

                                    if (renderState.builder.document.getLists() == null)
                                        throw null;
                                    TextAppender.appendRuns(this, renderState.builder, "Error! Not a valid bookmark in entry on page ");

                                    renderState.builder.restoreFormatting(ovs, false);

                                    appendPageNumber(eerror, resultHolder, resultHolder.kind, numStart);
                                    endEntry(eerror, resultHolder);
                                }
                            } else if (!renderState.hasPending())
                                renderState.pending = resultHolder;
                        }
                    }

                    // Writes whatever reference is still pending after the loop.
                    flushBuffer(lastStart);
                    // Tab-switch references are written from last to first. Each is preceded by
                    // lastSeparator once something has been written, by secondSeparator when the
                    // field has an \e switch, or else by suffix. Each one sets continued, so every
                    // later one uses lastSeparator.
                    if (child.hasRef) {
                        for (int index4 = child.children.size() - 1; index4 >= 0; index4--) {
                            ResultHolder resultHolder1 = (ResultHolder) child.children.get(index4);
                            if (resultHolder1.owner.hasTabSwitch()) {
                                FieldCode extractPageNumber = resultHolder1.owner;
                                String separator = renderState.continued ? renderState.options.lastSeparator : (ensureState().valueOf("\\e", false) != null) ? renderState.options.secondSeparator : renderState.options.suffix;
                                TextAppender.appendRuns(this, renderState.builder, separator);
                                insertRange(extractPageNumber.tabRef, letterHeaderNode, subLevel);
                                renderState.pending = null;
                                renderState.continued = true;
                            }
                        }
                    }
                }

                // Without restartNumbering, the anchor is removed and children get null, so each
                // subentry starts its own paragraph. With it, children write into this paragraph,
                // and the anchor is removed only after level 1's whole subtree.
                if (!renderState.options.restartNumbering) {
                    letterHeaderNode.removeFromParent();
                    letterHeaderNode = null;
                }

                writeEntries(letterHeaderNode, child, level + 1);
                if (level == 1 && renderState.options.restartNumbering) letterHeaderNode.removeFromParent();

            }
            i++;
            // Each sibling key starts again from the anchor the parent passed in.
            letterHeaderNode = headerLet;
        }
    }

    /**
     * Chains a SpaceNormalizer over the range with a PathCommandAdapter built from flags and the
     * document's layout cache. It then hands the range, the anchor node and the chain to
     * LineBreaker2.layoutFloats_manageMarkers.
     */
    public final void insertRange(ElementRange rng, Node2 where, int flags) {
        ChainedProcessor ent = new ChainedProcessor();
        SpaceNormalizer cs = new SpaceNormalizer(rng);
        Strings.addItem(ent.handlers, cs);
        PathCommandAdapter ep = new PathCommandAdapter(flags, context.startMarker.getDocument().layoutCache);
        Strings.addItem(ent.handlers, ep);
        LineBreaker2.layoutFloats_manageMarkers(rng, where, ent, null, true, false);
    }

    /**
     * Writes the buffer in the reference owner's bold and italic, then marks the entry continued
     * so the next buffer opens with lastSeparator.
     */
    public final void endEntry(StringBuilder str, ResultHolder res4) {
        flushText(str, res4.owner);
        renderState.pending = null;
        renderState.continued = true;
    }

    /**
     * The number format comes from key 2010 of the list helper of the handler start marker's
     * type-2 ancestor. With trailing text, it writes range, then firstSeparator, then the
     * formatted number; otherwise only the formatted number. When the owner has the b or i switch,
     * already buffered text is flushed unformatted first.
     */
    public final void appendPageNumber(StringBuilder base, ResultHolder forw, int pageNumber, int range) {
        Integer marginAfter = (Integer) ((StyleNode) forw.handler.context.startMarker.getAncestor(2)).getListHelper().getValue(2010);
        String first = NumberFormats.formatNumber(pageNumber, marginAfter, false);

        String delta = renderState.options.hasTrailingText() ?
                Integer.toString(range) : first;

        appendSeparator(base, delta, null, forw.owner);
        if (renderState.options.hasTrailingText()) {
            String begin = renderState.options.firstSeparator;
            if (begin != null) base.append(begin);
            if (first != null) base.append(first);
        }
    }

    /**
     * Empties the buffer before writing. Plain text is appended directly. Otherwise formatting is
     * saved, key 60 (b switch) and key 70 (i switch) are toggled, and the saved formatting is
     * restored after the text.
     */
    public final void flushText(StringBuilder stringBuilder, FieldCode bu) {
        if (stringBuilder.length() == 0) return;
        String str = stringBuilder.toString();
        stringBuilder.setLength(0);
        boolean bold = hasBoldStyle(bu);
        boolean italic = hasEmphasis(bu);
        if (!bold && !italic) {
            TextAppender.appendRuns(this, renderState.builder, str);
            return;
        }
        CssStyle ov = renderState.builder.saveFormatting();

        if (renderState.builder.document.getLists() == null)
            throw null;

        if (bold)
            setSpacingTag(renderState.builder, 60);

        if (italic)
            setSpacingTag(renderState.builder, 70);

        TextAppender.appendRuns(this, renderState.builder, str);
        renderState.builder.restoreFormatting(ov, false);
    }

    /**
     * When bu and bu2 differ in bold or italic, buffered text is flushed in bu's formatting so
     * each style change falls on a run boundary. The separator is then appended unless it is null.
     */
    public final void appendSeparator(StringBuilder builder, String separator, FieldCode bu, FieldCode bu2) {
        if (hasBoldStyle(bu2) != hasBoldStyle(bu) || hasEmphasis(bu2) != hasEmphasis(bu)) flushText(builder, bu);
        if (separator != null) builder.append(separator);
    }

    /**
     * A new buffer opens with lastSeparator once something has been written for the current entry,
     * and with secondSeparator before that.
     */
    public final StringBuilder newBuffer() {
        String last = renderState.continued ? renderState.options.lastSeparator : renderState.options.secondSeparator;
        StringBuilder stringBuilder = new StringBuilder(last);
        return stringBuilder;
    }

    /**
     * Toggles the tag by setting it to the negation of its current resolved value.
     */
    public static void setSpacingTag(IndexedStore2 hr, int tag) {
        hr.setAt(tag, ((BoolExpression) ChartWriter.resolveValue(hr, tag)).negate());
    }

    @Deprecated
    @Override
    public int lookupIndex(int level) {
        // Always 0, whatever the level.
        return 0;
    }

    @Deprecated
    @Override
    public int indexOfName(String codeName) {
        // Positions 0 and 1 of reservedEscapes give 1, positions 2 to 13 give 2, and any other
        // result gives 0.
        switch (reservedEscapes.indexOf(codeName)) {
            case 0:
                return 1;
            case 1:
                return 1;
            case 4:
                return 2;
            case 3:
                return 2;
            case 6:
                return 2;
            case 5:
                return 2;
            case 10:
                return 2;
            case 7:
                return 2;
            case 11:
                return 2;
            case 12:
                return 2;
            case 8:
                return 2;
            case 13:
                return 2;
            case 9:
                return 2;
            case 2:
                return 2;
            default:
                return 0;
        }
    }
}
