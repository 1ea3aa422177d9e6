package app.render;

import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.CompoundFile;
import app.core.ElementSink;
import app.core.FormatUtils;
import app.core.HashIndex;
import app.core.ImageFormats;
import app.core.IntHashMap2;
import app.core.MessageFormatter;
import app.core.SortedArrayMap;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Map;

/**
 * Writes the images of a document as WordML binary data elements.
 */
public final class WordmlImageExporter implements ContentSource {

	/**
	 * The main document we're exporting.
	 */
	public WriteContext document;

	/**
	 * The writer the binary elements go to.
	 */
	public RevisionWriter2 writer;

	/**
	 * Text inside the document's string table.
	 */
	public StringTable3 stringTable;

	/**
	 * Lazily created list returned by getEntries.
	 */
	public ArrayList entries;

	/**
	 * Serialized data of the document's entries, built on first use.
	 */
	public ByteBuffer2 binaryData;

	/**
	 * The identifier we should assign to the next added image.
	 */
	public int nextId;

	/**
	 * Map of the document's "_s" names by their computed key.
	 */
	public IntHashMap2 rels;

	/**
	 * Map of built images by hash. Contains the key name to use.
	 */
	public HashIndex imageCache;

	public boolean hasData;


	/**
	 * Creates a new writer for a document.
	 *
	 * @param document The document to write.
	 * @param writer   The writer for the binary elements.
	 */
	public WordmlImageExporter(WriteContext document, RevisionWriter2 writer) {
		this.imageCache = new HashIndex();
		this.hasData = false;
		this.nextId = 1;

		this.document = document;
		this.writer = writer;

		this.stringTable = new StringTable3();
	}


	/**
	 * Looks up a string in the string table.
	 *
	 * @param index The index where the string occurs in the table.
	 * @return The string value.
	 */
	public final String lookupString(int index) {
		return stringTable.values.get(index);
	}

	/**
	 * Writes an image as a binary data element.
	 *
	 * @param rangeId The prefix of the image name.
	 * @param ext The object file extension.
	 * @param data The object data.
	 * @return The name used.
	 */
	public final String writeBinary(String rangeId, String ext, byte[] data) {
		String idString = FormatUtils.formatters.get()
				.formatInt(this.nextId, 6, true);
		String pattern = "wordml://{0}{1}.{2}";

		// The id is consumed before writing, so ids never repeat within one exporter.
		this.nextId++;

		String key = MessageFormatter.format(pattern, rangeId, idString, ext);

		// Write the binary element
		writer.startElement("w:binData");
		writer.writeNonEmptyAttr("w:name", key);
		writer.writeWrapped(data, data.length);
		writer.endElement(false);

		return key;
	}

	/**
	 * Builds the serialized data of the document's entries.
	 *
	 * @return The data, or null if there are no entries.
	 */
	public final ByteBuffer2 buildPayload() {
		// The result is cached only when there are entries. With none it stays null, and the next
		// call runs prepare and the loop again.
		if (this.binaryData == null) {
			this.document.prepare();

			CompoundFile builder = new CompoundFile(ByteStream.EMPTY);

			for (
					SortedArrayMap.EntryIterator it =
							(SortedArrayMap.EntryIterator) this.document.entries.iterator(); it.hasNext();
					) {
				Map.Entry entry = (Map.Entry) it.next();

				String key = (String) entry.getKey();
				ElementSink value = (ElementSink) entry.getValue();

				ElementSink xe = builder.getRootStorage();

				CompoundFile ms = new CompoundFile(value);

				ByteBuffer2 storage = new ByteBuffer2(0);
				ms.save(storage);

				// Each entry's data is followed by a zero long before its header is computed.
				storage.writeLong(0L);

				ByteBuffer2 entryData = new ByteBuffer2(0);
				// The header is computed from the whole buffer and written first, and the buffer
				// is copied after it.
				Strings.writeHeader(storage.getBytes(), entryData);
				storage.writeTo(entryData);

				xe.addEntry(key, entryData);
			}

			// Only write when there are entries
			if (builder.getRootStorage().count > 0) {
				this.binaryData = new ByteBuffer2(0);
				builder.save(binaryData);
			}
		}

		return this.binaryData;
	}

	@Override
	public final String lookupShapeName(int index) {
		String result = null;

		// Lazily build the map of "_s" names
		if (this.rels == null) {
			// Built once, on the first lookup, so frames named afterwards are not seen.
			this.rels = new IntHashMap2(0);
			Document2 model = this.document.document;
			if (model == null) {
				// A missing model throws NullPointerException.
				throw null;
			}
			NodeIterable items = new NodeIterable(model, 18, true);
			NodeIterator items1 = new NodeIterator(items);
			while (items1.hasNext()) {
				DrawingElement frame = (DrawingElement) items1.next();
				String r = frame.getName();

				// Only frame names starting with "_s" are indexed, keyed by their computed CRC.
				if (r.startsWith("_s")) {
					int crc = OfficeFormatUtils.computeCrc(r);
					this.rels.addEntry(crc, r, false);
				}
			}
		}

		// Get the string value or null
		Object obj = rels.get(index);

		// An absent key or a non-string value gives null.
		if (String.class.isInstance(obj))
			result = (String) obj;

		return result;
	}

	@Override
	public final String getImageRelationshipId(byte[] bytes) {
		String key = null;

		// The hash is taken from the bytes as passed in, before any compression, so equal input
		// images share one key and are written once.
		ByteStream h = Strings.toByteStream(bytes);

		key = (String) this.imageCache.get(h);

		// Don't write the image again if it was already written
		if (key == null) {
			String documentPrefix = "01";
			String fileExtension;

			int imageType = ImageFormats.detectType(bytes);

			// Compress metafiles and pictures before writing
			switch (imageType) {
				// Types 2 to 4 are compressed before writing. The other accepted types are written
				// as given.
				case 2:
					bytes = OfficeFormatUtils.buildOfficeStream(bytes);
					documentPrefix = "06";
					fileExtension = "emz";
					break;

				case 3:
					bytes = OfficeFormatUtils.buildOfficeStream(bytes);
					documentPrefix = "08";
					fileExtension = "wmz";
					break;

				case 4:
					bytes = OfficeFormatUtils.prependHeader(bytes);
					documentPrefix = "0A";
					fileExtension = "pcz";
					break;

				case 5:
					documentPrefix = "02";
					fileExtension = "jpg";
					break;

				case 6:
					documentPrefix = "03";
					fileExtension = "png";
					break;

				// bmp and gif keep the default "01" prefix.
				case 7:
					fileExtension = "bmp";
					break;

				case 9:
					fileExtension = "gif";
					break;

				default:
					// Any other type throws before anything is written, so no id is consumed.
					throw new IllegalStateException(
							"Unrecognized image type encountered during WordML export.");
			}

			// Add a binary entry
			key = this.writeBinary(documentPrefix, fileExtension, bytes);

			this.imageCache.put(h, key, true);
		}

		return key;
	}

	@Override
	public final String getName() {
		return "o:href";
	}

	@Override
	public final boolean isOpenXml() {
		return false;
	}

	/**
	 * Gets the document model of the exported document.
	 *
	 * @return The document model.
	 */
	public final Document2 getDocumentModel() {
		return this.document.document;
	}


	@Override
	public final ArrayList getItems() {
		// Lazily allocate a data array list
		if (this.entries == null) {
			this.entries = new ArrayList();
		}

		return this.entries;
	}

	public final SymbolNode getSymbolNode() {
		return (SymbolNode) this.document.format;
	}

	@Override
	public final String getImageLinkRelationshipId(String relId) {
		return relId;
	}

	@Override
	public final WriteContext getContext() {
		return this.document;
	}

	@Override
	public final boolean isInField() {
		return this.hasData;
	}

	@Override
	public final String getTitle() {
		return "src";
	}

	/** The attribute that holds the name of an embedded image. */
	@Override
	public final String getIdAttributeName() {
		return this.getTitle();
	}

	/** The attribute that holds the name of a linked image. */
	@Override
	public final String getHrefAttributeName() {
		return this.getName();
	}
}
