package app.render;

import doc.util.Strings;
import app.core.ByteArraySource;
import app.core.ByteBuffer2;
import app.core.CompoundFile;
import app.core.Utils;
import app.core.ByteStream;
import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.ElementSink;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.AttributeSet2;
import app.core.BigEndianWriter;

public class OleFormat {
    public PathMarker host;
    public NullTerminatedReader oleNative;
    public NamedValue5 stateFlag;
	
	public OleFormat(PathMarker m)
	{
		this.host = m; 
	}

	
	public boolean isLinked()
	{
		return (Boolean)this.getProperty(4116);
	}
	
	public void setLinked(boolean value)
	{
		this.setProperty(4116, value);
	}
	
	public boolean isHidden()
	{
		return (Boolean)this.getProperty(826);
	}

	public String getProgId()
	{
		return (String)this.getProperty(4113);
	}
	
	public void setProgId(String value)
	{
		Strings.checkNotNull(value, "value");
		this.setProperty(4113, value);
	}
	
	public String getLinkName()
	{
		String name = (String)this.getProperty(4114);
		if (!StringUtil.isNullOrEmpty(name) && this.getOleNative() != null && this.getOleNative().nativeData == null)
		{
			return this.getOleNative().label;
		}
		return name;
	}
	
	public void setLinkName(String value)
	{
		Strings.checkNotNull(value, "value");
		this.setProperty(4114, value);
	}
	
	public String getTooltip()
	{
		return (String)this.getProperty(4115);
	}
	
	public void setTooltip(String value)
	{
		Strings.checkNotNull(value, "value");
		this.setProperty(4115, value);
	}
	
	public boolean isLinkNameEmpty()
	{
		return StringUtil.isNullOrEmpty(this.getLinkName());
	}
	
	public final void setFrameHeight(int value)
	{
		this.setProperty(4119, value);
	}
	
	public final void setFrameWidth(int value)
	{
		this.setProperty(4118, value);
	}
	
	public final int getFrameHeight()
	{
		return (Integer)this.getProperty(4119);
	}
	
	public final int getFrameWidth()
	{
		return (Integer)this.getProperty(4118);
	} 
	
    public final NullTerminatedReader getOleNative()	{
        if (this.oleNative == null && MessageFormatter.areEqual(this.getProgId(), OfficeFormat.packageType.progId)) {
            this.oleNative = new NullTerminatedReader();
            ElementSink res = ((OleObjectInfo) this.getShape()).storage;
            OleNativeData ole;
            if (res.indexOf("\u0001Ole10Native") >= 0) {
            	ole = new OleNativeData(new DataReader(res.openStream("\u0001Ole10Native")));
            } else {
            	ole = null;
            }
            if (ole != null) {
                ByteBuffer2 memoryStream = new ByteBuffer2(ole.data);
                NullTerminatedReader r = this.oleNative;
                DataReader reader = new DataReader(memoryStream, CodePageEncoding.getAsciiEncoding());
                if ((reader.readInt16() & 65535) == 2) {
                    NullTerminatedReader.readString(reader);
                    r.label = NullTerminatedReader.readString(reader);
                    reader.readInt16();
                    int dataKind = reader.readInt16() & 65535;
                    switch (dataKind) {
                        case 1:
                            reader.readInt16();
                            NullTerminatedReader.readString(reader);
                            r.nativeData = null;
                            break;

                        case 3:
                            reader.readInt32();
                            NullTerminatedReader.readString(reader);
                            r.nativeData = reader.readBytes(reader.readInt32());
                            break;
                    }
                }
            }
        }
        return this.oleNative;
    }

	public final ByteStream getStyle()
	{
		if (this.getOleShape() != null)
		{
			return this.getOleShape().storage.classId; 
		}
		if(this.getFrameShape() != null)
		{
			return this.getFrameShape().color; 
		}
		return ByteStream.EMPTY;
	}
	
    public final Object getProperty(int propertyId) {
        return ((DrawingElement) this.host).getPropertyValue(propertyId);
    }

    public final NamedPrefix getShape() {
        return (NamedPrefix) this.getProperty(4112);
    }

    public final void setObject(NamedPrefix value) {
        if (value == null)
        {
            throw new NullPointerException("value");
        }
        this.setProperty(4112, value);
        try
        {
            if (this.getOleShape() != null)
            {
                ObjInfoRecord td = ObjInfoRecord.readFrom(this.getOleShape().storage);
                if (td != null)
                {
                    this.setProperty(826, (td.version & 64) != 0);
                }
            }
            return;
        }
        catch (Exception exception1)
        {
            throw new RuntimeException(exception1);
        }
    }

    /**
     * The embedded object's storage saved as a compound file, or null when the object holds no
     * OLE storage.
     */
    public final ByteArraySource getEmbeddedData() {
        OleObjectInfo info = this.getOleShape();
        if (info == null || info.storage == null) {
            return null;
        }
        ByteBuffer2 buffer = new ByteBuffer2(0);
        new CompoundFile(info.storage).save(buffer);
        return new ByteArraySource(buffer.toArray());
    }

    /**
     * The bytes of an object held as a plain package stream rather than an OLE storage, or null.
     */
    public final byte[] getRawData() {
        ActiveXPart part = this.getFrameShape();
        if (part == null || part.font == null) {
            return null;
        }
        ByteBuffer2 buffer = new ByteBuffer2(0);
        part.font.seek(0L);
        Utils.copyStream(part.font, buffer);
        return buffer.toArray();
    }

    public final OleObjectInfo getOleShape() {
        Class<OleObjectInfo> cls = OleObjectInfo.class;
        NamedPrefix shape = this.getShape();
        return cls.isInstance(shape) ? (OleObjectInfo) shape : null;
    }

    public final ActiveXPart getFrameShape() {
        Class<ActiveXPart> cls = ActiveXPart.class;
        NamedPrefix shape = this.getShape();
        return cls.isInstance(shape) ? (ActiveXPart) shape : null;
    }

    public final void setProperty(int propertyId, Object value) {
        ((DrawingElement) this.host).properties.setOwn(propertyId, value);
    }

    /*
     * The names the RTF object reader uses: the link's source (4114) and item (4115), automatic
     * update (4116), the result format (4118: 0 picture, 1 bitmap, 2 HTML, 3 RTF, 4 text, 5
     * Unicode text), the class name (4113) and the object data (4112).
     */
    public final void setLinkPath(String value) { this.setLinkName(value); }
    public final void setLinkItem(String value) { this.setTooltip(value); }
    public final void setAutoLink(boolean value) { this.setLinked(value); }
    public final void setResultType(int value) { this.setFrameWidth(value); }
    public final int getResultType() { return this.getFrameWidth(); }
    public final void setPictureStream(String value) { this.setProgId(value); }
    public final String pictureStream() { return this.getProgId(); }
    public final void setObjectInfo(OleObjectInfo value) { this.setObject(value); }
    public final NamedPrefix getObjectInfo() { return this.getShape(); }
    public final NamedPrefix getObject() { return this.getShape(); }

    /** An embedded object has no link source. */
    public final boolean isEmbedded()
    {
        return !this.isLink();
    }

    /** A linked object, as opposed to an embedded one, has a link source. */
    public final boolean isLink()
    {
        return !StringUtil.isNullOrEmpty((String) this.getProperty(4114));
    }

    public OleFormat()
    {
    }

    public static OleFormat read(DataReader reader)
    {
        // With fewer than 8 bytes left, nothing is read. Otherwise the first int is skipped and
        // the second selects the format, where 0 and 5 are known and any other value throws.
        if (!Strings.canRead(reader, 8))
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

    // Only the presentation formats read above (HeaderWriter, MetafilePict) can be written.
    public void write(BigEndianWriter writer)
    {
        throw new UnsupportedOperationException();
    }

    public static final AttributeSet2 METAFILE_NAME = new AttributeSet2("METAFILEPICT");
}
