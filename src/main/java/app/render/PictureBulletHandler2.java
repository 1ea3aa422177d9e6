package app.render;

/**
 * Handles named ranges, turning them into bookmark starts.
 */
public final class PictureBulletHandler2 extends PlcfReader {

	/**
	 * Processes a single named range.
	 *
	 * @param parser The document loader.
	 * @param rangeIndex The index of the range to process.
	 */
	@Override
	public final void handle(DocumentLoader parser, int rangeIndex) {
		NamedIntRange item = (NamedIntRange) parser.bookmarkTable.startTable.items.get(rangeIndex);
		String name = item.name;

		// Only process ranges that have a name
		if (name != null) {
			// Mark the presence of picture bullets
			if ("_PictureBullets".equals(name)) {
				// The marker range only sets this flag and never produces a bookmark.
				parser.isDirty = true;
			}

			Hook handler = parser.layoutEngine;
			String bookmarkName = item.name;
			// The bookmark is placed at the end of the range.
			int position = item.end;
			// The hook must be a DocStoryReader. A null hook throws NullPointerException.
			DocStoryReader hookHandler = (DocStoryReader) handler;
			if (hookHandler == null) {
				throw null;
			}

			// Append a bookmark start node unless it is the picture bullet marker
			if (!"_PictureBullets".equals(bookmarkName)) {
				hookHandler.appendToParent(new NamedNode(hookHandler.document, bookmarkName,
						position));
			}
		}
	}
}
