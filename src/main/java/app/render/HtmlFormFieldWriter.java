/*
 * Writes form fields and field markers as HTML through the htmlWriter of the HtmlDocumentWriter
 * held in context. measureValue picks the output by field type: 70 gives a text input, 71 a
 * checkbox input or a glyph span, and 83 a select or plain run text; any other type throws. The
 * field start, separator and end hooks add empty spans carrying -aw-field-* style markers for
 * codes 33, 72 and 3 when exportFonts is set. Before each closeNode, the current node's tag name
 * and the expected tag are passed to validate, so every opened element must be closed in order.
 */
package app.render;

import app.core.MessageFormatter;

public final class HtmlFormFieldWriter extends AbstractRuleHandler {
    /**
     * Holds the save options, not the document; their flags choose the output form in every
     * method.
     */
    public SaveOptions3 document;
    /**
     * Cast to HtmlDocumentWriter wherever it is used, for both the HTML writer and the style
     * writer.
     */
    public Tagged context;
    /**
     * Used only to write a dropdown's selected item as plain text.
     */
    public TabLayoutWriter fieldWriter;
    /**
     * closeLink is called before each input or select element is opened.
     */
    public BookmarkHandler layout;

    @Override
    public final int measureValue(FormField field) {
        int fieldType = field.getFieldType();
        if (fieldType == 70) {
            // With exportHidden set, a text field writes nothing, not even the link close.
            if (this.document.exportHidden) {
                return 0;
            }
            this.layout.closeLink();
            getWriter().openNode("input", 1);
            getWriter().addAttribute("type", "text");
            getWriter().addAttribute("name", field.getValue());
            // maxlength is written only for nonzero flags, so zero produces no length limit.
            if (field.getFlags() != 0) {
                getWriter().addNumericAttribute("maxlength", field.getFlags());
            }
            getWriter().addAttribute("value", field.getFormValue());
            DocumentBuilder2 writer = getWriter();
            MessageFormatter.validate(writer.currentNode.tagName, "input");
            writer.closeNode();
        } else if (fieldType == 71) {
            // With exportLinks set, the checkbox becomes a span in the Wingdings font sized from
            // the field's font size; otherwise a real checkbox input is written.
            if (!this.document.exportLinks) {
                this.layout.closeLink();
                getWriter().openNode("input", 1);
                getWriter().addAttribute("type", "checkbox");
                getWriter().addAttribute("name", field.getValue());
                if (field.isChecked()) {
                    getWriter().addAttribute("checked", "checked");
                }
                DocumentBuilder2 writer = getWriter();
                MessageFormatter.validate(writer.currentNode.tagName, "input");
                writer.closeNode();
            } else {
                // Checkbox rendered as a Wingdings glyph
                getWriter().openNode("span", 0);
                CssBuilder style = new CssBuilder();
                style.setFontFamily("Wingdings");
                style.setUnitProperty("font-size", field.getLayoutCache().getFontSize(), 4);
                ((HtmlDocumentWriter) this.context).styleWriter.applyStyle(style);
                // A checked box uses the first character reference and an unchecked box the
                // second, added as a text child of the span.
                String strValue = field.isChecked() ? "&#xfd;" : "&#x6f;";
                DocumentBuilder2 htmlWriter = getWriter();
                TextStyleCommand styledText = new TextStyleCommand(strValue, false);
                htmlWriter.currentNode.children.add(styledText);
                DocumentBuilder2 writer = getWriter();
                MessageFormatter.validate(writer.currentNode.tagName, "span");
                writer.closeNode();
            }
        } else if (fieldType == 83) {
            // Either exportLinks or exportComments turns the dropdown into run text of the
            // selected item; an empty selection writes nothing.
            if (this.document.exportLinks || this.document.exportComments) {
                String value = field.getSelectedItem();
                if (value.length() != 0) {
                    this.fieldWriter.writeRun(field.getLayoutCache(), value, 3, false, 0);
                }
            } else {
                this.layout.closeLink();
                getWriter().openNode("select", 0);
                getWriter().addAttribute("name", field.getValue());
                for (int i = 0; i < field.getOptions().getCount(); i++) {
                    getWriter().openNode("option", 0);
                    // Only the option whose index equals getSelectedIndex is marked, so an index
                    // outside the list marks none.
                    if (i == field.getSelectedIndex()) {
                        getWriter().addAttribute("selected", "selected");
                    }
                    getWriter().addText(field.getOptions().getItem(i));
                    DocumentBuilder2 optionWriter = getWriter();
                    MessageFormatter.validate(optionWriter.currentNode.tagName, "option");
                    optionWriter.closeNode();
                }
                DocumentBuilder2 writer = getWriter();
                MessageFormatter.validate(writer.currentNode.tagName, "select");
                writer.closeNode();
            }
        } else {
            // Every handled type returns 0; any type other than 70, 71 and 83 throws instead.
            throw new IllegalStateException("Unknown form field type.");
        }
        return 0;
    }

    @Override
    public final void applyValue(StyledNode f) {
        // Marks a field separator; unlike the start and end hooks, it does not call the base.
        if (this.document.exportFonts) {
            int chNum1 = f.level;
            if (chNum1 == 33 || chNum1 == 72 || chNum1 == 3) {
                getWriter().openNode("span", 0);
                CssBuilder style = new CssBuilder();
                style.setStringProperty("-aw-field-separator", "true");
                ((HtmlDocumentWriter) this.context).styleWriter.applyStyle(style);
                DocumentBuilder2 writer = getWriter();
                MessageFormatter.validate(writer.currentNode.tagName, "span");
                writer.closeNode();
            }
        }
    }

    @Override
    public final void onKeyRelease(FlaggedNode f) {
        if (this.document.exportFonts) {
            int chNum1 = f.level;
            if (chNum1 == 33 || chNum1 == 72 || chNum1 == 3) {
                getWriter().openNode("span", 0);
                CssBuilder style = new CssBuilder();
                style.setStringProperty("-aw-field-end", "true");
                ((HtmlDocumentWriter) this.context).styleWriter.applyStyle(style);
                DocumentBuilder2 writer = getWriter();
                MessageFormatter.validate(writer.currentNode.tagName, "span");
                writer.closeNode();
            }
        }
        // The base runs whether or not a marker span was written.
        super.onKeyRelease(f);
    }

    @Override
    public final void onKeyPress(FieldBase node) {
        // Unlike the other hooks, this one tests the node's getCharCount, not its level. It writes
        // two spans: the start marker, then the field code text from toText(true) as
        // -aw-field-code.
        if (this.document.exportFonts && (node.getCharCount() == 33 || node.getCharCount() == 72 || node.getCharCount() == 3)) {
            getWriter().openNode("span", 0);
            CssBuilder style = new CssBuilder();
            style.setStringProperty("-aw-field-start", "true");
            ((HtmlDocumentWriter) this.context).styleWriter.applyStyle(style);
            DocumentBuilder2 writer = getWriter();
            MessageFormatter.validate(writer.currentNode.tagName, "span");
            writer.closeNode();
            getWriter().openNode("span", 0);
            CssBuilder style2 = new CssBuilder();
            style2.setOptionalProperty("-aw-field-code", node.context.toText(true), false);
            ((HtmlDocumentWriter) this.context).styleWriter.applyStyle(style2);
            DocumentBuilder2 writer2 = getWriter();
            MessageFormatter.validate(writer2.currentNode.tagName, "span");
            writer2.closeNode();
        }
        super.onKeyPress(node);
    }

    /**
     * The options object is stored as document; the Document2 goes only to the base.
     * exportHidden and exportFonts are also passed to the base.
     */
    public HtmlFormFieldWriter(Document2 document, SaveOptions3 options, TextRunBuilder fontInfo, StringHolder baseStyle, Tagged htmlDocumentWriter, TabLayoutWriter fieldTracker, BookmarkHandler layoutWriter) {
        super(document, false, options.exportHidden, options.exportFonts, fontInfo, baseStyle);
        this.document = options;
        this.context = htmlDocumentWriter;
        this.fieldWriter = fieldTracker;
        this.layout = layoutWriter;
    }

    public final DocumentBuilder2 getWriter() {
        return ((HtmlDocumentWriter) this.context).htmlWriter;
    }
}
