package app.render;

/**
 * Always emits font-style italic, whatever the input.
 */
public final class FontStyleRule extends RuleBase {
    @Override
    public final void apply(MatchInput input, RuleSink sink) {
        sink.put(new NamedElement2("font-style", CssValue.italic, (byte) 0));
    }
}
