/*
 * Writes PDF text operators to a content stream, tracking open text constructs with three flags.
 * Closing is nested: endText closes any open text array, which first calls endSection, before
 * writing ET. setTextMatrix, setRenderMode and setColor each close an open array before writing
 * their own operator. Render mode and colour are compared with the graphics state, so unchanged
 * values write nothing.
 */
package app.core;

public final class TextContentWriter {
    public boolean inText;
    public boolean inTextArray;
    public boolean inTextObject;
    public Context2 operatorWriter;
    public StreamObject resources;
    public ResourceDictionary2 colorState;
    public AffineTransform textMatrix;

    /**
     * Compares only scaleX, skewY, skewX and scaleY; other matrix fields are not compared.
     */
    public static boolean matricesEqual(AffineTransform matrix1, AffineTransform matrix2) {
        return MathUtil.isEqualDouble(matrix1.scaleX, matrix2.scaleX) && MathUtil.isEqualDouble(matrix1.skewY, matrix2.skewY) && MathUtil.isEqualDouble(matrix1.skewX, matrix2.skewX) && MathUtil.isEqualDouble(matrix1.scaleY, matrix2.scaleY);
    }

    public final void endSection() {
        if (!this.inTextObject) {
            return;
        }

        GraphicsStateOperator stateOperator = this.operatorWriter.graphicsOperator;
        // Passes the writer to the clip path encoder's end step; clearing inTextObject makes a
        // second call write nothing.
        stateOperator.graphicsState.clipPath.encoder.end(this.resources.writer);

        this.inTextObject = false;
    }

    public final void endTextArray() {
        if (!this.inTextArray) {
            return;
        }
        endSection();
        PdfWriter writer = this.resources.writer;
        // The closing bracket and TJ end a show-text array, and the trailing space separates the
        // next operator.
        writer.writeRaw("] TJ");
        writer.writeRaw(" ");
        this.inTextArray = false;
    }

    public final void endText() {
        if (!this.inText) {
            return;
        }
        // The array must close before ET so its text stays inside the text object.
        endTextArray();
        PdfWriter writer = this.resources.writer;
        writer.writeRaw("ET");
        writer.writeRaw(" ");
        this.inText = false;
    }

    public final void setTextMatrix(AffineTransform value) {
        endTextArray();
        StreamObject resources = this.resources;
        // Unlike render mode and colour, the matrix is written even when unchanged, and it is then
        // recorded in textMatrix.
        resources.writer.writeMatrix(value);
        resources.writer.writeRaw(" ");
        resources.writer.writeRaw("Tm");
        resources.writer.writeRaw(" ");
        this.textMatrix = value;
    }

    public static boolean floatsEqual(float value1, float value2) {
        // Values within 0.001 count as equal, using the tolerance given to MathUtil.isNear.
        return MathUtil.isNear(value1, value2, 0.001F);
    }

    public final void setHorizontalScale(int value, float fontSize) {
        // Only changes textMatrix and writes nothing. textMatrix must first be set by
        // setTextMatrix, since it starts null. The fifth argument is value / 1000 × fontSize, e.g.
        // 500 at size 12 gives 6.0.
        AffineTransform scaleMatrix = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, (float) value / 1000.0F * fontSize, 0.0F);
        this.textMatrix.concatenate(scaleMatrix);
    }

    public final void setRenderMode(int value) {
        if (value == this.operatorWriter.graphicsOperator.graphicsState.renderMode) {
            return;
        }

        endTextArray();
        GraphicsStateOperator writer = this.operatorWriter.graphicsOperator;
        StreamObject resources = this.resources;
        if (value != writer.graphicsState.renderMode) {
            // Storing the mode before writing makes a repeat call with the same value return
            // early.
            writer.graphicsState.renderMode = value;
            String number = FormatUtils.formatPlainInt(value);
            resources.writer.writeFormatted("{0} Tr", number);
            resources.writer.writeRaw(" ");
        }
    }

    public final void setColor(DrColor color, boolean isStroke) {
        if (this.operatorWriter.graphicsOperator.isColorUnchanged(color, isStroke)) {
            return;
        }

        endTextArray();
        // Writing the colour is handed to the graphics operator along with the stream and colour
        // resources.
        this.operatorWriter.graphicsOperator.setColor(color, isStroke, this.resources, this.colorState);
    }

    public TextContentWriter(Context2 operatorWriter, StreamObject resources, ResourceDictionary2 colorState) {
        this.operatorWriter = operatorWriter;
        this.resources = resources;
        this.colorState = colorState;
    }
}
