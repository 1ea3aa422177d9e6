package app.render;

/**
 * The text properties of a data label: one paragraph, whose default run properties are the run
 * format of the label text.
 */
public final class LabelTextFormat {
    public StyledNode2 paragraph;

    /**
     * Created on first use, so the label always has its paragraph.
     */
    public final StyledNode2 getParagraph() {
        if (this.paragraph == null) {
            this.paragraph = new StyledNode2();
        }
        return this.paragraph;
    }

    public final StyledNode4 getRunFormat() {
        return this.getParagraph().getFillStyle();
    }
}
