/*
 * Identifies a content item by a numeric id, a URI, a tag and a download URI. It is built either
 * from given values or by reading a binary record, and toString renders all four.
 */
package app.render;

import app.core.DataReader;
import app.core.MessageFormatter;

public final class ContentIdentifier {
	public String uri;
	public String tag;
	public String downloadUri;
	public int id;

	public ContentIdentifier(int id, String uri, String tag) {
		this.uri = "";
		this.tag = "";
		this.downloadUri = "";

		// The empty-string defaults are overwritten here, so null arguments are stored as null,
		// while downloadUri keeps its empty default.
		this.id = id;
		this.uri = uri;
		this.tag = tag;
	}

	public ContentIdentifier(DataReader data) {
		this.uri = "";
		this.tag = "";
		this.downloadUri = "";

		// The first int of the record is read and discarded, and the id keeps only the low 16 bits
		// of the next int; three Pascal-style strings then follow in uri, tag, downloadUri order.
		data.readInt();
		this.id = data.readInt() & 0xFFFF;
		this.uri = ChartWriter.readPascalString(data);
		this.tag = ChartWriter.readPascalString(data);
		this.downloadUri = ChartWriter.readPascalString(data);
	}

	@Override
	public final String toString() {
		return MessageFormatter.format("Id:{0}, Uri:{1}, Tag:{2}, DownloadUri:{3}",
				this.id, this.uri, this.tag, this.downloadUri);
	}
}
