package app.render;

import app.core.AttributeSet2;

/// <summary>
/// Reads elements: 'a:xfrm', 'a:txXfrm'.
/// </summary>
public final class TransformReader extends TagMapper
    {
    public ElementReader reader;
    public NamespaceContext2 context;

    /**
     * Positions are the switch cases: ext 0, off 1, chExt 2, chOff 3. readTransform handles only 0
     * and 1 and reports chExt/chOff as unexpected.
     */
    public final static AttributeSet2 XFRM_ATTRS = new AttributeSet2("ext", "off", "chExt", "chOff");

    public TransformReader(ElementReader wordmlAttributeReader, NamespaceContext2 flags)
        {
        reader = wordmlAttributeReader;
        context = flags;
        }

    /// <summary>
    /// Reads element a:xfrm or a:txXfrm.
    /// </summary>
    /// <returns>Transform, or null if the current element is not a transform.</returns>
    public static Matrix2 readTransform(ElementReader amaReader, NamespaceContext2 boundaryCheckType)
        {
        if ("xfrm".equals(amaReader.getLocalName()) || "txXfrm".equals(amaReader.getLocalName()))
            {
            TransformReader reader = new TransformReader(amaReader, boundaryCheckType);
            Matrix2 t = new Matrix2();
            String elm = reader.reader.getLocalName();
            // Flip and rotation are attributes of the element itself, so they must be read before
            // nextChild moves the reader.
            reader.readFlipRotation(t);
            // Loops on the element's own name so both xfrm and txXfrm end correctly.
            while (reader.reader.nextChild(elm))
                {
                switch (TransformReader.XFRM_ATTRS.indexOf(reader.reader.getLocalName()))
                    {
                    case 0:
                        reader.readChildExt(t);
                        break;
                    case 1:
                        reader.readChildOffset(t);
                        break;
                    default:
                        reportUnexpectedTag(reader.reader);
                        reader.reader.skip();
                        break;
                    }
                }
            return t;
            }
        // Any other element returns null without being read or skipped.
        return null;
        }

    /// <summary>
    /// Reads group element a:xfrm.
    /// </summary>
    /// <returns>Group transform, or null if the current element is not a transform.</returns>
    public static ScalableBox readGroupTransform(ElementReader amaReader, NamespaceContext2 boundaryCheckType)
        {
        if ("xfrm".equals(amaReader.getLocalName()))
            {
            TransformReader reader = new TransformReader(amaReader, boundaryCheckType);
            ScalableBox t = new ScalableBox();
            reader.readFlipRotation(t);
            while (reader.reader.nextChildOf("xfrm", 0))
                {
                switch (TransformReader.XFRM_ATTRS.indexOf(reader.reader.getLocalName()))
                    {
                    case 0:
                        reader.readChildExt(t);
                        break;
                    case 1:
                        reader.readChildOffset(t);
                        break;
                    case 2:
                        // Missing cx or cy gives 0.0.
                        t.width2 = reader.reader.getDoubleAttribute("cx", 0.0);
                        t.height2 = reader.reader.getDoubleAttribute("cy", 0.0);
                        break;
                    case 3:
                        t.offsetX = reader.reader.parseMeasureAttr("x", reader.context);
                        t.offsetY = reader.reader.parseMeasureAttr("y", reader.context);
                        break;
                    default:
                        reportUnexpectedTag(reader.reader);
                        reader.reader.skip();
                        break;
                    }
                }
            return t;
            }
        return null;
        }

    /// <summary>
    /// Reads the width and the height of the 'ext' child element.
    /// </summary>
    /// <param name="transform">Transform that is being read.</param>
    public final void readChildExt(Matrix2 transform)
        {
        transform.width = this.reader.getDoubleAttribute("cx", 0.0);
        transform.height = this.reader.getDoubleAttribute("cy", 0.0);
        }

    /// <summary>
    /// Reads the offsets of the 'off' child element.
    /// </summary>
    /// <param name="transform">Transform that is being read.</param>
    public final void readChildOffset(Matrix2 transform)
        {
        transform.x = reader.parseMeasureAttr("x", this.context);
        transform.y = reader.parseMeasureAttr("y", this.context);
        }

    /// <summary>
    /// Reads flipping and rotation attributes.
    /// </summary>
    /// <param name="transform">Transform that is being read.</param>
    public final void readFlipRotation(Matrix2 transform)
        {
        boolean flipHor = reader.getBoolAttribute("flipH", false);
        boolean flipVer = reader.getBoolAttribute("flipV", false);

        // Flags are only ever set: 1 horizontal, 2 vertical, 3 both. With neither flag the
        // existing value is left alone.
        if (flipHor)
            transform.flags = 1;
        if (flipVer)
            transform.flags = 2;
        if (flipHor && flipVer)
            transform.flags = 3;

        double rotation = reader.getDoubleAttribute("rot", 0.0);
        // Normalize the rotation into [0, 2.16E07)
        Duration durationInit = new Duration(rotation);
        // Values beyond the bound are reduced with %, which keeps the sign, and the loop then
        // lifts negatives. For example, 4.5E07 becomes 1.8E06 and -5.0E06 becomes 1.66E07.
        if (Math.abs(durationInit.millis) > 2.16E07)
            durationInit.millis = durationInit.millis % 2.16E07;
        while (durationInit.millis < 0)
            durationInit.millis += 2.16E07;
        transform.format = durationInit;
        }
    }
