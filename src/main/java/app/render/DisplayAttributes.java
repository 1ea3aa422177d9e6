package app.render;

public final class DisplayAttributes extends RuleBase {
    @Override
    public final void apply(MatchInput matchInput, RuleSink ruleSink) {
        ruleSink.put(new NamedElement2("display", CssValue.block, (byte) 0));
        ruleSink.put(new NamedElement2("font-style", CssValue.italic, (byte) 0));
    }
}
