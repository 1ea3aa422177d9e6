/*
 * A document node kind whose child count is the fixed value 3.
 */
package app.render;

public final class DocumentNodeKind extends DocumentNode {
    @Override
    public final int countChildren() {
        return 3;
    }
}
