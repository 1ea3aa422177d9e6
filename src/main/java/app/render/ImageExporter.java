package app.render;

/**
 * Saves the images an HTML page links from its style sheet, such as picture bullets.
 * imageWriter writes each image and gives the name it is linked by; imageOptions is made once
 * from optionsFactory and then reused, with the scale set for each image.
 */
public final class ImageExporter {
    public ImageEncoder imageWriter;
    public BoxSettings imageOptions;
    public OptionsFactory optionsFactory;

    public ImageExporter(ImageEncoder imageWriter, BoxSettings template) {
        this.imageWriter = imageWriter;
        this.optionsFactory = new OptionsFactory(template);
    }

    /** Makes copies of the page's image options, so changes to one never reach the page's own. */
    public static final class OptionsFactory {
        public BoxSettings template;

        public OptionsFactory(BoxSettings template) {
            this.template = template;
        }

        public final BoxSettings create() {
            return this.template.copy();
        }
    }
}
