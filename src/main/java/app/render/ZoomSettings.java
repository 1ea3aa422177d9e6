package app.render;

public class ZoomSettings implements Cloneable {

    /**
     * defaultZoom and minZoom are only set here and have no setters.
     */
    public int defaultZoom = 4;
    public int minZoom = 0;
    public int zoom;
    public boolean smooth;
    public boolean animated;
    public boolean enabled;

    /**
     * Create a new ZoomSettings object with 100% initial zoom
     */
    public ZoomSettings()
    {
        this.zoom = 100;
        this.smooth = false;
        this.animated = false;
        this.enabled = false;
    }

    /**
     * Returns a duplicate of this ZoomSettings object.
     */
    public final ZoomSettings copy()
    {
        // All fields are primitives, so the shallow clone is a full copy. Cloneable is
        // implemented, so the catch does not run.
        try {
            return (ZoomSettings)this.clone();
        } catch(CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isAnimated()
    {
        return this.animated;
    }

    public boolean isSmooth()
    {
        return this.smooth;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * The page layout view (view kind 1), in which lines wrap around the floats of their page.
     */
    public final boolean isPageView()
    {
        return this.defaultZoom == 1;
    }

    /**
     * The web layout view (view kind 5), which has no pages: only lines in cells wrap around
     * floats.
     */
    public final boolean isPrintLayout()
    {
        return this.defaultZoom == 5;
    }

    public int getDefaultZoom()
    {
        return this.defaultZoom;
    }

    public int getZoom()
    {
        return this.zoom;
    }

    public int getMinZoom()
    {
        return this.minZoom;
    }

    public void setZoom(int value)
    {
        // Zero resets to 100. Any other value outside 10 to 500 throws and keeps the old zoom.
        // Example: 5 throws, 0 stores 100, 500 is accepted.
        if(value == 0) {
            value = 100;
        }

        if(value < 10 || value > 500) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            this.zoom = value;
        }
    }
}
