package app.render;

/**
 * Fixed answers: math type 0, never enabled, never legacy mode.
 */
public final class EmptyElementHandler extends DefaultProperties3 {
    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean isLegacyMode() {
        return false;
    }
}
