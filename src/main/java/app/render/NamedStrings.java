package app.render;

public final class NamedStrings implements NameProvider {

    public ArgumentParser provider;

    public NamedStrings(ArgumentParser provider) {
        this.provider = provider;
    }

    @Override
    public final String getLeft() {
        // Indices 0, 1 and 2 hold the left operand, the operator and the right operand.
        return provider.textOf(0, false);
    }

    @Override
    public final String getOperator() {
        return provider.textOf(1, false);
    }

    @Override
    public final String getRight() {
        return provider.textOf(2, false);
    }

}
