/*
 * Represents a form field as a layout span. After layout, onLayoutDone sets the text by field
 * type: type 71 gets "." and may get a resized style, and type 83 gets the form value when
 * showFieldValues is on. Flags, span kind, width class and the hidden state all follow from
 * whether that text is empty. findOwningElement walks back through the layout list to the path
 * node tied to the field's start marker, and isTextLike relies on it.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.StringUtil;
import app.core.TextBoxLayout;

public final class TextElement2 extends FlagNode {
    public FormField source;
    /**
     * Starting empty keeps the element hidden, with flags and span kind 0, until onLayoutDone
     * assigns text.
     */
    public String text = "";
    /**
     * A value of 0 means not yet computed; getSpanType fills it lazily from the first character.
     */
    public int charWidthClass;

    /**
     * Creates the element for the given form control.
     */
    public TextElement2(FormField source) {
        this.source = source;
    }

    @Override
    public void onLayoutDone() {
        FormField control = this.source;
        // Field types other than 71 and 83 leave the text unchanged.
        switch (control.getFieldType()) {
        case 71:
            text = ".";
            if (control.properties.attributeCount() != 0) {
                CharacterProperties paragraph = CharacterProperties.copy(style);
                // The same half value is converted twice and written to both size and sizeCompact,
                // with ensureWritable called before each write.
                int value = DateParseHelper.toMilliseconds(control.getHalfValue());
                paragraph.ensureWritable();
                paragraph.size = value;
                value = DateParseHelper.toMilliseconds(control.getHalfValue());
                paragraph.ensureWritable();
                paragraph.sizeCompact = value;
                // The edited copy, not style itself, is interned and installed as the new style.
                setStyle(CharacterProperties.intern(paragraph));
            }
            break;
        case 83:
            // The text falls back to empty when the form value is empty or when showFieldValues is
            // off.
            text = StringUtil.isNotEmpty(control.getFormValue()) && getOptions().showFieldValues ? control.getFormValue() : "";
            break;
        }
    }

    @Override
    public int getCachedExtent() {
        FormField control = this.source;
        // For type 71, the extent comes from the glyph run's strike endX instead of the
        // superclass's cached extent.
        if (control.getFieldType() == 71) {
            return DateParseHelper.toMilliseconds(((TextBoxLayout) style.getGlyphRun().getStrike()).endX);
        }
        return super.getCachedExtent();
    }

    public PathNode findOwningElement() {
        FormFieldNode field = this.source.getOwnerField().context.startMarker;
        LinkedListCursor cursor = new LinkedListCursor(getLocalResult().getListCursor());
        cursor.moveToExisting(this);
        // Walks backward from this element and returns the first path node of min width 2 whose
        // tail node data is the field's start marker; it returns null if the start of the list is
        // reached.
        while (cursor.movePrevious()) {
            Span3 span = (Span3) cursor.skipRemoved();
            if (span.getMinWidth() == 2 && (span instanceof PathNode)) {
                PathNode pathNode = (PathNode) span;
                if (pathNode.getTailNode().nodeData == field) {
                    return pathNode;
                }
            }
        }
        return null;
    }

    @Override
    public Span3 copyNode() {
        TextElement2 element = new TextElement2(this.source);
        copyPropertiesTo(element);
        return element;
    }

    @Override
    public boolean isTextLike() {
        if (super.isTextLike()) {
            return true;
        }
        // When the superclass says no, this repeats the backward walk on every call.
        PathNode owner = findOwningElement();
        return owner != null && owner.isTextLike();
    }

    @Override
    public int getMinWidth() {
        return 1;
    }

    @Override
    public int getTypeFlags() {
        // The flag is 1024 whenever text is non-empty.
        return "".equals(text) ? 0 : 1024;
    }

    @Override
    public int getSpanType() {
        // The width class is cached after the first computation, but if the lookup itself yields 0
        // it is recomputed on the next call.
        if (charWidthClass == 0 && StringUtil.isNotEmpty(text)) {
            charWidthClass = ChartWriter.getCharWidthClass(text.charAt(0));
        }
        return charWidthClass;
    }

    @Override
    public int getChildCount() {
        return 1;
    }

    @Override
    public boolean isHidden() {
        return !StringUtil.isNotEmpty(text);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getSpanKind() {
        return StringUtil.isNotEmpty(text) ? 9217 : 0;
    }

    @Override
    public boolean isActive() {
        FormField control = this.source;
        // Active only for field kind 1 when the field is checked.
        return control.getFieldKind() == 1 && control.isChecked();
    }
}
