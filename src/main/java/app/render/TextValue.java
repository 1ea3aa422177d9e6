package app.render;

public final class TextValue extends TextRun5 {
    public String text;

    @Override
    public final double getDoubleValue() {
        // The value widened to double, so it rises with order.
        return getValue();
    }

    @Override
    public final float getValue() {
        // The value is order plus one, so order 0 gives 1 and order 4 gives 5.
        return order + 1;
    }

    public TextValue(final int n, final String text) {
        super(n, (byte)1);
        this.text = text;
    }

    @Override
    public final boolean isWhitespace() {
        return false;
    }

    @Override
    public final String getText() {
        return text;
    }
}
