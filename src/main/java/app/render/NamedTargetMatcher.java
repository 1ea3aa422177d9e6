package app.render;

import app.core.MessageFormatter;

/**
 * Finds the reference node with the given name whose target belongs to the owner.
 */
public final class NamedTargetMatcher extends StackedVisitor
{ 
	public String targetName;
	public PageNode owner;
	
	public BookmarkRefTag matchedNode;

	public NamedTargetMatcher(String name, PageNode owner)
	{
		// Only fields of type 12 are offered to handleField.
		super(new int[] { 12 });
		this.targetName = name;
		this.owner = owner;
	}

	@Override
	public final void handleField()
	{
		// A tag matches only if its sequence name equals targetName, its reference resolves and
		// the target's frame is the owner itself. A later match overwrites matchedNode.
		BookmarkRefTag tag = (BookmarkRefTag)getField();
		if (!MessageFormatter.isEqual(tag.getSequenceName(), targetName))
		{
			return;
		}

		PathNode target = ((ContainerLookup)tag.getContextInfo().iterationHandler).createReader(tag.context.startMarker);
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
