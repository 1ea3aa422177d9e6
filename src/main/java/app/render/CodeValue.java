package app.render;

/**
 * Chart data whose kind is fixed when it is built. It never reports legacy mode or enabled, and
 * accepts only nodes that isRenderable approves.
 */
public class CodeValue extends DefaultProperties3 {

    public int flags;
    public int kind;

    public CodeValue(int kind) {
        this.flags = 0;
        // Only kinds 7, 8, 11, 12, 14, 16, 24 and 25 are kept. Every other value throws
        // IllegalStateException, whether it is listed or not, so kind always holds one of the
        // eight.
        switch (kind) {
            case 7:
            case 8:
            case 11:
            case 12:
            case 14:
            case 16:
            case 24:
            case 25:
                this.kind = kind;
                return;
            case 9:
            case 10:
            case 13:
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            default:
                throw new IllegalStateException("Please report exception");
        }
    }

    @Override
    public final boolean isLegacyMode() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getType() {
        return this.kind;
    }

    @Override
    public final boolean accepts(Node2 node) {
        return isRenderable(node);
    }
}
