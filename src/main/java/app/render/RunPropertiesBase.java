package app.render;

/**
 * Node that keeps its run properties in a CssStyle and exposes them through the LayoutState
 * methods. Reads, writes and removals go straight to runProps, while resolved values and boxes are
 * built by ChartWriter helpers. A StyleWrapper over the node is created on first use and cached.
 * The constructor rejects a null style.
 */
public abstract class RunPropertiesBase extends ParentNode<Node2> implements LayoutState {
    /**
     * Built by getCache on first use; null means not built yet.
     */
    public StyleWrapper cache;
    public CssStyle runProps;

    @Override
    public final boolean canAcceptChild(Node2 node) {
        // Only nodes that DocumentWriterHelper reports as block level may be added as children.
        return DocumentWriterHelper.isBlockLevel(node);
    }

    @Override
    public final Node2 cloneNode(boolean deep, PairVisitor visitor) {
        // The copy gets its own style from cloneAttributes and a cleared cache, so getCache on the
        // copy builds a wrapper bound to the copy instead of reusing this node's.
        RunPropertiesBase copy = (RunPropertiesBase) super.cloneNode(deep, visitor);
        copy.runProps = (CssStyle) this.runProps.cloneAttributes();
        copy.cache = null;
        return copy;
    }

    @Override
    @Deprecated
    public Object getAt(int key) {
        return ChartWriter.resolveValue(this, key);
    }

    public boolean isRunPropsValid() {
        return this.getRootBox().hasInsertRevision();
    }

    @Override
    @Deprecated
    public Object getItem(int key) {
        return this.runProps.get(key);
    }

    @Override
    @Deprecated
    public void removeAt2(int key) {
        CssStyle props = this.runProps;
        // The style is marked dirty even when the key is absent; a missing key otherwise leaves
        // the properties unchanged.
        props.markDirty();
        int index = props.indexOf(key);
        if (index >= 0) {
            props.removeAt(index);
        }

    }

    @Override
    @Deprecated
    public void setAt(int key, Object value) {
        this.runProps.setOwn(key, value);
    }

    @Override
    @Deprecated
    public void clear2() {
        this.runProps.clearAll();
    }

    @Override
    @Deprecated
    public CssStyle getBox(int key) {
        return ChartWriter.buildVwFromJs(this, key);
    }

    @Override
    @Deprecated
    public CssStyle getRootBox() {
        return this.runProps;
    }

    @Override
    @Deprecated
    public Document3 getMetrics() {
        return this.getDocument();
    }

    public StyledBox getNext() {
        return (StyledBox) this.findChildAt(8, -1, false);
    }

    public StyledBox getParent() {
        return (StyledBox) this.findAncestorOfType(8);
    }

    public StyledBox getPrevious() {
        return (StyledBox) this.findChildAt(8, 0, false);
    }

    @Override
    @Deprecated
    public StyledBox getStyleSheet() {
        return this.getParent();
    }

    public StyleWrapper getCache() {
        // The wrapper is bound to this node and its document at creation and reused on later
        // calls.
        if (this.cache == null) {
            this.cache = new StyleWrapper(this, this.getDocument());
        }

        return this.cache;
    }

    @Override
    @Deprecated
    public void setBox(CssStyle props) {
        this.runProps = props;
    }

    public RunPropertiesBase(Document3 document, CssStyle runProps) {
        super(document);
        // Rejecting null here means every other method can dereference runProps without a check,
        // unless setBox later replaces it.
        if (runProps == null) {
            throw new NullPointerException("runPr");
        } else {
            this.runProps = runProps;
        }
    }
}
