package app.render;

public final class NoOpVisitor extends RuleBase {

    /**
     * Deliberately does nothing for every match.
     */
    @Override
    public final void apply(final MatchInput info, final RuleSink sink) {
    }
}
