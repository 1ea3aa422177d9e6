/*
 * Encodes a byte block with the PackBits-style run-length scheme that PDF's RunLengthDecode reads.
 * A literal run is written as its length minus one followed by the bytes, and a repeat run as 257
 * minus the count followed by the byte. A state machine compares each byte with the one before it,
 * so each write call encodes its block on its own and ends it with the end-of-data byte 128.
 */
package app.core;

public final class RunLengthEncoder extends ReadOnlyDataStream {
    public RunLengthEncoder(final OutputSink wr) {
        super(wr);
    }

    @Override
    public final void write(final byte[] bytes, final int offset, final int count) {
        // A run holds at most 128 bytes, which keeps literal headers in 0..127 and repeat headers
        // in 129..255.
        final int MaxLiteralRunLength = 0x80;
        final int MaxRepeatRunLength = 0x80;

        final int AST_Init = 0;
        final int AST_Lookahead = 1;
        final int AST_Literal = 2;
        final int AST_Repeat = 3;

        final byte[] literalRun = new byte[MaxLiteralRunLength];

        int runLength = 0;
        int state = AST_Init;
        int nextByte = 0;
        int currentByte = 0;

        // Take input A A B. Step 0 moves Init to Lookahead. Step 1 sees A,A and enters Repeat with
        // 2. Step 2 sees A,B and writes 255 A. After the loop, B closes a literal written as 0 B,
        // then 128 is written. With count 0 only 128 is written.
        for (int idx = 0; idx < count; idx++) {
            // In Init no comparison is possible yet, so the bytes are not read and nextByte keeps
            // its last value.
            if (!(state == AST_Init)) {
                nextByte = bytes[offset + idx] & 0xFF;
                currentByte = bytes[offset + idx - 1] & 0xFF;
            }

            if (state == AST_Init) {
                state = AST_Lookahead;
                runLength = 0;
            }
            else {
                if (state == AST_Lookahead) {
                    // A difference puts the earlier byte into a new literal, and the later byte
                    // waits for the next comparison.
                    if (currentByte != nextByte) {
                        literalRun[ 0] = (byte) currentByte;
                        state = AST_Literal;
                        runLength = 1;
                    }
                    else {
                        state = AST_Repeat;
                        runLength = 2;
                    }
                }
                else if (state == AST_Literal) {
                    // The matching current byte opens the repeat, so it is left out of the literal
                    // that is flushed.
                    if (currentByte == nextByte) {
                        writeLiteralRun(literalRun, runLength);
                        state = AST_Repeat;
                        runLength = 2;
                    }
                    else {
                        literalRun[ runLength] = (byte) currentByte;
                        runLength++;
                        if (runLength == MaxLiteralRunLength) {
                            writeLiteralRun(literalRun, runLength);
                            state = AST_Lookahead;
                            runLength = 0;
                        }
                    }
                }
                else if (state == AST_Repeat) {
                    // A break in the repeat flushes it, and the differing byte starts a new
                    // lookahead.
                    if (currentByte != nextByte) {
                        writeRepeatRun(currentByte, runLength);
                        state = AST_Lookahead;
                        runLength = 0;
                    }
                    else {
                        runLength++;
                        if (runLength == MaxRepeatRunLength) {
                            writeRepeatRun(nextByte, runLength);
                            // Init makes the next iteration skip its comparison, so the byte after
                            // a full 128-byte repeat opens a fresh lookahead instead of extending
                            // the repeat.
                            state = AST_Init;
                        }
                    }
                }
                else {
                    throw new IllegalStateException("Unknown RLE state.");
                }
            }
        } // for

        // The last input byte has not yet been placed in a run, so it closes the final literal.
        if (state == AST_Lookahead || state == AST_Literal) {
            literalRun[ runLength] = bytes[offset + count - 1];
            runLength++;
            writeLiteralRun(literalRun, runLength);
        }
        else if (state == AST_Repeat) {
            // nextByte is the last byte read, and it equals the repeated value.
            writeRepeatRun(nextByte, runLength);
        }
        else if (state != AST_Init) {
            throw new IllegalStateException("Unknown RLE state.");
        }

        // terminating byte
        inner.writeByte((byte) -128);
    }

    public final void writeLiteralRun(final byte[] data, final int dataLength) {
        // A header of 0..127 tells the decoder to copy the next 1..128 bytes.
        inner.writeByte((byte) ( dataLength - 1));
        inner.write(data, 0, dataLength);
    }

    public final void writeRepeatRun(final int data, final int repeatCount) {
        // A count of 2 gives header 255, and a count of 128 gives 129.
        inner.writeByte((byte) ( 257 - repeatCount));
        inner.writeByte((byte) data);
    }

}
