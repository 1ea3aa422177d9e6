package app.core;

import java.util.HashMap;

/**
 * The PDF LZWDecode filter: what is written through it reaches the stream LZW-coded, with the
 * default decode parameters (codes of 9 to 12 bits, early change 1).
 */
public final class LzwFilter extends PdfAction {
    @Override
    public final String getType() {
        return null;
    }

    @Override
    public final String getValue() {
        return "/LZWDecode";
    }

    @Override
    public final OutputSink apply(OutputSink output) {
        return new EncodingSink(output);
    }

    /**
     * Codes data: 256 clears the table, 257 ends the data, new codes start at 258. A code is
     * written one bit wider as soon as the decoder, one entry behind, will read it so.
     */
    public static byte[] encode(byte[] data, int length) {
        BitSink out = new BitSink(length / 2 + 16);
        HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();
        int next = 258;
        out.write(256, 9);
        int prefix = -1;
        for (int i = 0; i < length; i++) {
            int b = data[i] & 0xFF;
            if (prefix < 0) {
                prefix = b;
                continue;
            }
            int key = (prefix << 8) | b;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            int width = codeWidth(next - 1);
            out.write(prefix, width);
            table.put(key, next++);
            if (next == 4096) {
                out.write(256, width);
                table.clear();
                next = 258;
            }
            prefix = b;
        }
        if (prefix >= 0) {
            out.write(prefix, codeWidth(next - 1));
        }
        out.write(257, codeWidth(next));
        return out.finish();
    }

    private static int codeWidth(int tableSize) {
        return tableSize >= 2047 ? 12 : tableSize >= 1023 ? 11 : tableSize >= 511 ? 10 : 9;
    }

    /**
     * Packs codes high bit first.
     */
    private static final class BitSink {
        public final ByteBuffer2 bytes;
        public int acc;
        public int count;

        public BitSink(int capacity) {
            this.bytes = new ByteBuffer2(capacity);
        }

        public void write(int code, int width) {
            this.acc = (this.acc << width) | code;
            this.count += width;
            while (this.count >= 8) {
                this.count -= 8;
                this.bytes.writeByte((byte) (this.acc >>> this.count));
            }
            this.acc &= (1 << this.count) - 1;
        }

        public byte[] finish() {
            if (this.count > 0) {
                this.bytes.writeByte((byte) (this.acc << (8 - this.count)));
                this.count = 0;
            }
            return this.bytes.toArray();
        }
    }

    /**
     * Codes each block written through it as one whole LZW stream into the sink below; the
     * position is that of the sink.
     */
    public static final class EncodingSink extends ReadOnlyDataStream {
        public EncodingSink(OutputSink target) {
            super(target);
        }

        @Override
        public final void write(byte[] buffer, int offset, int count) {
            byte[] data = new byte[count];
            System.arraycopy(buffer, offset, data, 0, count);
            byte[] coded = encode(data, count);
            this.inner.write(coded, 0, coded.length);
        }
    }
}
