package app.render;

/**
 * Layout story of the note separators (story types 12 to 15). Its content always goes into one
 * story container, created when the first part arrives.
 */
public final class PartResolver extends StoryBase {

    @Override
    public final ParentNode2 getAdapter(LayoutNode part) {
        if (firstChild2 == null) {
            InlineLayout story = new InlineLayout();
            firstChild2 = story;
            lastChild2 = story;
            story.parent = this;
        }
        return firstChild2;
    }
}
