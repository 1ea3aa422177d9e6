/*
 * Integer object that writes its decimal value between the writer's object header and footer.
 */
package app.core;

/**
 * Represents integer number object.
 */
public final class IntegerNode extends PdfObject {
    @Override
    public void writeTo(ObjectWriter writer) {
        writer.writeObjectHeader(this);
        // Negative values keep the minus sign produced by Integer.toString.
        writer.writeRaw(Integer.toString(value));
        writer.writeObjectFooter();
    }

    public IntegerNode(Context2 context) {
        super(context);
    }

    public int value;
}
