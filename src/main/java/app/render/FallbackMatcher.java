package app.render;

public abstract class FallbackMatcher {
    public RtfReader context;
    /**
     * Fixed at construction from the reporter's state, and false when there is no reporter.
     */
    public boolean skipFallback = false;

    public FallbackMatcher(RtfReader reader) {
        context = reader;
        StyleState2 state = context.reporter;
        if (state != null) {
            skipFallback = state.isActive();
        }
    }

    public abstract boolean matchesPrimary(TokenReader control);

    public abstract boolean matchesFallback(TokenReader control);

    /**
     * The primary match is tried first. The fallback runs only when skipFallback is false.
     */
    public final boolean matches(TokenReader control) {
        if (matchesPrimary(control)) return true;
        if (skipFallback) return false;
        return matchesFallback(control);
    }

}
