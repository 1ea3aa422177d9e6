/*
 * Puts a RandomAccessFile behind the OutputSink interface. The constructor checks the mode against
 * whether the path exists, opens the file read-only for access 1 and read-write otherwise, and
 * then truncates it or moves to its end as the mode asks. Every later operation goes through open,
 * which throws once close has cleared the file. Each IOException is rethrown as
 * UncheckedIOException.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * A sink on a file. mode is 1 create new, 2 create (truncating), 3 open, 4 open or create,
 * 5 truncate, 6 append; access is 1 read, 2 write, 3 both.
 */
public class FileSink extends OutputSink {
    public RandomAccessFile file;
    public String path;
    public int access;

    public FileSink(String path, int mode, int access) {
        this.path = path;
        this.access = access;
        File f = new File(path);
        try {
            // RandomAccessFile in "rw" mode creates a missing file, which gives modes 2, 4 and 6
            // their create behaviour; only modes 1, 3 and 5 need these checks.
            if (mode == 1 && f.exists()) {
                throw new IOException("The file '" + path + "' already exists.");
            }
            if ((mode == 3 || mode == 5) && !f.exists()) {
                throw new IOException("Could not find file '" + path + "'.");
            }
            // RandomAccessFile has no write-only mode, so access 2 also opens for reading.
            this.file = new RandomAccessFile(f, access == 1 ? "r" : "rw");
            if (mode == 2 || mode == 5) {
                this.file.setLength(0);
            } else if (mode == 6) {
                this.file.seek(this.file.length());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean canRead() {
        // access is read as bit flags; a closed file reports neither reading nor writing.
        return this.file != null && (this.access & 1) != 0;
    }

    @Override
    public boolean canWrite() {
        return this.file != null && (this.access & 2) != 0;
    }

    @Override
    public boolean canSeek() {
        return this.file != null;
    }

    @Override
    public void close() {
        try {
            if (this.file != null) {
                this.file.close();
                // Clearing the reference makes a second close do nothing and makes every later
                // call fail in open.
                this.file = null;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void flush() {
        try {
            // sync forces the file's contents to the storage device.
            open().getFD().sync();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public long getLength() {
        try {
            return open().length();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public long getPosition() {
        try {
            return open().getFilePointer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setPosition(long value) {
        seek(value, 0);
    }

    @Override
    public int read(byte[] dest, int offset, int count) {
        try {
            int n = open().read(dest, offset, count);
            // RandomAccessFile gives -1 at end of file, which becomes 0 bytes read here.
            return n < 0 ? 0 : n;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public int readByte() {
        try {
            // Unlike read, this passes -1 through at end of file.
            return open().read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * origin 0 is the start, 1 the current position, 2 the end.
     */
    @Override
    public long seek(long offset, int origin) {
        try {
            RandomAccessFile f = open();
            // Example: origin 1 with the pointer at 100 and offset -30 moves to 70, and origin 2
            // with offset 0 moves to the end.
            long base = origin == 0 ? 0 : origin == 1 ? f.getFilePointer() : f.length();
            if (origin < 0 || origin > 2) {
                throw new IllegalArgumentException("origin");
            }
            // Only a negative target is refused. Seeking past the end does not grow the file until
            // something is written there.
            if (base + offset < 0) {
                throw new IllegalArgumentException("Attempted to seek before the beginning of the stream.");
            }
            f.seek(base + offset);
            return base + offset;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setLength(long value) {
        try {
            // When the file shrinks below the pointer, RandomAccessFile moves the pointer to the
            // new end.
            open().setLength(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void write(byte[] src, int offset, int count) {
        try {
            open().write(src, offset, count);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void writeByte(byte value) {
        try {
            // write(int) keeps the low eight bits, so negative bytes are written unchanged.
            open().write(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private RandomAccessFile open() {
        if (this.file == null) {
            throw new IllegalStateException("Cannot access a closed file.");
        }
        return this.file;
    }
}
