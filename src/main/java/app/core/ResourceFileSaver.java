/*
 * Decides where exported images and fonts are written and which URI the output uses for them. Each
 * generated resource name goes through the callback once, and the callback may change the target
 * or supply a URI. The result is cached per name, and the final settings are kept by URI.
 * openOutputStream then writes to a caller stream or to a file under the resource folder.
 */
package app.core;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ResourceFileSaver extends SvgExportContext {
    public ResourceCallback callback;
    public TextStyle options;
    public StringDictionary nameCache = new StringDictionary();
    public StringDictionary savedResources = new StringDictionary();

    @Override
    public final boolean useOdttf() {
        return false;
    }

    public ResourceFileSaver(TextStyle textStyle) {
        super(textStyle.color, textStyle.size, textStyle.getLogger(), false);
        this.options = textStyle;
        // Stores NullSink.INSTANCE on the passed style itself when fontSet is null, so callback is
        // never null.
        if (textStyle.fontSet == null) {
            textStyle.fontSet = NullSink.INSTANCE;
        }
        this.callback = textStyle.fontSet;
    }

    public final OutputStream openOutputStream(OutputConfig outputConfig) throws FileNotFoundException {
        OutputStream fileOutputStream;
        boolean z = outputConfig.stream != null;
        // A stream from the callback takes priority; otherwise the folder is created if needed and
        // the file opened there; with neither, export fails.
        if (z) {
            fileOutputStream = outputConfig.stream;
        } else if (StringUtil.isNotEmpty(this.options.family)) {
            if (!DirectoryUtil.exists(this.options.family)) {
                DirectoryUtil.create(this.options.family);
            }
            fileOutputStream = new FileOutputStream(FilePaths.resolvePath(this.options.family, outputConfig.namespace));
        } else {
            throw new IllegalStateException("Resource file(s) cannot be written to disk. When saving the document to a stream either ResourceFolder should be specified or ExportEmbeddedImages, ExportEmbeddedFonts, ExportEmbeddedCss, and ExportEmbeddedSvg should be set or custom streams should be provided via ResourceSavingCallback.");
        }
        return fileOutputStream;
    }

    public final String resolveImageUri(String str) {
        String uri;
        // A repeated name returns the cached URI, so the callback runs once per name.
        if (this.nameCache.getValue(str) != null) {
            return (String) this.nameCache.getValue(str);
        }
        String fileName = FilePaths.fileName(str);
        OutputConfig outputConfig = new OutputConfig(fileName, str);
        this.callback.resourceSaving(outputConfig);
        // With autoFlush set, the callback's prefix is used as the URI as it stands; otherwise the
        // namespace is resolved as a path.
        if (outputConfig.autoFlush) {
            uri = outputConfig.prefix;
        } else {
            uri = resolvePath(outputConfig.namespace);
        }
        // Records the final settings under the URI they produced.
        this.savedResources.insert(uri, outputConfig, false);
        this.nameCache.insert(str, uri, false);
        return uri;
    }

    @Override
    public final String buildFontFileName(Font fontFile) {
        return resolveImageUri(super.buildFontFileName(fontFile));
    }

    @Override
    public final String imageFileName(byte[] bArr) {
        return resolveImageUri(super.imageFileName(bArr));
    }
}
