package app.render;

/**
 * 按故事类型缓存FormatSection。
 */
public final class StoryRegistry
{
    public FormatSection[] storyTypes;

    /**
     * Walks back through the section rows, from this one to the earlier ones, until some row's
     * stories yield a section (a section without its own header takes the previous one's).
     * Returns null if none does.
     */
    public static FormatSection findStory(PageGridRow row, int storyType, boolean create) {
        FormatSection story = null;
        for (; row != null && story == null; row = (PageGridRow)row.rightChild) {
            if (((FloaterTextNode)row.lastChild).lastChild.getBoxModel() != null) {
                story = ((FloaterTextNode)row.lastChild).lastChild.getBoxModel().getStory(null, storyType, create);
            }
        }
        return story;
    }

    public final FormatSection getStory(final FrameContext frame, final int value, final boolean create) {
        int n = value;
        // Story types 6 to 11 map to slots 0 to 5. Anything else throws.
        n -= 6;
        if (n < 0 || n >= this.storyTypes.length) {
            throw new IllegalArgumentException("Parameter name: storyType");
        }
        FormatSection section = this.storyTypes[n];
        // A section is created and cached only when a frame is given and create is set. Otherwise
        // the result may be null.
        if (section == null && frame != null && create) {
            section = new FormatSection(frame, value);
            this.storyTypes[n] = section;
        }
        return section;
    }

    public StoryRegistry() {
        this.storyTypes = new FormatSection[6];
    }
}
