package app.render;

/**
 * Every call goes through the engine's current page settings; nothing is cached here.
 */
public class PageMarginAccessor {
    public PictureShape2 engine;

    public double getBottomMargin() {
        return this.engine.getPageSettings().getBottomMargin();
    }

    public int getColumnCount() {
        return this.engine.getPageSettings().getColumnCount();
    }

    public double getLeftMargin() {
        return this.engine.getPageSettings().getLeftMargin();
    }

    public int getRowCount() {
        return this.engine.getPageSettings().getRowCount();
    }

    public double getRightMargin() {
        return this.engine.getPageSettings().getRightMargin();
    }

    public double getTopMargin() {
        return this.engine.getPageSettings().getTopMargin();
    }

    /**
     * Negative margins throw before reaching the page settings; zero is allowed. The same check
     * guards each margin setter.
     */
    public void setBottomMargin(double s) {
        if (s < 0.0d) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.engine.getPageSettings().setBottomMargin(s);
    }

    public void setLeftMargin(double s) {
        if (s < 0.0d) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.engine.getPageSettings().setLeftMargin(s);
    }

    public void setRightMargin(double s) {
        if (s < 0.0d) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.engine.getPageSettings().setRightMargin(s);
    }

    public void setTopMargin(double s) {
        if (s < 0.0d) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.engine.getPageSettings().setTopMargin(s);
    }

    /**
     * Visibility is forwarded without any check.
     */
    public void setVisible(boolean visible) {
        this.engine.getPageSettings().setVisible(visible);
    }

    public PageMarginAccessor(PictureShape2 engine2) {
        this.engine = engine2;
    }
}
