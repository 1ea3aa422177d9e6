package app.core;

/**
 * Handler that, when the part is flagged, extracts embedded data first and
 * decodes it with a handler created for that data.
 */
public final class CompressedFontHandler extends MetafileHandler {
	/**
	 * Decodes a part.
	 * @param packagePart The part.
	 */			
	@Override
	public final CloneableDictionary decode(PackagePart packagePart) {
		if (packagePart.modified) {
			MetafileReader metafileReader = this.reader;
			MetafileExtractor extractor = new MetafileExtractor(metafileReader);
			byte[] data;
			try {
				extractor.extract(false, true);
				data = extractor.output.toByteArray();
				// A failed or empty extraction leaves data null, so decoding falls through to the
				// plain handler below.
				if (!extractor.extracted || data.length <= 0) {
					data = null;
				}
			} finally {
				// Runs even when extract throws, and clears the field so later code finds no
				// buffer to release.
				ByteBuffer2 output = extractor.output;
				if (output != null) {
					output.release();
					extractor.output = null;
				}
			}

			if (data != null) {
				MetafileHandler newRenderer = MetafileHandler.create(data, this.context);
				CloneableDictionary r = newRenderer.decode(packagePart);
				metafileReader = newRenderer.reader;

				if (r.parent == null) {
					r.parent = new AffineTransform();
				}

				// Maps the inner reader's bounds onto this reader's bounds so the nested picture
				// lands in the outer frame.
				AffineTransform m = AffineTransform.fromRects(metafileReader.bounds, this.reader.bounds);
				r.parent.preConcatenate(m, 1);
				return r;
			}
		}

		return super.decode(packagePart);
	}

	/**
	 * Parses the part with a {@link WmfParser}.
	 * @param packagePart The part.
	 */
	@Override
	public final CloneableDictionary createResponse(PackagePart packagePart) {
		return new WmfParser(reader, context).render(packagePart.isInitial(), packagePart.writable);
	}

	public CompressedFontHandler(MetafileReader metafileReader, FontContext context) {
		super(metafileReader, context);
	}
}
