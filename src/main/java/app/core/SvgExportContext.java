/*
 * Holds the state shared across one export: it caches fonts, decoded images and bookmark ids, and
 * it resolves names into paths under baseDir. getFont caches font providers under the generated
 * font file name. decodeFont caches in two stages, first per data array and then per
 * decoded-bytes-and-transform pair. bookmarkId and imageFileName hand out sequential numbers.
 * Subclasses choose the font file extension through useOdttf.
 */
package app.core;

import java.util.HashMap;

public abstract class SvgExportContext {
    public StringBuilder buffer = new StringBuilder();
    public HashedValueStore subsetCache = new HashedValueStore();
    public IntHashMap2 byteCache = new IntHashMap2(0);
    public OrderedCollection fontCache = new OrderedCollection(true);
    public HashMap fontFileNames = new HashMap();
    public HashMap bookmarkIds = new HashMap();
    public String baseDir;
    public GlyphRequest warningCallback;
    public ImageTypeMatcher decoder;
    public ColorWriter namespaces;
    public AbstractNamespaces relationshipTypes;
    public DocumentInfo documentInfo = new DocumentInfo();
    public int imageCount;
    public int bookmarkCount;

    public SvgExportContext(String baseDir, int decoderSetting, GlyphRequest warningCallback, boolean useAlternateCodecs) {
        // A null warningCallback is rejected here, so warn can call it without checking.
        if (warningCallback == null) {
            throw new NullPointerException("warningCallback");
        }
        this.baseDir = baseDir;
        this.warningCallback = warningCallback;
        this.decoder = new ImageTypeMatcher(decoderSetting, warningCallback);
        // The useAlternateCodecs flag selects both implementations together.
        this.namespaces = useAlternateCodecs ? new NodeIterable() : new ColorWriterImpl();
        this.relationshipTypes = useAlternateCodecs ? new ColorReaderFast() : new XpsNamespaces();
    }

    public final GlyphWidthProvider getFont(Font font) {
        String fileName = this.buildFontFileName(font);
        GlyphWidthProvider provider = (GlyphWidthProvider) this.fontCache.get(fileName);
        if (provider == null) {
            // CFF fonts get a FontSetEmbedder and all other fonts a TrueTypeSimpleFont. Each is
            // created once per file name.
            if (font.cff) {
                provider = new FontSetEmbedder(font, false);
            } else {
                provider = new TrueTypeSimpleFont(font);
            }
            this.fontCache.put(fileName, provider);
        }
        return provider;
    }

    public String buildFontFileName(Font font) {
        // Names are cached by PostScript name, so later calls for the same font return the same
        // path. The extension is odttf when useOdttf is true and ttf otherwise.
        String fileName = (String) this.fontFileNames.get(font.getPostScriptName());
        if (fileName == null) {
            ByteStream nameBuilder = ThreadCounters.create(font.getPostScriptName(), font.weightClass);
            String extension = this.useOdttf() ? "odttf" : "ttf";
            fileName = this.resolvePath(MessageFormatter.format("{0}.{1}", nameBuilder.format("D"), extension));
            this.fontFileNames.put(font.getPostScriptName(), fileName);
        }
        return fileName;
    }

    public abstract boolean useOdttf();

    public TokenBundle decodeFont(byte[] data, AffineMatrix transform) {
        // Arrays do not override hashCode, so this is the identity hash: a cache hit needs the
        // same array object, not just equal contents.
        int hashCode = data.hashCode();
        byte[] decoded = (byte[]) this.byteCache.get(hashCode);
        if (decoded == null) {
            decoded = this.decoder.encode(data);
            this.byteCache.addEntry(hashCode, decoded, false);
        }
        // The second stage is keyed on the decoded bytes and the transform, so one decoded image
        // under different transforms gets a separate bundle and file name.
        TokenBundle bundle = (TokenBundle) this.subsetCache.get(decoded, transform);
        if (bundle == null) {
            byte[] converted = this.decoder.encodeBytes(decoded, transform);
            bundle = new TokenBundle(this.imageFileName(converted), ImageFormats.decodeImageBytes(converted), converted);
            this.subsetCache.put(decoded, transform, bundle);
        }
        return bundle;
    }

    public String getFileName(Font font) {
        return this.buildFontFileName(font);
    }

    public final void warn(int code, String message) {
        this.warningCallback.report(code, 5, message);
    }

    public final String resolvePath(String fileName) {
        return PathUtil.joinPath(this.baseDir, fileName);
    }

    public final String bookmarkId(String name) {
        String id = (String) this.bookmarkIds.get(name);
        if (id != null) {
            return id;
        }
        // The counter is post-incremented, so the first bookmark is "bookmark_0". A name that was
        // seen before always gets its earlier id back.
        String newId = MessageFormatter.format("bookmark_{0}", this.bookmarkCount++);
        this.bookmarkIds.put(name, newId);
        return newId;
    }

    public String imageFileName(byte[] data) {
        int format = ImageFormats.formatCodeOf(data);
        // The counter is pre-incremented, so the first image is "image1" plus the extension of the
        // detected format, placed under baseDir.
        return this.resolvePath(MessageFormatter.format("image{0}.{1}", ++this.imageCount, FormatRegistry.getExtension(format)));
    }
}
