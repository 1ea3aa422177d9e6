/*
 * Ends bookmark control words with cursor values 81 to 86: onUpdate adds a bookmark through the
 * context's bookmark writer, and onFinish unwinds that builder's open elements. Every other value
 * falls through to the FieldHandler behaviour.
 */
package app.render;

public final class ColorOperator extends FieldHandler
{
    @Override
    public final void onUpdate(TokenReader word) {
        switch (this.getCursor().value) {
            // Each value maps to addBookmark with the value minus 81, so 81 gives 0 and 86 gives
            // 5.
            case 81:
                this.context.bookmarkWriter.addBookmark(0);
                return;
            case 82:
                this.context.bookmarkWriter.addBookmark(1);
                return;
            case 83:
                this.context.bookmarkWriter.addBookmark(2);
                return;
            case 84:
                this.context.bookmarkWriter.addBookmark(3);
                return;
            case 85:
                this.context.bookmarkWriter.addBookmark(4);
                return;
            case 86:
                this.context.bookmarkWriter.addBookmark(5);
                return;
            default:
                super.onUpdate(word);
        }
    }

    @Override
    public final void onFinish() {
        switch (this.getCursor().value) {
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
                ContentBuilder builder = this.context.bookmarkWriter;
                // If the current element has node type 8, it is closed with finishCurrentField
                // first; then two elements are popped off the builder in every case of this group.
                if (builder.currentElement().getNodeType() == 8) {
                    builder.finishCurrentField();
                }

                builder.currentElement();
                builder.popElement();
                builder.currentElement().getNodeType();
                builder.popElement();
                break;
            default:
                super.onFinish();
        }

    }

    public ColorOperator(RtfReader context) {
        super(context);
    }
}
