/*
 * Exposes a PictureShape2's text-frame margins, layout mode, direction and fit-shape-to-text flag
 * as getters and setters. Each margin setter rejects a negative value with
 * IllegalArgumentException before the accessor is touched. Zero is therefore the smallest margin
 * accepted, and a rejected call changes nothing.
 */
package app.render;

/**
 * Every call goes through the engine's current text-frame accessor (getAccessor); nothing is cached here.
 */
public class PageMarginAccessor {
    /**
     * Must be non-null, since every method dereferences it.
     */
    public PictureShape2 engine;

    public double getBottomMargin() {
        return this.engine.getAccessor().getMarginBottom();
    }

    /**
     * Returns the accessor's getLayoutMode value.
     */
    public int getWrapMode() {
        return this.engine.getAccessor().getLayoutMode();
    }

    public double getLeftMargin() {
        return this.engine.getAccessor().getMarginLeft();
    }

    /**
     * Returns the accessor's getDirection value.
     */
    public int getRowCount() {
        return this.engine.getAccessor().getDirection();
    }

    public double getRightMargin() {
        return this.engine.getAccessor().getMarginRight();
    }

    public double getTopMargin() {
        return this.engine.getAccessor().getMarginTop();
    }

    public void setBottomMargin(double s) {
        if (s < 0.0d) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.engine.getAccessor().setMarginBottom(s);
    }

    public void setLeftMargin(double s) {
        if (s < 0.0d) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.engine.getAccessor().setMarginLeft(s);
    }

    public void setRightMargin(double s) {
        if (s < 0.0d) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.engine.getAccessor().setMarginRight(s);
    }

    public void setTopMargin(double s) {
        if (s < 0.0d) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.engine.getAccessor().setMarginTop(s);
    }

    /**
     * Passes the flag to setFitShapeToText.
     */
    public void setVisible(boolean visible) {
        this.engine.getAccessor().setFitShapeToText(visible);
    }

    public PageMarginAccessor(PictureShape2 engine2) {
        this.engine = engine2;
    }
}
