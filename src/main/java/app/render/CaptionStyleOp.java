/*
 * Turns the entry at one index of two parallel string lists in the loader's settings into a
 * NamedEntry. It then records that entry in the story reader's paired start and end lists,
 * together with the reader's current node.
 */
package app.render;

import doc.util.Strings;
import app.core.ThreadCounters;

public final class CaptionStyleOp extends PlcfReader
{
	@Override
	public final void handle(DocumentLoader iterator, int index) 
	{
		TableBorders options = iterator.settings;
		// An index equal to the name count means there is nothing left to add.
		if (index == options.insideBorders.items.size()) {
			return;
		}

		String label = (String) options.insideBorders.items.get(index);
		// The style list may be shorter than the name list, and a missing style becomes an empty
		// string.
		String style = (index < options.verticalBorders.items.size()) ? 
				(String) options.verticalBorders.items.get(index) : "";

		DocStoryReader nodeIterator = (DocStoryReader) iterator.layoutEngine;
		Document3 document = nodeIterator.document;
		
		// The entry gets the document only when it is a SheetObject, and null otherwise.
		NamedEntry field = new NamedEntry(document instanceof SheetObject ? (SheetObject) document : null);
		Strings.checkNotNull(label, "name");
		field.name = label;
		Strings.checkArgument(style, "style");
		field.label = style;
		Strings.checkNotNull("General", "category");
		field.categoryName = "General";
		field.sequence = 1;
		field.category = ThreadCounters.create(label);
		// Start and end are appended together so the two lists stay index-aligned.
		Strings.addItem(nodeIterator.fieldStarts, nodeIterator.current);
		Strings.addItem(nodeIterator.fieldEnds, field);
	}
}
