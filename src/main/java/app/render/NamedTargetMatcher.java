package app.render;

import app.core.MessageFormatter;

/**
 * Finds the reference node with the given name whose target belongs to the owner.
 */
public final class NamedTargetMatcher extends NodeMatcher
{ 
	public String targetName;
	public PageNode owner;
	
	public BookmarkRefTag matchedNode;

	public NamedTargetMatcher(String name, PageNode owner)
	{
		// Only nodes of type 12 are offered to resolveMatch.
		super(new int[] { 12 });
		this.targetName = name;
		this.owner = owner;
	}

	@Override
	public final void resolveMatch()
	{
		// A tag matches only if its sequence name equals targetName, its reference resolves and
		// the target's frame is the owner itself. A later match overwrites matchedNode.
		BookmarkRefTag tag = (BookmarkRefTag)getCurrent();
		if (!MessageFormatter.isEqual(tag.getSequenceName(), targetName))
		{
			return;
		}

		PathNode target = (PathNode)owner.getDocument().getStyles().get(tag.reference.key);
		if (target == null)
		{
			return;
		}

		if (target.getFrame() != owner)
		{
			return;
		}

		matchedNode = tag;
	}
}
