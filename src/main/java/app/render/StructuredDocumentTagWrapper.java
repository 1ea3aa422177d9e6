package app.render;

import java.util.List;

/**
 * Fills a structured document tag from the XML its data binding points at, as is done before
 * the document is saved.
 */
public final class StructuredDocumentTagWrapper {
    public StructuredDocumentTag tag;

    public StructuredDocumentTagWrapper(StructuredDocumentTag tag) {
        this.tag = tag;
    }

    public final StructuredDocumentTag getTag() {
        return this.tag;
    }

    /**
     * Puts the text of the first node the binding selects into the tag: a check box takes it as
     * its state, any other tag as its only content. True when the tag has no binding or took the
     * value; false when the binding selects nothing.
     */
    public final boolean bind() {
        DataBinding binding = this.tag.dataBinding;
        if (binding == null || !binding.hasXPath()) {
            return true;
        }
        if (!(this.tag.getDocument() instanceof Document2)) {
            return false;
        }
        List nodes = binding.readValues((Document2) this.tag.getDocument());
        if (nodes.isEmpty()) {
            return false;
        }
        String value = ((org.w3c.dom.Node) nodes.get(0)).getTextContent();
        if (this.tag.isCheckBox()) {
            this.tag.checked = "1".equals(value) || "true".equalsIgnoreCase(value);
            return true;
        }
        clearContent();
        if (value != null && value.length() > 0) {
            TextSpan run = new TextSpan(this.tag.getDocument(), normalizeText(value));
            if (this.tag.level == 1) {
                this.tag.appendChild(run);
            } else {
                ((StyledBox) this.tag.getFirstChild()).appendChild(run);
            }
        }
        return true;
    }

    /**
     * Removes the tag's content. A tag at block level or deeper keeps one empty paragraph, which
     * such a tag needs.
     */
    public final void clearContent() {
        while (this.tag.hasChildren()) {
            this.tag.removeChild(this.tag.getFirstChild());
        }
        if (this.tag.level != 1) {
            this.tag.appendChild(new StyledBox(this.tag.getDocument()));
        }
    }

    /**
     * Line breaks of any kind become the line break character of a run, 0x0B.
     */
    public static String normalizeText(String text) {
        return text.replace("\r\n", "\u000b").replace('\r', '\u000b').replace('\n', '\u000b');
    }
}
