/*
 * Loads and saves a package of named parts. The constructor reads each part of a zip into entries
 * under "/" plus the part's label, or reads the input as a raw stream when it is not a zip. save
 * writes a zip that starts with an uncompressed "mimetype" entry, then each stored part. Any error
 * is rethrown unchanged, checked exceptions included.
 */
package app.render;

import doc.util.Strings;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.InputSourceStream;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.OutputSinkStream;
import app.core.PackageEntryReader;
import app.core.RawStreamReader;
import app.core.ZipStreamReader;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class OdfPackage {
    public StyleRegistry entries = new StyleRegistry();

    public OdfPackage(OutputSink inputStream) {
        try {
            // Determine whether the input is a zip package by reading through all of its entries.
            long pos = inputStream.position();
            boolean isZip = false;

            try {
                ZipInputStream zis = new ZipInputStream(new InputSourceStream(inputStream));

                boolean hasEntry = false;
                while (zis.getNextEntry() != null) {
                    hasEntry = true;
                }

                // An archive with no entries is read as a raw stream, just like input that is not
                // a zip.
                isZip = hasEntry;
            }
            catch (ZipException ex) { }
            
            // The detection pass consumed the input, so it is rewound before the real read.
            inputStream.seek(pos);

            PackageEntryReader stream;

            if (isZip) {
                stream = new ZipStreamReader(inputStream);
            }
            else {
                stream = new RawStreamReader(inputStream);
            }

            try {
                // Read the files.
                while (stream.isEnabled()) {
                    PackagePart part = new PackagePart("/" + stream.getLabel());
                    this.entries.entries.insert(part.name, part, true);
                    stream.configure(part.data);
                    // Each part's buffer is rewound after filling so that later readers start at
                    // its first byte.
                    part.data.setPosition(0);
                }
            }
            finally {
                // reset runs even when reading a part fails.
                stream.reset();
            }
        }
        catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public final PackagePart getEntry(String name) {
        return (PackagePart) entries.entries.getValue(name);
    }

    public final void save(OutputSink outputStream, String mimeType) {
        try {
            ZipOutputStream zos = new ZipOutputStream(new OutputSinkStream(outputStream));
            zos.setLevel(5);

            // Store the mimetype.
            byte[] utf8 = CodePageEncoding.toByteArray(CodePageEncoding.getAsciiEncoding().getCharset().encode(mimeType));

            ZipEntry entry = new ZipEntry("mimetype");
            // A STORED entry needs its size, compressed size and CRC set before putNextEntry, or
            // ZipOutputStream throws.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(utf8.length);
            entry.setCompressedSize(utf8.length);
            CRC32 crc32 = new CRC32();
            crc32.update(utf8);
            entry.setCrc(crc32.getValue());

            zos.putNextEntry(entry);
            zos.write(utf8);
            zos.closeEntry();

            // Write all the entries.
            for (PackagePart packagePart : (Iterable<PackagePart>) this.entries) {
                // Rewinding makes sure the whole buffer is copied even if it was read before.
                packagePart.data.setPosition(0);
                // The path without its leading '/' names the zip entry, so folders are kept.
                // ZipOutputStream throws on a duplicate entry name.
                String partName = packagePart.name.startsWith("/") ? packagePart.name.substring(1) : packagePart.name;
                ByteBuffer2 data = packagePart.data;

                zos.putNextEntry(new ZipEntry(partName));
                Strings.copyTo(data, zos);
                zos.closeEntry();
            }

            // finish completes the archive without closing the output sink.
            zos.finish();
        }
        catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public OdfPackage() {
    }

    /**
     * Casting to the unchecked type parameter lets any Throwable propagate without being wrapped
     * or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
