/*
 * Describes an embedded or linked OLE object as a serializable record. It is built either from an
 * OleFormat source plus optional raw bytes, or from a choice option plus a reader. writeTo emits a
 * fixed header, the names, the relationship id, a link flag and then the object data.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class EmbeddedObjectEntry extends SerializableEntry {
	public String name2;
	public String path;
	public boolean isExternal;
	public OleFormat data;
	public String relationshipId;

	public EmbeddedObjectEntry(OleFormat source, byte[] data) {
		this.name = source.getProgId();
		this.name2 = source.getLinkName();
		this.path = source.getTooltip();
		this.isExternal = source.isLinked();
		// Raw bytes are wrapped in a MetafilePict, and with null bytes a HeaderWriter is used
		// instead.
		this.data = ((data != null) ? 
				new MetafilePict(data) : 
				new HeaderWriter());
	}
	
	public EmbeddedObjectEntry(ChoiceOption sd, DataReader reader) {
		this.name = sd.label;
		this.name2 = sd.xmlValue;
		this.path = sd.description;
		this.relationshipId = OdfEmbedder.readStringAll(reader);
		// The first short is read and dropped, and the second is the link flag, where zero means
		// external.
		reader.readShort();
		isExternal = (reader.readShort() == 0);
		this.data = OleFormat.read(reader);
	}
	
	@Override
	public final int getLength() {
		return 2;
	}
	
	@Override
	public final void writeTo(BigEndianWriter t) {
		String displayName = name;
		String className = name2;
		String label = path;
		
		t.writeShort(1281);
		t.writeShort(1);
		
		OdfEmbedder.writeString(t, displayName);
		OdfEmbedder.writeOptionalString(t, className);
		OdfEmbedder.writeOptionalString(t, label);
		OdfEmbedder.writeOptionalString(t, relationshipId);
		t.writeShort(0);
		// Mirrors the reading constructor: an external object writes 0, which reads back as
		// external, and any other object writes 2, which reads back as not external.
		t.writeShort(isExternal ? 0 : 2);
		data.write(t);
	}
}
