/*
 * Replaces Office math blocks with picture shapes during saving by rendering the math to a bitmap.
 * createConverter picks an implementation from the save format code: dedicated subclasses for 10,
 * 30 and 31; this class for 50 to 52 when pageEnd is 0; NoOpRenderer for the other listed codes;
 * and null for any other code. convert delegates to handleMath and turns its result into 1 or 0.
 * serialize and loadDocument carry a math tree to bytes and back through a temporary document.
 */
package app.render;

import doc.util.Strings;
import app.core.AffineTransform;
import app.core.ByteBuffer2;
import app.core.CloneableDictionary;
import app.core.CodePageEncoding;
import app.core.MessageFormatter;
import app.core.OutputSinkStream;
import app.util.Helpers;
import java.util.HashMap;

public class OfficeMathConverter {
	public HashMap convertedShapes = new HashMap();
	public int formatType;

	public OfficeMathConverter(Document2 context, int target) {
		super();
		this.context = context;
		this.formatType = target;
	}

	public Document2 context;

	/**
	 * Returns 0 without touching the block, the same value convert gives when handleMath returns
	 * false.
	 */
	public int skipConversion(MathBlock math, DocumentSaver2 export) {
		return 0;
	}

	public int convert(MathBlock math, DocumentSaver2 export) {
		if (handleMath(math, export)) {
			return 1;
		} else {
			return 0;
		}
	}

	public static PictureShape2 renderMathToShape(MathBlock math) {
		// The layout's commands go into a display list whose transform is shifted by 0.5 on y. The
		// shape is placed at the layout bounds' x and at y plus 1.
		var layout = new RunBuilder().enterGroup(math);

		var dl = new CloneableDictionary();
		dl.parent = new AffineTransform();
		dl.parent.translate(0f, 0.5f);
		dl.add(layout.commands);

		double x = layout.bounds.x;
		double y = layout.bounds.y + 1f;
		var doc = (Document2) math.getDocument();
		var shape = new PictureShape2(doc, 75);
		shape.setX(x);
		shape.setY(y);

		// Rendering uses SaveOptions created with 101 at 200 dpi. The buffer is closed first and
		// the bitmap is recycled in the outer finally, even if encoding throws.
		SaveOptions so2 = new SaveOptions(101);
		so2.dpi = 200f;
		var bm = ImageSaver.renderToBitmap(dl, Strings.packFloats((float)x, (float)y), so2, doc.dataSource,
				doc.createLayout());
		try {
			ByteBuffer2 w2 = new ByteBuffer2(0);
			try {
				bm.resetDpi();
				Strings.writeImage(bm, new OutputSinkStream(w2));

				// Eight zero bytes follow the image data, and the shape's picture is loaded from it all.
				w2.write(new byte[8], 0, 8);
				shape.getShadow().setPicture(w2);
			} finally {
				w2.close();
			}

		} finally {
			bm.recycle();
		}

		shape.setWrapType(0);
		ShapeConverter2.attachToAncestor(shape, math);
		return shape;
	}

	public static OfficeMathConverter createConverter(Document2 context, SaveFormat format) {
		switch (format.getFormatCode()) {
		case 10:
			return new BinaryDataPart(context);
		case 30:
			return new NodeDepthTracker(context);
		case 31:
			return new ByteChunkWriter(context);

		case 11:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
			return new NoOpRenderer(context);

		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 60:
		case 61:
			return new NoOpRenderer(context);

		case 70:
		case 71:
		case 72:
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
			return new NoOpRenderer(context);
		case 50:
		case 51:
		case 52:

			// The cast requires SaveOptions3 for codes 50 to 52. Only a pageEnd of 0 leads to this
			// class; any other value leads to NoOpRenderer.
			if (((SaveOptions3) format).pageEnd == 0) {
				return new OfficeMathConverter(context, format.getFormatCode());
			}
			return new NoOpRenderer(context);

		default:
			return null;
		}

	}

	public boolean handleMath(MathBlock tree, DocumentSaver2 writer) {

		PictureShape2 shape1 = renderMathToShape(tree);
		// The block is detached before it is mapped and before onShapeCreated runs, so the hook
		// sees it already removed. The shape is then written through accept.
		tree.removeFromParent();
		convertedShapes.put(tree, shape1);

		onShapeCreated(tree, shape1);
		shape1.accept(writer);
		String msg = MessageFormatter.format(
				"Office math is not supported in {0} format and will be converted to shape.",
				CharMapTables.lookupName(formatType));
		// The warning naming the format is queued only when the document has a data source.
		if (context.dataSource != null)
			Helpers.enqueueRequest(16711680, 3, msg,
					context.dataSource);
		return true;
	}

	public void onShapeCreated(MathBlock tree, PictureShape2 shape) {
	}

	public static byte[] serialize(MathBlock tree, boolean utf8) {

		// The tree is appended to the table of the first section of a fresh Document2, then
		// written by WordmlExporter with hasMath set and save format code 31.
		var tmp2 = new Document2(true);
		TableCellNode body1 = tmp2.getFirstSection().getTable();
		body1.appendChild(tree);

		ByteBuffer2 stream = new ByteBuffer2(0);

		WordmlExporter wml = new WordmlExporter();
		wml.hasMath = true;
		wml.create(new WriteContext(tmp2, stream, "", SaveFormat.create(31)));

		// With utf8, the output is transcoded to UTF-8 from the tree's encoding, or from the
		// default encoding when that is null. Otherwise the raw bytes are returned.
		if (utf8) {
			CodePageEncoding enc = tree.encoding;
			if (enc == null)
				enc = CodePageEncoding.getDefaultEncoding();
			return CodePageEncoding.transcode(enc, CodePageEncoding.getUtf8Encoding(), stream.toBytes());
		}

		return stream.toBytes();
	}

	public void finishConversion(MathBlock tree, PictureShape2 shape2) {

		// The tree gets this converter's document before it is attached with attachToAncestor.
		tree.setDocument(this.context);
		ShapeConverter2.attachToAncestor(tree, shape2);
	}

	public static BinaryDocumentReader loadDocument(byte[] bytes, Document2 context) {

		// Reads the bytes in streaming mode and returns the reader once its body has been read, so
		// the caller takes the parsed content from the reader.
		var stream = new ByteBuffer2(bytes);
		var bs = stream;
		var ooxmlReader = new BinaryDocumentReader(bs, context, new StyleState2());
		ooxmlReader.streaming = true;
		ooxmlReader.readBody();
		return ooxmlReader;
	}
}
