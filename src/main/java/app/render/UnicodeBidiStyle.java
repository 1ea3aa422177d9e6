package app.render;

public final class UnicodeBidiStyle extends RuleBase
{
    @Override
    public final void apply(final MatchInput input, final RuleSink sink) {
        // Always emits unicode-bidi with the default keyword, whatever the input.
        sink.put(new NamedElement2("unicode-bidi", CssKeys.DEFAULT, (byte)0));
    }
}
