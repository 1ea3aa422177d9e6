/*
 * Caches two kinds of output: PostScript image forms keyed by image bytes plus matrix, and
 * TextBuffer objects keyed by a font's PostScript name. On a cache miss, getImageForm encodes the
 * image and may filter it. It writes the result as an ASCII85 data stream, then a form dictionary
 * whose PaintProc draws that stream, and only then records the form name. The SourceHolder is
 * created lazily on the first miss and reused afterwards. Form ids come from the holder source's
 * nextId.
 */
package app.core;

import doc.util.Strings;
import java.util.HashMap;

public final class ImageFormCache {
    public PostScriptWriter contentStream;
    public SourceHolder sourceHolder;
    public HashedValueStore cache;
    public CodecWrapper options;
    public HashMap resources;
    /**
     * Counter behind nextId; starts at 0.
     */
    public int seq;

    public ImageFormCache(PostScriptWriter contentStream, CodecWrapper options) {
        this.cache = new HashedValueStore();
        this.resources = new HashMap();
        this.contentStream = contentStream;
        this.options = options;
    }

    /**
     * Post-increment, so successive calls return 0, 1, 2 and so on.
     */
    public final int nextId() {
        return this.seq++;
    }

    // Returns the name of the PostScript form drawing the image; the form is written out the first time the image is seen.
    public final String getImageForm(byte[] imageData, AffineMatrix imageMatrix) {
        HashedValueStore lookup = this.cache;
        String id = (String) lookup.get(imageData, imageMatrix);
        // Any id that StringUtil.isNotEmpty rejects is treated as a miss, and the form is built
        // and written.
        if (!StringUtil.isNotEmpty(id)) {
            ImageWriter imgInfo = ImageWriter.createFromImage(this, imageData, imageMatrix);
            if (this.sourceHolder == null) {
                this.sourceHolder = new SourceHolder(this);
            }
            SourceHolder holder = this.sourceHolder;
            int nextId = holder.source.nextId();
            // Both names share one id, so id 3 yields ImageData3 and ImageForm3, and the PaintProc
            // below refers back to its own data stream.
            String imageDataRef = MessageFormatter.format("ImageData{0}", nextId);
            String formName = MessageFormatter.format("ImageForm{0}", nextId);
            ByteBuffer2 bs = new ByteBuffer2(0);
            try {
                // If encoding fails, the placeholder from ImageFormats.loadNoImage is encoded into
                // the same buffer instead. A failure there propagates after bs is closed.
                try {
                    imgInfo.encode(bs);
                } catch (Exception ex) {
                    ImageWriter noimgInfo = ImageWriter.createFromImage(holder.source, ImageFormats.loadNoImage(), null);
                    imgInfo = noimgInfo;
                    imgInfo.encode(bs);
                }
                PdfAction filter = imgInfo.createFilter();
                byte[] content;
                // With a filter, the encoded bytes go through the stream returned by filter.apply,
                // and fs is closed before fbs is copied out. Without one, the raw encoded bytes
                // are written as they are.
                if (filter != null) {
                    ByteBuffer2 fbs = new ByteBuffer2(0);
                    try {
                        var fs = filter.apply(fbs);
                        fs.write(bs.getBuffer(), 0, (int) bs.getLength());
                        fs.close();
                        content = Strings.toByteArray(fbs);
                    } finally {
                        fbs.close();
                    }
                } else {
                    content = Strings.toByteArray(bs);
                }
                // The same filter object is passed along with the content and the data name.
                holder.source.contentStream.writeAscii85Stream(content, filter, imageDataRef);
            } finally {
                bs.close();
            }
            // Starts the form dictionary: FormType 1, a BBox from 0 0 to the image width and
            // height, and a default-constructed AffineTransform as the Matrix.
            holder.source.contentStream.writeFormattedLine("/{0}", formName);
            holder.source.contentStream.writeRaw("<<");
            holder.source.contentStream.writeIntEntry("/FormType", 1);
            holder.source.contentStream.writeRect("/BBox", new Rect2(0.0F, 0.0F, imgInfo.imageInfo.width, imgInfo.imageInfo.height));
            holder.source.contentStream.writeMatrixEntry("/Matrix", new AffineTransform());
            PdfWriter writer = holder.source.contentStream;
            // The PaintProc body is built as PostScript text. pop discards the form dictionary
            // that execform leaves as the procedure's operand. setfileposition rewinds the data
            // file to offset 0 so each execution reads from the start. save and restore keep the
            // scale and colour space from leaking.
            StringBuilder pagesDict = new StringBuilder();
            pagesDict.append("{");
            pagesDict.append("\r\n");
            pagesDict.append("pop");
            pagesDict.append("\r\n");
            Strings.appendFormat(pagesDict, "{0} 0 setfileposition", imageDataRef);
            pagesDict.append("\r\n");
            pagesDict.append("save");
            pagesDict.append("\r\n");
            String pdfWidth = FormatUtils.formatFloatNineDecimals(imgInfo.imageInfo.width);
            String pdfHeight = FormatUtils.formatFloatNineDecimals(imgInfo.imageInfo.height);
            // Scales the unit square to the image size; together with ImageMatrix [w 0 0 h 0 0], a
            // 200 by 100 image fills a 200 by 100 area.
            Strings.appendFormat(pagesDict, "{0} {1} scale", pdfWidth, pdfHeight);
            pagesDict.append("\r\n");
            ColorType cs = imgInfo.colorSpace;
            ColorType palette = ColorType.INDEXED;
            String setColorSpace;
            // Indexed images get an inline Indexed DeviceRGB colour space. hival is the palette
            // length minus one, so 16 entries give 15. Each entry appends red, green and blue
            // using the {0:X2} pattern, followed by a space.
            if (cs == palette) {
                Strings.appendFormat(pagesDict, "[ /Indexed /DeviceRGB {0} ", imgInfo.palette.length - 1);
                pagesDict.append("<");
                int i = 0;
                while (i < imgInfo.palette.length) {
                    String rgb = "{0:X2}";
                    Strings.appendFormat(pagesDict, rgb, imgInfo.palette[i].red());
                    Strings.appendFormat(pagesDict, rgb, imgInfo.palette[i].green());
                    Strings.appendFormat(pagesDict, rgb, imgInfo.palette[i].blue());
                    pagesDict.append(" ");
                    i++;
                }
                pagesDict.append(">");
                setColorSpace = "] setcolorspace";
            } else {
                Strings.appendFormat(pagesDict, "{0} ", cs.getName());
                setColorSpace = "setcolorspace";
            }
            pagesDict.append(setColorSpace);
            pagesDict.append("\r\n");
            // Image dictionary; DataSource names the data stream rewound above.
            pagesDict.append("<<");
            pagesDict.append("/ImageType 1");
            pagesDict.append("\r\n");
            Strings.appendFormat(pagesDict, "/Width {0}", imgInfo.imageInfo.width);
            Strings.appendFormat(pagesDict, "/Height {0}", imgInfo.imageInfo.height);
            Strings.appendFormat(pagesDict, "/ImageMatrix [ {0} 0 0 {1} 0 0 ]", imgInfo.imageInfo.width, imgInfo.imageInfo.height);
            Strings.appendFormat(pagesDict, "/DataSource {0}", imageDataRef);
            Strings.appendFormat(pagesDict, "/BitsPerComponent {0}", imgInfo.bitsPerComponent);
            // Indexed samples decode from 0 to 2^bitsPerComponent - 1, so 4 bits give an upper
            // bound of 15 and values map straight to palette indices. Other spaces get three 0 to
            // 1 pairs.
            if (imgInfo.colorSpace == palette) {
                pagesDict.append("\r\n");
                Strings.appendFormat(pagesDict, "/Decode [0 {0}]", Math.pow(2.0, imgInfo.bitsPerComponent) - 1.0);
            } else {
                pagesDict.append("/Decode [0 1 0 1 0 1]");
                pagesDict.append("\r\n");
            }
            pagesDict.append(">>");
            pagesDict.append("\r\n");
            pagesDict.append("image");
            pagesDict.append("\r\n");
            pagesDict.append("restore");
            pagesDict.append("\r\n");
            pagesDict.append("} bind");
            pagesDict.append("\r\n");
            // The finished procedure becomes the PaintProc value; the dictionary is then closed
            // and bound to formName with def.
            writer.writeNameValue("/PaintProc", pagesDict.toString());
            holder.source.contentStream.writeRaw(">>");
            PdfWriter pdfWriter = holder.source.contentStream;
            pdfWriter.writeRaw("def");
            pdfWriter.writeRaw("\r\n");
            HashedValueStore store = this.cache;
            // The pair is cached only after everything is written, so an exception above leaves it
            // uncached and a later call tries again.
            store.put(imageData, imageMatrix, formName);
            return formName;
        }
        return id;
    }

    /**
     * Creates and caches one TextBuffer per PostScript name on first request, so fonts sharing
     * that name share one buffer.
     */
    public final TextBuffer getResource(Font font) {
        HashMap hashMap = this.resources;
        String postScriptFontName = font.getPostScriptName();
        Object obj = hashMap.get(postScriptFontName);
        if (obj == null) {
            obj = new TextBuffer(font);
            HashMap hashMap2 = this.resources;
            String postScriptFontName2 = font.getPostScriptName();
            hashMap2.put(postScriptFontName2, obj);
        }
        return (TextBuffer) obj;
    }
}
