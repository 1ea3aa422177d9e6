/*
 * Turns a document tree into RTF markup. create() prepares the document, points the text writer at
 * an in-memory buffer (styleDict) and walks the tree, so each visit method adds body markup to
 * that buffer. At the document end, visitDocumentEnd switches the writer to the caller's stream
 * (charProps). It writes the header and the tables gathered during the walk, then copies the
 * buffered body after them. Paired visits share state: fields use fieldStartStack and the depth
 * counter, cells use labelStack, math uses mathDepth, and footnotes, comments and text boxes use
 * tableStack, so each end must follow its matching start.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CalendarSource;
import app.core.CharsetTable;
import app.core.CodePageEncoding;
import app.core.DrColor;
import app.core.ElementSink;
import app.core.FontUtils;
import app.core.IntHashMap2;
import app.core.IntList;
import app.core.OutputSink;
import app.core.ReverseStack;
import app.core.StringUtil;
import app.core.EncodingTable;
import app.core.XmlNamespaceMap;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Core visitor that walks a document tree and generates RTF markup.
 */
public final class RtfDocumentVisitor extends NodeVisitor4 implements SpanBuilder {
    /**
     * Shared writer state built in create(). Its textState is the RTF writer every method appends
     * to. Its font, color, subdocument, author and rsid collections fill up during the walk and
     * are written out in visitDocumentEnd.
     */
    public DocumentContext2 context;
    /**
     * Buffer that takes the body while the tree is walked; visitDocumentEnd copies it into
     * charProps after the header groups.
     */
    public ByteBuffer2 styleDict;
    /**
     * The caller's output stream taken from the WriteContext; header bytes go straight to it once
     * visitDocumentEnd swaps the writer's output.
     */
    public OutputSink charProps;
    /**
     * Writes section properties for visitStyleNodePost.
     */
    public SectionConverter paraProps;
    /**
     * Current table-row writer. pushFormatState replaces it with a fresh one for a footnote,
     * comment or text box, and popFormatState brings the saved one back.
     */
    public RowWriter tableState;
    /**
     * Saved row writers; every pushFormatState must be matched by one popFormatState or the wrong
     * writer is restored.
     */
    public ReverseStack tableStack;
    /**
     * Copy of the document's evenAndOddHeaders setting, refreshed at the end of each section and
     * passed to the header/footer keyword lookup in visitModeBoxPre; false until the first section
     * ends.
     */
    public boolean flagPending;
    /**
     * True from the start of an object field until its separator; meanwhile visitTextSpan appends
     * run text to textBuffer instead of writing it.
     */
    public boolean collectingText;
    /**
     * Instruction text of the current object field, parsed and cleared in visitStyledNode.
     */
    public StringBuilder textBuffer;
    /**
     * Set by the first visitTableCellEnd call and cleared at each section end, so only that first
     * call can return 1.
     */
    public boolean skipNext;
    /**
     * The outermost type 4 or 9 field start still open; visitFlaggedNode parses the field from it
     * when that field ends.
     */
    public FormFieldNode currentParent;
    /**
     * Nesting count of math blocks: \mmath opens when it goes from 0 to 1 and closes when it
     * returns to 0, and writeMathText adds an \mr group only while it is above zero.
     */
    public int mathDepth;
    /**
     * Warning sink from the document's data source; may be null, so every use checks it first.
     */
    public ElementHandler warnings;
    /**
     * Lazily built by getDataMap; holds the map from field separators to their form field data.
     */
    public StoryMarkerRegistry binaryCache;
    /**
     * Field starts not yet ended; visitFormFieldNode pushes and visitFlaggedNode pops, so nested
     * fields pair innermost first.
     */
    public ReverseStack fieldStartStack;
    /**
     * True only while visitFlaggedNode writes the text of an \xe entry; writeMathText passes it on
     * to writeEscaped.
     */
    public boolean inFieldInstr;
    /**
     * Conditional style keywords of the open cells; visitCellStart pushes, visitCellEnd pops, and
     * visitStyledBoxPost writes the top entry.
     */
    public ReverseStack labelStack;
    /**
     * Ids of comments in the order they were started; a parent id is turned into a relative
     * \atnparent offset through its position here.
     */
    public IntList commentIndex;
    /**
     * Ids of all comment range starts, null until hasCommentRange first runs.
     */
    public HashSet commentRangeIds;

    /**
     * Only the field, label and comment structures are created here. Everything that needs the
     * WriteContext is set up in create(), which must run before any visit.
     */
    public RtfDocumentVisitor() {
        this.fieldStartStack = new ReverseStack();
        this.inFieldInstr = false;
        this.labelStack = new ReverseStack();
        this.commentIndex = new IntList();
    }

    /**
     * Tells whether a field start, separator or end (node types 22, 23, 24) belongs to a field
     * whose separator has a non-null OleObjectInfo style. A type 22 or 23 node walks forward
     * toward the next type 24; a type 24 node walks backward toward the previous type 22. It
     * returns the style test of the first type 23 met, or false if the target or the end of the
     * siblings comes first. A type 23 node tests itself at once.
     */
    public static boolean isObjectBoundary(Node2 node) {
        if (node.getNodeType() != 22 && node.getNodeType() != 23
                && node.getNodeType() != 24) {
            return false;
        }

        boolean fromEnd = node.getNodeType() == 24;
        int targetType = fromEnd ? 22 : 24;
        Node2 cursor = node;

        while (cursor != null && cursor.getNodeType() != targetType) {
            if (cursor.getNodeType() == 23) {
                return ((StyledNode) cursor).style != null;
            }
            cursor = fromEnd ? cursor.getPreviousSibling() : cursor.getNextSibling();
        }

        return false;
    }

    /**
     * True when the document holds a comment range start (node type 31) with the comment's id;
     * \atnref then ties the annotation to that range. The ids are gathered on first use.
     */
    public final boolean hasCommentRange(AuthorInfo comment) {
        if (commentRangeIds == null) {
            commentRangeIds = new HashSet();
            // Each type 31 node's value is stored; comment.pages is the id looked up in this set.
            for (Object node : new NodeCollection2(context.settings.document, 31, true)) {
                commentRangeIds.add(((StyleIntNode) node).value);
            }
        }
        return commentRangeIds.contains(comment.pages);
    }

    /**
     * Builds a StoryMarkerRegistry over the whole document on first call and returns its
     * contextMap. visitStyledNode looks up the FormField attached to a field separator through it.
     */
    public final HashMap getDataMap() {
        if (binaryCache == null) {
            binaryCache = new StoryMarkerRegistry(23);
            binaryCache.collect(context.settings.document);
        }
        return binaryCache.contextMap;
    }

    /**
     * Writes an absolute tab as one group: the ptabTable keyword for maxLevel (empty string when
     * the table has none), then a keyword built from the two other values. currentLevel 0 picks
     * "ind" and anything else "mar". startOffset 1 picks "tabqc", 2 picks "tabqr", anything else
     * "tabql". So currentLevel 1 with startOffset 2 gives \pmartabqr, and currentLevel 0 with
     * startOffset 1 gives \pindtabqc.
     */
    @Override
    public final int visitTabbedText(TabbedTextVisitor tab) {
        RtfWriter2 out = context.textState;
        int pos = tab.maxLevel;
        String code = RtfConstants.ptabTable.getStringOrDefault(pos, "");

        out.openGroup();
        out.writeControlWord(code);

        out = context.textState;
        int idx = tab.startOffset;
        int mode = tab.currentLevel;
        code = Helpers.newStringBuilder("\\p")
                .append(mode == 0 ? "ind" : "mar")
                .append(idx == 1 ? "tabqc" : (idx != 2 ? "tabql" : "tabqr"))
                .toString();
        out.writeControlWord(code);

        out = context.textState;
        out.closeGroup();
        return 0;
    }

    /**
     * Maps bits of the row's table-look value to \tbllk keywords. Bits 0x20, 0x40, 0x80 and 0x100
     * each add a keyword when set. Bits 0x200 and 0x400 add the "no band" keywords when clear. For
     * a value of 0x220 the output is \tbllkhdrrows followed by \tbllknocolband.
     */
    public final void writeTableLookFlags(RowNode row) {
        int flags = row.state.getTableLook();

        if ((flags & 0x20) != 0) {
            context.textState.writeControlWord("\\tbllkhdrrows");
        }
        if ((flags & 0x40) != 0) {
            context.textState.writeControlWord("\\tbllklastrow");
        }
        if ((flags & 0x80) != 0) {
            context.textState.writeControlWord("\\tbllkhdrcols");
        }
        if ((flags & 0x100) != 0) {
            context.textState.writeControlWord("\\tbllklastcol");
        }
        if ((flags & 0x200) == 0) {
            context.textState.writeControlWord("\\tbllknorowband");
        }
        if ((flags & 0x400) == 0) {
            context.textState.writeControlWord("\\tbllknocolband");
        }
    }

    /**
     * Writes one run: a new line, then a group with the properties that changed and the escaped
     * text. Inside a math block the text is also wrapped in an \mr group holding the math run
     * attributes (710 as \mnor, 720 as \mscr, 730 as \msty, the break value as \mbrk).
     * Mathematical italic small letters are first turned back into a-z.
     */
    public final void writeMathText(CssStyle attrs, String text) {
        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);
        context.textState.openGroup();

        // Only attributes that differ from what was last written are emitted, so the output
        // depends on the order runs are written in.
        context.charProps.writeChanged(attrs);

        if (mathDepth > 0) {
            out = context.textState;
            out.openGroup();
            out.writeControlWord("\\mr");

            out = context.textState;
            boolean hasVariant = ((Boolean) attrs.get(710)).booleanValue();
            if (hasVariant) {
                out.writeControlWord("\\mnor");
            }

            context.textState.writeIntValue("\\mscr", (Integer) attrs.get(720));
            context.textState.writeIntValue("\\msty", (Integer) attrs.get(730));

            if (attrs.getFontMetrics() != null) {
                AlphaValue brk = attrs.getFontMetrics();
                context.textState.writeIntProperty("\\mbrk", brk.value);
            }

            // Map mathematical italic small letters (U+1D44E..U+1D467) back to plain a-z
            StringBuilder cleaned = new StringBuilder();
            boolean escaped = false;
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // A D835 high surrogate is held back until the next char decides. A low surrogate
                // from DC4E to DC67 becomes a letter, for example D835 DC51 gives 'd' because
                // 0xDC51 - 0xDC4E = 3. Any other char re-emits the held D835 before itself.
                if (ch == '\uD835') {
                    escaped = true;
                } else {
                    if (escaped && ch >= '\uDC4E' && ch <= '\uDC67') {
                        cleaned.append((char) (ch - 0xDC4E + 'a'));
                    } else {
                        if (escaped) {
                            cleaned.append('\uD835');
                        }
                        cleaned.append(ch);
                    }
                    escaped = false;
                }
            }
            text = cleaned.toString();
        }

        // The \mr group is closed before the outer run group, reversing the order they were opened
        // in.
        context.textState.writeEscaped(text, false, inFieldInstr);

        if (mathDepth > 0) {
            context.textState.closeGroup();
        }

        context.textState.closeGroup();
    }

    /**
     * Writes a bookmark end group with the escaped name. hasDepth() is true while inside a type 4
     * or 9 field opened in visitFormFieldNode; that content is not written, so the bookmark is
     * dropped too.
     */
    @Override
    public final int visitNamedElement(NamedElement element) {
        if (hasDepth()) {
            return 0;
        } else {
            RtfWriter2 out = context.textState;
            out.openGroup();
            out.writeControlWord("\\*\\bkmkend");
            out.writeEscaped(element.name, false, false);
            out.closeGroup();

            out = context.textState;
            out.newLine(out.unicodeFallback);
            return 0;
        }
    }

    /**
     * Writes the control word with the number the namespace map holds for the URI, or 0 when the
     * URI has no text. visitDocumentEnd writes the same map as \*\xmlnstbl, so the number refers
     * to an entry there.
     */
    public final void writeLocaleCode(String control, String langTag) {
        int lcid = 0;

        if (StringUtil.hasText(langTag)) {
            lcid = ((Integer) context.settings.namespaces.get(langTag)).intValue();
        }

        context.textState.writeIntValue(control, lcid);
    }

    /**
     * Writes a bookmark start group. When the bookmark has a level, \bkmkcolf takes the low 7 bits
     * of its flags (flags 0x83 gives 3) and \bkmkcoll its level.
     */
    @Override
    public final int visitNamedNode(NamedNode node) {
        if (hasDepth()) {
            return 0;
        } else {
            RtfWriter2 out = context.textState;
            out.newLine(out.unicodeFallback);

            out = context.textState;
            out.openGroup();
            out.writeControlWord("\\*\\bkmkstart");

            if (node.hasLevel()) {
                context.textState.writeIntValue("\\bkmkcolf", node.flags & 127);
                context.textState.writeIntValue("\\bkmkcoll", node.getLevel());
            }

            out = context.textState;
            out.writeEscaped(node.name, false, false);
            out.closeGroup();
            return 0;
        }
    }

    /**
     * Collects the conditional-format keywords that apply to this cell from its table's style
     * entries. It adds \yts with the style number unless that number is 11, and pushes the result
     * for paragraphs in the cell. For example, style 15 with one matching entry pushes that
     * entry's keyword followed by "\yts15". A cell outside a table-style table pushes an empty
     * string, so push and pop still pair.
     */
    @Override
    public final int visitCellStart(CellRef cell) {
        StringBuilder sb = new StringBuilder();
        Table table = cell.getSection().getParentSprite();

        if (table != null) {
            TableStyles tableStyle = (TableStyles) table.getStyle();
            if (tableStyle.isTableStyle()) {
                Iterator<ParagraphState> conditionalIterator =
                        ((ArrayList<ParagraphState>) tableStyle.entries).iterator();

                while (conditionalIterator.hasNext()) {
                    ParagraphState entry = conditionalIterator.next();
                    if (tableStyle.matchesEntry(cell, entry)) {
                        sb.append(Formatter.conditionKeywords.getStringOrDefault(entry.index, null));
                    }
                }

                if (tableStyle.primaryId != 11) {
                    sb.append("\\yts").append(tableStyle.primaryId);
                }
            }
        }

        labelStack.push(sb.toString());
        return 0;
    }

    /**
     * Closes the \*\annotation group opened in visitCommentStart and restores the row writer that
     * visitCommentStart saved.
     */
    @Override
    public final int visitCommentEnd(AuthorInfo comment) {
        if (hasDepth()) {
            return 0;
        } else {
            context.textState.closeGroup();

            RtfWriter2 out = context.textState;
            out.newLine(out.unicodeFallback);
            popFormatState();
            return 0;
        }
    }

    /**
     * Marks the end of a comment's anchored range with the range id.
     */
    @Override
    public final int visitCommentRangeEnd(TextMetrics metrics) {
        if (hasDepth()) {
            return 0;
        } else {
            context.textState.writeIntProperty("\\*\\atrfend", metrics.index);
            return 0;
        }
    }

    /**
     * Marks the start of a comment's anchored range; hasCommentRange looks for these same ids.
     */
    @Override
    public final int visitCommentRangeStart(StyleIntNode node) {
        if (hasDepth()) {
            return 0;
        } else {
            context.textState.writeIntProperty("\\*\\atrfstart", node.value);
            return 0;
        }
    }

    /**
     * Writes a comment as \*\atnid, \*\atnauthor and \chatn, then opens an \*\annotation group
     * that visitCommentEnd closes. The comment text is written by the visits in between, with a
     * fresh row writer pushed here.
     */
    @Override
    public final int visitCommentStart(AuthorInfo comment) {
        if (hasDepth()) {
            return 0;
        } else {
            pushFormatState();

            RtfWriter2 out = context.textState;
            out.newLine(out.unicodeFallback);

            context.textState.writeProperty("\\*\\atnid", comment.initial, false);
            context.textState.writeProperty("\\*\\atnauthor", comment.author, false);
            context.textState.writeControlWord("\\chatn");

            out = context.textState;
            out.openGroup();
            out.writeControlWord("\\*\\annotation");

            // \*\atnref is written only when a range start with this comment's id exists.
            if (hasCommentRange(comment)) {
                context.textState.writeIntProperty("\\*\\atnref", comment.pages);
            }

            // \atndate is written only when the comment date (style) differs from CalendarSource.EMPTY.
            if (!CalendarSource.isSame(comment.style, CalendarSource.EMPTY)) {
                context.textState.writeProperty("\\*\\atndate",
                        Integer.toString(RtfConstants.encodeDate(comment.style)), false);
            }

            // The comment's own id is added before the parent lookup, so size() - 1 is its own
            // position.
            commentIndex.add(comment.pages);

            // The parent is given as an offset back from this comment. With ids [10, 20, 30] after
            // the add above and a parent id of 10, the offset is 0 - (3 - 1) = -2.
            if (comment.level != -1) {
                int index = commentIndex.indexOf(comment.level);
                context.textState.writeIntProperty("\\*\\atnparent",
                        index - (commentIndex.size() - 1));
            }

            return 0;
        }
    }

    /**
     * Writes everything except the body, then appends the body. It flushes the body into styleDict
     * and sends the writer to charProps. It writes the header, then the stylesheet and list tables
     * into a side buffer. Fonts, colors and files go straight out, then the side buffer, then the
     * protection user, revision, rsid and paragraph-group tables, info, user properties,
     * namespaces, document formatting, background and variables, then the body, then the latent
     * styles. The top-level group closes last.
     */
    @Override
    public final int visitDocumentEnd(Document2 document) {
        // Flushing here moves all body markup into styleDict before the output is swapped;
        // position restarts at 0 for the new stream.
        context.textState.flush();
        RtfWriter2 writer = context.textState;
        writer.output = new RtfWriter(charProps);
        writer.position = 0L;
        context.textState.openGroup();

        DocumentContext2 ctx = context;
        RtfWriter2 header = ctx.textState;
        header.writeControlWord("\\rtf1");
        header.writeControlWord("\\ansi");
        header.writeControlWord("\\ansicpg1252");
        header.writeControlWord("\\uc0");

        StyleCollection doc = ctx.settings.document.layoutCache;
        // The \stshf values and \deff come from getCodePageOf for the theme fonts under default
        // run properties 235, 230, 240 and 270; 230 serves both \stshfloch and \deff.
        header.writeIntValue("\\stshfdbch", ctx.getCodePageOf(
                (ThemeFont) doc.runProps.get(235)));
        header.writeIntValue("\\stshfloch", ctx.getCodePageOf(
                (ThemeFont) doc.runProps.get(230)));
        header.writeIntValue("\\stshfhich", ctx.getCodePageOf(
                (ThemeFont) doc.runProps.get(240)));
        header.writeIntValue("\\stshfbi", ctx.getCodePageOf(
                (ThemeFont) doc.runProps.get(270)));
        header.writeIntValue("\\deff", ctx.getCodePageOf(
                (ThemeFont) doc.runProps.get(230)));
        header.writeControlWord("\\adeff0");

        Document2 pr = ctx.settings.document;
        // The math font (\mmathFont, written with the document formatting) joins the font table
        // before the table is written.
        pr.properties.getOrAddIndex(pr.settings.paragraphSettings.fontName);

        // The stylesheet and list tables go to a temporary buffer that is
        // appended after the font, color and file tables
        RtfWriter2 tableWriter = ctx.textState;
        // The writer is flushed before its output is swapped so pending bytes do not end up in the
        // side buffer; savedOutput is put back after the list tables.
        tableWriter.flush();
        RtfWriter savedOutput = tableWriter.output;
        ByteBuffer2 tempStream = new ByteBuffer2(0);
        tableWriter.output = new RtfWriter(tempStream);
        tableWriter.position = 0L;

        ctx.textState.newLine(ctx.textState.unicodeFallback);
        ctx.textState.openGroup();
        ctx.textState.writeControlWord("\\stylesheet");

        doc = ctx.settings.document.layoutCache;
        // Styles of kind 4 and the style with number 12 are left out of the stylesheet.
        for (int idx = 0; idx < doc.getCount(); idx++) {
            StyleNode4 style = doc.getStyleAt(idx);
            if (style.kind == 4 || style.primaryId == 12) {
                continue;
            }

            ctx.textState.newLine(ctx.textState.unicodeFallback);
            ctx.textState.openGroup();

            // Each style opens its group with the keyword RtfTableKeywords gives for its kind,
            // followed by the style number.
            ctx.textState.writeIntValue(RtfTableKeywords.getStyleKeyword(style.kind), style.primaryId);

            if (style.kind == 3) {
                ctx.textState.writeControlWord("\\tsrowd");
            }
            if (style.kind == 2) {
                ctx.textState.writeControlWord("\\additive");
            }
            // \sbasedon is omitted when parentId is 4095 or 12, the same 12 left out of the sheet
            // above.
            if (style.parentId != 4095 && style.parentId != 0xC) {
                ctx.textState.writeIntValue("\\sbasedon", style.parentId);
            }

            // \snext is written only for kinds 1 and 3, and only when nextId is not 4095.
            if (style.kind == 1 || style.kind == 3) {
                if (style.nextId != 4095) {
                    ctx.textState.writeIntValue("\\snext", style.nextId);
                }
            }

            if (style.autoRedefine) ctx.textState.writeControlWord("\\sautoupd");
            if (style.hidden) ctx.textState.writeControlWord("\\shidden");

            if (style.linkedId != 4095) {
                ctx.textState.writeIntValue("\\slink", style.linkedId);
            }

            if (style.locked) ctx.textState.writeControlWord("\\slocked");
            if (style.personal) ctx.textState.writeControlWord("\\spersonal");
            if (style.personalCompose) ctx.textState.writeControlWord("\\scompose");
            if (style.personalReply) ctx.textState.writeControlWord("\\sreply");

            if (style.rsid != 0) {
                ctx.textState.writeIntValue("\\styrsid", style.rsid);
            }

            if (style.semiHidden) ctx.textState.writeControlWord("\\ssemihidden");
            if (style.qFormat) ctx.textState.writeControlWord("\\sqformat");

            // Priority 99 is left implicit; any other value is written.
            if (style.uiPriority != 99) {
                ctx.textState.writeIntValue("\\spriority", style.uiPriority);
            }

            if (style.unhideWhenUsed) ctx.textState.writeControlWord("\\sunhideused");

            // Kind 1 writes paragraph and run properties, kind 2 run properties only, and kind 3
            // the full table style. Any other kind stops the save; kind 4 never reaches here
            // because it is skipped above.
            switch (style.kind) {
                case 1:
                    ctx.colorState.writeParagraph(style.buildDataCopy(2), false, false);
                    ctx.charProps.write(style.buildAttrs(0), false);
                    break;
                case 2:
                    ctx.charProps.write(style.buildAttrs(0), false);
                    break;
                case 3:
                    // Type 3 writes the properties of NodeResolver.copyNode(style) rather than
                    // those of the style itself.
                    StyleNode4 copy = NodeResolver.copyNode(style);
                    ctx.colorState.writeParagraph(copy.attrs, false, false);
                    ctx.charProps.write(copy.runProperties, false);
                    TableStyles tableStyle = (TableStyles) copy;
                    ctx.styleState.writeCellProperties(tableStyle.cellProps, true);
                    ctx.listState.writeRowProperties(tableStyle.tableProps, true);

                    // Each conditional entry gets its own stylesheet group. The loop ends the
                    // current group with the style name and a semicolon, then opens a new group
                    // with the same number, \tsrowd, the entry's non-null overrides and its
                    // condition keyword. The last group opened is closed by the name-writing code
                    // after the switch.
                    for (ParagraphState entry
                            : (ArrayList<ParagraphState>) ((TableStyles) style).entries) {
                        ctx.textState.writeEscaped(
                                ThemeAttributes.getNameById(style.styleType, style.styleName),
                                false, false);

                        String alt = style.collection.getDisplayName(style, false);
                        if (StringUtil.hasText(alt)) {
                            ctx.textState.writeEscaped(",", false, false);
                            ctx.textState.writeEscaped(alt, false, false);
                        }

                        ctx.textState.writeSemicolon();
                        ctx.textState.closeGroup();

                        ctx.textState.newLine(ctx.textState.unicodeFallback);
                        ctx.textState.openGroup();

                        ctx.textState.writeIntValue(
                                RtfTableKeywords.getStyleKeyword(style.kind), style.primaryId);
                        ctx.textState.writeControlWord("\\tsrowd");

                        if (entry.section != null) {
                            ctx.colorState.writeParagraph(entry.section, false, false);
                        }
                        if (entry.frame != null) {
                            ctx.charProps.write(entry.frame, false);
                        }
                        if (entry.leftBorder != null) {
                            ctx.listState.writeRowProperties(entry.leftBorder, true);
                        }
                        if (entry.rightBorder != null) {
                            ctx.listState.writeRowProperties(entry.rightBorder, true);
                        }
                        if (entry.shading != null) {
                            ctx.styleState.writeCellProperties(entry.shading, true);
                        }

                        ctx.textState.writeControlWord(
                                Formatter.conditionKeywords.getStringOrDefault(entry.index, null));
                    }
                    break;
                default:
                    throw new IllegalStateException(
                            "Unexpected style type.");
            }

            // Every group ends with the escaped name from getNameById, a comma and the display
            // name when there is one, and a semicolon.
            ctx.textState.writeEscaped(
                    ThemeAttributes.getNameById(style.styleType, style.styleName),
                    false, false);

            String alt = style.collection.getDisplayName(style, false);
            if (StringUtil.hasText(alt)) {
                ctx.textState.writeEscaped(",", false, false);
                ctx.textState.writeEscaped(alt, false, false);
            }

            ctx.textState.writeSemicolon();
            ctx.textState.closeGroup();
        }

        ctx.textState.closeGroup();
        ctx.textState.newLine(ctx.textState.unicodeFallback);

        // The list table and list override table are written only when the document has at least
        // one list.
        ListLevelWriter jz = new ListLevelWriter();
        jz.writer = ctx;
        if (ctx.settings.document.resources.getCount() != 0) {
            RtfWriter2 listOut = jz.writer.textState;
            listOut.openGroup();
            listOut.writeControlWord("\\*\\listtable");

            DictionaryMap lists = jz.writer.settings.document.resources;
            // Picture bullets go in their own \*\listpicture group ahead of the list definitions.
            if (lists.getPictureBulletCount() != 0) {
                listOut = jz.writer.textState;
                listOut.openGroup();
                listOut.writeControlWord("\\*\\listpicture");
                for (int i = 0; i < lists.getPictureBulletCount(); i++) {
                    PictureShape2 bullet = lists.getPictureBullet(i);
                    jz.writer.tableState.writeOlePicture(bullet);
                }
                jz.writer.textState.closeGroup();
                listOut = jz.writer.textState;
                listOut.newLine(listOut.unicodeFallback);
            }

            lists = jz.writer.settings.document.resources;
            // Each definition becomes a \list group. It gets \listhybrid when lineWidth is neither
            // 0 nor 1; otherwise it gets \listsimple when it has exactly one level. Each level is
            // then written, with the flag true when lineWidth is 2.
            for (int i = 0; i < lists.getOverrideCount(); i++) {
                StyleRecord3 definition = lists.getOverrideAt(i);
                listOut = jz.writer.textState;
                listOut.openGroup();
                listOut.writeControlWord("\\list");
                jz.writer.textState.writeIntValue("\\listtemplateid", definition.level);
                jz.listType = definition.lineWidth;
                int count = definition.attributes.getCount();
                if (jz.listType != 0 && jz.listType != 1) {
                    jz.writer.textState.writeControlWord("\\listhybrid");
                } else if (count == 1) {
                    jz.writer.textState.writeControlWord("\\listsimple");
                }
                for (int level = 0; level < definition.attributes.getCount(); level++) {
                    jz.writeLevel(definition.attributes.get(level), level, definition.lineWidth == 2);
                }
                jz.writer.textState.writeStringProperty("\\listname", definition.label);
                jz.writer.textState.writeIntValue("\\listid", definition.index);
                // A definition owned by a list style names it with \*\liststylename; one sharing a
                // style refers to it through \liststyleid.
                if (definition.isOwnedBy()) {
                    jz.writer.textState.writeStringProperty("\\*\\liststylename",
                            definition.getFont().styleName);
                } else if (definition.isSharedWith()) {
                    jz.writer.textState.writeIntValue("\\liststyleid",
                            definition.getFont().getNumbering().nodeIndex);
                }
                if (definition.visible) {
                    jz.writer.textState.writeControlWord("\\listrestarthdn");
                }
                jz.writer.textState.closeGroup();
                listOut = jz.writer.textState;
                listOut.newLine(listOut.unicodeFallback);
            }

            jz.writer.textState.closeGroup();
            listOut = jz.writer.textState;
            listOut.newLine(listOut.unicodeFallback);
            listOut = jz.writer.textState;
            listOut.openGroup();
            listOut.writeControlWord("\\*\\listoverridetable");

            lists = jz.writer.settings.document.resources;
            // i is incremented before \ls is written, so \ls numbers are 1-based: the first
            // override gets \ls1.
            int i = 0;
            while (i < lists.getCount()) {
                listOut = jz.writer.textState;
                listOut.openGroup();
                listOut.writeControlWord("\\listoverride");
                StyleNode2 override = lists.getListAt(i);
                jz.writer.textState.writeIntValue("\\listid", override.nodeIndex);
                jz.writer.textState.writeIntValue("\\listoverridecount", override.entries.size());
                listOut = jz.writer.textState;
                i++;
                listOut.writeIntValue("\\ls", i);
                for (CopyableState4 levelOverride : (Iterable<CopyableState4>) override.entries) {
                    listOut = jz.writer.textState;
                    listOut.openGroup();
                    listOut.writeControlWord("\\lfolevel");
                    // \levelstartat is written only for a start-at override without keepLines.
                    // With keepLines, a full level group is written through writeLevel instead.
                    if (levelOverride.keepWithNext) {
                        jz.writer.textState.writeControlWord("\\listoverridestartat");
                        if (!levelOverride.keepLines) {
                            jz.writer.textState.writeIntValue("\\levelstartat", levelOverride.level);
                        }
                    }
                    if (levelOverride.keepLines) {
                        jz.writer.textState.writeIntValue("\\listoverrideformat", 9);
                        ComputedStyle level = levelOverride.context;
                        jz.writeLevel(level, level.getDepth(),
                                override.resolveNode().lineWidth == 2);
                    }
                    jz.writer.textState.closeGroup();
                }
                jz.writer.textState.closeGroup();
            }
            jz.writer.textState.closeGroup();
            listOut = jz.writer.textState;
            listOut.newLine(listOut.unicodeFallback);
        }

        // Only the writer's output is put back here; the side buffer stays in tempStream until
        // after the font, color and file tables.
        tableWriter.flush();
        tableWriter.setOutput(savedOutput);

        RtfWriter2 out = ctx.textState;
        out.writeLineBreak();
        // The font table is written with the 1252 encoding, whatever the document text used.
        out.encoding = CodePageEncoding.getEncodingByCodePage(1252);
        out.openGroup();
        out.writeControlWord("\\fonttbl");

        FontTable fontNames = ctx.defaults;

        for (int i = 0; i < fontNames.getCount(); i++) {
            out.newLine(out.unicodeFallback);
            out.openGroup();

            ContentInfo fontInfo = fontNames.get(i);
            // Each font's number is its index in the font table.
            out.writeIntValue("\\f", i);

            // Family values 1 to 5 map to \froman, \fswiss, \fmodern, \fscript and \fdecor;
            // anything else gets \fnil.
            switch (fontInfo.depth) {
                case 1:
                    out.writeControlWord("\\froman");
                    break;
                case 2:
                    out.writeControlWord("\\fswiss");
                    break;
                case 3:
                    out.writeControlWord("\\fmodern");
                    break;
                case 4:
                    out.writeControlWord("\\fscript");
                    break;
                case 5:
                    out.writeControlWord("\\fdecor");
                    break;
                default:
                    out.writeControlWord("\\fnil");
            }

            // The font's own charset is kept only when it maps to code page 932 or the name is not
            // plain ASCII; otherwise 0 is written. A charset of 2 or a symbol font forces 2. For
            // example, an ASCII-named font whose charset does not map to 932 gets \fcharset0.
            int charset;
            if (CharsetTable.codePage(fontInfo.getType(), 1252) == 932
                    || !ChartWriter.isAscii(fontInfo.name)) {
                charset = fontInfo.getType();
            } else {
                charset = 0;
            }

            if (fontInfo.getType() == 2 || FontUtils.isSymbolFont(fontInfo.name)) {
                charset = 2;
            }

            out.writeIntValue("\\fcharset", charset);

            // \fprq is written only for pitch values 1 and 2.
            switch (fontInfo.priority) {
                case 1:
                    out.writeControlWord("\\fprq1");
                    break;
                case 2:
                    out.writeControlWord("\\fprq2");
                    break;
                default:
                    break;
            }

            // The PANOSE bytes, when present, are written as hex.
            if (fontInfo.signature != null) {
                out.openGroup();
                out.writeControlWord("\\*\\panose");
                out.writeHexBytes(fontInfo.signature);
                out.closeGroup();
            }

            if (fontInfo.hasAnyEntry()) {
                out.openGroup();
                out.writeControlWord("\\*\\fontemb");
                out.writeControlWord("\\ftruetype");

                // Each non-null subsetter adds the bytes of a font subset built for this font's
                // name.
                for (FontSubsetter2 subsetter : fontInfo.getAnyEntries()) {
                    if (subsetter != null) {
                        byte[] fontData = subsetter.subsetFont(fontInfo.name).fontData;
                        int split = Strings.readInt(fontData, 0) - Strings.readInt(fontData, 4);

                        out.writeBytes(fontData, 0, split);
                        out.writeBytes(fontData, split, fontData.length);
                    }
                }

                out.closeGroup();
            }

            String name = fontInfo.name;
            String altName = fontInfo.title;
            if ((!ChartWriter.isAscii(name))
                    && ChartWriter.isAscii(fontInfo.title)) {
                altName = fontInfo.name;
            }
            if (StringUtil.hasText(altName)) {
                out.writeProperty("\\*\\falt", altName, true);
            }

            out.writeEscaped(name, true, false);
            out.writeSemicolon();
            out.closeGroup();
        }

        out.closeGroup();
        out.newLine(out.unicodeFallback);

        // The color table starts with a lone semicolon for entry 0, which is why the loop starts
        // at index 1.
        out = ctx.textState;
        out.newLine(out.unicodeFallback);
        out.openGroup();
        out.writeControlWord("\\colortbl");
        out.writeSemicolon();

        for (int idx = 1; idx < ctx.colorTable.colors.size(); idx++) {
            DrColor color = ctx.colorTable.colorAt(idx);
            out.writeIntValue("\\red", color.red());
            out.writeIntValue("\\green", color.green());
            out.writeIntValue("\\blue", color.blue());
            out.writeSemicolon();
        }

        out.closeGroup();
        out.newLine(out.unicodeFallback);

        // The file table is written only when visitFileReference added at least one subdocument.
        if (ctx.subdocuments.size() != 0) {
            out = ctx.textState;
            out.writeLineBreak();
            out.openGroup();
            out.writeControlWord("\\*\\filetbl");

            int idx = 0;
            while (idx < ctx.subdocuments.size()) {
                out.openGroup();
                out.writeControlWord("\\file");
                // \fid is 1-based, matching the \subdocument value visitFileReference writes when it adds the
                // path.
                out.writeIntValue("\\fid", idx + 1);
                out.writeEscaped(ctx.subdocuments.get(idx),
                        false, false);
                out.closeGroup();
                out.newLine(out.unicodeFallback);
                idx++;
            }

            out.closeGroup();
            out.newLine(out.unicodeFallback);
        }

        // The header writer is flushed first so the side buffer lands after the color and file
        // tables on the underlying stream.
        header.flush();
        tempStream.writeTo(header.output.target.stream);

        // Protected range user table
        StringTable3 arrayBuffer = ctx.bookmarkState;
        RtfWriter2 rtf2Prot = ctx.textState;
        // Written only when at least one protection user was collected; each user is an escaped
        // name in its own group.
        if (arrayBuffer.size() > 0) {
            rtf2Prot.newLine(rtf2Prot.unicodeFallback);
            rtf2Prot.openGroup();
            rtf2Prot.writeControlWord("\\*\\protusertbl");
            for (int idx = 0; idx < arrayBuffer.size(); idx++) {
                rtf2Prot.openGroup();
                rtf2Prot.writeEscaped(arrayBuffer.valueAt(idx), false, false);
                rtf2Prot.closeGroup();
            }
            rtf2Prot.closeGroup();
            rtf2Prot.newLine(rtf2Prot.unicodeFallback);
        }

        // Revision author table
        AuthorList revisionList = ctx.sectionState;
        RtfWriter2 rtfRev = ctx.textState;
        // The revision table is written only with two or more authors. \srauth in visitStyleNodePost
        // indexes this same list.
        if (revisionList.authors.size() >= 2) {
            rtfRev.newLine(rtfRev.unicodeFallback);
            rtfRev.openGroup();
            rtfRev.writeControlWord("\\*\\revtbl");
            for (int idx = 0; idx < revisionList.authors.size(); idx++) {
                rtfRev.openGroup();
                rtfRev.writeEscaped(revisionList.authorAt(idx), false, false);
                rtfRev.writeSemicolon();
                rtfRev.closeGroup();
            }
            rtfRev.closeGroup();
            rtfRev.newLine(rtfRev.unicodeFallback);
        }

        // RSID table
        IdMap rsidTable = ctx.imageState;
        RtfWriter2 rtfRsid = ctx.textState;
        // Each rsid key is written as its own \rsid value, in table order.
        if (rsidTable.table.count != 0) {
            rtfRsid.newLine(rtfRsid.unicodeFallback);
            rtfRsid.openGroup();
            rtfRsid.writeControlWord("\\*\\rsidtbl");
            for (int idx = 0; idx < rsidTable.table.count; idx++) {
                rtfRsid.writeIntValue("\\rsid", rsidTable.table.keyAt(idx));
            }
            rtfRsid.closeGroup();
            rtfRsid.newLine(rtfRsid.unicodeFallback);
        }

        // Paragraph group table
        WriteContext saveContext = ctx.settings;
        // Written only when the save settings report special paragraphs and the document has
        // entries. \ipgp is the entry id's position plus 1, the same numbering visitStyledBoxPre
        // writes for a row's property 5015. Attributes 1592 to 1595 give \li, \ri, \sb and \sa.
        if (saveContext.hasSpecialParagraphs) {
            SectionTree ids = saveContext.document.links;
            if (ids.count != 0) {
                RtfWriter2 out2 = ctx.textState;
                out2.writeLineBreak();
                out2.openGroup();
                out2.writeControlWord("\\*\\pgptbl");
                for (int idx = 0; idx < ids.count; idx++) {
                    RunProperties entry = (RunProperties) ids.getAt(idx);
                    out2.openGroup();
                    out2.writeControlWord("\\pgp");
                    out2.writeIntValue("\\ipgp", ids.indexOf(entry.id) + 1);
                    out2.writeIntValue("\\itap", entry.flags);
                    out2.writeIntValue("\\li",
                            (Integer) entry.getData().get(1592));
                    out2.writeIntValue("\\ri",
                            (Integer) entry.getData().get(1593));
                    out2.writeIntValue("\\sb",
                            (Integer) entry.getData().get(1594));
                    out2.writeIntValue("\\sa",
                            (Integer) entry.getData().get(1595));
                    ChartWriter.writeBorder(ctx, "\\brdrt",
                            entry.getData().getBorderTop());
                    ChartWriter.writeBorder(ctx, "\\brdrl",
                            entry.getData().getBorderLeft());
                    ChartWriter.writeBorder(ctx, "\\brdrb",
                            entry.getData().getBorderBottom());
                    ChartWriter.writeBorder(ctx, "\\brdrr",
                            entry.getData().getBorderRight());
                    out2.closeGroup();
                    out2.newLine(out2.unicodeFallback);
                }
                out2.closeGroup();
                out2.newLine(out2.unicodeFallback);
            }
        }

        // Generator info
        if (ctx.getFrame().exportGeneratorName) {
            header.newLine(header.unicodeFallback);
            header.writeStringProperty("\\*\\generator",
                    "Aspose.Words for Android 17.2.0.0");
            header.newLine(header.unicodeFallback);
        }

        // Document information (\\info group)
        DocumentContext2 docRef = context;
        RtfWriter2 out2 = docRef.textState;
        Document2 doc2 = docRef.settings.document;
        out2.newLine(out2.unicodeFallback);
        out2.openGroup();
        out2.writeControlWord("\\info");
        out2.writeProperty("\\title", doc2.documentInfo.getTitle(), false);
        out2.writeProperty("\\subject", doc2.documentInfo.getSubject(), false);
        out2.writeProperty("\\author", doc2.documentInfo.getAuthor(), false);
        out2.writeProperty("\\manager", doc2.documentInfo.getManager(), false);
        out2.writeProperty("\\company", doc2.documentInfo.getCompany(), false);
        out2.writeProperty("\\hlinkbase", doc2.documentInfo.getHyperlinkBase(), false);
        out2.writeProperty("\\operator", doc2.documentInfo.getLastSavedBy(), false);
        out2.writeProperty("\\category", doc2.documentInfo.getCategory(), false);
        out2.writeProperty("\\keywords", doc2.documentInfo.getKeywords(), false);
        out2.writeProperty("\\doccomm", doc2.documentInfo.getComments(), false);
        out2.writeIntValue("\\version", doc2.documentInfo.getRevisionNumber());
        out2.writeIntValue("\\edmins", doc2.documentInfo.getTotalTime());
        out2.writeIntValue("\\nofpages", doc2.documentInfo.getPages());
        out2.writeIntValue("\\nofwords", doc2.documentInfo.getWords());
        out2.writeIntValue("\\nofchars", doc2.documentInfo.getCharacters());
        out2.writeIntValue("\\nofcharsws", doc2.documentInfo.getCharactersWithSpaces());
        DocumentWriterHelper.writeTimestamp(out2, "\\creatim",
                doc2.documentInfo.getCreatedTime());
        DocumentWriterHelper.writeTimestamp(out2, "\\printim",
                doc2.documentInfo.getLastPrinted());
        DocumentWriterHelper.writeTimestamp(out2, "\\revtim",
                doc2.documentInfo.getLastSavedTime());

        // A non-zero iterationCount is written in hex as \*\password.
        int ver = doc2.settings.protection.iterationCount;
        if (ver != 0) {
            out2.openGroup();
            out2.writeControlWord("\\*\\password");
            out2.writeHexValue(ver);
            out2.closeGroup();
        }

        // deriveKey is called before cipherState is read for the \*\passwordhash group.
        EncryptionSettings encrypted = doc2.settings.protection;
        encrypted.deriveKey();
        ChartWriter.writeEncryptionHeader(out2, "\\*\\passwordhash", encrypted.cipherState);

        out2.closeGroup();
        out2.newLine(out2.unicodeFallback);

        doc2 = docRef.settings.document;
        // User properties are written only when containsFlagged finds one. Only properties passing
        // isStandardFormat are written. Type 0 values become "1" or "0"; other values use
        // toString.
        if (ChartWriter.containsFlagged(doc2.columns)) {
            out2.openGroup();
            out2.writeControlWord("\\*\\userprops");
            for (DocProperty prop : doc2.columns) {
                if (ChartWriter.isStandardFormat(prop)) {
                    out2.writeProperty("\\propname", prop.name, false);

                    int ptype = prop.getType();
                    out2.writeStringValue("\\proptype", BorderKeywordTables.borderWidthKeywords.getName(ptype));

                    if (StringUtil.hasText(prop.description)) {
                        out2.writeProperty("\\linkval",
                                prop.description, false);
                    }

                    String value;
                    if (prop.getType() == 0) {
                        value = prop.getBoolean() ? "1" : "0";
                    } else {
                        value = prop.toString();
                    }

                    out2.writeProperty("\\staticval", value, false);
                }
            }
            out2.closeGroup();
        }

        // XML namespace table
        DocumentContext2 cx2 = context;
        XmlNamespaceMap nsMap = cx2.settings.namespaces;
        if (nsMap.count != 0) {
            RtfWriter2 out3 = cx2.textState;
            out3.newLine(out3.unicodeFallback);

            out3 = context.textState;
            out3.openGroup();
            out3.writeControlWord("\\*\\xmlnstbl");

            Iterator iter = nsMap.iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();

                context.textState.openGroup();
                int uri = (Integer) entry.getValue();
                context.textState.writeIntValue("\\xmlns", uri);

                String prefix = (String) entry.getKey();
                context.getTextState().writeText(prefix);
                context.getTextState().closeGroup();
            }

            context.textState.closeGroup();
            out3 = context.textState;
            out3.newLine(out3.unicodeFallback);
        }

        // Document-wide formatting settings follow the tables; warnings goes along for settings
        // RTF cannot hold.
        DocumentWriterHelper.writeDocumentFormatting(context, warnings);

        // Background shape
        DocumentContext2 cx3 = context;
        // The background shape is written as a shape record and result inside an \*\background
        // group.
        PictureShape2 background = cx3.settings.document.background;
        if (background != null) {
            RtfWriter2 out4 = cx3.textState;
            out4.newLine(out4.unicodeFallback);

            out4 = context.textState;
            out4.openGroup();
            out4.writeControlWord("\\*\\background");
            ShapeWriter4 imageWriter = context.tableState;
            imageWriter.writeShape(background, true);
            imageWriter.writeResult(background);
            context.textState.closeGroup();

            out4 = context.textState;
            out4.newLine(out4.unicodeFallback);
        }

        // Document variables
        DocumentContext2 docRef2 = context;
        // A blank line goes before and after the variables only when there is at least one.
        if (docRef2.settings.document.customProperties.getCount() > 0) {
            RtfWriter2 out5 = docRef2.textState;
            out5.newLine(out5.unicodeFallback);
        }

        Iterator varIter = context.settings.document.customProperties.iterator();
        while (varIter.hasNext()) {
            Map.Entry entry = (Map.Entry) varIter.next();

            // Each variable is one \*\docvar group holding a name group and a value group.
            context.getTextState().beginGroup("\\*\\docvar");
            context.getTextState().openGroup();
            context.getTextState().writeText(entry.getKey().toString());
            context.getTextState().closeGroup();
            context.getTextState().openGroup();
            context.getTextState().writeText(entry.getValue().toString());
            context.getTextState().closeGroup();
            context.getTextState().endGroup();
        }

        if (context.getDocument().getCustomProperties().getCount() > 0) {
            context.getTextState().newLine(context.getTextState().unicodeFallback);
        }

        // The writer is flushed so everything above reaches charProps before the body bytes from
        // styleDict are appended.
        context.getTextState().flush();
        styleDict.writeTo(charProps);

        // Latent styles
        DocumentContext2 cx4 = context;
        RtfWriter2 out6 = cx4.getTextState();
        SprmTable latent = cx4.getDocument()
                .getLayoutCache().getLatentStyles();
        out6.beginGroup("\\*\\latentstyles");
        out6.writeIntValue("\\lsdstimax", latent.getWordVersion());
        out6.writeBoolValue("\\lsdlockeddef", latent.getFastSaved());
        out6.writeBoolValue("\\lsdsemihiddendef", latent.getAutoHyphenate());
        out6.writeBoolValue("\\lsdunhideuseddef", latent.getAutoSpacing());
        out6.writeBoolValue("\\lsdqformatdef", latent.getDirty());
        out6.writeIntValue("\\lsdprioritydef", latent.getMaxLevel());
        out6.beginGroup("\\lsdlockedexcept");

        for (int idx = 0; idx < latent.getSprms().size(); idx++) {
            CellStyleFlags entry = latent.getSprms().get(idx);
            // An empty name means the identifier is not known, and the entry is left out.
            String name = ThemeAttributes.getNameById(entry.getStyleIdentifier(), "");

            if (StringUtil.hasText(name)) {
                if (entry.isHidden() != latent.getAutoHyphenate()) {
                    out6.writeBoolValue("\\lsdsemihidden",
                            entry.isHidden());
                }
                if (entry.isWrapText() != latent.getAutoSpacing()) {
                    out6.writeBoolValue("\\lsdunhideused",
                            entry.isWrapText());
                }
                if (entry.isQuotePrefix() != latent.getDirty()) {
                    out6.writeBoolValue("\\lsdqformat", entry.isQuotePrefix());
                }
                if (entry.getFontIndex() != latent.getMaxLevel()) {
                    out6.writeIntValue("\\lsdpriority",
                            entry.getFontIndex());
                }
                if (entry.isLocked() != latent.getFastSaved()) {
                    out6.writeBoolValue("\\lsdlocked", entry.isLocked());
                }

                out6.writeText(name);
                out6.writeSemicolon();
            }
        }

        // The two endGroup calls close \lsdlockedexcept and \*\latentstyles. closeGroup then
        // closes the top-level group opened near the start of this method, and the flush pushes
        // the rest to charProps.
        out6.endGroup();
        out6.endGroup();

        cx4.getTextState().closeGroup();
        cx4.getTextState().flush();
        return 0;
    }

    /**
     * Runs before the body. It copies the shapes-by-id map into an EncodingTable, then gives the
     * shapes of each linked text-box chain consecutive numbers in property 128.
     */
    @Override
    public final int visitDocumentStart(Document2 document) {
        DocumentContext2 ctx = context;
        ShapeWriter4 imageWriter = ctx.tableState;

        EncodingTable tableRegistry = new EncodingTable();
        IntHashMap2 bookmarks = ctx.settings.shapesById;

        // Copy the shapes into a table ordered by key; the map must not change meanwhile
        int version = bookmarks.modCount;
        int slot = -1;
        // The outer loop goes on only while modCount is unchanged. A change made while copying
        // exits it and reaches the IllegalStateException at the bottom.
        while (version == bookmarks.modCount) {
            boolean found;
            // Moves slot to the next occupied entry (hash >= 0); reaching usedSlots ends the scan
            // with found false.
            while (true) {
                slot++;
                if (slot >= bookmarks.usedSlots) {
                    slot = -1;
                    found = false;
                    break;
                }
                if (bookmarks.hashes[slot] >= 0) {
                    found = true;
                    break;
                }
            }

            if (found) {
                if (slot == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                int key = bookmarks.keys[slot];
                if (slot == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                tableRegistry.add(key, bookmarks.values[slot]);
                continue;
            }

            // Number the shapes of each linked text box chain
            for (int p = 0; p < tableRegistry.count; p++) {
                PictureShape2 shape = (PictureShape2) tableRegistry.getValueAt(p);

                if (ShapeSerializer.startsTextBoxChain(shape)) {
                    // Each chain gets its own block of numbers starting at (imageWriter.count + 1)
                    // << 16, taken through Strings.toInt. That is 65536 when count is 0 and 131072
                    // for the next chain. Each shape in the chain takes the next value.
                    int counter = Strings.toInt((imageWriter.count + 1) << 16);

                    // The chain ends when property 138, the next shape's id, is 0.
                    while (shape != null) {
                        Integer id = counter++;
                        shape.properties.set(128, id);
                        int nextId = shape.getPriority();
                        shape = nextId != 0
                                ? (PictureShape2) imageWriter.context.settings.shapesById.get(nextId)
                                : null;
                    }

                    // The chain counter advances once per chain, not per shape.
                    imageWriter.count++;
                }
            }

            return 0;
        }

        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
    }

    /**
     * Ends an editable range by writing \*\protend with the permission name. The matching start is
     * found by walking the whole document with a FlagMatcher on this node's count; nothing is
     * written if none matches.
     */
    @Override
    public final int visitNumberedElement(NumberedElement node) {
        DocumentContext2 dc = context;
        Node2 child = node.getDocument();
        FlagMatcher trackingVisitor = new FlagMatcher(node.count, true);
        child.accept(trackingVisitor);

        ColumnInfo range = trackingVisitor.matchedNode;
        RtfWriter2 out = dc.textState;

        if (range != null) {
            out.openGroup();
            out.writeControlWord("\\*\\protend");
            out.writeEscaped(ChartWriter.getPermissionName(dc, range), false, false);
            out.closeGroup();
        }

        return 0;
    }

    @Override
    public final int visitColumnInfo(ColumnInfo protection) {
        DocumentContext2 dc = context;
        RtfWriter2 out = dc.textState;
        out.openGroup();
        out.writeControlWord("\\*\\protstart");
        out.writeEscaped(ChartWriter.getPermissionName(dc, protection), false, false);

        // \bkmkcolf takes the low 7 bits of the flags.
        if (protection.hasHiddenFlag()) {
            out.writeIntValue("\\bkmkcolf", protection.flags & 127);
            out.writeIntValue("\\bkmkcoll", protection.getLevel());
        }

        out.closeGroup();
        return 0;
    }

    /**
     * Handles a field end. Index fields (types 9 and 4) write their \tc or \xe group from the
     * parsed instruction and close the group from visitFormFieldNode. Object fields close their
     * \object groups, and other fields end through fieldState. Every branch then pops the matching
     * start and rewrites paragraph or section properties when the field crossed one.
     */
    @Override
    public final int visitFlaggedNode(FlaggedNode fe) {
        // isLandscape is true only between the separator and the end of a type 67 field;
        // visitStyledNode sets it.
        if (fe.level == 67) {
            context.isLandscape = false;
        }

        int fieldType = fe.level;
        // Types 9 and 4 are written as \tc or \tcn groups and \xe groups built from the parsed
        // instruction. The outer closeGroup after each branch runs even when hasDepth()
        // is true and no entry was written.
        if (fieldType == 9) {
            // Only the outermost type 9 field writes an entry; nested ones just lower the depth.
            decreaseDepth();
            if (!hasDepth()) {
                // The field is parsed from the start stored in currentParent.
                LineBreakField fh = (LineBreakField) FieldNameUtils.parseField(currentParent, null, fe);
                ElementRange instr = fh.firstBox;

                String nestedFieldIndex = fh.getParameters().getSwitchValue("\\f", false);
                int tcLevel = fh.lineCount;
                boolean hasN = fh.getParameters().getSwitch("\\n") != null;

                String titleText = null;
                // Arguments after the first are joined with a leading space each: arguments [A, B,
                // C] give " B C".
                if (fh.getParameters().arguments.size() > 1) {
                    StringBuilder sb = new StringBuilder();
                    for (int ti = 1; ti < fh.getParameters().arguments.size(); ti++) {
                        sb.append(' ');
                        String arg = fh.getParameters().getArgument(ti);
                        if (arg != null) {
                            sb.append(arg);
                        }
                    }
                    titleText = sb.toString();
                }

                String word = hasN ? "\\tcn" : "\\tc";

                RtfWriter2 out = context.textState;
                out.openGroup();
                out.writeControlWord(word);

                // The entry text range is written by visiting it with this visitor through an
                // Unescaper.
                instr.apply(this, new Unescaper(instr));

                // Level 1 is left implicit; other levels become \tcl.
                if (tcLevel != 1) {
                    context.textState.writeIntValue("\\tcl", tcLevel);
                }
                if (StringUtil.hasText(nestedFieldIndex)) {
                    // \tcf takes the code of the first character of the \f value: "\f C" gives 67.
                    context.textState.writeIntValue("\\tcf", nestedFieldIndex.charAt(0));
                }
                if (StringUtil.hasText(titleText)) {
                    context.textState.writeEscaped(titleText, false, false);
                }

                context.textState.closeGroup();
            }

            context.textState.closeGroup();
        } else if (fieldType == 4) {

            decreaseDepth();
            if (!hasDepth()) {
                EscapeSequenceHandler2 fh = (EscapeSequenceHandler2) FieldNameUtils.parseField(currentParent, null, fe);

                ParamParser pp = fh.getParameters();
                ElementRange formula = fh.ensureState().resolveSource(fh.ensureState().getPositional(0));
                fh.getParameters().getArgument(0);

                int indexFlag1 = fh.getParameters().getSwitch("\\b") != null ? 1 : 0;
                int indexFlag2 = fh.getParameters().getSwitch("\\i") != null ? 1 : 0;
                String puaChar = fh.getParameters().getSwitchValue("\\f", false);
                SwitchValidator.validate(puaChar);
                String bibMarker = fh.getText();

                ParamParser paramParser = fh.getParameters();
                ParamSwitch paramSwitch = paramParser.getSwitch("\\t");
                paramParser.getContent(
                        paramSwitch != null ? paramSwitch.token : null);
                String inclParams = fh.getParameters().getSwitchValue("\\t", false);
                String updateFlag = fh.getParameters().getSwitchValue("\\y", false);

                RtfWriter2 out = context.textState;
                out.openGroup();
                out.writeControlWord("\\xe");

                // While the entry text is visited, writeMathText passes true to writeEscaped; it
                // is reset to false right after.
                inFieldInstr = true;

                formula.apply(this,
                        new Unescaper(formula));

                inFieldInstr = false;

                if (indexFlag1 != 0) {
                    context.textState.writeControlWord("\\bxe");
                }
                if (indexFlag2 != 0) {
                    context.textState.writeControlWord("\\ixe");
                }
                if (StringUtil.hasText(puaChar)) {
                    // \xef takes the first character's code, as \tcf does above.
                    context.textState.writeIntValue("\\xef",
                            puaChar.charAt(0));
                }
                // The \txe and \rxe values are written raw after a delimiter, not escaped.
                if (StringUtil.hasText(inclParams)) {
                    out = context.textState;
                    out.openGroup();
                    out.writeControlWord("\\txe");
                    out = context.textState;
                    out.writeDelimiter();
                    out.writeRaw(inclParams);
                    context.textState.closeGroup();
                }
                if (StringUtil.hasText(bibMarker)) {
                    out = context.textState;
                    out.openGroup();
                    out.writeControlWord("\\rxe");
                    out = context.textState;
                    out.writeDelimiter();
                    out.writeRaw(bibMarker);
                    context.textState.closeGroup();
                }
                if (StringUtil.hasText(updateFlag)) {
                    context.textState.writeStringValue("\\yxe", updateFlag);
                }

                context.textState.closeGroup();
            }

            context.textState.closeGroup();
        } else if (fieldType == 56 && isObjectBoundary(fe)) {
            // Closes the \result and \object groups that visitStyledNode left open.
            DocumentContext2 dc = context;
            dc.textState.closeGroup();
            dc.textState.closeGroup();
        } else {
            context.fieldState.endField(fe.outlined || fe.hasFieldResult());
        }

        // Every field end pops the start that visitFormFieldNode pushed, so starts and ends must pair one to
        // one.
        Node2 fieldStart = (FormFieldNode) fieldStartStack.pop();
        StyledBox startParagraph = (StyledBox) fieldStart.getAncestor(8);
        StyledBox endParagraph = (StyledBox) fe.getAncestor(8);

        // When the field spans paragraphs (ancestor type 8 differs), the end paragraph's
        // properties are written again through visitStyledBoxPost after the field closes. When the
        // sections (ancestor type 2) differ, visitStyleNodePost rewrites the section properties the same
        // way.
        if (startParagraph != endParagraph) {
            visitStyledBoxPost(endParagraph);
        }

        StyleNode headerStart1 = (StyleNode) fieldStart.getAncestor(2);
        StyleNode headerStart2 = (StyleNode) fe.getAncestor(2);

        if (headerStart1 != headerStart2) {
            visitStyleNodePost(headerStart2);
        }

        return 0;
    }

    /**
     * Handles a field separator. Form fields with stored data get a \*\datafield group. An object
     * field whose separator has an OleObjectInfo style opens its \object and \result groups. Other
     * fields separate through fieldState.
     */
    @Override
    public final int visitStyledNode(StyledNode fs) {
        // Field type 67 sets isLandscape here; visitFlaggedNode clears it at the field end.
        if (fs.level == 67) {
            context.isLandscape = true;
        }

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);

        if (StyleWriters.isFormField(fs.level)
                && (FormField) getDataMap().get(fs) != null) {
            // The form field data is serialized into a memory buffer and written as lowercase hex.
            BigEndianWriter outerBuffer = new BigEndianWriter(new ByteBuffer2(0));
            StyleWriters.writeFormFieldData(outerBuffer, (FormField) getDataMap().get(fs));

            byte[] result = ((ByteBuffer2) outerBuffer.stream).toByteArray();
            String hex = StringUtil.toHex(result, 0, result.length, false);

            context.textState.writeProperty("\\*\\datafield", hex.toLowerCase(), false);
        }

        int fieldType = fs.level;
        if (fieldType == 56 && (fieldType != 56 || isObjectBoundary(fs))) {
            // This branch opens the \object group and then the \result group, and leaves both
            // open. visitFlaggedNode closes both at the matching field end. textBuffer holds the
            // instruction text collected since visitFormFieldNode; it is parsed here and then cleared.
            DocumentContext2 dc = context;
            String instrContents = textBuffer.toString();
            OleObjectInfo fv = fs.style;

            RtfWriter2 out2 = dc.textState;
            out2.openGroup();
            out2.writeControlWord("\\object");

            HyperlinkField hi = new HyperlinkField();
            // The buffered instruction is parsed for up to three arguments and the \a, \f and \p
            // switches; missing arguments become empty strings.
            ParamParser pp = new ParamParser(instrContents,
                            new CharsetProvider3());

            String target = pp.getArgumentText(0, true, true);
            hi.url = target == null ? "" : target;

            target = pp.getArgumentText(1, true, true);
            hi.target = target == null ? "" : target;

            target = pp.getArgumentText(2, true, true);
            hi.anchor = target == null ? "" : target;

            hi.autoUpdate = pp.getSwitch("\\a") != null;

            String fWidthValue = pp.getSwitchValue("\\f", true);
            // Integer.MIN_VALUE from tryParseInt means the \f value was not a number, and
            // fieldWidth keeps its default.
            int fWidth = app.core.FormatUtils.tryParseInt(fWidthValue);
            if (fWidth != Integer.MIN_VALUE) {
                hi.fieldWidth = fWidth;
            }

            hi.maxSwitch = HyperlinkField.parseFormat(pp.switches);

            out2.writeControlWord(
                    hi.autoUpdate ? "\\objautlink" : "\\objlink");

            // The image-type keyword is written when the parsed format is non-zero or the
            // instruction holds " \p ".
            boolean pFlag = hi.maxSwitch != 0
                    || StringUtil.contains(instrContents, " \\p ", false);
            if (pFlag) {
                ChartWriter.writeImageType(out2, hi.maxSwitch);
            }

            // \*\objclass takes the first argument; \objdata is written only when the style has
            // storage.
            out2.writeProperty("\\*\\objclass", hi.url, false);

            ElementSink file = fv.storage;
            if (file != null) {
                ChartWriter.writeObjData(out2, new BinaryFont(hi.url, file, null));
            }

            out2.openGroup();
            out2.writeControlWord("\\result");

            // Collecting stops here and the buffer is emptied so the next object field starts
            // clean; result runs are written normally.
            collectingText = false;
            textBuffer.setLength(0);
        } else {
            context.fieldState.separateField();
        }

        return 0;
    }

    @Override
    public final int visitFormFieldNode(FormFieldNode fn) {
        // Pushed for every field start, whichever branch runs below, so visitFlaggedNode can always pop.
        fieldStartStack.push(fn);
        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);

        // Types 4 and 9 get a group with the start's run attributes and attribute 130 enabled.
        // currentParent is recorded only while hasDepth() is false; visitFlaggedNode parses
        // the field from it.
        if (fn.level == 4 || fn.level == 9) {
            CssStyle attrs = ChartWriter.buildVwFromJs(fn, 0);
            context.textState.openGroup();
            attrs.setOwn(130, BoolExpression.TRUE_VALUE);
            context.charProps.writeChanged(attrs);

            if (!hasDepth()) {
                currentParent = fn;
            }

            // increaseDepth makes hasDepth() true, so methods that check it skip the field's
            // content until visitFlaggedNode lowers the depth again.
            increaseDepth();
        } else if (fn.level == 56 && isObjectBoundary(fn)) {
            // For an object field nothing is written yet; instruction runs are buffered until the
            // separator reaches visitStyledNode.
            collectingText = true;
        } else {
            // Any other field gets its field start written by fieldState.
            context.fieldState.writeFieldStart(fn.flagA, fn.flagB);
        }

        return 0;
    }

    /**
     * Closes the \footnote group, writes a custom mark's characters after the first (for label
     * "ab" that is "b"), closes the outer reference group, and restores the row writer saved at
     * the start.
     */
    @Override
    public final int visitFootnoteEnd(Footnote fn) {
        context.textState.closeGroup();

        if (!fn.numbered) {
            String custom = fn.label;
            context.textState.writeEscaped(
                    custom.substring(1, custom.length() - 1 + 1), false, false);
        }

        context.textState.closeGroup();

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);
        popFormatState();
        return 0;
    }

    /**
     * Opens a footnote or endnote: bumps the matching counter, opens a group with the reference's
     * run properties, writes \chftn or the custom mark, then opens the \footnote group. Any
     * footnote type other than 0 or 1 stops the save.
     */
    @Override
    public final int visitFootnoteStart(Footnote fn) {
        pushFormatState();
        switch (fn.footnoteType) {
            case 0:
                DocumentContext2 dc1 = context;
                dc1.footnoteCount++;
                break;
            case 1:
                DocumentContext2 dc2 = context;
                dc2.endnoteCount++;
                break;
            default:
                throw new IllegalStateException(
                        "Unknown footnote type.");
        }

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);
        context.textState.openGroup();
        context.charProps.write(ChartWriter.buildVwFromJs(fn, 0), true);

        if (fn.numbered) {
            context.textState.writeControlWord("\\chftn");
        } else {
            // A warning is issued for marks longer than one character; only the first is written
            // here.
            if (fn.label.length() > 1) {
                ElementHandler nw = warnings;
                if (nw != null) {
                    Helpers.warn(1, 13,
                            "RTF format can only store 1 symbol as custom reference mark, other symbols will be truncated.",
                            nw);
                }
            }

            context.textState.writeEscaped(
                    Character.toString(fn.label.charAt(0)), false, false);
        }

        out = context.textState;
        out.openGroup();
        out.writeControlWord("\\footnote");
        boolean isEndnote = fn.footnoteType == 1;
        out = context.textState;
        // Endnotes carry \ftnalt inside the same \footnote group.
        if (isEndnote) {
            out.writeControlWord("\\ftnalt");
        }
        return 0;
    }

    /**
     * Writes the \*\formfield group for a form field: type, flags, texts and macros, result, then
     * the keywords of its kind. It returns 1, writing nothing, when the field type is not a form
     * field. A form field type other than 83, 70 or 71 stops the save.
     */
    @Override
    public final int visitFormControl(FormField ff) {
        if (hasDepth()) {
            return 0;
        } else if (StyleWriters.isFormField(ff.getFieldType())) {
            RtfWriter2 out = context.textState;
            out.newLine(out.unicodeFallback);

            out = context.fieldState.writer.textState;
            out.openGroup();
            out.writeControlWord("\\*\\formfield");
            FormFieldProps fp = ff.properties;
            out.writeIntValue("\\fftype", Strings.toInt(ff.getFormFieldType()));

            if (fp.isOwnHelp()) {
                out.writeControlWord("\\ffownhelp");
            }
            if (fp.isOwnStatus()) {
                out.writeControlWord("\\ffownstat");
            }
            if (!fp.isEnabled()) {
                out.writeControlWord("\\ffprot");
            }
            if (fp.isCalculateOnExit()) {
                out.writeControlWord("\\ffrecalc");
            }

            out.writeProperty("\\*\\ffname", fp.getName(), false);
            out.writeProperty("\\*\\ffhelptext", fp.getHelpText(), false);
            out.writeProperty("\\*\\ffstattext", fp.getStatusText(), false);
            out.writeProperty("\\*\\ffentrymcr", fp.getEntryMacro(), false);
            out.writeProperty("\\*\\ffexitmcr", fp.getExitMacro(), false);
            out.writeIntValue("\\ffres",
                    FieldNameUtils.getFormFieldResult(fp, ff.getFormFieldType()));

            switch (ff.getFieldType()) {
                case 83:
                    // List-box keywords are written only when there is at least one item;
                    // \ffdefres is the default item's index.
                    if (fp.getDropDownItems().getCount() > 0) {
                        out.writeControlWord("\\ffhaslistbox");
                        out.writeIntValue("\\ffdefres", fp.getDefaultDropDownIndex());
                        for (int j = 0; j < fp.getDropDownItems().getCount(); j++) {
                            out.writeProperty("\\*\\ffl",
                                    fp.getDropDownItems().getItem(j), false);
                        }
                    }
                    break;
                case 70:
                    out.writeIntValue("\\fftypetxt",
                            Strings.toInt(fp.getTextInputType()));
                    out.writeIntValue("\\ffmaxlen", fp.getMaxLength());
                    out.writeProperty("\\*\\ffdeftext", fp.getTextInputDefault(), false);
                    out.writeProperty("\\*\\ffformat", fp.getTextInputFormat(), false);
                    break;
                case 71:
                    // \ffsize1 is written when auto-size is off; \ffdefres is 1 when the box is
                    // checked by default.
                    if (!fp.isCheckBoxAutoSize()) {
                        out.writeControlWord("\\ffsize1");
                    }
                    out.writeIntValue("\\ffhps", fp.getCheckBoxSize());
                    out.writeIntValue("\\ffdefres", fp.isCheckedByDefault() ? 1 : 0);
                    break;
                default:
                    throw new IllegalStateException(
                            "Unknown form field type.");
            }

            out.closeGroup();
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Entry point. It prepares the document, sets up the output streams and writers, walks the
     * tree with this visitor and returns the RTF content type. Every visit method relies on the
     * state set up here.
     */
    @Override
    public final ContentTypeHolder create(WriteContext dc) {
        // The pass that readies the document for saving runs before any part is written.
        dc.prepare();

        warnings = dc.document.dataSource;
        charProps = dc.stream;
        styleDict = new ByteBuffer2(0);

        // The text writer starts on styleDict, so the walk fills that buffer; charProps is written
        // only in visitDocumentEnd.
        DocumentContext2 created = context = new DocumentContext2(dc, this,
                new RtfWriter(styleDict));
        paraProps = new SectionConverter(created);
        tableState = new RowWriter(context);
        tableStack = new ReverseStack();
        collectingText = false;
        textBuffer = new StringBuilder();

        // For each kind 1 style with parentId 4095, the values returned by the space getters are
        // stored back through the setters before anything is written.
        for (StyleNode4 style : context.settings.document.layoutCache) {
            if (style.kind == 1 && style.parentId == 4095) {
                style.getExtras().setSpaceBefore(style.getExtras().getSpaceBefore());
                style.getExtras().setSpaceAfter(style.getExtras().getSpaceAfter());
            }
        }

        context.settings.document.acceptVisitor(this);
        return new ContentTypeHolder("application/rtf");
    }

    /**
     * Writes the shape object for an anchor after its content.
     */
    @Override
    public final int visitAnchorPost(Anchor2 p) {
        if (hasDepth()) {
            return 0;
        }

        context.tableState.writeShapeObject(p);

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);
        return 0;
    }

    /**
     * Writes the shape record for an anchor before its content.
     */
    @Override
    public final int visitAnchorPre(Anchor2 p) {
        if (hasDepth()) {
            return 0;
        }

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);

        context.tableState.writeShapeRecord(p);
        return 0;
    }

    /**
     * Closes the header or footer group opened in visitModeBoxPre; idle boxes are skipped on both
     * sides, so the groups pair.
     */
    @Override
    public final int visitModeBoxPost(ModeBox cb) {
        if (!cb.isIdle()) {
            DocumentContext2 dc = context;
            dc.inModeBox = false;

            dc.textState.closeGroup();

            RtfWriter2 out = context.textState;
            out.newLine(out.unicodeFallback);
        }
        return 0;
    }

    /**
     * Opens a header or footer group with the keyword for the box's mode and flagPending, and sets
     * inModeBox until the matching post visit.
     */
    @Override
    public final int visitModeBoxPre(ModeBox cb) {
        if (!cb.isIdle()) {
            DocumentContext2 dc = context;
            dc.inModeBox = true;

            RtfWriter2 out = dc.textState;
            out.newLine(out.unicodeFallback);

            out = context.textState;
            String control = BorderKeywordTables.headerFooterKeyword(cb.getMode(), flagPending);
            out.openGroup();
            out.writeControlWord(control);
        }
        return 0;
    }

    /**
     * Closes the group this math item opened; when the count returns to 0 it also closes the
     * \mmath group.
     */
    @Override
    public final int visitOfficeMathEnd(MathBlock mb) {
        context.textState.closeGroup();
        mathDepth--;
        if (mathDepth == 0) {
            context.textState.closeGroup();
        }
        return 0;
    }

    /**
     * Opens one group per math item, preceded by \mmath for the outermost one.
     */
    @Override
    public final int visitOfficeMathStart(MathBlock mb) {
        if (mathDepth == 0) {
            RtfWriter2 out = context.textState;
            out.openGroup();
            out.writeControlWord("\\mmath");
        }

        mathDepth++;
        DocumentContext2 dc = context;
        RtfWriter2 out = dc.textState;

        // Types 0, 1 and 20 open their group here. The others go through ChartWriter with their
        // keyword, as an object or as an argument. An unknown type stops the save.
        int displayMode = mb.mathObject.getType();
        switch (displayMode) {
            case 0:
                out.openGroup();
                out.writeControlWord("\\*\\moMath");
                break;
            case 1: {
                RtfWriter2 out2 = dc.textState;
                out2.openGroup();
                out2.writeControlWord("\\*\\moMathPara");

                AttributeContainer attrs = mb.mathObject;
                // \moMathParaPr is written only when the paragraph has attributes.
                if (attrs.attributeCount() > 0) {
                    out2.openGroup();
                    out2.writeControlWord("\\moMathParaPr");
                    ChartWriter.writeMathProperties(attrs, out2);
                    out2.closeGroup();
                }
                break;
            }
            case 2:
                ChartWriter.writeMathObject(mb, dc, "\\macc");
                break;
            case 3:
                ChartWriter.writeMathObject(mb, dc, "\\mbar");
                break;
            case 4:
                ChartWriter.writeMathObject(mb, dc, "\\mborderBox");
                break;
            case 5:
                ChartWriter.writeMathObject(mb, dc, "\\mbox");
                break;
            case 6:
                ChartWriter.writeMathObject(mb, dc, "\\md");
                break;
            case 7:
                ChartWriter.writeMathArgument(mb, dc, "\\mdeg");
                break;
            case 8:
                ChartWriter.writeMathArgument(mb, dc, "\\me");
                break;
            case 9:
                ChartWriter.writeMathObject(mb, dc, "\\meqArr");
                break;
            case 10:
                ChartWriter.writeMathObject(mb, dc, "\\mf");
                break;
            case 11:
                ChartWriter.writeMathArgument(mb, dc, "\\mden");
                break;
            case 12:
                ChartWriter.writeMathArgument(mb, dc, "\\mnum");
                break;
            case 13:
                ChartWriter.writeMathObject(mb, dc, "\\mfunc");
                break;
            case 14:
                ChartWriter.writeMathArgument(mb, dc, "\\mfName");
                break;
            case 15:
                ChartWriter.writeMathObject(mb, dc, "\\mgroupChr");
                break;
            case 16:
                ChartWriter.writeMathArgument(mb, dc, "\\mlim");
                break;
            case 17:
                ChartWriter.writeMathObject(mb, dc, "\\mlimLow");
                break;
            case 18:
                ChartWriter.writeMathObject(mb, dc, "\\mlimUpp");
                break;
            case 19:
                ChartWriter.writeMathObject(mb, dc, "\\mm");
                break;
            case 20:
                out.openGroup();
                out.writeControlWord("\\mmr");
                break;
            case 21:
                ChartWriter.writeMathObject(mb, dc, "\\mnary");
                break;
            case 22:
                ChartWriter.writeMathObject(mb, dc, "\\mphant");
                break;
            case 23:
                ChartWriter.writeMathObject(mb, dc, "\\mrad");
                break;
            case 24:
                ChartWriter.writeMathArgument(mb, dc, "\\msub");
                break;
            case 25:
                ChartWriter.writeMathArgument(mb, dc, "\\msup");
                break;
            case 26:
                ChartWriter.writeMathObject(mb, dc, "\\msPre");
                break;
            case 27:
                ChartWriter.writeMathObject(mb, dc, "\\msSub");
                break;
            case 28:
                ChartWriter.writeMathObject(mb, dc, "\\msSubSup");
                break;
            case 29:
                ChartWriter.writeMathObject(mb, dc, "\\msSup");
                break;
            default:
                throw new IllegalStateException(
                        "Please report exception.");
        }

        return 0;
    }

    /**
     * Writes the end mark of a paragraph and, for the last paragraph of a row, the row's
     * properties.
     */
    @Override
    public final int visitStyledBoxPre(StyledBox row) {
        if (hasDepth()) {
            return 0;
        } else {
            // Hidden or root-attribute paragraphs get no mark group, but the row-end check below
            // still runs.
            if (!row.createLayoutIterator().isHidden() && !row.isRootAttribute()) {
                context.textState.openGroup();
                context.charProps.write(row.buildStyle(0), true);

                if (row.isEndOfCell()) {
                    if (tableState.isNested()) {
                        context.textState.writeControlWord("\\nestcell");
                        RtfWriter2 out = context.textState;
                        // A nested cell ends with \nestcell plus a \nonesttables group holding
                        // \par, which readers that handle nested tables skip.
                        out.openGroup();
                        out.writeControlWord("\\nonesttables");

                        out = context.textState;
                        out.writeDelimiter();
                        out.writeRaw("\\par");

                        out = context.textState;
                        out.closeGroup();
                    } else {
                        context.textState.writeControlWord("\\cell");
                    }
                } else {
                    RtfWriter2 out = context.textState;
                    // A section end that is also the document end writes \par. Any other section
                    // end writes \sect, and ordinary paragraphs write \par.
                    out.writeControlWord(row.isEndOfSection()
                            ? !row.isEndOfDocument() ? "\\sect" : "\\par" : "\\par");
                }

                context.textState.closeGroup();
            }

            boolean isTableCell = row.isEndOfCell();
            // A row ends at a cell-end paragraph whose parent reports isLastInSection.
            boolean isRowEnd = isTableCell
                    && row.getParentMain().isLastInSection();

            if (isRowEnd) {
                RowNode currentRow =
                        (RowNode) row.getParentNode().getParentNode();
                CssStyle attrs = row.buildStyle(0);

                // Attribute 12 is copied from the row state into the mark's attributes. Attribute
                // 130 is set when isShowPercent is true and removed otherwise.
                currentRow.state.copyAttribute(12, attrs, false);
                if (currentRow.state.isShowPercent()) {
                    attrs.setOwn(130, BoolExpression.TRUE_VALUE);
                } else {
                    attrs.remove(130);
                }

                // Nested rows put their properties in a \*\nesttableprops group ending with
                // \nestrow.
                if (tableState.isNested()) {
                    RtfWriter2 out = context.textState;
                    out.openGroup();
                    out.writeControlWord("\\*\\nesttableprops");

                    tableState.writeRow(currentRow);
                    context.charProps.write(attrs, true);

                    context.textState.writeControlWord("\\nestrow");
                    context.textState.closeGroup();
                } else {
                    // A row with property 5015 first resets the paragraph and writes \ipgp,
                    // 1-based as in the \*\pgptbl table.
                    if (currentRow.state.contains(5015)) {
                        int restartId = (Integer) currentRow
                                .state.get(5015);
                        RtfWriter2 out = context.textState;
                        out.writeControlWord("\\pard");

                        DocumentContext2 dc = context;
                        int listIndex = dc.settings.document.links.indexOf(restartId) + 1;
                        dc.textState.writeIntValue("\\ipgp", listIndex);
                    }

                    // A top-level row writes its definition, table-look flags and mark properties
                    // in a group ending with \row.
                    context.textState.openGroup();
                    tableState.writeRow(currentRow);
                    writeTableLookFlags(currentRow);
                    context.charProps.write(attrs, true);

                    context.textState.writeControlWord("\\row");
                    context.textState.closeGroup();
                }
            }

            RtfWriter2 out = context.textState;
            out.newLine(out.unicodeFallback);
            return 0;
        }
    }

    /**
     * Writes a paragraph's properties: resets with \pard and \plain, adds table state, paragraph
     * and cell-condition keywords and run defaults, then the \listtext group for list items.
     */
    @Override
    public final int visitStyledBoxPost(StyledBox row) {
        if (hasDepth()) {
            return 0;
        }

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);

        RowWriter tw = tableState;
        // pendingFlush is set by visitTableStart for an outermost table. Here whatever rowBuffer
        // holds is written once, and then the flag is cleared.
        if (tw.pendingFlush) {
            tw.context.textState.flush();
            tw.context.textState.output.write(tw.rowBuffer);
            tw.pendingFlush = false;
        }

        context.textState.writeControlWord("\\pard");
        context.textState.writeControlWord("\\plain");

        out = context.textState;
        boolean inTable = tableState.nesting.depth > 0;
        if (inTable) {
            out.writeControlWord("\\intbl");
        }

        // \itap is the table nesting depth, 0 outside tables.
        context.textState.writeIntValue("\\itap", tableState.nesting.depth);

        KeyWriter rowColorKey = row.buildStyles(2);
        context.colorState.writeParagraph(rowColorKey, true, false);

        // For paragraphs in a cell, the top of labelStack holds that cell's conditional keywords
        // from visitCellStart.
        if (row.getParentMain() != null) {
            context.textState.writeControlWord((String) labelStack.peek());
        }

        CssStyle rowAttrs = row.getDefaultStyle().buildAttrs(0);
        context.charProps.write(rowAttrs, true);

        // The \listtext group shows the list number text. It uses the level's paragraph and number
        // run properties, followed by a tab (spacing 0), a space (spacing 1) or nothing.
        if (row.isListItem()) {
            row.isListItem();
            out = context.textState;
            out.openGroup();
            out.writeControlWord("\\listtext");
            context.textState.writeControlWord("\\pard");
            context.textState.writeControlWord("\\plain");

            ComputedStyle list = row.getParagraphState().getListLevelFormat();
            if (list.getStyleIndex() != 4095) {
                context.textState.writeIntValue("\\s", list.getStyleIndex());
            }

            context.colorState.writeParagraph(list.getBox(), false, false);
            context.charProps.write(row.getBorderState().buildStyle(true, 1), true);

            context.textState.writeEscaped(row.getBorderState().getPrefixText(), false, false);

            switch (list.getSpacing()) {
                case 0:
                    context.textState.writeEscaped(ControlChars.tabChar, false, false);
                    break;
                case 1:
                    context.textState.writeEscaped(ControlChars.spaceChar, false, false);
                    break;
                default:
                    break;
            }

            context.textState.closeGroup();
        }

        return 0;
    }

    /**
     * Writes only a line break, and only outside skipped field content.
     */
    @Override
    public final int visitRowStart(RowNode row) {
        if (hasDepth()) {
            return 0;
        }

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);
        return 0;
    }

    /**
     * For a top-level row the definition is written into rowBuffer through rowOutput and then
     * copied to the main output. The bytes stay in rowBuffer for visitStyledBoxPost. Table-look
     * flags follow for every row.
     */
    @Override
    public final int visitRowEnd(RowNode row) {
        if (hasDepth()) {
            return 0;
        }

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);

        RowWriter tw = tableState;
        if (!tw.isNested()) {
            tw.currentRow = row;
            // visitTableStart restores savedRowIndex as rowIndex.
            tw.savedRowIndex = tw.rowIndex;

            tw.rowBuffer.setLength(0L);
            tw.rowBuffer.setPosition(0L);

            tw.context.textState.flush();
            RtfWriter2 rtf2 = tw.context.textState;
            RtfWriter out2 = rtf2.output;
            rtf2.setOutput(tw.rowOutput);

            tw.writeRowDefinition(tw.currentRow);
            tw.context.textState.flush();
            tw.context.textState.setOutput(out2);
            tw.context.textState.output.write(tw.rowBuffer);
        }

        writeTableLookFlags(row);
        return 0;
    }

    /**
     * Writes a text run, or adds its text to textBuffer while an object field's instruction is
     * being collected.
     */
    @Override
    public final int visitTextSpan(TextSpan ts) {
        if (hasDepth()) {
            return 0;
        }

        if (collectingText) {
            String text = ts.text;
            if (text != null) {
                textBuffer.append(text);
            }
        } else {
            DocumentContext2 dc = context;
            // True only when the previous sibling is also a type 21 run and both runs carry attribute
            // 880 (fit text) with the same id.
            dc.isBold = ts.runProps.contains(880)
                    && !ts.isFirstChild() && ts.getPreviousSibling().getNodeType() == 21
                    && ((TextSpan) ts.getPreviousSibling()).runProps.contains(880)
                    && ((GridPoint)
                            ts.runProps.getOwn(880)).column == ((GridPoint)
                            ((TextSpan) ts.getPreviousSibling())
                                    .runProps.getOwn(880)).column;

            CssStyle attrs = ChartWriter.buildVwFromJs(ts, 1);
            writeMathText(attrs, ts.text);
        }

        return 0;
    }

    /**
     * Visits the section's table helper before the section's own content when it is not empty.
     */
    @Override
    public final int visitStyleNodePre(StyleNode header) {
        if (hasDepth()) {
            return 0;
        }

        if (!header.getTableHelper().isEmpty()) {
            header.getTableHelper().acceptVisitor(this);
        }

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);
        return 0;
    }

    /**
     * Writes the section properties at the end of a section and records the even/odd header
     * setting for the next header or footer.
     */
    @Override
    public final int visitStyleNodePost(StyleNode header) {
        if (hasDepth()) {
            return 0;
        }

        // skipNext is reset so that visitTableCellEnd's first call in the next section can return 1
        // again.
        skipNext = false;

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);

        SectionConverter converter = paraProps;
        PageSettings borders = header.properties;
        // For a revised section, the properties are written with the revision cleared. Then come
        // \srauth and \srdate. Then the properties with the revision are written inside an
        // \*\oldsprops group.
        if (borders.hasRevision()) {
            PageSettings oldBorders =
                    (PageSettings) borders.cloneAttributes();
            oldBorders.clearRevision();
            converter.write(oldBorders, true);

            TextStyleSpec author = borders.getLayerLink();
            DocumentContext2 dc = converter.context;
            RtfWriter2 ww = dc.textState;

            int authorIndex = dc.sectionState.indexOfAuthor(author.author);
            ww.writeIntValue("\\srauth", authorIndex);

            ww.writeIntValue("\\srdate",
                    RtfConstants.encodeDate(author.date));

            converter.context.textState.newLine(
                    converter.context.textState.unicodeFallback);
            ww.openGroup();
            ww.writeControlWord("\\*\\oldsprops");
            converter.write(borders, false);
            ww.closeGroup();
        } else {
            converter.write(borders, true);
        }

        RtfWriter2 rtf2 = context.textState;
        rtf2.newLine(rtf2.unicodeFallback);

        flagPending = header.getDocument().settings.evenAndOddHeaders;
        return 0;
    }

    /**
     * Closes a shape: restores the row writer for a text box, writes the shape object, and closes
     * the two groups added when property 780 is set.
     */
    @Override
    public final int visitShapeEnd(PictureShape2 shape) {
        if (hasDepth()) {
            return 0;
        }

        if (shape.isTextBox()) {
            popFormatState();
        }

        ShapeWriter4 writer = context.tableState;
        writer.writeShapeObject(shape);

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);

        if (shape.properties.contains(780)) {
            context.textState.closeGroup();
            context.textState.closeGroup();
        }

        return 0;
    }

    /**
     * Opens a shape: adds an \mmathPict group when property 780 is set, writes the shape record,
     * and pushes a fresh row writer for a text box's content.
     */
    @Override
    public final int visitShapeStart(PictureShape2 shape) {
        if (hasDepth()) {
            return 0;
        }

        if (shape.properties.contains(780)) {
            RtfWriter2 out = context.textState;
            out.openGroup();
            out.writeControlWord("\\mmathPict");
        }

        RtfWriter2 out = context.textState;
        out.newLine(out.unicodeFallback);

        ShapeWriter4 writer = context.tableState;
        writer.writeShapeRecord(shape);

        if (shape.isTextBox()) {
            pushFormatState();
        }

        return 0;
    }

    /**
     * Writes an empty \*\xmlclose group for the end of a smart tag.
     */
    @Override
    public final int visitSmartTagEnd(NamespacedElement xn) {
        if (!hasDepth()) {
            RtfWriter2 out = context.textState;
            out.openGroup();
            out.writeControlWord("\\*\\xmlclose");
            context.textState.closeGroup();
        }

        return 0;
    }

    /**
     * Writes an \*\xmlopen group with the namespace number, the element name and one \xmlattr
     * group per attribute.
     */
    @Override
    public final int visitSmartTagStart(NamespacedElement xn) {
        String ns = xn.uri;
        String prefix = xn.element;
        RtfRunList attributes = xn.attributes;

        if (!hasDepth()) {
            RtfWriter2 out = context.textState;
            out.openGroup();
            out.writeControlWord("\\*\\xmlopen");
            writeLocaleCode("\\xmlns", ns);
            context.textState.writeProperty("\\factoidname", prefix, false);

            for (Attribute attr : (Iterable<Attribute>) attributes) {
                RtfWriter2 out2 = context.textState;
                out2.openGroup();
                out2.writeControlWord("\\xmlattr");
                writeLocaleCode("\\xmlattrns", attr.uri);
                context.textState.writeProperty("\\xmlattrname",
                        attr.name, false);
                context.textState.writeProperty("\\xmlattrvalue",
                        attr.value, false);
                context.textState.closeGroup();
            }

            context.textState.closeGroup();
        }

        return 0;
    }

    /**
     * Writes a symbol character the same way as a text run.
     */
    @Override
    public final int visitCharacterSymbol(CharacterSymbol sym) {
        if (hasDepth()) {
            return 0;
        }

        CssStyle attrs = ChartWriter.buildVwFromJs(sym, 0);
        writeMathText(attrs, sym.text);
        return 0;
    }

    /**
     * Only a warning is issued; the tag itself gets no markup.
     */
    @Override
    public final int visitStructuredDocumentTagStart(StructuredDocumentTag sd) {
        ElementHandler warnings = this.warnings;
        if (warnings != null) {
            Helpers.warn(255, 13,
                    "StructuredDocumentTags are not supported by RTF format.",
                    warnings);
        }
        return 0;
    }

    /**
     * Records the file in the subdocument list and writes its 1-based position as \subdocument;
     * visitDocumentEnd turns the list into \*\filetbl.
     */
    @Override
    public final int visitFileReference(FileReference file) {
        Strings.addItem(context.subdocuments, file.fileName);

        DocumentContext2 dc = context;
        RtfWriter2 out = dc.textState;
        out.writeIntValue("\\subdocument", dc.subdocuments.size());
        return 0;
    }

    /**
     * Raises the nesting depth and restores the saved row index. pendingFlush is set only for the
     * outermost table, when the depth is 1 after the push.
     */
    @Override
    public final int visitTableStart(Table tbl) {
        if (hasDepth()) {
            return 0;
        } else {
            RowWriter tw = tableState;
            tw.nesting.push();

            tw.rowIndex = tw.savedRowIndex;
            tw.pendingFlush = tw.nesting.depth == 1;

            RtfWriter2 out = context.textState;
            out.newLine(out.unicodeFallback);
            return 0;
        }
    }

    /**
     * Restores the nesting depth to this table's own depth and resets the row index and pending
     * flush.
     */
    @Override
    public final int visitTableEnd(Table tbl) {
        if (hasDepth()) {
            return 0;
        } else {
            RtfWriter2 out = context.textState;
            out.newLine(out.unicodeFallback);

            RowWriter tw = tableState;
            tw.nesting.restore(tbl.getNestingDepth());

            tw.rowIndex = 0;
            tw.pendingFlush = false;
            return 0;
        }
    }

    /**
     * The same ChartWriter helper is called with 1 on enter and 0 on leave.
     */
    @Override
    public final int enterLevelNode(LevelNode node) {
        ChartWriter.writeLevelNode(context, node, 1);
        return 0;
    }

    /**
     * The range variant of the helper, again with 1 on enter and 0 on leave.
     */
    @Override
    public final int enterTypedElement(TypedElement node) {
        ChartWriter.writeLevelRangeNode(context, node, 1);
        return 0;
    }

    @Override
    public final int leaveLevelNode(LevelNode node) {
        ChartWriter.writeLevelNode(context, node, 0);
        return 0;
    }

    @Override
    public final int leaveTypedElement(TypedElement node) {
        ChartWriter.writeLevelRangeNode(context, node, 0);
        return 0;
    }

    /**
     * Returns 1 only on the first call after a section end, and only if that cell end has
     * children; later calls return 0 until visitStyleNodePost clears skipNext.
     */
    @Override
    public final int visitTableCellEnd(TableCellNode nnb) {
        if (skipNext) {
            return 0;
        }

        skipNext = true;
        if (nnb.hasChildren()) {
            return 1;
        }
        return 0;
    }

    /**
     * Restores the row writer saved by the matching pushFormatState.
     */
    public final void popFormatState() {
        tableState = (RowWriter) tableStack.pop();
    }

    /**
     * Saves the current row writer and starts a fresh one, so rows inside a footnote, comment or
     * text box do not disturb the outer table's state.
     */
    public final void pushFormatState() {
        tableStack.push(tableState);
        tableState = new RowWriter(context);
    }

    /**
     * Drops the keywords that visitCellStart pushed for this cell.
     */
    @Override
    public final int visitCellEnd(CellRef wh) {
        labelStack.pop();
        return 0;
    }
}
