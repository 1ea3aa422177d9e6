package app.render;

public final class DisplayAttributes extends RuleBase {
    @Override
    public final void apply(MatchInput matchInput, RuleSink ruleSink) {
        ruleSink.put(new NamedElement2("display", CssKeys.block, (byte) 0));
        ruleSink.put(new NamedElement2("font-style", CssKeys.italic, (byte) 0));
    }
}
