package app.core;

/**
 * Defaults are visible, auto-sized, scale 1, tolerance 10 and alignment "aw" with UTF-8. Printable
 * starts false and label starts null.
 */
public final class ViewerOptions extends GraphicsStateBase
{
    public boolean autoSize = true;
    public boolean visible = true;
    public String label;
    public int rotation = 0;
    public int scale = 1;
    public double tolerance = 10;
    public boolean printable;
    public String alignment = "aw";
    public CodePageEncoding format = CodePageEncoding.getUtf8Encoding();
    // compact writes the CSS without spacing; embedSvg puts SVG images inline instead of as
    // separate resources referenced by an object element.
    public boolean compact;
    public boolean embedSvg;
    /** The document title, written as the page title. */
    public String title;
    public boolean showGridlines;
    public boolean showLegend;
    /** Header and footer markup around the pages; null writes none. */
    public String header;
    public String footer;
    /** The font options of the fixed layout. */
    public PackagePart renderer;
    public int flags;

    /**
     Initializes a new instance of the ViewerOptions class.
     @param resources The asset registry.
     */
    public ViewerOptions(ResourceProvider resources)
    {
        super(resources);
    }

    public final void setFlags(int flags)
    {
        this.flags = flags;
    }
}
