package app.render;

// A node in a chain of style values. Each node carries its own value,
// a fallback value, a locked flag, a link to its parent and an anchor
// flag. The nearest anchored ancestor is found by walking the chain
// parent-by-parent.
public final class StyleChainNode
{
	public StyleRule value;
	public StyleRule fallback;
	public boolean locked;
	public boolean anchor;
	public StyleChainNode parent;
	
	/**
	 * The search for the anchor starts at the parent, so this node's own anchor flag is ignored,
	 * and it stops at the first anchored ancestor even if that ancestor's value is null.
	 */
	public final boolean matchesAnchor()
	{
		StyleRule anchorValue = null;
		for (StyleChainNode rn = parent; rn != null; rn = rn.parent)
		{
			if (rn.anchor)
			{
				anchorValue = rn.value;
				break;
			}
		}
		
		// True when both values are null, or both are set and their contents match; exactly one
		// null gives false.
		if (this.value != null || anchorValue != null)
		{
			StyleRule own = this.value;
			if (own == null
				|| anchorValue == null
				|| !own.rule.equalsList(anchorValue.rule))
			{
				return false;
			}
		}
		
		return true;
	}
	
	public final boolean isUnset()
	{
		return this.value == null;
	}
	
	public StyleChainNode(StyleRule value, StyleRule fallback, boolean locked, StyleChainNode parent, boolean anchor)
	{
		this.value = value;
		this.locked = locked;
		this.parent = parent;
		this.anchor = anchor;
		this.fallback = fallback;
	}
}
