/*
 * PageDimensions with the given width and height and no further state.
 */
package app.render;

public final class SizedBox extends PageDimensions
{
    // #region Constructors (1)

    public SizedBox(int width, int height, BinaryRecord3 data)
    {
        super(width, height);
    }

    // #endregion Constructors
}
