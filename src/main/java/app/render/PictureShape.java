/*
 * Wraps a drawing element that holds a picture and exposes its image bytes, size, format, name and
 * crop through an ImageLoader created in the constructor. The loader is bound to the shape through
 * ElementContentBinding or ContentBinding, depending on the shape kind. Most getters read from the
 * loader, while property and border access go to the shape itself. Picture bytes come from the
 * loader first, then from the document package by name, then from a placeholder image.
 */
package app.render;

import app.core.AffineMatrix;
import app.core.ArrayUtils;
import app.core.DrColor;
import app.core.ImageFormats;
import app.core.OutputSink;
import app.core.SortedArrayMap;
import doc.util.Strings;

public class PictureShape
		implements IndexedStore5
{

    public ImageLoader picture;

    public BorderSet2 helper;

    public DrawingElement shape;

    /**
     * Shared lookup from mode codes 0 to 3 to fixed integer codes, handed out by getLock. It is
     * static, so every instance returns the same map.
     */
    public static SortedArrayMap modeCodes;


    static
    {
        modeCodes = new SortedArrayMap();
        modeCodes.insert(Integer.valueOf(3), Integer.valueOf(4106));
        modeCodes.insert(Integer.valueOf(1), Integer.valueOf(4107));
        modeCodes.insert(Integer.valueOf(0), Integer.valueOf(4108));
        modeCodes.insert(Integer.valueOf(2), Integer.valueOf(4109));
    }


    public PictureShape(DrawingElement shape, Document2 document)
    {
        this.shape = shape;
        // Kind 1 gets an ElementContentBinding and every other kind a ContentBinding; both give
        // the loader access to this shape's content.
        if (shape.kind == 1)
        {
            picture = new ImageLoader(document, new ElementContentBinding(this.shape));
        }
        else
        {
            picture = new ImageLoader(document, new ContentBinding(this.shape));
        }
    }


    public PageDimensions getSize()
    {
        // The size is computed once from the image data and cached on the loader.
        if (picture.format == null)
        {
            // Empty or missing bytes give a 0 by 0 size instead of being decoded.
            picture.format = ArrayUtils.isNotEmpty(picture.getBytes())
                    ? new PageDimensions(ImageFormats.decodeImageBytes(picture.getBytes()))
                    : new PageDimensions(0, 0);
        }
        return picture.format;
    }


    public boolean hasPicture()
    {
        // True for stored bytes or a source link; isLinkOnly narrows this to a link with no bytes.
        return ArrayUtils.isNotEmpty(picture.getBytes()) || picture.hasSource();
    }


    public boolean isLinkOnly()
    {
        return picture.hasSource() && !ArrayUtils.isNotEmpty(picture.getBytes());
    }

    /**
     * The picture is linked to a source file, whether or not its bytes are stored too.
     */
    public boolean isLinked()
    {
        return picture.hasSource();
    }


    public byte[] getRawBytes()
    {
        return picture.getBytes();
    }


    public void setName(String value)
    {
        picture.target.setName(value);
    }


    public int getPictureType()
    {
        return PictureTypes.toPictureType(picture.detectFormat());
    }


    /**
     * Whether the embedded bytes are in a form that ImageLoader.normalizeImage changes: a format
     * outside the ones it passes through, or icon-header data.
     */
    public final boolean requiresConversion()
    {
        byte[] bytes = picture.getBytes();
        if (!ArrayUtils.isNotEmpty(bytes))
        {
            return false;
        }
        int format = ImageFormats.getFormatCode(bytes);
        boolean known = format == 2 || format == 3 || format == 4 || format == 5 || format == 6 || format == 41;
        return !known || ImageFormats.isIconHeaderBytes(bytes);
    }


    public boolean isPictureLoaded()
    {
        return picture.hasSource();
    }


    /**
     * Falls back in order: the loaded bytes, then bytes found in the package under the picture's
     * name, then the placeholder from ImageFormats.loadNoImage.
     */
    public byte[] getPictureBytes()
    {
        byte[] pic = picture.getBytes();
        if (ArrayUtils.isNotEmpty(pic))
        {
            return pic;
        }
        pic = findPictureBytes();
        if (pic != null)
        {
            return pic;
        }
        return ImageFormats.loadNoImage();
    }


    /**
     * Takes the image bytes as they are.
     */
    public final void setData(byte[] value)
    {
        picture.load(value);
    }

    public final void setPicture(OutputSink value)
    {
        if (picture == null)
        {
            throw null;
        }
        picture.load(Strings.toByteArray(value));
    }


    public final int getPictureId()
    {
        return picture.detectFormat();
    }


    /**
     * Writes go to the shape's own properties, while getValue reads through
     * shape.getFallbackProperty. A read can therefore return a value that was not set here.
     */
    @Override
    @Deprecated
    public void setValue(int index, Object value)
    {
        shape.properties.setOwn(index, value);
    }


    @Override
    @Deprecated
    public Object getValue(int index)
    {
        return shape.getFallbackProperty(index);
    }


    @Override
    @Deprecated
    public Object removeValue(int id)
    {
        return shape.properties.getOwn(id);
    }


    /**
     * Created on first use and kept, so repeated calls and getBorders share one BorderSet2 per
     * instance.
     */
    public BorderSet2 getHelper()
    {
        if (helper == null)
        {
            helper = new BorderSet2(this);
        }
        return helper;
    }


    public BorderSet2 getBorders()
    {
        return getHelper();
    }


    public boolean isFlagSet()
    {
        return shape.getAccessor().hasEffect13();
    }


    public String getName()
    {
        return picture.target.getName();
    }

    /**
     * A linked picture can be written as its source path instead of a copy of its data (see
     * ShapeWriter3); that path is the cached text.
     */
    public final boolean hasCachedText()
    {
        return isLinked() && getName() != null && getName().length() > 0;
    }

    public final String getCachedText()
    {
        return getName();
    }


    public final boolean hasBytes()
    {
        return (getRawBytes() != null) && (getRawBytes().length > 0);
    }


    public final byte[] findPictureBytes()
    {
        return ChartWriter.loadPackagePartBytes(picture.target.getName(), picture.document);
    }


    /**
     * Any exception from picture.load is caught and becomes false; true means load returned
     * normally. A null picture still throws NullPointerException before the try.
     */
    public final boolean trySetBytes(byte[] bytes)
    {
        if (picture == null)
        {
            throw null;
        }
        boolean result = false;
        try
        {
            picture.load(bytes);
            result = true;
        }
        catch (Exception e)
        {
            // failure is reported through the return value
        }
        return result;
    }


    public final DrColor getFillColor()
    {
        return (DrColor) shape.getPropertyValue(263);
    }


    /**
     * Packs the four crop edges into an AffineMatrix in left, top, right, bottom order.
     */
    public final AffineMatrix getCrop()
    {
        return new AffineMatrix(shape.getAccessor().getCropLeft(), shape.getAccessor().getCropTop(), shape
                .getAccessor().getCropRight(), shape.getAccessor().getCropBottom());
    }


    @Override
    @Deprecated
    public SortedArrayMap getLock()
    {
        return modeCodes;
    }


    /**
     * Maps 0..1 to a ratio. Up to 0.5 it grows linearly to 1, so 0.25 gives 0.5. Above that it is
     * 0.5/(1-p), so 0.75 gives 2, and exactly 1 returns Double.MAX_VALUE instead of dividing by
     * zero. Values outside 0..1 throw IllegalArgumentException.
     */
    public static double percentToRatio(double percent)
    {
        if ((percent < 0.0D) || (percent > 1.0D))
        {
            throw new IllegalArgumentException("Parameter name: percent");
        }
        if (percent <= 0.5D)
        {
            return percent * 2.0D;
        }
        if (percent < 1.0D)
        {
            return 0.5D / (1.0D - percent);
        }
        return Double.MAX_VALUE;
    }


    /**
     * Halves values up to 1; above 1 it returns (c-0.5)/c. Both branches give 0.5 at 1, and 2
     * gives 0.75. Negative input throws IllegalArgumentException.
     */
    public static double contrastToRatio(double escherContrast)
    {
        if (escherContrast < 0.0D)
        {
            throw new IllegalArgumentException("Parameter name: escherContrast");
        }
        if (escherContrast <= 1.0D)
        {
            return escherContrast / 2.0D;
        }
        return (escherContrast - 0.5D) / escherContrast;
    }


    /**
     * Shifts 0..1 to -0.5..0.5, so 0.8 gives 0.3; brightnessToOffset is the inverse over that
     * range.
     */
    public static double percentToOffset(double percent)
    {
        if ((percent < 0.0D) || (percent > 1.0D))
        {
            throw new IllegalArgumentException("Parameter name: percent");
        }
        return percent - 0.5D;
    }


    /**
     * Accepts -0.5..0.5 and returns 0..1, so -0.2 gives 0.3. Out-of-range values throw
     * IllegalArgumentException.
     */
    public static double brightnessToOffset(double escherBrightness)
    {
        if ((escherBrightness < -0.5D) || (escherBrightness > 0.5D))
        {
            throw new IllegalArgumentException("Parameter name: escherBrightness");
        }
        return escherBrightness + 0.5D;
    }
}
