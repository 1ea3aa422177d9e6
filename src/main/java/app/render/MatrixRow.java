package app.render;

/**
 * A row of a matrix (math object type 20). Its children are the arguments of its cells, which the
 * base class accepts.
 */
public final class MatrixRow extends DefaultProperties3 {
    @Override
    public final int getType() {
        return 20;
    }
}
