package app.render;

public final class UnicodeBidiStyle extends LegacyAttributeMapper
{
    @Override
    public final void apply(final Typeface2 input, final PropertyMap sink) {
        // Always emits unicode-bidi: bidi-override, whatever the input.
        sink.put(new NamedElement2("unicode-bidi", CssValue.bidiOverride, (byte)0));
    }
}
