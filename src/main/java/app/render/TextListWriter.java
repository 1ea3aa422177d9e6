package app.render;

import doc.util.Strings;
import app.core.BigEndianWriter;
import app.core.DataReader;
import java.util.ArrayList;

/**
 * Read-only: writeBody and getCount throw.
 */
public final class TextListWriter extends EntryCodec
{
  public ArrayList items = new ArrayList();

  public final void writeBody(BigEndianWriter writer)
  {
    throw new UnsupportedOperationException();
  }

  public final void onEntryRead(String name, DataReader reader)
  {
    // The count is an unsigned byte (0..255), and name is added that many times. A count of 0 adds
    // nothing.
    final int count = reader.readByte() & 255;

    for(int i = 0; i < count; ++i)
       Strings.add(this.items, name);

  }

  public final int getKind()
  {
    return 1;
  }

  public final int getCount()
  {
    throw new UnsupportedOperationException();
  }
}
