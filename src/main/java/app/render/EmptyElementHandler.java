package app.render;

/**
 * Fixed answers: level 0, never enabled, never legacy mode.
 */
public final class EmptyElementHandler extends DefaultProperties3 {
    @Override
    public final int getLevel() {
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
