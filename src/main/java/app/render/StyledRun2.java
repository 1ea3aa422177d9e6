/*
 * Base for inline runs that keep their formatting in runProps and a lazily built StyleWrapper in
 * layoutCache. The deprecated LayoutState members read and write runProps or resolve through
 * ChartWriter, and getStyleSheet finds the enclosing StyledBox. isInitialCap, isDeleted, isMarked
 * and hasContent answer questions about the run from its text, its properties and the layout
 * cache.
 */
package app.render;

import app.core.StringUtil;
import doc.util.Strings;

public abstract class StyledRun2 extends Node2 implements LayoutState
{
    // #region Fields (2)
    
    public CssStyle runProps;
    public StyleWrapper layoutCache;

    // #endregion Fields

    // #region Constructors (1)
    
    public StyledRun2(Document3 ownerDocument, CssStyle runPr)
    {
        super(ownerDocument);

        if (runPr == null)
            throw new NullPointerException("runPr");
        this.runProps = runPr;
    }

    // #endregion Constructors

    // #region Properties (2)

    public boolean isBlank()
    {
        // A run whose run properties report isOwned as false counts as blank; subclasses may
        // override this.
        return !getRootBox().isOwned();
    }

    public final boolean isInitialCap()
    {
        // True only for text starting with an uppercase letter when key 400 is absent, key 240 is
        // present and the quaternary and secondary font families are equal; any failed check
        // returns false.
        String text = getText();
        if (!(StringUtil.isNotEmpty(text) && StringUtil.isUpperCase(text.charAt(0))))
			return false;

        if (runProps.contains(400))
			return false;

        if (!runProps.contains(240))
			return false;

        if (!Strings.sameValue(runProps.getFontFamilyQuaternary(), runProps.getFontFamilySecondary()))
			return false;

        return true;
    }

    // #endregion Properties

    // #region Methods (15)

    @SuppressWarnings("deprecation")
	@Override
    public Node2 cloneNode(boolean deep, PairVisitor cloneMap)
    {
        StyledRun2 cloned = (StyledRun2)super.cloneNode(deep, cloneMap);
        cloned.runProps = (CssStyle)runProps.cloneAttributes();
        // The cache was built for the source node, so the clone starts without one and builds its
        // own on first use.
        cloned.layoutCache = null;
        return cloned;
    }

    @Override
    @Deprecated
	public void clear2()
	{
		runProps.clearAll();
	}

	@Override
	@Deprecated
	public Object getItem(int key)
	{
		return runProps.get(key);
	}

	@Override
	@Deprecated
	public CssStyle getRootBox()
	{
		return runProps;
	}

	@Override
	@Deprecated
	public StyledBox getStyleSheet()
	{
		return getStyledBox();
	}

	@Override
	@Deprecated
	public CssStyle getBox(int key)
	{
		return ChartWriter.buildVwFromJs(this, key);
	}

	@Override
	@Deprecated
	public Object getAt(int key)
	{
		return ChartWriter.resolveValue(this, key);
	}

	public StyleWrapper getLayoutCache()
    {
        // Created on first request with this node and its document, then reused until cloneNode
        // resets it on a copy.
        if (layoutCache == null)
            layoutCache = new StyleWrapper(this, getDocument());

        return layoutCache;
    }

    public StyledBox getStyledBox()
    {
		// Nearest ancestor of node type 8.
		return (StyledBox)findAncestorOfType(8);
    }

    public final boolean acceptCheck(NodeVisitor4 visitor)
    {
		if (isBlank())
			return true;

		return true;
    }

	@Override
	@Deprecated
	public Document3 getMetrics()
	{
		return getDocument();
	}

	@Override
	@Deprecated
	public void removeAt2(int key)
	{
		CssStyle props = this.runProps;
		props.markDirty();
		int index = props.indexOf(key);
		if (index >= 0)
			props.removeAt(index);
	}

	@Override
	@Deprecated
	public void setAt(int key, Object value)
	{
		runProps.setAt(key, value);
	}

	@Override
	@Deprecated
	public void setBox(CssStyle attrs)
	{
		runProps = attrs;
	}

	/**
	 * True when the run is a tracked deletion (key 12 of its run properties).
	 */
	public final boolean isDeleted()
	{
		return runProps.hasQuaternaryRef();
	}

	/**
	 * True when the run's deletion belongs to a move: it also carries a move-from revision (key 13).
	 */
	public final boolean isMarked()
	{
		return runProps.hasMoveFromRevision();
	}

	public final boolean hasContent()
    {
        // Blank runs always count as having content; other runs do unless their layout cache
        // reports them hidden.
        return isBlank() || !getLayoutCache().isHidden();
    }

    // #endregion Methods
}
