/*
 * Parses and writes a contour outline. The parts are a non-negative contour count, four bounding
 * values, each contour's end-point index, an instruction byte block, one flag byte per point with
 * run-length repeats, then all x deltas followed by all y deltas. parse turns the deltas into
 * running totals and keeps one GlyphMetrics per point. writeExtra writes the stored data back in
 * the same section order, with flags written without repeats.
 */
package app.core;

import java.util.Arrays;
import doc.util.Strings;

public final class SimpleGlyph extends FixedRecord
{

    public GlyphMetrics glyphInfos[];
    public byte instructions[];

    public static SimpleGlyph parse(ColorRef colorref)
    {
        SimpleGlyph simpleglyph = new SimpleGlyph();
        // The first short is the contour count, kept in flags; a negative count is rejected.
        if ((simpleglyph.flags = colorref.readShort()) < 0)
        {
            throw new IllegalStateException("Invalid contours number.");
        }
        simpleglyph.left = colorref.readShort();
        simpleglyph.right = colorref.readShort();
        simpleglyph.top = colorref.readShort();
        simpleglyph.bottom = colorref.readShort();
        if (simpleglyph.isEmpty())
        {
            return simpleglyph;
        }
        // End points are read as unsigned 16-bit values and sorted, so the last is the largest and
        // the point count is it plus one; ends 3 and 9 give 10 points.
        IntList endPoints = new IntList(simpleglyph.flags);
        int i = 0;
        for (int j = 0; j < simpleglyph.flags; j++)
        {
            endPoints.add(colorref.readWord() & 0xffff);
        }

        int k = endPoints.count;
        endPoints.validateRange(0, k);
        Arrays.sort(endPoints.values, 0, k + 0);
        int pointCount = endPoints.get(simpleglyph.flags - 1) + 1;
        simpleglyph.instructions = colorref.readBytes(0xffff & colorref.readWord());
        byte pointFlags[] = new byte[pointCount];
        int next;
        for (int point = 0; point < pointCount; point = next)
        {
            byte byte0 = (byte)colorref.readByte();
            next = point + 1;
            pointFlags[point] = byte0;
            // repeat flag: the following byte gives the number of repetitions
            if (Strings.hasBit(byte0, (byte)8))
            {
                short word1 = colorref.readByte();
                // A repeat may not run past the last point: with 10 points and the flag at index
                // 0, next is 1 and at most 9 repeats are allowed.
                if (word1 > pointCount - next)
                {
                    throw new IllegalStateException("Invalid flags repeat count.");
                }
                int repeated = 0;
                while (repeated < word1)
                {
                    pointFlags[next] = byte0;
                    repeated++;
                    next++;
                }
            }
        }

        // All x deltas precede all y deltas in the stream; bits 2 and 16 drive x, bits 4 and 32
        // drive y.
        int ai[] = new int[pointCount];
        for (int point = 0; point < pointCount; point++)
        {
            ai[point] = readCoordinate(colorref, Strings.hasBit(pointFlags[point], (byte)2), Strings.hasBit(pointFlags[point], (byte)16));
        }

        int ai1[] = new int[pointCount];
        for (int point = 0; point < pointCount; point++)
        {
            ai1[point] = readCoordinate(colorref, Strings.hasBit(pointFlags[point], (byte)4), Strings.hasBit(pointFlags[point], (byte)32));
        }

        simpleglyph.glyphInfos = new GlyphMetrics[pointCount];
        short word7 = 0;
        short word10 = 0;
        // word7 and word10 accumulate deltas into absolute positions as shorts, so totals outside
        // the short range wrap. Each point also records flag bit 1 and whether its index is a
        // contour end.
        for (; i < pointCount; i++)
        {
            word7 += ai[i];
            word10 += ai1[i];
            GlyphMetrics glyphmetrics = new GlyphMetrics(ai[i], ai1[i], word7, word10, Strings.hasBit(pointFlags[i], (byte)1), endPoints.contains(i));
            simpleglyph.glyphInfos[i] = glyphmetrics;
        }

        return simpleglyph;
    }

    @Override
    public final void writeExtra(CffOutput cffoutput)
    {
        if (isEmpty())
        {
            return;
        }
        write(cffoutput);
        for (int j = 0; j < glyphInfos.length; j++)
        {
            if (glyphInfos[j].italic)
            {
                cffoutput.writeIndex(j);
            }
        }

        // Instruction length comes first, then the bytes, then one byte per point: 1 when bold is
        // set, else 0.
        cffoutput.writeIndex(instructions.length);
        cffoutput.sink.stream.writeBytes(instructions, 0, instructions.length);
        int flagCount = glyphInfos.length;
        byte abyte0[] = new byte[flagCount];
        for (int i = 0; i < glyphInfos.length; i++)
        {
            abyte0[i] = glyphInfos[i].bold ? (byte)1 : (byte)0;
        }

        cffoutput.sink.stream.writeBytes(abyte0, 0, flagCount);
        // All left values are written before any top value, matching the x-then-y order parse
        // reads.
        for (int k = 0; k < glyphInfos.length; k++)
        {
            cffoutput.writeCoord(glyphInfos[k].left);
        }

        for (int l = 0; l < glyphInfos.length; l++)
        {
            cffoutput.writeCoord(glyphInfos[l].top);
        }

    }

    /**
     * With the short flag set, one byte is read and its sign comes from the second flag, so byte 5
     * gives 5 when that flag is set and -5 when it is clear. Without the short flag, a set second
     * flag means a zero delta and a clear one reads a full signed short.
     */
    public static short readCoordinate(ColorRef colorref, boolean flag, boolean flag1)
    {
        if (flag)
        {
            int i;
            if (flag1)
            {
                i = 1;
            } else
            {
                i = -1;
            }
            return (short)(colorref.readByte() * i);
        }
        if (flag1)
        {
            return 0;
        } else
        {
            return colorref.readShort();
        }
    }
}
