/*
 * Adapts a structured document tag to LayoutState. Direct property reads, writes and removals go
 * to the tag's startMarkup style, while getAt and getBox delegate to ChartWriter with this
 * accessor. getStyleSheet returns the tag's parent only when it is a StyledBox, and setBox ignores
 * its argument.
 */
package app.render;

public final class ContentAccessor implements LayoutState {
    public StructuredDocumentTag document;

    public ContentAccessor(StructuredDocumentTag documentIn) {
        this.document = documentIn;
    }

    @Override
    public final void clear2() {
        this.document.startMarkup.clearAll();
    }

    @Override
    public final Document3 getMetrics() {
        return this.document.getDocument();
    }

    @Override
    public final CssStyle getRootBox() {
        return this.document.startMarkup;
    }

    @Override
    public final StyledBox getStyleSheet() {
        Class<StyledBox> targetClass = StyledBox.class;
        ParentNode parentNode = this.document.getParentNode();
        return (StyledBox) (!targetClass.isInstance(parentNode) ? null : parentNode);
    }

    @Override
    public final Object getItem(int layoutKey) {
        return this.document.startMarkup.getOwn(layoutKey);
    }

    @Override
    public final void setAt(int layoutKey, Object layoutValue) {
        this.document.startMarkup.setOwn(layoutKey, layoutValue);
    }

    @Override
    public final void removeAt2(int key) {
        // The style is marked dirty even when the key is absent; an entry is removed only for a
        // found index, so a missing key leaves the entries unchanged.
        CssStyle vw = this.document.startMarkup;
        vw.markDirty();
        int index = vw.indexOf(key);
        if (index >= 0) {
            vw.removeAt(index);
        }
    }

    @Override
    public final Object getAt(int key) {
        return ChartWriter.resolveValue(this, key);
    }

    @Override
    public final CssStyle getBox(int key) {
        return ChartWriter.buildVwFromJs(this, key);
    }

    @Override
    public final void setBox(CssStyle vw) {
    }
}
