package app.render;

/**
 * Properties of an upper limit (limUpp), math object of type 18; the lower limit is
 * ShapeTypeChecker, of type 17.
 */
public final class RunContentLayout extends DefaultProperties3 {
    @Override
    public final int getType() {
        return 18;
    }
}
