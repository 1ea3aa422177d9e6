/*
 * Finds picture bytes for a shape: property 1921 is a key into the document's globals.noteIndex. A
 * valid entry gives signatureData and an invalid one gives encodedData. An empty key or an unknown
 * key falls back to the shadow's raw bytes.
 */
package app.render;

import app.core.StringKey;
import app.core.StringUtil;

public class ImageLookup2 {

    public PictureShape2 host;

    public ImageLookup2(PictureShape2 host)
    {
        this.host = host;
    }

    public final SignatureInfo findEntry()
    {
        Document2 document = (Document2)this.host.getDocument();
        String key = (String)this.host.getPropertyValue(1921);
        NoteList globals = document.globals;
        return StringUtil.hasText(key)?(SignatureInfo)globals.noteIndex.get(new app.core.ByteStream(key)):null;
    }

    public boolean hasEntry()
    {
        return this.findEntry() != null;
    }

    public final byte[] loadBytes()
    {
        return this.hasEntry() && this.findEntry().valid?this.findEntry().signatureData:
                (this.hasEntry()? this.findEntry().encodedData : this.host.getShadow().getRawBytes());
    }
}
