/*
 * Hands out output streams and removes the files behind them. When tempPath is non-empty,
 * createTempStream returns a file sink under tempPath, named from ByteStream.newInstance() with a
 * .tmp extension and recorded in tempFiles; otherwise it returns an in-memory ByteBuffer2. The
 * constructor sets tempPath to null, so files are used only if tempPath is assigned afterwards.
 * deleteTempFiles closes each recorded stream and deletes its file.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.FilePaths;
import app.core.FileSink;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.StringUtil;
import doc.util.Strings;
import app.util.Helpers;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class TempFileManager {
    public ArrayList tempFiles = new ArrayList<>();
    public String tempPath;

    public final void deleteTempFiles() {
        try {
            for (TempFile tempFile : (ArrayList<TempFile>) this.tempFiles) {
                tempFile.stream.close();
                String path = tempFile.path;
                File file = new File(path);
                // A file that is already gone is not an error. A failed delete throws, and rethrow
                // passes it, or any close failure, on unchecked, stopping at the first failure.
                if (file.exists() && !file.delete()) {
                    throw new IOException(Helpers.concatThreeStrings("Can't delete ", path, "."));
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final OutputSink createTempStream() {
        OutputSink stream;
        if (StringUtil.isNotEmpty(this.tempPath)) {
            String path = FilePaths.resolvePath(this.tempPath, MessageFormatter.format("{0}.tmp", ByteStream.newInstance()));
            FileSink fileSink = new FileSink(path, 2, 3);
            stream = fileSink;
            Strings.addItem(this.tempFiles, new TempFile(fileSink, path));
        } else {
            stream = new ByteBuffer2(0);
        }

        return stream;
    }

    public TempFileManager(WriteContext context) {
        if (context.format == null) {
            throw null;
        } else {
            this.tempPath = null;
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class TempFile {
        public FileSink stream;
        public String path;

        public TempFile(FileSink stream, String path) {
            this.stream = stream;
            this.path = path;
        }
    }
}
