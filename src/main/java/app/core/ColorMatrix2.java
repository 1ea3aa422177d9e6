package app.core;

/**
 * A 5X5 color matrix
 */
public final class ColorMatrix2 {
    /**
     * Always 5x5 after either constructor; setElement checks only the upper bounds, so a negative
     * index fails in the array access itself.
     */
    public float[][] values;

    /**
     * Initializes a new instance of the ColorMatrix2 class.
     *
     * @param includeIdentity Whether to include the identity matrix.
     */
    public ColorMatrix2(boolean includeIdentity) {
        this.values = new float[5][5];
        if(includeIdentity) {
            for (int i = 0; i < 5; i++)
                this.values[i][i] = 1;
        }
    }

    /**
     * Copies element by element, so later changes to matrix do not reach this instance; matrix
     * must be at least 5x5.
     */
    public ColorMatrix2(float[][] matrix) {
        this.values = new float[5][5];
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 5; j++)
                this.values[i][j] = matrix[i][j];
    }

    /**
     * Multiplies two ColorMatrix2 instances.
     */
    public static ColorMatrix2 multiply(
            ColorMatrix2 leftMatrix,
            ColorMatrix2 rightMatrix) {
        // Only leftMatrix is checked up front. Output starts at zero, so each cell accumulates
        // left[x][i] * right[i][y] over i, the usual row-by-column product; identity times M gives
        // M.
        if(leftMatrix == null)
            throw new NullPointerException("leftMatrix");
        ColorMatrix2 output = new ColorMatrix2(false);
        for(int x = 0; x < 5; x++)
            for(int y = 0; y < 5; y++)
                for(int i = 0; i < 5; i++)
                    output.setElement(x, y, output.getElement(x, y) +
                            leftMatrix.getElement(x, i) *
                                    rightMatrix.getElement(i, y));
        return output;
    }

    /**
     * Multiplies the specified color by the specified color matrix.
     */
    public static DrColor applyToColor(DrColor color, ColorMatrix2 colorMatrix) {
        // The color is treated as the row vector (red, green, blue, alpha, 1), so row 4 holds
        // offsets scaled by 255. Column 3 feeds the first argument, the slot ColorRange fills
        // with 255 for alpha; columns 0 to 2 give red, green, blue. The casts truncate and nothing
        // clamps: an offset of 0.5 in column 0 adds 127.5, which truncates.
        return new DrColor(
                (int)(colorMatrix.getElement(0, 3) * color.red() +
                        colorMatrix.getElement(1, 3) * color.green() +
                        colorMatrix.getElement(2, 3) * color.blue() +
                        colorMatrix.getElement(3, 3) * color.alpha() +
                        colorMatrix.getElement(4, 3) * 255),
                (int)(colorMatrix.getElement(0, 0) * color.red() +
                        colorMatrix.getElement(1, 0) * color.green() +
                        colorMatrix.getElement(2, 0) * color.blue() +
                        colorMatrix.getElement(3, 0) * color.alpha() +
                        colorMatrix.getElement(4, 0) * 255),
                (int)(colorMatrix.getElement(0, 1) * color.red() +
                        colorMatrix.getElement(1, 1) * color.green() +
                        colorMatrix.getElement(2, 1) * color.blue() +
                        colorMatrix.getElement(3, 1) * color.alpha() +
                        colorMatrix.getElement(4, 1) * 255),
                (int)(colorMatrix.getElement(0, 2) * color.red() +
                        colorMatrix.getElement(1, 2) * color.green() +
                        colorMatrix.getElement(2, 2) * color.blue() +
                        colorMatrix.getElement(3, 2) * color.alpha() +
                        colorMatrix.getElement(4, 2) * 255));
    }

    /**
     * Gets an element of the matrix.
     */
    public float getElement(int x, int y) {
        return this.values[x][y];
    }

    /**
     * Sets an element of the matrix.
     *
     * @param x      The element to set on the x-axis.
     * @param y      The element to set on the y-axis.
     * @param value The new value of the element.
     */
    public void setElement(int x, int y, float value) {
        if(x > 4 || y > 4)
            throw new IndexOutOfBoundsException("DrColorMatrix has size " +
                    "5x5.");
        this.values[x][y] = value;
    }
}
