/*
 * Saves a document as an XPS package in three steps. applyOptions creates the page writer from the
 * save options, writePage is then called for each page set, and finish adds the remaining package
 * parts and writes the package to the output stream. Calling applyOptions first is required,
 * because writePage and finish both rely on the renderer and document fields it sets.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.DocumentInfo;
import app.core.ExportSettings;
import app.core.FilePaths;
import app.core.Font5;
import app.core.ByteStream;
import app.core.ImageFormats;
import app.core.TokenBundle;
import app.core.MarkupWriter;
import app.core.OpcPackage;
import app.core.TreeNode2;
import app.core.OpcPackageSupport;
import app.core.PackagePart2;
import app.core.PackedSize;
import app.core.BrushWriter;
import app.core.XpsDocumentWriter;
import app.core.XpsPageWriter;
import app.core.ResourceDictionary;
import doc.util.Strings;
import java.util.Iterator;
import java.util.Map;

public final class XpsExportTask extends DocumentSaver3 {

	public WriteContext document;
	public XpsPageWriter renderer;

	@Override
	public final void applyOptions(WriteContext documentObj, DocumentInfo docInfoTrailer) {

		document = documentObj;
		// The cast assumes that the format held in the context is always a SaveOptions5.
		SaveOptions5 options = (SaveOptions5) documentObj.format;
		Document2 documentModel = documentObj.document;

		// Create a new export settings instance with current content format options.
		ExportSettings exportSettings = new ExportSettings(documentModel.createLayout());
		exportSettings.options = options.outlineOptions.buildProperties();
		exportSettings.imageOptions = options.options.createOptionsFor(documentModel);
		// useFormat is true only when saveFormat equals 46.
		exportSettings.useFormat = options.saveFormat == 46;
		exportSettings.handler = new MessageForwarder(documentModel.dataSource);

		// Update image quality from file settings.
		int quality = options.flags2;
		// Quality has to fall within 0–100 inclusive; 0 and 100 are accepted, while -1 or 101
		// throw before any writer is created.
		if (quality < 0 || quality > 100) {
			throw new IllegalArgumentException("value");
		}
		exportSettings.quality = quality;

		// Create the document writer instance.
		renderer = new XpsPageWriter(docInfoTrailer, exportSettings);
	}

	@Override
	public final void writePage(PackedSize pageSet) {
		// Render the page set with the XPS writer.
		pageSet.accept(renderer);
	}

	@Override
	public final ContentTypeHolder finish() {
		XpsDocumentWriter builder = renderer.pageBuilder;

		// Link the restricted fonts to the fixed document.
		PackagePart2 fixedDocument = builder.xpsPackage.partStore.get("/Documents/1/FixedDocument.fdoc");
		// Only fonts whose license is marked restricted get a relationship from the fixed
		// document, and the font's part name serves as the relationship target.
		Iterator iterator = builder.partWriter.fonts.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (((Font5) entry.getValue()).license.restricted) {
				fixedDocument.relationships.add(builder.partWriter.relationshipTypes.restrictedFont(), (String) entry.getKey(), false);
			}
		}
		// The fixed document markup is closed once its relationships are added and before any new
		// parts are created.
		builder.fixedDocXml.close();

		// Fixed document sequence (the start part).
		PackagePart2 sequencePart = new PackagePart2("/FixedDocumentSequence.fdseq",
				"application/vnd.ms-package.xps-fixeddocumentsequence+xml");
		// Registering the part in the store's map under its own name is how every later part joins
		// the package as well.
		builder.xpsPackage.partStore.map.insert(sequencePart.partName, sequencePart);
		MarkupWriter sequenceWriter = new MarkupWriter(sequencePart.content, false);
		sequenceWriter.output.writeStartDocument("\"yes\"");
		sequenceWriter.startElement("FixedDocumentSequence");
		sequenceWriter.writeAttribute("xmlns", builder.partWriter.namespaces.defaultNamespace());
		sequenceWriter.startElement("DocumentReference");
		sequenceWriter.writeAttribute("Source", "Documents/1/FixedDocument.fdoc");
		sequenceWriter.endElement(false);
		sequenceWriter.close();
		// Because of this root relationship, the sequence part is the entry point of the package.
		builder.xpsPackage.rootRelationships.add(builder.partWriter.relationshipTypes.fixedRepresentation(), "/FixedDocumentSequence.fdseq", false);

		// Job print ticket.
		PackagePart2 ticketPart = new PackagePart2("/Metadata/Job_PT.xml", "application/vnd.ms-printing.printticket+xml");
		builder.xpsPackage.partStore.map.insert(ticketPart.partName, ticketPart);
		BrushWriter.writePageMediaSize(new MarkupWriter(ticketPart.content, true), builder.printTicket, false);
		// The print ticket is linked from the sequence part and not from the package root.
		sequencePart.relationships.add(builder.partWriter.relationshipTypes.printTicket(), ticketPart.partName, false);

		// Core document properties.
		builder.partWriter.warn(0,
				"Only built-in document properties will be output to XPS. All custom document properties will be lost");
		PackagePart2 corePart = new PackagePart2("/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml");
		builder.xpsPackage.partStore.map.insert(corePart.partName, corePart);
		MarkupWriter coreWriter = new MarkupWriter(corePart.content, false);
		DocumentInfo info = builder.partWriter.documentInfo;
		Strings.writeCoreProperties(coreWriter, info.title, info.subject, info.author, info.keywords, info.comments,
				info.lastSavedBy, info.comments, info.defaultStyle, info.creationDate, info.modifiedDate, info.category, "");
		// The core properties part is linked from the package root, just like the sequence part.
		builder.xpsPackage.rootRelationships.add(builder.partWriter.relationshipTypes.coreProperties(), "/docProps/core.xml", false);

		// Document outline.
		if (builder.relationships.headNode.children.size() != 0) {
			// The structure part and its relationship are created only when the outline's head
			// node has children, so a document without an outline writes no DocDocumentStructure
			// part.
			PackagePart2 structurePart = new PackagePart2("/Documents/1/Structure/DocStructure.struct",
					"application/vnd.ms-package.xps-documentstructure+xml");
			builder.xpsPackage.partStore.map.insert(structurePart.partName, structurePart);
			MarkupWriter structureWriter = new MarkupWriter(structurePart.content, false);
			structureWriter.output.writeStartDocument("\"yes\"");
			structureWriter.startElement("DocumentStructure");
			structureWriter.writeAttribute("xmlns", builder.partWriter.relationshipTypes.documentStructure());
			structureWriter.startElement("DocumentStructure.Outline");
			structureWriter.startElement("DocumentOutline");
			structureWriter.writeAttribute("xml:lang", "en-US");
			Iterator outlineIterator = builder.relationships.headNode.children.iterator();
			while (outlineIterator.hasNext()) {
				builder.writeOutlineEntry(structureWriter, (TreeNode2) outlineIterator.next());
			}
			structureWriter.endElement(false);
			structureWriter.endElement(false);
			structureWriter.close();
			// The outline is attached to the same fixed document part that the restricted-font
			// relationships are added to.
			builder.xpsPackage.partStore.get("/Documents/1/FixedDocument.fdoc").relationships
					.add(builder.partWriter.relationshipTypes.documentStructure(), "/Documents/1/Structure/DocStructure.struct", false);
		}

		// Fonts are stored obfuscated: the first 32 bytes are XOR-ed with the GUID taken from the part name.
		ResourceDictionary context = builder.partWriter;
		Iterator fontIterator = context.fonts.iterator();
		while (fontIterator.hasNext()) {
			Map.Entry entry = (Map.Entry) fontIterator.next();
			OpcPackage pkg = context.opcPackage;
			Font5 font = (Font5) entry.getValue();
			String partName = (String) entry.getKey();
			// The buffer gets closed even when font.save throws.
			ByteBuffer2 buffer = new ByteBuffer2(0);
			byte[] fontData;
			try {
				font.save(buffer);
				fontData = Strings.toByteArray(buffer);
			} finally {
				buffer.close();
			}
			// The key is taken from the base name of the font's part name, which is the text
			// turned into bytes on the next line.
			String guidText = FilePaths.baseName(partName);
			byte[] guidBytes = new ByteStream(guidText).toByteArray();
			// The byte order is reversed within the first 4 bytes, then within the next 2, then
			// within the 2 after those, while all remaining bytes stay in order.
			Strings.reverseBytes(guidBytes, 0, 4);
			Strings.reverseBytes(guidBytes, 4, 2);
			Strings.reverseBytes(guidBytes, 6, 2);
			for (int i = 0; i < 32; i++) {
				// Key bytes are read from the end backwards and wrap around; with a 16-byte key, i
				// = 0 reads byte 15, i = 15 reads byte 0 and i = 16 reads byte 15 again. The font
				// data has to be at least 32 bytes long.
				int guidIndex = guidBytes.length - i % guidBytes.length - 1;
				byte value = fontData[i];
				fontData[i] = (byte) (guidBytes[guidIndex] ^ value);
			}
			PackagePart2 fontPart = new PackagePart2(partName, "application/vnd.ms-package.obfuscated-opentype");
			fontPart.content.write(fontData, 0, fontData.length);
			pkg.partStore.map.insert(fontPart.partName, fontPart);
		}

		// Images.
		for (int i = 0; i < context.subsetCache.values.count; i++) {
			TokenBundle image = (TokenBundle) context.subsetCache.valueAt(i);
			String contentType;
			// Only three detected types are mapped to a content type, and any other image stops
			// the export.
			switch (ImageFormats.detectType(image.data)) {
			case 5:
				contentType = "image/jpeg";
				break;
			case 6:
				contentType = "image/png";
				break;
			case 8:
				contentType = "image/tiff";
				break;
			default:
				throw new IllegalStateException("Unexpected image type.");
			}
			PackagePart2 imagePart = new PackagePart2(image.name, contentType);
			byte[] data = image.data;
			imagePart.content.write(data, 0, data.length);
			context.opcPackage.partStore.map.insert(imagePart.partName, imagePart);
		}

		// The relationship parts and the content types are written before writeContent, so the
		// output stream receives the completed package.
		Strings.preparePackage(builder.xpsPackage, false);
		// The package is prepared twice, first by Strings.preparePackage and then by
		// OpcPackageSupport.prepare, both with false.
		OpcPackageSupport.prepare(builder.xpsPackage, false);
		renderer.xpsDocument.writeContent(document.stream);
		// The returned content type describes the whole package, not any single part.
		return new ContentTypeHolder("application/vnd.ms-xpsdocument");
	}
}
