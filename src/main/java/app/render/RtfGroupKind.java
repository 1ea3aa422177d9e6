package app.render;

public final class RtfGroupKind extends NodeValue {

    @Override
    public final int kind() {
        return 2;
    }

}
