/*
 * Finds a style by counting the grid rows that follow this field's row. For the last row the index
 * is 0, and with one row after it the index is 1. That index is passed with 2 to findChildAt.
 */
package app.render;

public class SiblingIndexNode extends FieldBase {
    public SiblingIndexNode() {
    }

    @Override
    public final StyleNode getSpanStyle() {
        LayoutNode part = ((ContainerLookup) getContextInfo().iterationHandler).createReader(context.startMarker);
        int index = -1;
        if (part != null) {
            ChannelHandler frame = part.getFrame();
            if (frame != null) {
                PageGridRow row = (PageGridRow) frame.parent;

                // Count the rows following this one.
                for (index = 0; (PageGridRow) row.rightChild != null; ++index) {
                    row = (PageGridRow) row.rightChild;
                }
            }
        }

        // Without a part or a frame the index stays -1 and the result is null.
        return index >= 0 ? (StyleNode) context.startMarker.getDocument().findChildAt(2, index, false) : null;
    }
}
