/*
 * Renders a field that names a bookmark as the numbering of the paragraph that holds the
 * bookmark's start. createFieldResult checks the argument, looks up the bookmark, and picks a
 * format by switch: \n, then \r, then \w, and otherwise \p or a default. The static helpers find a
 * paragraph's numbering through the first type-90 field in it or through its border state, and
 * each formatter passes its text through stripTrailingDot. The deprecated members report the
 * argument and switches to FormatSource and IndexResolver callers.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringUtil;

// base type: FieldBase
// implements: FormatSource, IndexResolver
public class PageReferenceField extends FieldBase implements FormatSource, IndexResolver
{
    /**
     * Order matters: indexOfName maps positions 0 to 6 to 1, and position 7, \d, to 2.
     */
    public static final AttributeSet2 ESCAPE_TOKENS = new AttributeSet2("\\f", "\\h", "\\n", "\\p", "\\r", "\\t", "\\w", "\\d");

    public String getArgument() {
        return this.ensureState().textOf(0, true);
    }

    public boolean hasTextFlag() {
        return this.ensureState().findSwitch("\\t") != null;
    }

    public boolean hasPageFlag() {
        return this.ensureState().findSwitch("\\p") != null;
    }

    /**
     * An empty name or a failed lookup returns error text instead of a number. The context is
     * prepared before any format is built.
     */
    @Override
    public final DocumentTask createFieldResult() {
        if (!StringUtil.hasText(this.getArgument())) {
            return new BookmarkField2(this, "Error! No bookmark name given.");
        }
        BookmarkRange desc = ReferenceLookup2.lookup(this, this.getArgument());
        if (desc == null) {
            return new BookmarkField2(this, "Error! Reference source not found.");
        }
        boolean hideFormatting = this.hasNumberFlag();
        this.parent.clearUpward();
        DocUtils.prepareBookmarkContext(this, hideFormatting);
        StyledBox referenceBlock = (StyledBox)desc.start.getParentNode();
        if (this.ensureState().findSwitch("\\n") != null) {
            return this.buildResult(desc, PageReferenceField.formatPageNumberOrDefault(referenceBlock, this.hasTextFlag()));
        }
        if (this.ensureState().findSwitch("\\r") != null) {
            return this.buildResult(desc, PageReferenceField.formatRelativeNumber(referenceBlock, this.context.startMarker.getStyledBox(), this.hasTextFlag()));
        }
        if (this.ensureState().findSwitch("\\w") != null) {
            return this.buildResult(desc, PageReferenceField.formatPageNumber(referenceBlock, this.hasTextFlag()));
        }
        // With \p and none of \n, \r or \w, the result is the bookmark text alone.
        if (this.hasPageFlag()) {
            String bookmarkText = DocUtils.buildBookmarkText(this, desc);
            return new TextLineBuilder(this, bookmarkText, true);
        }
        return DocUtils.buildDefaultResult(this, desc, referenceBlock);
    }

    public final boolean hasNumberFlag() {
        return this.ensureState().findSwitch("\\n") != null || this.ensureState().findSwitch("\\r") != null || this.ensureState().findSwitch("\\w") != null;
    }

    public final TextLineBuilder buildResult(BookmarkRange desc, String value) {
        if (this.hasPageFlag()) {
            // With \p, the bookmark text follows after one space, e.g. "2.1 Scope"; the capacity
            // is only a starting size.
            value = new StringBuilder(value.length() + 5 + 1).append(value).append(' ').append(DocUtils.buildBookmarkText(this, desc)).toString();
        }
        return new TextLineBuilder(this, value, true);
    }

    public static FieldBase parseFirstNode(StyledBox block) {
        // Collects only fields of type 90 and returns the first one found, or null.
        int[] fieldType = new int[]{90};
        TextBox parsed = new TextBox(false, fieldType);
        parsed.runElement(block);
        ShapeList3 fields = parsed.flags;
        if (fields.size() == 0) {
            return null;
        }
        FieldBase firstField = fields.get(0);
        return firstField;
    }

    public static LayoutCursor2 findLayoutElement(StyledBox block) {
        LayoutCursor2 pageBlock = null;
        FieldBase firstField = PageReferenceField.parseFirstNode(block);
        if (firstField != null) {
            ShapeLayoutFactory.ShapeInfo pageShapeInfo = ShapeLayoutFactory.findShapeInfo(firstField.context.startMarker, firstField);
            if (pageShapeInfo != null) {
                pageBlock = pageShapeInfo.shape.extras;
            }
        }
        // Falls back to the prefix numbering of the border state when no field or shape supplies
        // one.
        if (pageBlock == null) {
            pageBlock = block.getBorderState().prefixNumbering;
        }
        return pageBlock;
    }

    public static String trimFraction(StyledBox p) {
        String str;
        // Without right spacing the result is "0", because stripTrailingDot maps empty text to it.
        if (!p.hasRightSpacing()) {
            return PageReferenceField.stripTrailingDot("");
        }
        ListLabel pFormatInfo = p.getBorderState();
        int dot = -1;
        int endStrip = -1;
        // dot is the index of the first control char in the list name, and endStrip counts the
        // chars after the last one: in a 6-char name with control chars at 1 and 3, dot is 1 and
        // endStrip is 2.
        for (int i = 0; i < pFormatInfo.getListInfo().getName().length(); ++i) {
            if (!ComputedStyle.isControlChar(pFormatInfo.getListInfo().getName().charAt(i))) continue;
            if (dot == -1) {
                dot = i;
            }
            endStrip = pFormatInfo.getListInfo().getName().length() - i - 1;
        }
        str = pFormatInfo.getPrefixText();
        if (dot > 0) {
            str = MessageFormatter.substring(str, 0, dot);
        }
        if (endStrip > 0) {
            str = MessageFormatter.suffix(str, str.length() - endStrip);
        }
        return PageReferenceField.stripTrailingDot(str);
    }

    public static String stripTrailingDot(String value) {
        // Empty text becomes "0", and only one trailing dot is removed: "3.2." gives "3.2".
        if (!StringUtil.hasText(value)) {
            return "0";
        }
        if (value.charAt(value.length() - 1) == '.') {
            value = MessageFormatter.substring(value, 0, value.length() - 1);
        }
        return value;
    }

    public static String formatPageNumber(StyledBox p, boolean containerType) {
        LayoutCursor2 pageBlock = PageReferenceField.findLayoutElement(p);
        String value = pageBlock != null ? TextFlattener.buildText(pageBlock, 0, containerType) : p.getBorderState().getPrefixText();
        return PageReferenceField.stripTrailingDot(value);
    }

    public static String formatPageNumberOrDefault(StyledBox p, boolean containerType) {
        FieldBase field = PageReferenceField.parseFirstNode(p);
        // Text already rendered in the first field's default part wins over the paragraph's own
        // numbering.
        String rendered = field == null ? null : TextExtractor3.collectText(field.getDefaultPart(), new Flags());
        if (rendered != null) {
            return PageReferenceField.stripTrailingDot(rendered);
        }
        ListLabel pFormatInfo = p.getBorderState();
        String value = pFormatInfo.prefixNumbering != null ? TextFlattener.toText(pFormatInfo.prefixNumbering, containerType) : pFormatInfo.getPrefixText();
        return PageReferenceField.stripTrailingDot(value);
    }

    public static String formatRelativeNumber(StyledBox p, StyledBox current, boolean containerType) {
        String value;
        LayoutCursor2 pageBlock = PageReferenceField.findLayoutElement(p);
        if (pageBlock != null) {
            // Walks the document's nodes up to and including current, remembering the last one
            // whose numbering starts at the same node as the target. It then counts the leading
            // levels where both node and offset match: if levels 0 and 1 match and level 2
            // differs, commonDepth is 2 and buildText skips those levels.
            int commonDepth = 0;
            ComputedStyle layoutNode = pageBlock.nodeAt(0);
            Document2 doc = current.getMainDocument();
            LayoutCursor2 lastPage = null;
            if (doc == null) throw null;
            NodeCollection2 nodes = new NodeCollection2<>(doc, 8, true);
            NodeIterator iterator = new NodeIterator<>(nodes);
            while (iterator.hasNext()) {
                StyledBox node = (StyledBox) iterator.next();
                LayoutCursor2 candidate = PageReferenceField.findLayoutElement(node);
                boolean pass0 = candidate != null && candidate.nodeAt(0) == layoutNode;
                if (pass0) {
                    lastPage = candidate;
                }
                if (node == current) {
                    break;
                }
            }
            if (lastPage != null) {
                for (int i = 0; i < pageBlock.currentIndex; ++i) {
                    ComputedStyle lastCell = lastPage.nodeAt(i);
                    ComputedStyle cell = pageBlock.nodeAt(i);
                    int v2 = lastPage.getOffset(i);
                    int v1 = pageBlock.getOffset(i);
                    if (lastCell != cell || v2 != v1) break;
                    ++commonDepth;
                }
            }
            value = TextFlattener.buildText(pageBlock, commonDepth, containerType);
        } else {
            value = p.getBorderState().getPrefixText();
        }
        return PageReferenceField.stripTrailingDot(value);
    }

    @Override
    public final int getResultType() {
        // Only \p without any number switch gives type 0; other cases are measured from the
        // bookmark.
        boolean textResult = this.hasNumberFlag();
        if (!textResult && this.hasPageFlag()) {
            return 0;
        }
        return DocUtils.computeBookmarkLength(this, this.getArgument(), textResult);
    }

    @Override
    @Deprecated
    public String getName() {
        return this.getArgument();
    }

    @Override
    @Deprecated
    public int indexOfName(String name) {
        // Names not in ESCAPE_TOKENS give 0.
        switch (ESCAPE_TOKENS.matchIndex(name)) {
            case 0: 
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: {
                return 1;
            }
            case 7: {
                return 2;
            }
        }
        return 0;
    }

    @Override
    @Deprecated
    public int lookupIndex(int index) {
        return 0;
    }

    @Override
    @Deprecated
    public boolean isLoaded() {
        return true;
    }

    @Override
    @Deprecated
    public boolean requiresValue() {
        return true;
    }
}
