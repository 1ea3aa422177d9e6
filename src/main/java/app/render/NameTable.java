/*
 * Reads a binary name table and files its level-0 entries into up to seven columns, keyed by their
 * int doc value. The constructor decodes each record with readName; getEntry later looks a key up
 * by column.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.IntHashMap2;

public final class NameTable
{
    public IntHashMap2[] buckets = new IntHashMap2[7];

    /**
     * Skips two int16 values, then reads a length in two-byte characters. The range check keeps
     * len * 2 from overflowing an int.
     */
    public static String readName(DataReader reader)
    {
        reader.readInt16();
        reader.readInt16();

        int len = reader.readInt32();
        if (len < 0 || len > Integer.MAX_VALUE / 2)
        {
            throw new IllegalStateException("Invalid name length.");
        }

        byte[] nameBytes = reader.readBytes(len * 2);

        // keep the stream aligned after an odd character count
        if (len % 2 != 0)
        {
            reader.baseStream.setPosition(reader.baseStream.getPosition() + 2);
        }

        // The last two bytes are dropped from the text. For len 3, six bytes are read, two are
        // skipped for alignment, and four are decoded; Math.max keeps len 0 from giving a negative
        // count.
        return CodePageEncoding.getUnicodeEncoding().getString(nameBytes, 0, Math.max(0, nameBytes.length - 2));
    }

    public NameTable(byte[] data)
    {
        DataReader stream = new DataReader(new ByteBuffer2(data));

        int size = stream.readInt32();
        // The count comes from the leading int32 divided by 6, with any remainder ignored.
        int count = size / 6;

        int previousLevel = Integer.MAX_VALUE;
        int bucketIndex = 0;

        for (int i = 0; i < count; i++)
        {
            stream.readInt16();
            stream.readInt16();
            stream.readInt32();
            stream.readInt16();
            stream.readInt16();

            int doc = stream.readInt32();
            stream.readInt16();
            stream.readInt16();

            int level = stream.readInt32();
            stream.readInt16();
            stream.readInt16();

            stream.readInt32();

            String ind = readName(stream);
            // The second name is read only to advance the stream past it.
            readName(stream);

            // Only records with level 0 are stored, but every record is still read fully so the
            // next one starts at the right place.
            if (level != 0)
            {
                continue;
            }

            // A new column starts whenever doc does not fall below the previous stored doc, so
            // each column holds a strictly decreasing run. For docs 5, 3, 1, 4, 2, column 0 gets
            // 5, 3, 1 and column 1 gets 4, 2. previousLevel starts at Integer.MAX_VALUE, so the
            // first entry stays in column 0.
            if (doc >= previousLevel)
            {
                bucketIndex++;
            }

            // An eighth column throws instead of indexing past the array.
            if (bucketIndex >= buckets.length)
            {
                throw new IllegalStateException("Too many name table columns.");
            }

            IntHashMap2 bucket;
            if ((bucket = buckets[bucketIndex]) == null)
            {
                buckets[bucketIndex] = bucket = new IntHashMap2(0);
            }

            bucket.addEntry(doc, ind, true);

            previousLevel = doc;
        }
    }

    /**
     * Returns null when the column was never filled. A column outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException, and level is the doc key used in the constructor.
     */
    public final String getEntry(int column, int level)
    {
        IntHashMap2 bucket = buckets[column];
        if (bucket != null)
        {
            return (String)bucket.get(level);
        }

        return null;
    }
}
