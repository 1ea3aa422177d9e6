package app.render;

public abstract class AbstractBlock extends ParentNode2 implements AnchoredContent
{
	public LayoutNode7 parent2;

	/**
	 * Integer.MIN_VALUE means no explicit index has been set.
	 */
	public int explicitIndex = Integer.MIN_VALUE;

	public boolean shouldReplaceWith(ParentNode2 node)
	{
		// A detached block, or the first child of node that is also the content box of the root's
		// first child, is never replaced.
		if (!isAttached()) return false;
		if (node != null && this == node.firstChild && this == ((Node4) node.getRoot().firstChild).findContentBox())
			return false;

		return getProps().isLegacyLayout();
	}

	/**
	 * Precedence: the explicit index, then the parent link's last measure when set, then the
	 * owner's type code.
	 */
	public final int getEffectiveIndex()
	{
		if (this.explicitIndex != Integer.MIN_VALUE) return this.explicitIndex;
		if (getParentLink() != null && getParentLink().lastMeasure != Integer.MIN_VALUE)
		{
			return getParentLink().lastMeasure;
		}

		return ((LayoutNode2) getParent2()).typeCode;
	}

	/**
	 * The room the block's content takes across the flow: its content height, unless the block
	 * works it out from floats and margins.
	 */
	public int computeContentSize()
	{
		return getContentHeight();
	}

	/**
	 * How far the block is shifted down in the flow: its effective index.
	 */
	public int getVerticalOffset()
	{
		return getEffectiveIndex();
	}

	public final int getParentIndexOffset()
	{
		// The parent link's vertical offset (the high half of its default offset); 0 when there is
		// no parent link.
		if (getParentLink() != null) return (int) (getParentLink().getDefaultOffsetPacked() >> 32);
		return 0;
	}

	public abstract boolean isInline();

	/**
	 * The counterpart of setEnabled: a block is enabled while it stands in a container.
	 */
	public boolean isEnabled2()
	{
		return isAttached();
	}

	public abstract AbstractBlock getPrevSibling2();
	public abstract AbstractBlock getNextSibling2();

	/**
	 * The floats of the page whose anchor stands in this block forget their bounds and column,
	 * and find them again on their next use.
	 */
	public final void refreshAnchor()
	{
		PageNode page = getFrame();
		FloaterGroup floats = page != null ? page.getLeftRange(false) : null;
		if (floats == null) return;
		for (Object item : floats)
		{
			LayoutNode7 floater = (LayoutNode7) item;
			if (floater.node != null && floater.node.getParent2() == this) floater.clearCaches();
		}
	}

	public LayoutNode7 getParentLink()
	{
		return this.parent2;
	}

	/**
	 * The block after this one in the flow, whichever part owns it.
	 */
	@Override
	public LayoutNode getNextInFlow()
	{
		return getNextSibling2();
	}

	// Nearest previous block with the same owner; blocks owned by parts of kind 256 or 512 are skipped.
	@Override
	public final app.render.LayoutNode getPrevSibling()
	{
		AbstractBlock obj = this;
		// Blocks with no owner are passed over. The first block owned by a different part of
		// another kind ends the search with null.
		while ((obj = obj.getPrevSibling2()) != null)
		{
			if (obj.getParent2() != null)
			{
				if (obj.getParent2() == this.getParent2())
				{
					obj.getOwner();
					getOwner();
					return obj;
				}
				else if (obj.getParent2().getKind() == 256 || obj.getParent2().getKind() == 512) continue;
				else return null;
			}
		}

		return null;
	}

	// Nearest next block with the same owner; blocks owned by parts of kind 256 or 512 are skipped.
	@Override
	public final app.render.LayoutNode getNextSibling()
	{
		AbstractBlock obj = this;
		// Same rules as getPrevSibling, walking forward.
		while ((obj = obj.getNextSibling2()) != null)
		{
			if (obj.getParent2() != null)
			{
				if (obj.getParent2() == this.getParent2())
				{
					obj.getOwner();
					getOwner();
					return obj;
				}
				else if (obj.getParent2().getKind() == 256 || obj.getParent2().getKind() == 512) continue;
				else return null;
			}
		}

		return null;
	}
}
