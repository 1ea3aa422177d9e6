package app.render;

public final class PositionState {
    public int line;
    public int column;
    public int width;
    public int height;
    public int depth;
    public CssWidth baseStyle;
    public CssWidth style;

    public PositionState() {
        this.baseStyle = CssWidth.AUTO;
        this.style = this.baseStyle;
    }
}
