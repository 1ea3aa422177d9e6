/*
 * Wraps a PictureShape2 and lazily creates the RenderState4 that answers its outline queries.
 * Every getter goes through resolveDelegate, so the delegate is built on first use and reused
 * after that. The static helpers check that small integer codes are in range.
 */
package app.render;

import app.core.DrColor;
import app.core.LayoutPair;

public class ModelHolder {

    public PictureShape2 container;

    public RenderState4 delegate;

    public LayoutPair layout;

    /**
     * For container kind 1 the delegate is a ShapeProperties2 over the container. Otherwise the
     * parent element must be a LayoutHost, or the cast throws; it supplies its ChartStyle, whose
     * source owner is then pointed back at this container.
     */
    public final RenderState4 resolveDelegate() {
        if (this.delegate == null) {
            if (this.container.kind == 1) {
                this.delegate = new ShapeProperties2(this.container);
            } else {
                LayoutHost layoutHost = (LayoutHost) this.container.parentElement;
                ChartStyle model2 = layoutHost.getModel2();
                // A snapshot of the container is attached only when the host has a renderer.
                if (layoutHost.getRenderer() != null) {
                    PictureShape2 chartContainer2 = this.container;
                    model2.props.outer = new ChartStyle.Snapshot(chartContainer2);
                }
                model2.getSource2().owner = this.container;
                this.delegate = model2;
            }
        }
        return this.delegate;
    }

    public ModelHolder(PictureShape2 chartContainer2) {
        this.container = chartContainer2;
    }

    /**
     * Returns 0, 1 or 2 unchanged and throws for any other value; for example, 2 passes both inner
     * tests and yields code 2, while 3 throws.
     */
    public static int toLengthCode(int i) {
        if (i != 0) {
            int code = 1;
            if (i != 1) {
                code = 2;
                if (i != 2) {
                    throw new IllegalArgumentException("Parameter name: length");
                }
            }
            return code;
        }
        return 0;
    }

    public static int toWidthCode(int i) {
        if (i != 0) {
            int code = 1;
            if (i != 1) {
                code = 2;
                if (i != 2) {
                    throw new IllegalArgumentException("Parameter name: width");
                }
            }
            return code;
        }
        return 0;
    }

    /**
     * Works like toLengthCode but accepts 0 through 5: 4 falls through with code still 4, 5
     * returns from its own branch, and 6 throws.
     */
    public static int toTypeCode(int i) {
        if (i != 0) {
            int code = 1;
            if (i != 1) {
                code = 2;
                if (i != 2) {
                    code = 3;
                    if (i != 3) {
                        code = 4;
                        if (i != 4) {
                            if (i != 5) {
                                throw new IllegalArgumentException("Parameter name: type");
                            }
                            return 5;
                        }
                    }
                }
            }
            return code;
        }
        return 0;
    }

    public boolean isEnabled() {
        return resolveDelegate().isEnabled();
    }

    public void setEnabled(boolean z) {
        resolveDelegate().setEnabled(z);
    }

    public int getCount() {
        return resolveDelegate().getLength();
    }

    public double getScale() {
        return resolveDelegate().getWeight();
    }

    /** Whether the outline is drawn. */
    public boolean isVisible() {
        return isEnabled();
    }

    /** The outline's weight in points. */
    public double getThickness() {
        return getScale();
    }

    public final DrColor getPrimary() {
        return resolveDelegate().getTarget();
    }
}
