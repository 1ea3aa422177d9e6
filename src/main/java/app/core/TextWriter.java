/*
 * Writes the PostScript operators that set up one text element in the cache's content stream. The
 * element's transform, rotation, font selection, start point, a vertical flip and its color are
 * written in that order.
 */
package app.core;

import doc.util.Strings;

public final class TextWriter
{
    public TextWriter(final ImageFormCache context)
    {
        context_ = context;
    }

    /**
     * Each step appends to context_.contentStream, so each operator takes effect in the state the
     * earlier ones left. The element's transform is copied before concatenation so that
     * text.transform itself is not changed.
     */
    public final void writeText(final ImageElement text)
    {
        // Clone transformation matrix
        final AffineTransform transform = text.transform != null ?
            text.transform.copy() : new AffineTransform();

        // Concatenate origin matrix
        if (text.font.isSyntheticItalic())
            transform.concatenate(text.getItalicTransform());

        // Update transform
        if (!transform.isIdentity())
            context_.contentStream.writeTransform(transform);

        // Render rotation
        if (Strings.isNonZero(text.rotation))
            context_.contentStream.writeRotation(text.rotation);

        // Fetches the font's resource so that its name can form the /AW key; a name F1 gives
        // /AWF1.
        final TextBuffer resource =
            context_.getResource(text.font.font);

        context_.contentStream.writeKey(
            MessageFormatter.format("/AW{0}", resource.getFontName()));

        context_.contentStream.writeKey(
            FormatUtils.formatFloatEightDecimals(text.font.size));

        context_.contentStream.writeRaw("selectfont");
        context_.contentStream.writeRaw("\r\n");

        // position packs two floats in one long: the low 32 bits are the float bits of the first
        // coordinate, and DateParseHelper.highFloat gives the second.
        context_.contentStream.writeFormattedLine3(
            "{0} {1} moveto",
            FormatUtils.formatFloatNineDecimals(Float.intBitsToFloat((int) text.position)),
            FormatUtils.formatFloatNineDecimals(DateParseHelper.highFloat(text.position)));

        // A fresh transform scaled by −1 in y is written after the move, independent of the
        // element's own transform.
        final AffineTransform y = new AffineTransform();
        y.scale(1.0F, -1.0F);
        context_.contentStream.writeTransform(y);

        context_.contentStream.writeFormattedLine(
            "{0} setrgbcolor",
                PdfWriter.colorToString(text.color));
    }

    public TextState textState;

    /**
     * Set by the constructor; writeText uses its content stream and its font resources.
     */
    public ImageFormCache context_ = null;
}
