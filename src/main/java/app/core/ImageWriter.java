/*
 * Turns encoded image bytes into PDF image stream data. The constructor settles the compression
 * filter code. encode decodes the image, crops and optionally downsamples it, then writes either
 * JPEG data or raw pixel bytes to an OutputSink. It records what it wrote in the public fields
 * imageInfo, colorSpace, bitsPerComponent, palette, alphaMask and alphaFlattened. createFilter
 * reads imageInfo, colorSpace and bitsPerComponent for filter codes 4 and 5, so it needs encode to
 * have run first. Transparency is dropped with a warning, blended onto white or black, or kept as
 * a separate alpha mask, depending on config.inactive and config.flipped.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;

public final class ImageWriter {
    /**
     * Holds the AffineTransform placements of the image. encode reads them only when resolution
     * limiting is enabled.
     */
    public ArrayList pageList=new ArrayList();
    /**
     * Set when transparency was removed by flattening onto a colour or by premultiplying the
     * colour channels.
     */
    public boolean alphaFlattened=false;
    /**
     * Palette taken from the extracted pixel data, set only when encodeBitmap writes indexed
     * colour.
     */
    public DrColor[] palette;
    /**
     * Alpha bytes kept beside the image data; encode assigns it only on paths where alpha is
     * retained, so a fresh instance keeps null otherwise.
     */
    public byte[] alphaMask;
    public byte[] imageData;
    public ImageConfig config;
    /**
     * Width, height and resolution of the image actually written, filled in by encode after any
     * cropping or scaling.
     */
    public PageBox imageInfo;
    /**
     * Together with colorSpace, describes the bytes written by encode; createFilter reads both for
     * the Flate parameters.
     */
    public int bitsPerComponent;
    public ColorType colorSpace;
    /**
     * Optional crop transform; when it reports an extent, encode crops the source to the
     * transformed bounds.
     */
    public AffineMatrix imageSettings;
    // true when the decoded source image is used as is, without cropping or scaling
    public boolean scaledFlag;
    /**
     * Effective horizontal resolution in pixels per inch from the last resolution-limit pass (0.0
     * on a fresh instance if that pass never ran). encode compares it with config.index when
     * deciding on downsampling; scaleY is its vertical counterpart.
     */
    public double scaleX;
    public double scaleY;

    /**
     * Fixes config.filterType before encoding and modifies the passed config in place. CMYK output
     * always uses code 3, with a warning when another non-zero code was requested. Code 0 is
     * resolved from the sniffed byte format: format 5 picks code 6 and any other format code 3.
     */
    public ImageWriter(byte[] imageData,
                        AffineMatrix imageSettings, ImageConfig config){
        this.imageData=imageData;
        this.imageSettings=imageSettings;
        this.config=config;

        if (config.cmyk){
            if (config.filterType!=0&&
                    config.filterType!=3){
                GlyphRequest logger =config.logger;
                int logCtx=config.logContext;
                logger.report(2, logCtx,
                        "Unsupported codec for Cmyk color space is set. Using Flate instead.");
            }
            config.filterType=3;
        } else if (config.filterType==0){
            int fmt = ImageFormats.detectFormatFromBytes(imageData);
            config.filterType=(fmt==5?6:3);
        }

    }

    /**
     * Builds a writer from codec options. options.limit becomes the quality and must lie in 0 to
     * 100, otherwise IllegalArgumentException is thrown. Log context 10 and flipped false are
     * fixed, and filterType is left for the constructor to resolve.
     */
    public static ImageWriter createFromImage(
            ImageFormCache rasterizer,
            byte[] imageData,
            AffineMatrix imageMatrix){
        CodecWrapper options=rasterizer.options;
        ImageConfig cfg=new ImageConfig();
        int quality=options.limit;
        if (quality<0||quality>100){
            throw new IllegalArgumentException("value");
        }else{
            cfg.quality=quality;
            cfg.logger=options.getLogger();
            cfg.logContext=10;
            cfg.flipped=false;

            return new ImageWriter(imageData,imageMatrix,cfg);
        }
    }

    /**
     * Copies all settings from rasterizer.textState, validating as it goes: quality (scale) in 0
     * to 100, threshold above 0 and index at least 0. Each failure throws IllegalArgumentException
     * before a writer is made. inactive is the negation of isActive, and a gap of 1 turns on CMYK
     * output, which the constructor then forces to filter code 3.
     */
    public static ImageWriter createFromParams(Context2 rasterizer,
                                               byte[] imageData, AffineMatrix imageMatrix){
        ImageConfig cfg=new ImageConfig();
        cfg.filterType=rasterizer.textState.position;
        int quality=rasterizer.textState.scale;
        if (quality>=0&&quality<=100){
            cfg.quality=quality;
            cfg.inactive=!rasterizer.textState.isActive();
            cfg.enabled=rasterizer.textState.colour.enabled;
            int threshold=rasterizer.textState.colour.threshold;
            if (threshold<=0){
                throw new IllegalArgumentException("value");
            }else{
                cfg.threshold=threshold;
                int index=rasterizer.textState.colour.index;
                if (index<0){
                    throw new IllegalArgumentException("Parameter name: value");
                }else {
                    cfg.index= index;
                    cfg.logger=rasterizer.textState.getLogger();
                    cfg.logContext=6;
                    cfg.flipped=rasterizer.textState.flipped;
                    cfg.cmyk=rasterizer.textState.gap==1;

                    return new ImageWriter(imageData,imageMatrix,cfg);
                }
            }
        }else {
            throw new IllegalArgumentException("value");
        }
    }

    /**
     * Maps config.filterType to the stream's filter object: 1 gives null (no filter), 2
     * run-length, 3 LZW, 4 and 5 Flate, 6 JPEG, and 7 and 8 CCITT fax. Any other code throws
     * IllegalStateException.
     */
    public final PdfAction createFilter(){

        switch (config.filterType){
            case 1:
                return null;

            case 2:
                return new RunLengthFilter();

            case 3:
                return new LzwFilter();

            case 4:
            case 5:
                FlateFilter rm = new FlateFilter();
                // Flate parameters are set only when they differ from 8 bits, 1 column and 1
                // colour. For example, a 640-pixel-wide, one-component, 8-bit image gets only
                // columns 640 besides the predictor flag.
                if (bitsPerComponent != 8) {
                    rm.bitsPerComponent=bitsPerComponent;
                    rm.hasBitsPerComponent=true;
                }

                if (imageInfo.width != 1) {
                    rm.columns=(imageInfo.width);
                    rm.hasColumns=true;
                }

                int components = colorSpace.getComponentCount();
                if (components != 1) {
                    rm.colors=components;
                    rm.hasColors=true;
                }

                // Code 4 sets the PNG predictor flag and code 5 leaves it false, but hasPredictor
                // is set in both cases so the flag is always emitted.
                rm.pngPredictor=(config.filterType==4);
                rm.hasPredictor=true;
                return rm;

            case 6:
                return new JpegFilter();

            case 7:
            case 8:
                return new CcittFaxDecodeParms(config.filterType,imageInfo);

            default:
                throw new IllegalStateException("Unknown image compression filter type.");
        }
    }

    /**
     * Decodes imageData, works out the pixel size to write, crops and scales when needed, then
     * writes through encodeBitmap, JPEG saving or flattenToOpaque. Once a scaled copy replaces the
     * source, the source is recycled at once. The finally block at the end recycles whichever
     * image was written, including after the early returns.
     */
    public final void encode(OutputSink stream){

        RasterImage image=null;
        RasterImage scaled=null;
        try {
            image=new RasterImage(imageData,null);

            boolean hasTransform;
            Bounds selRect;
            if(imageSettings!=null&&
                    imageSettings.hasExtent()){
                hasTransform=true;
            }else{
                hasTransform=false;
            }

            PageBox info=ImageFormats.decodeImageBytes(imageData);

            if (hasTransform){
                selRect=imageSettings.transform(new Bounds(0L,info.getSizeKey()));
            }else{
                selRect=new Bounds(0L,info.getSizeKey());
            }

            // targetSize packs width into the low 32 bits and height into the high 32 bits,
            // matching how it is unpacked below with (int) and >>> 32.
            long targetSize=selRect.getPackedSize();
            int pageCount=pageList.size();
            // Resolution limiting runs only when placements were recorded and config.enabled is
            // set. Otherwise targetSize stays the cropped size and scaleX and scaleY keep their
            // previous values.
            if(pageCount != 0) {
                if (config.enabled) {
                    // Largest size, in points, at which the image is placed on a page
                    double width = 0.0D;
                    double height = 0.0D;

                    Iterator iterator = pageList.iterator();
                    while (iterator.hasNext()) {
                        // Mapping the unit square through each placement gives its corners; the
                        // distances from corner 0 to corners 1 and 3 are the placed width and
                        // height.
                        long[] corners = ((AffineTransform) iterator.next()).getTransformedCorners(
                                new Rect2(0.0F, 0.0F, 1.0F, 1.0F)
                        );
                        double placedWidth = PackedMath.distance(corners[0], corners[1]);
                        double placedHeight = PackedMath.distance(corners[0], corners[3]);
                        if (placedWidth > width) {
                            width = placedWidth;
                        }

                        if (placedHeight > height) {
                            height = placedHeight;
                        }
                    }

                    // Effective resolution (72 points per inch) and reduction to the configured limit
                    int targetWidth = (int) targetSize;
                    double sourceWidth = targetWidth;
                    // Worked example: 1000 pixels placed 360 points wide spans 5 inches, so
                    // resolutionX is 200. With config.threshold 150, factorX is 0.75 and
                    // targetWidth becomes 750. Factors of 1 or more leave the size unchanged, so
                    // this step never enlarges.
                    double resolutionX = sourceWidth / (width / 72.0D);
                    scaleX = resolutionX;
                    int targetHeight = (int) (targetSize >>> 32);
                    double sourceHeight = targetHeight;
                    double resolutionY = sourceHeight / (height / 72.0D);
                    scaleY = resolutionY;
                    double factorX = (double) config.threshold / resolutionX;
                    double factorY = (double) config.threshold / resolutionY;
                    if (factorX < 1.0D) {
                        targetWidth = (int) (sourceWidth * factorX);
                    }

                    if (factorY < 1.0D) {
                        targetHeight = (int) (sourceHeight * factorY);
                    }

                    targetSize = doc.util.Strings.packInts(targetWidth, targetHeight);
                }
            }

            boolean scaleNeeded=false;
            long sourceSize=selRect.getPackedSize();
            // Downsampling is considered when config.index is 0, or when both resolutions exceed
            // config.index. An image at or below that resolution in either direction keeps its
            // pixels.
            if (config.index==0||
                    (!(scaleX <= (double) config.index)&&
                    !(scaleY <= (double) config.index))){
                int colorModel=image.getColorSpace();
                int targetBytes =3;
                int sourceBytes =3;
                // Bytes per pixel for the size comparison: model 0 counts 3 on both sides, model 1
                // counts 1 for the source and 3 for the target, and model 2 counts 1 for both.
                // Other models throw.
                switch (colorModel) {
                    case 0:
                        break;
                    case 1:
                        sourceBytes =1;
                        break;
                    case 2:
                        targetBytes =1;
                        sourceBytes =1;
                        break;
                    default:
                        throw new IllegalStateException("Unexpected color model.");
                }

                // Only scale when it saves a noticeable amount of data
                if ((int) targetSize * (int) (targetSize >>> 32) * targetBytes + 76800
                        < (int) sourceSize * (int) (sourceSize >>> 32) * sourceBytes) {
                    if (config.filterType == 6 && image.colorMode == 5) {
                        image.getColorSpace();
                    }
                    // Example: a 2000 by 2000 RGB source is 12,000,000 bytes and a 1500 by 1500
                    // target is 6,750,000. Adding the 76,800-byte margin still leaves the target
                    // smaller, so scaling proceeds.
                    scaleNeeded = true;
                }
            }

            // Without scaling, the target falls back to the cropped size, so cropAndScale only
            // crops.
            if (!scaleNeeded){
                targetSize=selRect.getPackedSize();
            }

            // When neither a transform nor scaling applies, the decoded source is written
            // directly. Otherwise cropAndScale makes a new image at targetSize, keeping the
            // source's DPI.
            if (!hasTransform&&!scaleNeeded){
                scaledFlag=true;
            }else {
                scaled =image.cropAndScale(selRect,targetSize,image.getHorizontalDpi(),
                        image.getVerticalDpi());
                scaledFlag=false;
            }
        } catch (Throwable e) {
            if (image!=null && !scaledFlag){
                image.recycle();
            }
            throw e;
        }

        if (scaled!=null){
            image.recycle();
            image =scaled;
        }

        try {
            // imageInfo is taken from the image actually written, so it reflects any crop and
            // scale.
            imageInfo =PageBox.withSize(
                    image.getWidth(), image.getHeight(),
                    image.getHorizontalDpi(), image.getVerticalDpi()
            );
            // Colour model 1 with code 6 is switched to code 3, so it goes through encodeBitmap
            // instead of JPEG saving.
            if (image.getColorSpace()==1&& config.filterType==6){
               config.filterType=3;

            }

            // Codes other than 6 write raw pixel data through encodeBitmap, passing true to
            // extractData only for codes 7 and 8.
            if (config.filterType!=6){
                if (config.filterType!=7&&
                        config.filterType!=8){
                    encodeBitmap(image,false,stream);
                }else{
                    encodeBitmap(image,true,stream);
                }
            }else {
                // JPEG path. With transparency and config.inactive false, the image is flattened
                // onto white with a warning. With config.inactive true, the alpha is extracted as
                // a mask; if config.flipped is also set, the image is flattened onto black
                // instead.
                boolean hasAlpha=image.hasAlpha();
                if (hasAlpha){
                    if (!config.inactive){
                        GlyphRequest logger = config.logger;
                        logger.report(2, config.logContext,
                                "Transparency does not conform to PDF/A standard. Transparent image has been made opaque.");
                        flattenToOpaque(image,stream,DrColor.white);
                        // Returning here still runs the finally block, so the image is recycled.
                        return;
                    }

                    byte[] mask =null;
                    if(image.getColorSpace()== 0&&
                            image.hasAlpha()) {
                        if (RasterImage.colorSpaceOf(image.bitmap.getConfig()) == 0
                                &&image.bitmap.hasAlpha()){
                            Base64Codec pixels=RasterImage.extractPixels(image.bitmap,true);
                            if (pixels.isEncrypting){
                                mask=pixels.outputBuffer;
                            }
                        }
                    }
                    alphaMask=mask;
                    if (mask!=null&& config.flipped){
                        flattenToOpaque(image,stream,DrColor.black);
                        return;
                    }
                }

                if(image.colorMode == 5) {
                    image.getColorSpace();
                }
                // The JPEG output is labelled RGB for colour model 0 and gray for model 2, always
                // at 8 bits. Any other model throws after the data has already been written.
                image.saveJpg(stream, config.quality);
                int colorModel = image.getColorSpace();
                ColorType type;
                switch (colorModel) {
                    case 0:
                        type = ColorType.RGB;
                        break;
                    case 2:
                        type = ColorType.GRAY;
                        break;
                    default:
                        throw new IllegalStateException("Unexpected color model.");
                }

                colorSpace = type;
                bitsPerComponent = 8;
            }

        }finally {
            image.recycle();
        }

    }

    /**
     * Draws the input over a canvas of the same size and DPI filled with the given colour, then
     * saves the result as JPEG with config.quality, so transparent areas take on the fill colour.
     * The temporary canvas and output image are released in finally blocks even if drawing or
     * saving fails.
     */
    public final void flattenToOpaque(RasterImage input,OutputSink stream
         ,DrColor color){
        RasterImage output=new RasterImage(
                input.getWidth(),input.getHeight(),input.getHorizontalDpi(),
                input.getVerticalDpi(), Bitmap.Config.ARGB_8888);

        try {
            CanvasRenderer ctx = new CanvasRenderer(output);

            try {
                ctx.fillRect(color, input.getWidth(), input.getHeight());
            } finally {
                ctx.releaseCanvas();
            }

            Bounds r = new Bounds(0, 0, input.getWidth(), input.getHeight());
            doc.util.Strings.drawScaled(input.bitmap, r, output.bitmap, r);
            output.saveJpg(stream, config.quality);
        } finally {
            output.recycle();
        }

        // The flattened stream is always labelled RGB with 8 bits, and alphaFlattened is set.
        colorSpace = ColorType.RGB;
        bitsPerComponent = 8;
        alphaFlattened = true;
    }

    /**
     * Extracts raw pixel bytes, resolves their transparency and optional CMYK conversion, and
     * records colour space, bit depth, palette and alpha mask in the fields. It then writes
     * inputBuffer to stream. As the code uses them, result.rounds selects the colour type (0 RGB,
     * 1 indexed, 2 gray, 3 CMYK) and isEncrypting marks that alpha is present. outputBuffer holds
     * one alpha byte per pixel and roundKeys is the palette.
     */
    public final void encodeBitmap(RasterImage bitmap,boolean alpha
                              ,OutputSink stream){

        Base64Codec result=bitmap.extractData(alpha);
        ColorType type;
        // When config.inactive is false, alpha is not kept. RGB data is first blended onto white,
        // then the alpha buffer is emptied and isEncrypting cleared, so the later alpha handling
        // and mask assignment are skipped. For indexed or gray data the alpha is dropped without
        // blending.
        if(!config.inactive &&
                result.isEncrypting) {
            if (result.rounds == 0) {
                // Blend semi-transparent pixels onto white
                int i = 0;
                while(i < result.outputBuffer.length) {
                    if ((result.outputBuffer[i] & 255) != 255) {
                        // Example: a black channel (0) at alpha 128 gives alphaValue of about
                        // 0.502 and blends to roughly 127.
                        double alphaValue = (result.outputBuffer[i] & 255) / 255.0D;
                        // Three colour bytes per pixel, so pixel i starts at byte i * 3.
                        int offset = i * 3;
                        byte[] data=result.inputBuffer;
                        data[offset]=blendChannel(data[offset],alphaValue);
                        data=result.inputBuffer;
                        data[offset+1]=blendChannel(data[offset+1],alphaValue);
                        data=result.inputBuffer;
                        data[offset+2]=blendChannel(data[offset+2],alphaValue);
                    }

                    ++i;
                }
            }

            result.outputBuffer=(ArrayUtils.EMPTY);
            result.isEncrypting=(false);
            GlyphRequest logger = config.logger;
            int logCtx = config.logContext;
            logger.report(2, logCtx,
                    "Transparency does not conform to PDF/A standard. Transparent image has been made opaque.");
        }

        // Alpha is kept here (config.inactive true). For RGB, config.flipped premultiplies the
        // colours and marks alphaFlattened. Otherwise fully transparent pixels are set to white
        // (-1 is byte 0xFF), while partial alpha stays in the mask.
        if (result.isEncrypting) {
            if (result.rounds == 0) {
                if (config.flipped) {
                    // Premultiply the color channels with the alpha value
                    int i = 0;
                    while(i < result.outputBuffer.length) {
                        if ((result.outputBuffer[i] & 255) != 255) {
                            double alphaValue = (result.outputBuffer[i] & 255) / 255.0D;
                            int offset = i * 3;
                            byte[] data=result.inputBuffer;
                            data[offset]=scaleChannel(data[offset],alphaValue);
                            data=result.inputBuffer;
                            data[offset+1]=scaleChannel(data[offset+1],alphaValue);
                            data=result.inputBuffer;
                            data[offset+2]=scaleChannel(data[offset+2],alphaValue);
                        }

                        ++i;
                    }

                    alphaFlattened = true;
                } else {
                    // Fully transparent pixels become white
                    int i = 0;
                    while(i < result.outputBuffer.length) {
                        if (result.outputBuffer[i] == 0) {
                            int offset = i * 3;
                            byte[] data=result.inputBuffer;
                            data[offset] = -1;
                            data[offset + 1] = -1;
                            data[offset + 2] = -1;
                        }

                        ++i;
                    }
                }
            } else if (result.rounds == 1) {
                // Palette entries that are fully transparent are replaced by DrColor.opaque; the
                // indexes stay unchanged.
                int i = 0;
                while(i < result.roundKeys.length) {
                    if (result.roundKeys[i].alpha() == 0) {
                        result.roundKeys[i]=DrColor.opaque;
                    }

                    ++i;
                }
            } else if (result.rounds != 2) {
                throw new IllegalStateException("Unexpected color model.");
            }
        }

        // CMYK conversion: RGB and indexed data are converted and CMYK data is left as is. Gray
        // data only produces a warning and stays gray.
        if (config.cmyk){
            boolean transform;
            switch(result.rounds) {
                case 0:
                case 1:
                    transform = true;
                    break;
                case 2:
                    transform = false;
                    break;
                case 3:
                    transform = true;
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            if (!transform) {
                GlyphRequest logger =config.logger;
                int logCtx= config.logContext;
                logger.report(2, logCtx,
                        "Unsupported color mode of source image for Cmyk conversion.");
            } else {
                byte[] arr;
                int pos;

                if (result.rounds == 0) {
                    // Each 3-byte RGB triplet becomes 4 output bytes, so 300 input bytes (100
                    // pixels) yield 400. The new result is model 3 at 8 bits; it keeps the alpha
                    // buffer and flag and drops the palette.
                    arr = new byte[result.inputBuffer.length / 3 * 4];
                    pos = 0;

                    while(pos < result.inputBuffer.length) {
                        Base64Codec.encodeTriplet(result.inputBuffer[pos],
                                (result.inputBuffer)[pos+1],
                                (result.inputBuffer)[pos+2], arr, pos / 3 * 4);
                        pos+=3;
                    }

                    result=new Base64Codec(arr,
                            result.outputBuffer,
                            result.isEncrypting,
                            3, 8,null);
                } else if (result.rounds == 1) {
                    // Each input byte is read as one palette index, looked up, and written as 4
                    // bytes, so the output is four times the input length.
                    arr = new byte[result.inputBuffer.length * 4];
                    pos = 0;

                    while(pos < result.inputBuffer.length) {
                        Base64Codec.encodeTriplet((byte)result.roundKeys[result.inputBuffer[pos]&255].red(),
                                (byte)result.roundKeys[result.inputBuffer[pos]&255].green(),
                                (byte)result.roundKeys[result.inputBuffer[pos]&255].blue(),arr,pos * 4);
                        ++pos;
                    }

                    result=new Base64Codec(arr,
                            result.outputBuffer,result.isEncrypting,
                            3, 8,null);
                }
            }
        }

        switch(result.rounds) {
            case 0:
                type = ColorType.RGB;
                break;
            case 1:
                type = ColorType.INDEXED;
                break;
            case 2:
                type = ColorType.GRAY;
                break;
            case 3:
                type = ColorType.CMYK;
                break;
            default:
                throw new IllegalStateException("Unknown bitmap color space.");
        }

        // bitsPerComponent comes straight from the extracted data, or is 8 after CMYK conversion.
        colorSpace = type;
        bitsPerComponent = result.blockSize;
        if (result.rounds == 1) {
            palette = result.roundKeys;
        }

        // The mask is stored only when alpha survived the steps above.
        if (result.isEncrypting) {
            alphaMask = result.outputBuffer;
        }

        stream.write(result.inputBuffer, 0, result.inputBuffer.length);
    }

    /**
     * Composites a channel over white as alpha * (c - 255) + 255, which equals alpha * c + (1 -
     * alpha) * 255, then passes it through MathUtil2.clamp and truncates it to a byte. Example: c
     * 0 at alpha 0.5 gives 127.5 before clamping.
     */
    public static byte blendChannel(byte channel,double alpha){
        double difference=(channel&255)-255;
        return (byte)((int)MathUtil2.clamp(alpha * difference + 255.0D));
    }

    /**
     * Premultiplies a channel by alpha: c 200 at alpha 0.5 gives 100.0, which is then passed
     * through MathUtil2.clamp and truncated to a byte.
     */
    public static byte scaleChannel(byte channel,double alpha){
        double value=channel&255;
        return (byte)((int)MathUtil2.clamp(alpha * value));
    }

}
