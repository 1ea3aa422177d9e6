/*
 * Packs property entries into 512-byte pages and writes them out with an index of character
 * ranges. addEntry fills the current page and starts a new one when it is full. flush finalises
 * the current page into an ImageBuffer held in records. serialize flushes, writes each page image
 * to the sink and returns a Plcf that maps each page's range to its page number. Subclasses decide
 * the page layout through createFkp.
 */
package app.render;

import app.core.OutputSink;
import doc.util.Strings;
import java.util.ArrayList;

public abstract class FkpBuilder
{
    public ArrayList records = new ArrayList();
    public BinaryChunkWriter currentFkp = createFkp();

    public final void flush()
    {
        BinaryChunkWriter fkp = currentFkp;

        // Entries are written from offset 0, and the count goes into offset 511, the last byte of
        // a 512-byte page.
        fkp.buffer.seek(0L, 0);
        fkp.slots.writeEntries(fkp.encoder);

        // Write the number of entries into the last byte of the page and then store its image.
        fkp.buffer.seek(511L, 0);
        fkp.encoder.writeByte((byte)fkp.slots.itemCount());
        // The image covers the range from the first slot's position to the last slot's position,
        // plus the page bytes.
        ImageBuffer image = new ImageBuffer(
                fkp.slots.getPosition(0),
                fkp.slots.lastPosition(),
                fkp.buffer.toByteArray());
        Strings.add(records, image);
        // Nothing is added after this until addEntry or a caller sets a new page; flushing again
        // before then would fail on the null page.
        currentFkp = null;
    }

    public abstract BinaryChunkWriter createFkp();

    /**
     * Flushes the open page, so addEntry cannot be used afterwards without a new page being set.
     */
    public final Plcf serialize(OutputSink out)
    {
        flush();
        Plcf plcf = new Plcf(4);
        for (int i = 0; i < records.size(); ++i)
        {
            Class<ImageBuffer> clazz = ImageBuffer.class;
            Object item = records.get(i);
            if (!clazz.isInstance(item))
                item = null;
            ImageBuffer image = (ImageBuffer)item;

            // Page number of the current output position: position 1024 gives page 2. The position
            // is read before the image is written, so each range maps to the page its bytes start
            // on.
            int sliceNum = (int)out.getPosition() / 512;
            out.write(image.data, 0, image.data.length);
            Range range = image.dimensions;
            plcf.addEntry(range.start, range.end, new IntValueWriter(sliceNum));
        }
        return plcf;
    }

    /**
     * When the entry does not fit, the full page is flushed and a fresh one tried. An entry too
     * large for an empty page throws IllegalStateException.
     */
    public final void addEntry(int charOffset, int charSize, Writable grpprl)
    {
        if (!currentFkp.add(charOffset, charSize, grpprl))
        {
            flush();
            currentFkp = createFkp();
            if (!currentFkp.add(charOffset, charSize, grpprl))
            {
                throw new IllegalStateException("Cannot add PX to the FKP.");
            }
        }
    }
}
