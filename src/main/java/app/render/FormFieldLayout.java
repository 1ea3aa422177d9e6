/*
 * Adapts the form field held by a text element to the layout segment interface, forwarding most
 * getters to the FormField from getFormField(). Size comes from getTimestamp() and depends on
 * field kind: kind 1 uses the span's style size for both dimensions, kinds 0 and 2 measure the
 * spans between the field's head and end nodes, and any other kind throws. A kind-0 field whose
 * form value holds a carriage return counts as multi-line and takes its height from the
 * paragraph's spacing.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;
import java.util.ArrayList;

public final class FormFieldLayout extends TimedSegment {
    /**
     * Casts element to TextElement2 on every call, so the segment must wrap a text element; every
     * accessor below goes through here.
     */
    public final FormField getFormField() {
        return ((TextElement2) this.element).source;
    }

    /**
     * Only kind-0 fields can be multi-line; one carriage return anywhere in the form value is
     * enough.
     */
    public final boolean hasCrLf() {
        getFormField().getFormValue();
        return getFormField().getFieldKind() == 0 && getFormField().getFormValue().contains("\r");
    }

    public FormFieldLayout(LayoutNode segment) {
        super(segment);
    }

    @Override
    public final int getDepth() {
        return getFormField().getFieldKind();
    }

    @Override
    public final boolean isEnabled() {
        return getFormField().properties.isEnabled();
    }

    /**
     * Builds a fresh list on each call by copying options by index; a field with no options gives
     * an empty list.
     */
    @Override
    public final ArrayList getItems() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < getFormField().getOptions().getCount(); i++) {
            arrayList.add(getFormField().getOptions().getItem(i));
            arrayList.size();
        }
        return arrayList;
    }

    @Override
    public final float getDurationSeconds() {
        // Multi-line kind-0 fields measure from getTimestamp() less the field's border on both
        // sides (measureSize is in thousandths of a point); all others use the inherited value.
        return hasCrLf() ? doc.util.Strings.highFloat(getTimestamp()) - 2 * this.getStyle().measureSize() / 1000f : super.getDurationSeconds();
    }

    @Override
    public final int getRank() {
        return getFormField().getFlags();
    }

    @Override
    public final int getWidth5() {
        return getFormField().getSelectedIndex();
    }

    @Override
    public final String getName() {
        return getFormField().getValue();
    }

    @Override
    public final String getKey() {
        return getFormField().getFormValue();
    }

    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final Rect2 getBounds2() {
        // For kind 0 the width becomes the low 32 bits of getTimestamp() read as a float bit
        // pattern, while x, y and height stay inherited.
        if (getFormField().getFieldKind() == 0) {
            return new Rect2(super.getBounds2().x, super.getBounds2().y, Float.intBitsToFloat((int) this.getTimestamp()), super.getBounds2().height);
        }
        return super.getBounds2();
    }

    @Override
    public final long getTimestamp() {
        int type = this.getFormField().getFieldKind();
        long newTimestampPacked_IJ = 0L;
        if (type != 0) {
            // Kind 1 packs the style size as both values; kinds 0 and 2 fall through to the span
            // measurement below.
            if (type == 1) {
                int value = ((Span3) this.element).style.size;
                newTimestampPacked_IJ = DateParseHelper.packInts(value, value);
                return DateParseHelper.scaleFixedPoint(newTimestampPacked_IJ);
            }
            if (type != 2) throw new IllegalStateException("Unknown form field type.");
        }
        LayoutBox2 para = (LayoutBox2) this.element.getParent2();
        PathNode fieldLayout = ((TextElement2) this.element).findOwningElement();
        // Multi-line fields take the paragraph spacing's total height, all others one line height.
        int timestamp = this.hasCrLf() ? para.getSpacing().totalHeight : para.getLineHeight();
        Span3 firstSpan = (Span3) fieldLayout.getHeadNode().nextSibling;
        PathNode lastSpan = fieldLayout.getSiblingNode();
        Span3 span = firstSpan;
        // follow the spans until the chain ends or reaches the field's end node
        while (true) {
            Span3 next = span.getNextSpan();
            // Stops on the span before the field's end node, or on the chain's last span if the
            // chain ends first.
            if (next == null || next == lastSpan) {
                break;
            }
            span = next;
        }
        // Width runs from the first span's left edge to the last span's right edge, e.g. left 100
        // and right 2100 give 2000, packed with the chosen height.
        newTimestampPacked_IJ = DateParseHelper.packInts(span.getRight2() - firstSpan.left, timestamp);
        return DateParseHelper.scaleFixedPoint(newTimestampPacked_IJ);
    }
}
