package app.render;

public final class NamedStrings implements NameProvider {

    public ArgumentParser provider;

    public NamedStrings(ArgumentParser provider) {
        this.provider = provider;
    }

    @Override
    public final String getFamilyName() {
        // Indices 0, 1 and 2 hold family, style and variant names.
        return provider.textOf(0, false);
    }

    @Override
    public final String getStyleName() {
        return provider.textOf(1, false);
    }

    @Override
    public final String getVariantName() {
        return provider.textOf(2, false);
    }

}
