/*
 * Turns a drawing element's picture into a reference string: a cached result, a linked path, a
 * data URI, a resource handed to the loader, or a written file name. encode sets the per-call
 * fields sourceObject, sourceData, sourceImage, imageData and options, and builds a cache key from
 * the picture's formatting attributes. It then either writes the stored bytes through encodeToFile
 * or renders imageData through encodeDirect; both writers read those fields, so they rely on
 * encode having set them. imageCount numbers each output name via formatName, and cache holds
 * results under key strings and under byte arrays.
 */
package app.render;

import doc.util.Strings;
import app.core.ArrayUtils;
import app.core.ByteBuffer2;
import app.core.DateParseHelper;
import app.core.FilePaths;
import app.core.FormatRegistry;
import app.core.FormatUtils;
import app.core.ImageFormats;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.OutputLog;
import app.core.PathUtil;
import app.core.RandomAccessBuffer;
import app.util.Helpers;
import java.io.File;
import java.util.HashMap;

public final class ImageEncoder extends ResourcePath {
    public DrawingElement sourceObject;
    public DrawingElement sourceData;
    public PictureShape2 sourceImage;
    public int imageCount;
    /**
     * Placement rendered when the picture is re-rendered; its layout width also feeds the cache
     * key and the format-5 quality choice.
     */
    public Placement imageData;
    public BoxSettings options;
    public boolean hasAlpha;
    /**
     * Raised when the picture must be rendered from imageData rather than written from its stored
     * bytes. encode starts it from isEncoded and raises it for formatting attributes, unreadable
     * sources and option checks.
     */
    public boolean needsReencode;
    /**
     * Taken from strictMode; while it is set, encode never returns a linked drive-letter path as
     * it is.
     */
    public boolean cacheEnabled;
    /**
     * Maps cache-key strings and byte arrays to earlier results; a byte-array key matches only
     * that same array object.
     */
    public HashMap cache;
    /**
     * Reused between calls and emptied at the start of each key build.
     */
    public StringBuilder keyBuilder;

    public ImageEncoder(String inputPath, ItemBuffer loaderIn, String outputPath, String pathPrefix, String pathSuffix, boolean strictMode, boolean autoSave) {
        // strictMode goes to cacheEnabled, and the base receives false in its place.
        super(inputPath, loaderIn, outputPath, pathPrefix, pathSuffix, false, autoSave);
        this.cacheEnabled = strictMode;
        this.cache = new HashMap();
    }

    /**
     * For a format code whose MIME type is image/png, the bytes become data:image/png;base64,
     * followed by their Base64 text.
     */
    public static String toDataUri(byte[] imageBytes, int formatCode) {
        return MessageFormatter.format("data:{0};base64,{1}", FormatRegistry.getMimeType(formatCode), Strings.encodeBase64(imageBytes));
    }

    /**
     * Returns the reference for the picture of drawingElement, reusing a cached one when the
     * formatting key matches.
     */
    public final String encode(DrawingElement drawingElement, PictureShape2 pictureShapeImage, Placement imageDataIn, BoxSettings imageFence) {
        int imageType = 6;
        boolean imageReadable;
        byte[] imageBytes = null;
        String compositeKey = null;
        String encodedResult = null;
        boolean failed = true;
        if (!drawingElement.isTopLevel()) {
            // Nothing to do for a shape inside a group: ShapeWriter3's copy of this step keeps
            // only the bare isTopLevel() read.
        }
        this.sourceObject = drawingElement;
        DrawingElement originalSource = pictureShapeImage;
        this.sourceData = originalSource;
        this.sourceImage = pictureShapeImage;
        this.imageData = imageDataIn;
        // An encoded element skips key building and lookup, so compositeKey stays null and its
        // result is never cached.
        this.hasAlpha = drawingElement.isEncoded();
        this.needsReencode = this.hasAlpha;
        this.options = imageFence;
        if (!this.needsReencode) {
            int width;
            int encodedHash;
            if (this.keyBuilder == null) {
                this.keyBuilder = new StringBuilder(1024);
            } else {
                this.keyBuilder.setLength(0);
            }
            PropertyBag2 bag = this.sourceData.properties;
            // Each attribute that survives the skip list adds a space-terminated token to the key,
            // and most of them also force re-rendering.
            for (int index = 0; index < bag.attributeCount(); index++) {
                int attrKey = bag.getKey(index);
                // these attributes are left out of the cache key
                boolean skip = (attrKey >= 64 && attrKey <= 127)
                        || attrKey == 128
                        || attrKey == 267
                        || attrKey == 319
                        || attrKey == 509
                        || attrKey == 827
                        || attrKey == 828
                        || attrKey == 829
                        || attrKey == 830
                        || attrKey == 772
                        || (attrKey >= 896 && attrKey <= 914)
                        || (attrKey >= 919 && attrKey <= 922)
                        || (attrKey >= 937 && attrKey <= 945)
                        || (attrKey >= 949 && attrKey <= 959)
                        || attrKey == 4097
                        || attrKey == 4098
                        || attrKey == 4099
                        || attrKey == 4103
                        || attrKey == 4112
                        || attrKey == 4113
                        || attrKey == 4114
                        || attrKey == 4115
                        || attrKey == 4116
                        || attrKey == 4117
                        || attrKey == 4118
                        || attrKey == 4119
                        || attrKey == 4120
                        || attrKey == 4124
                        || attrKey == 4129
                        || attrKey == 4130
                        || attrKey == 4131
                        || attrKey == 4132
                        || attrKey == 4154
                        || attrKey == 4155
                        || (attrKey >= 4140 && attrKey <= 4146);
                if (!skip) {
                    Object attrValue = bag.getValue(index);
                    // A border without a style adds nothing; a styled one is written with all its
                    // fields and forces re-rendering.
                    if (attrKey == 4106
                            || attrKey == 4107
                            || attrKey == 4108
                            || attrKey == 4109) {
                        BorderFormat border = (BorderFormat) attrValue;
                        if (!border.hasStyle()) {
                            continue;
                        }
                        Strings.appendFormatted(this.keyBuilder, "{0}={{{1},{2},{3},{4},{5},{6},{7},{8},{9}}} ", attrKey,
                                border.getStyle(), border.width, border.getColorValue(),
                                border.spacing, border.isShadow(), border.isFloating(), border.label,
                                border.alias, border.note);
                        this.needsReencode = true;
                    } else {
                        // These flags count only when true; each true flag adds its bare key and
                        // forces re-rendering.
                        if (attrKey == 508
                                || attrKey == 443
                                || attrKey == 441
                                || attrKey == 442
                                || attrKey == 317
                                || attrKey == 318) {
                            if (!((Boolean) attrValue).booleanValue()) {
                                continue;
                            }
                            Strings.appendFormatted(this.keyBuilder, "{0} ", attrKey);
                            this.needsReencode = true;
                        } else if (attrKey == 4096) {
                            width = ((Integer) attrValue).intValue();
                            // A zero value adds nothing; a value of 12, for example, adds 4096=12
                            // and forces re-rendering.
                            if (width == 0) {
                                continue;
                            }
                            Strings.appendFormatted(this.keyBuilder, "{0}={1} ", attrKey, Integer.valueOf(width));
                            this.needsReencode = true;
                        } else {
                            // Keys 4102, 4104, 260, 261 and 446 enter the key but leave
                            // needsReencode as it was; 4155 never gets here because the skip list
                            // drops it.
                            if (attrKey != 4155
                                    && attrKey != 4102
                                    && attrKey != 4104
                                    && attrKey != 260
                                    && attrKey != 261
                                    && attrKey != 446) {
                                this.needsReencode = true;
                            }
                            // Attribute 4102 enters the key by its hashCode instead of its full
                            // value.
                            if (attrKey == 4102) {
                                encodedHash = attrValue.hashCode();
                                attrValue = Integer.valueOf(encodedHash);
                            }
                            Strings.appendFormatted(this.keyBuilder, "{0}={1} ", attrKey, attrValue);
                        }
                    }
                }
            }
            // The key ends with two float readings of the layout width, each multiplied by
            // options.opacity, so a change of size or scale gives a new key.
            Strings.appendFormatted(this.keyBuilder, "{0} {1}",
                    Float.valueOf(Float.intBitsToFloat((int) this.imageData.getLayoutWidth()) * this.options.opacity),
                    Float.valueOf(Strings.longToFloat(this.imageData.getLayoutWidth()) * this.options.opacity));
            compositeKey = this.keyBuilder.toString();
            encodedResult = (String) this.cache.get(compositeKey);
        }
        // Reached on a cache miss or when no key was built.
        if (encodedResult == null) {
            int elementType = this.sourceData.getShapeType();
            // Shape types accepted by isJpegCode (75, -2, 201) use their picture's own bytes; any
            // other type forces re-rendering.
            imageReadable = isJpegCode(elementType);
            boolean mustReencode = this.needsReencode;
            this.needsReencode = mustReencode || !imageReadable;
            boolean reencodeFlag = false;
            if (imageReadable) {
                PictureShape pictureShapeCopy = this.sourceImage.getShadow();
                imageBytes = pictureShapeCopy.getRawBytes();
                // Without stored bytes, the picture's name is used as the source to load from.
                if (!ArrayUtils.isNotEmpty(imageBytes)) {
                    String imagePath = pictureShapeCopy.getName();
                    // An empty name leaves nothing to load, so the picture is rendered and no
                    // bytes are stored in 4102.
                    if (imagePath.length() == 0) {
                        this.needsReencode = true;
                        failed = true;
                        reencodeFlag = true;
                    } else {
                        mustReencode = this.needsReencode;
                        if (!mustReencode) {
                            if (!this.cacheEnabled && PathUtil.hasDriveLetter(imagePath)) {
                                // the linked image path is used as it is
                                encodedResult = imagePath;
                                OutputLog.addRecord(encodedResult);
                                if (compositeKey != null) {
                                    this.cache.put(compositeKey, encodedResult);
                                }
                                return encodedResult;
                            }
                        }
                        // failed ends true when bytes were found for the name and false when the
                        // no-image placeholder is substituted.
                        byte[] pictureBytes = pictureShapeCopy.findPictureBytes();
                        failed = ArrayUtils.isNotEmpty(pictureBytes);
                        if (!failed) {
                            pictureBytes = ImageFormats.loadNoImage();
                        }
                        imageBytes = pictureBytes;
                        reencodeFlag = false;
                    }
                } else {
                    // When stored bytes are present, failed and reencodeFlag are both set, so a
                    // re-render does not copy the bytes into 4102.
                    failed = true;
                    reencodeFlag = true;
                }
                if (ArrayUtils.isNotEmpty(imageBytes)) {
                    imageType = ImageFormats.getFormatCode(imageBytes);
                    // While failed is set, a format code outside 2, 3, 5, 6 and 7 is swapped for
                    // the placeholder; code 4, for example, loads it and clears both flags.
                    if (failed && !isCompressedFormat(imageType)) {
                        imageBytes = ImageFormats.loadNoImage();
                        imageType = ImageFormats.getFormatCode(imageBytes);
                        failed = false;
                        reencodeFlag = false;
                    }
                    // Bytes that can still be written as stored are re-rendered anyway for a
                    // raster format when options.bold is set. For other formats with
                    // options.underline, they are re-rendered when the decoded size key differs
                    // from the layout width blended with opacity and weight.
                    if (!this.needsReencode) {
                        if (ImageFormats.isRasterType(imageType)) {
                            mustReencode = this.options.bold;
                            this.needsReencode = mustReencode;
                        } else if (this.options.underline) {
                            long storedWidth = ImageFormats.decodeWithType(imageBytes, imageType).getSizeKey();
                            long computedWidth = this.imageData.getLayoutWidth();
                            long blendedWidth = DateParseHelper.blendSegment(computedWidth, options.opacity, options.weight);
                            this.needsReencode = storedWidth != blendedWidth;
                        }
                    }
                }
            } else {
                // Other shape types take the picture type from a single child of node type 18 that
                // wraps a picture; otherwise imageType stays 6.
                NodeCollection2 pictures = new NodeCollection2(this.sourceData, 18, true);
                if (pictures.getCount() == 1) {
                    PictureShape2 picture = (PictureShape2) pictures.itemAt(0);
                    if (picture.isShadowWrapped() && picture.getShadow() != null) {
                        imageType = picture.getShadow().getPictureType();
                    }
                }
                // Example: with no such child, type 6 is kept, which is compressed, so
                // reencodeFlag is set and nothing goes into 4102. An uncompressed type instead
                // loads the placeholder, which is then stored in 4102 before rendering.
                if (!isCompressedFormat(imageType)) {
                    imageBytes = ImageFormats.loadNoImage();
                    imageType = ImageFormats.getFormatCode(imageBytes);
                    failed = false;
                    reencodeFlag = false;
                } else {
                    reencodeFlag = true;
                }
            }
            if (this.needsReencode) {
                // The bytes are stored in property 4102 before rendering. When the picture is the
                // element passed in, a copy replaces sourceData first, so the property is set on
                // that copy and not on the element passed in.
                if (!reencodeFlag) {
                    if (this.sourceObject == this.sourceData) {
                        DrawingElement originalData = this.sourceData;
                        if (this.sourceImage != null) {
                            DrawingElement clonedImage = (PictureShape2) this.sourceImage.copy(false);
                            this.sourceData = clonedImage;
                            this.sourceImage = (PictureShape2) clonedImage;
                        } else {
                            DrawingElement clonedData = (DrawingElement) originalData.copy(false);
                            this.sourceData = clonedData;
                        }
                    }
                    PropertyBag2 dataBag = this.sourceData.properties;
                    dataBag.setOwn(4102, imageBytes);
                }
                // failed reaches the writer as its isEmbedded flag, which the transform sees
                // through NameBinding.
                encodedResult = encodeDirect(failed, imageType);
            } else {
                encodedResult = encodeToFile(failed, imageBytes, imageType);
            }
            // Each new result is logged, and cached when a key was built.
            OutputLog.addRecord(encodedResult);
            if (compositeKey != null) {
                this.cache.put(compositeKey, encodedResult);
            }
        }
        return encodedResult;
    }

    /**
     * Saves the drawing of a picture that stands outside the drawing tree, such as a picture
     * bullet, and returns its reference.
     */
    public final String save(PictureShape element, PictureShape image, Placement drawing, BoxSettings settings) {
        return encode(element.shape, (PictureShape2) image.shape, drawing, settings);
    }

    /** The name a page links a saved image by; data URIs stay as they are. */
    public final String toUrl(String saved) {
        return saved.startsWith("data:") ? saved : resolve(saved);
    }

    /**
     * Renders imageData in the chosen format and returns the resulting reference; isEmbedded is
     * only passed on to the transform.
     */
    public final String encodeDirect(boolean isEmbedded, int imageFormat) {
        // Raster codes are rendered as format 6. Format 5 also switches to 6 when its picture has
        // property 263 set, posting a notice if the document has a dataSource.
        boolean rasterFormat = ImageFormats.isRasterType(imageFormat);
        int requestedFormat = rasterFormat ? 6 : imageFormat;
        int resultFormat = requestedFormat;
        boolean isTransparent = false;
        if (imageFormat == 5) {
            PictureShape2 rawImage = this.sourceImage;
            if (rawImage != null && rawImage.getShadow() != null) {
                PictureShape shape = this.sourceImage.getShadow();
                Object alphaValue = shape.shape.getRawProperty(263);
                isTransparent = alphaValue != null;
            }
        }
        if (isTransparent) {
            resultFormat = 6;
            ElementHandler listener = this.sourceImage.getDocument().dataSource;
            if (listener != null) {
                String message = MessageFormatter.format("{0} contains transparent areas, thus output image type was changed to PNG.",
                        formatName("jpeg"));
                Helpers.enqueueRequest(65536, 9, message, listener);
            }
        }
        String formatExtension = FormatRegistry.getExtension(resultFormat);
        // The count rises before naming, so the first name of this encoder uses count 1.
        this.imageCount++;
        String baseName = formatName(formatExtension);
        String outputPath = baseName;
        String resultUri = combine(outputPath);
        int groupCode = CharMapTables.getGroup(resultFormat);
        SaveOptions saveOptions = new SaveOptions(groupCode);
        saveOptions.useSmoothing = resultFormat == 5;
        float dpiValue = this.options.weight;
        // Both options.weight, used as dpi, and options.opacity, used as scale, must be above
        // zero; zero or a negative value throws IllegalArgumentException.
        if (dpiValue <= 0.0f) {
            String message = "value";
            throw new IllegalArgumentException("Parameter name: " + message);
        }
        saveOptions.dpi = dpiValue;
        float scaleValue = this.options.opacity;
        if (scaleValue <= 0.0f) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        saveOptions.scaleFactor = scaleValue;
        saveOptions.visible = this.options.visible;
        TextLayoutOptions layoutOpts = saveOptions.options;
        layoutOpts.yAlignment = 0;
        layoutOpts.keepNext = false;
        // Format 5 uses quality 100 when either reading of the layout width is below 256, and 85
        // otherwise; for example, readings of 300 for both give 85.
        if (resultFormat == 5) {
            int qualityValue;
            boolean isSmallWidth = Float.intBitsToFloat((int) this.imageData.getLayoutWidth()) < 256.0f;
            if (isSmallWidth || Strings.longToFloat(this.imageData.getLayoutWidth()) < 256.0f) {
                qualityValue = 100;
            } else {
                qualityValue = 85;
            }
            if (qualityValue < 0 || qualityValue > 100) {
                throw new IllegalArgumentException("value");
            }
            saveOptions.jpegQuality = qualityValue;
        }
        // A transform may rename the output; resultUri is rebuilt from the label it leaves in
        // NameBinding.
        if (this.options.transform != null) {
            NameBinding paramBinding = new NameBinding(this.sourceObject, isEmbedded, outputPath);
            this.options.transform.accept(paramBinding);
            outputPath = paramBinding.label;
            resultUri = combine(outputPath);
        }
        // Output goes to a data URI when options.strike is set, else to a rendered resource in the
        // loader when one exists, else to a file at resultUri. The file channel is closed even
        // when rendering fails.
        if (this.options.strike) {
            ByteBuffer2 imageBuffer = new ByteBuffer2(0);
            this.imageData.render(imageBuffer, saveOptions);
            byte[] imageBytes = imageBuffer.toByteArray();
            resultUri = toDataUri(imageBytes, resultFormat);
        } else if (this.loader != null) {
            String resourceName = FilePaths.fileName(outputPath);
            MessageFormatter.warn(resourceName, outputPath);
            RenderedImageResource resource = new RenderedImageResource(FormatRegistry.getMimeType(resultFormat), outputPath, this.imageData, saveOptions);
            Strings.addItem(this.loader.items, resource);
        } else {
            this.validate();
            OutputSink channel = Strings.openOutput(resultUri);
            try {
                this.imageData.render(channel, saveOptions);
            } finally {
                channel.close();
            }
        }
        return resultUri;
    }

    /**
     * Writes the given bytes unchanged and returns their reference, reusing an earlier result for
     * the same array.
     */
    public final String encodeToFile(boolean isEmbedded, byte[] imageBytes, int imageFormat) {
        try {
            // An array already written here returns its earlier result; arrays hash by identity,
            // so equal bytes held in another array miss.
            String cachedPath = (String) this.cache.get(imageBytes);
            if (cachedPath != null) {
                return cachedPath;
            }
            String formatExtension = FormatRegistry.getExtension(imageFormat);
            this.imageCount++;
            String baseName = formatName(formatExtension);
            String outputPath = baseName;
            String resultUri = combine(baseName);
            if (this.options.transform != null) {
                NameBinding paramBinding = new NameBinding(this.sourceObject, isEmbedded, outputPath);
                this.options.transform.accept(paramBinding);
                outputPath = paramBinding.label;
                resultUri = combine(outputPath);
            }
            if (this.options.strike) {
                resultUri = toDataUri(imageBytes, imageFormat);
            } else {
                // With a loader, the bytes are added as a resource and the method returns before
                // reaching the cache entry below.
                if (this.loader != null) {
                    String resourceName = FilePaths.fileName(outputPath);
                    MessageFormatter.warn(resourceName, outputPath);
                    BinaryResource resource = new BinaryResource(FormatRegistry.getMimeType(imageFormat), outputPath, imageBytes);
                    Strings.addItem(this.loader.items, resource);
                    return resultUri;
                }
                this.validate();
                if (resultUri == null) {
                    throw new NullPointerException("File path can't be null.");
                }
                if ("".equals(resultUri)) {
                    throw new IllegalArgumentException("File path can't be \"\".");
                }
                File file = new File(resultUri);
                RandomAccessBuffer output;
                // An existing file is deleted first; both branches then open it read-write.
                if (file.exists()) {
                    file.delete();
                    output = new RandomAccessBuffer(file, "rw");
                } else {
                    output = new RandomAccessBuffer(file, "rw");
                }
                try {
                    output.write(imageBytes, 0, imageBytes.length);
                } finally {
                    // write out the pending buffered bytes before closing
                    if ((output.flags | 2) > 0 && output.dirty) {
                        output.file.seek(output.bufferStart);
                        output.file.write(output.buffer, 0, output.bufferLength);
                    }
                    output.file.close();
                }
            }
            this.cache.put(imageBytes, resultUri);
            return resultUri;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Names take the form base.count.extension, with base image when a loader is set and namespace
     * otherwise; for example, a loader, count 3 and extension png give image.3.png.
     */
    public final String formatName(String extension) {
        String namePattern = "{0}.{1}.{2}";
        Object baseName = this.loader != null ? "image" : this.namespace;
        String countText = FormatUtils.formatters.get().numberFormat.format(this.imageCount);
        return MessageFormatter.format(namePattern, baseName, countText, extension);
    }

    public static boolean isJpegCode(int imageType) {
        if (imageType == 75) {
            return true;
        } else if (imageType == -2) {
            return true;
        } else {
            return imageType == 201;
        }
    }

    public static boolean isCompressedFormat(int imageType) {
        if (imageType == 2) {
            return true;
        } else if (imageType == 3) {
            return true;
        } else if (imageType == 5) {
            return true;
        } else if (imageType == 6) {
            return true;
        } else {
            return imageType == 7;
        }
    }

    /**
     * Searches depth-first: children of node type 17 are searched recursively, a node of type 18
     * with children makes the result true, and the loop stops at the first true.
     */
    public static boolean hasTransparency(ParentNode container) {
        boolean found = false;
        for (Node2 child = container.getFirstChild(); !found && child != null; child = child.getNextSibling()) {
            int nodeType = child.getNodeType();
            if (nodeType != 17) {
                if (nodeType == 18) {
                    found = ((ParentNode) child).hasChildren();
                }
            } else {
                found = hasTransparency((ParentNode) child);
            }
        }
        return found;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
