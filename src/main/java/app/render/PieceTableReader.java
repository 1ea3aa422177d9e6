package app.render;

import java.util.ArrayList;
import app.core.DataReader;
import app.core.OutputSink;
import doc.util.Strings;

/**
 * Reads the piece table (the PlcfPcd structure) and converts the individual pieces into a list of entries.
 */
public final class PieceTableReader implements SprmHandler
{

    // All pieces from the piece table.
    public ArrayList pieces = new ArrayList();

    // Sprm lists read from the piece table.
    public TypedList buffer = new TypedList();

    // Base cp passed to the pieces read from the table.
    public int baseCp;

    // Stream reader used for reading the piece table.
    public DataReader stream;


    /** Creates a character map reader for the given data stream. */
    public PieceTableReader(Fib ds, DataReader stream, boolean readSprms)
    {
        // Set in both branches; every entry built in handleSprm receives this base.
        this.baseCp = ds.cpBase;

        IntPair4 pieceTableRef = ds.tableSet97.ruleSlotH;
        if (pieceTableRef.second > 0) // if there is a piece table
        {
            this.stream = stream;
            stream.output.seek(pieceTableRef.first, 0);

            // Marker 1 starts a sprm list with a 16-bit size. Marker 2 starts the data array that
            // ends the table. Any other marker throws.
            while (true) {
                int marker = stream.readByte() & 0xFF;

                if (marker == 1) // a sprm list
                {
                    short sprmListSize = stream.readInt16();

                    if (readSprms)
                    {
                        ChecksumBlob blob = new ChecksumBlob(stream, sprmListSize);
                        Strings.addItem(this.buffer, blob);
                    }
                    else
                    {
                        OutputSink os = stream.output;
                        // Skips the list bytes unread, so the next marker is read at the right
                        // position.
                        os.setPosition(os.getPosition() + sprmListSize);
                    }
                }
                else // a data array
                {
                    if (marker != 2) {
                        throw new IllegalStateException("Unknown format of the piece table.");
                    }

                    int byteCount = this.stream.readInt32();
                    // This reader is passed as the listener, so its handleSprm receives the
                    // array's entries.
                    FixedArrayReader.readArray(this.stream, byteCount, 8, this, "PlcfPcd");
                    // The data array is always last, and stream is kept only in this branch.
                    return;
                }
            }
        }
        else
        {
            // Just a single piece contains the whole stream.
            Strings.addItem(pieces, new CharMapEntry(0, ds.textLength, ds.textOffset, false));

            // Adds a second piece for the extra text after the main text. For example, textLength
            // 100 and extraLength 20 give the range 100 to 120 at textOffset + 100.
            if (!ds.isNested && ds.extraLength > 0)
            {
                Strings.addItem(pieces, new CharMapEntry(ds.textLength, ds.textLength + ds.extraLength, ds.textOffset + ds.textLength, false));
            }
        }
    }

    /**
     * Returns the piece index matching the given <code>charPos</code>, or -1 if there is no corresponding piece.
     */
    public final int findPieceIndex(int charPos)
    {
        // Linear scan that returns the first piece whose range contains charPos.
        for (int i = 0; i < this.pieces.size(); ++i)
        {
            if (getPiece(i).buffer.contains(charPos)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void handleSprm(DataReader source, int startPos, int len)
    {
        // All entries share the same sprm list buffer and base cp.
        CharMapEntry entry = new CharMapEntry(source, startPos, len, this.buffer, this.baseCp);

        Strings.addItem(this.pieces, entry);
    }

    /** Returns the character piece at position <code>index</code>. */
    public final CharMapEntry getPiece(int index) {
        return (CharMapEntry) this.pieces.get(index);
    }
}
