package app.render;

public final class TextDecorationStyler extends RuleBase {

    @Override
    public final void apply(MatchInput input, RuleSink sink) {
        // The input is ignored, and every match emits line-through decoration.
        sink.put(new NamedElement2("text-decoration", new SelectorSet(CssValue.lineThrough)));
    }

}
