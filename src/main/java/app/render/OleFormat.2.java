package app.render;

import app.core.AttributeSet2;
import app.core.BigEndianWriter;
import app.core.DataReader;
import app.util.Strings;

public abstract class OleFormat
{
    public static OleFormat read(DataReader reader)
    {
        // With fewer than 8 bytes left, nothing is read. Otherwise the first int is skipped and
        // the second selects the format, where 0 and 5 are known and any other value throws.
        if (!Strings.hasBytes(reader, 8))
        {
            return new HeaderWriter();
        }
        reader.readInt();
        switch (reader.readInt())
        {
            case 0:
            {
                return new HeaderWriter();
            }
            case 5:
            {
                String formatName = OdfEmbedder.readStringAll(reader);
                // Only the METAFILEPICT name yields MetafilePict; any other name falls back to
                // HeaderWriter.
                if (METAFILE_NAME.indexOf(formatName) == 0)
                {
                    return new MetafilePict(reader);
                }
                return new HeaderWriter();
            }
            default:
                break;
        }
        throw new IllegalStateException("Unexpected FormatID value, PresentationObject is corrupted.");
    }

    public abstract void write(BigEndianWriter writer);

    public static final AttributeSet2 METAFILE_NAME = new AttributeSet2("METAFILEPICT");
}
