package app.render;

/**
 * Layout story of the note separators (story types 12 to 15). Its content always goes into one
 * story container, created when the first part arrives.
 */
public final class PartResolver extends StoryBase {

    @Override
    public final ParentNode2 getAdapter(LayoutNode part) {
        if (firstChild2 == null) {
            LineBox story = new LineBox();
            firstChild2 = story;
            lastChild2 = story;
            story.parent = this;
            if (parent instanceof FlowPart) {
                ((FlowPart) parent).content = story;
            }
        }
        return firstChild2;
    }
}
