/*
 * Property set whose getType reports 4; each setter passes its boolean to setOrRemove twice, as
 * flag and as value, under its own key.
 */
package app.render;

/**
 * Property set with four boolean switches.
 */
public final class GlowProps extends DefaultProperties3 {

    @Override
    public final int getType() {
        return 0x0004;
    }

    public final void setLineVisible(boolean val) {
        setOrRemove(0x3ACA, val, val);
    }

    public final void setFillVisible(boolean val) {
        setOrRemove(0x3AE8, val, val);
    }

    public final void setTextVisible(boolean val) {
        setOrRemove(0x3ADE, val, val);
    }

    public final void setShadowVisible(boolean val) {
        setOrRemove(0x3AD4, val, val);
    }
}
