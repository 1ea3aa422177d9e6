package app.render;

public final class UnicodeBidiStyle extends RuleBase
{
    @Override
    public final void apply(final MatchInput input, final RuleSink sink) {
        // Always emits unicode-bidi: bidi-override, whatever the input.
        sink.put(new NamedElement2("unicode-bidi", CssValue.bidiOverride, (byte)0));
    }
}
