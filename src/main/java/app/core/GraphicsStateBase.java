package app.core;

/**
 * The options that the page exporters share: the fonts, where warnings and saved resources go,
 * and how resources and text are written.
 */
public abstract class GraphicsStateBase implements TextValue {
    public ResourceProvider state;
    public GlyphRequest warningCallback;
    public ResourceCallback resourceSavingCallback;
    public String resourcesBaseUri;
    public String resourceFolder;
    public boolean inlineImages;
    public boolean embedData;
    public boolean showBorders;
    public boolean drawPageBorder;
    public int charset;
    public int colorMode;
    public int encoderMode;
    public CodePageEncoding encoding = CodePageEncoding.getUtf8Encoding();

    public GraphicsStateBase(ResourceProvider state) {
        this.state = state;
    }

    /**
     * The warning callback, or one that drops the warnings when none is set.
     */
    public final GlyphRequest getResourceMap() {
        return this.warningCallback != null ? this.warningCallback : NoOpLogger.INSTANCE;
    }

    /** The folder resources are written to. */
    @Override
    public String getValue() {
        return this.resourceFolder;
    }

    @Override
    public void setValue(String value) {
        this.resourceFolder = value;
    }

    /** The name links use for the resource folder. */
    @Override
    public String getDefaultValue() {
        return this.resourcesBaseUri;
    }

    @Override
    public void setDefaultValue(String defaultValue) {
        this.resourcesBaseUri = defaultValue;
    }
}
