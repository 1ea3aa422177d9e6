package app.render;

public final class CachedLayout extends StoryBase {

    @Override
    public final ParentNode2 getAdapter(LayoutNode part) {
        if (firstChild2 == null) {
            StoryContainer story = ((AbstractLayoutNode)owner).storyFactory.createStory();
            firstChild2 = story;
            lastChild2 = story;
            story.owner = this;
        }
        else {
            LayoutNode previous = part.nextSibling != null ? part.getOwner().findNextChildWithContent(part.nextSibling) : null;

            if (previous != null) {
                return previous.getParent2();
            }

            LayoutNode next = part.prevSibling != null ? part.getOwner().findPrevChildWithContent(part.prevSibling) : null;

            if (next != null) {
                return next.getParent2();
            }
        }

        return firstChild2;
    }
}
