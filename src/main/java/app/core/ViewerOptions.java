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

    /**
     Initializes a new instance of the ViewerOptions class.
     @param resources The asset registry.
     */
    public ViewerOptions(ResourceProvider resources)
    {
        super(resources);
    }
}
