package app.render;

public final class ToggleToken extends StyleBase {
    public boolean marked;
    public boolean on;

    public ToggleToken(boolean z) {
        this.on = z;
    }

    @Override
    public final int getTokenType() {
        return this.on ? 11 : 12;
    }
}
