package app.render;

public final class IntegerArgFunction extends LayoutBox implements DualSource {
    @Override // app.render.DualSource
    public final ChartAxis first() {
        // The single-argument form uses only property 1.
        return AuthorInfo.fromInt((Integer) this.properties.get(1));
    }

    @Override // app.render.DualSource
    public final ChartAxis second() {
        // Property 1 is passed before property 0.
        return AuthorInfo.fromInts((Integer) this.properties.get(1), (Integer) this.properties.get(0));
    }

    @Override // app.render.LayoutBox
    public final int functionId() {
        return 15;
    }
}
