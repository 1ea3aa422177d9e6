/*
 * applyOptions must run first, because it builds partGraph from the context's output stream and
 * text options. writePage then hands each page to that graph. finish flushes the package and
 * copies every buffered part and blob into its entry's stream, then reports the content type
 * "application/xml".
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.DocumentInfo;
import app.core.NamedBlob;
import app.core.OutputSink;
import app.core.PackageWriter;
import app.core.PackedSize;
import app.core.PartContent;
import app.core.OutputConfig;
import app.core.PartGraph;
import app.core.PartSet;
import app.core.SortedArrayMap;
import app.core.TextStyle;
import doc.util.Strings;
import java.io.OutputStream;
import java.util.Map;

/**
 * Writes content to XML document format.
 */
public final class XmlPartWriter extends DocumentSaver3 {
    public PartGraph partGraph;

    /**
     * Applies the given save options to the generated document.
     *
     * @param context    Context that keeps the node, the document model and other objects.
     * @param saveOption Save options.
     */
    @Override
    public final void applyOptions(WriteContext context, DocumentInfo saveOption) {
        // The context's format must be a FixedSizeNode; a null format throws before partGraph is
        // built.
        FixedSizeNode options = (FixedSizeNode) context.format;
        Document2 fpCore = context.document;
        if (options == null) {
            throw new NullPointerException();
        }

        TextStyle docOptions2 = new TextStyle(fpCore.createLayout());
        docOptions2.matrix = options.options.createOptionsFor(fpCore);
        docOptions2.fontSet = null;
        docOptions2.color = null;
        int quality = options.flags2;
        // The quality must lie between 0 and 100 inclusive; for example, 101 is rejected.
        if (quality < 0 || quality > 100) {
            throw new IllegalArgumentException("value");
        }
        docOptions2.size = quality;
        docOptions2.logger = new MessageForwarder(fpCore.dataSource);
        docOptions2.fontSet = new ResourceNameFilter(fpCore, null);

        DocumentSaver3.fillFontNames(docOptions2, context.fileName);
        this.partGraph = new PartGraph(context.stream, docOptions2);
    }

    @Override
    public final void writePage(PackedSize section) {
        section.accept(partGraph);
    }

    @Override
    public final ContentTypeHolder finish() {
        try {
            PackageWriter root = this.partGraph.root;
            root.store.flush();
            PartSet parts = root.parts;
            // When there are no parts and no blobs, nothing is written and only the content type
            // is returned.
            if (parts.contents.count > 0 || parts.blobs.size() > 0) {
                SortedArrayMap.EntryIterator entries = (SortedArrayMap.EntryIterator) parts.contents.iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    PartContent value = (PartContent) entry.getValue();
                    OutputConfig partEntry = (OutputConfig) parts.entries.getValue((String) entry.getKey());
                    OutputStream stream = parts.openStream(partEntry);
                    // Each part is first written to an in-memory buffer, rewound, and then copied
                    // to its entry's stream.
                    OutputSink buffer = new ByteBuffer2(0);
                    // Shared streams stay open
                    if (partEntry.closed) {
                        value.writeTo(buffer);
                        buffer.seek(0L);
                        Strings.copyTo(buffer, stream);
                        continue;
                    }
                    try {
                        value.writeTo(buffer);
                        buffer.seek(0L);
                        Strings.copyTo(buffer, stream);
                    } finally {
                        if (stream != null) {
                            stream.close();
                        }
                    }
                }

                for (int i = 0; i < parts.blobs.size(); i++) {
                    NamedBlob blob = parts.blobs.get(i);
                    OutputConfig partEntry = (OutputConfig) parts.entries.getValue(blob.name);
                    OutputStream stream = parts.openStream(partEntry);
                    // Blobs follow the same rule: a stream whose entry is marked closed is written
                    // but left open; every other stream is closed after the write.
                    if (partEntry.closed) {
                        byte[] data = blob.data;
                        stream.write(data, 0, data.length);
                    } else {
                        try {
                            stream.write(blob.data, 0, blob.data.length);
                        } finally {
                            if (stream != null) {
                                stream.close();
                            }
                        }
                    }
                }
            }

            return new ContentTypeHolder("application/xml");
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves finish unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
