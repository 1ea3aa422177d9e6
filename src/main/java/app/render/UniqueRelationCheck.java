/*
 * Collects nodes of kinds 9 and 10, rejecting a node whose label equals that of an already
 * collected node and removing that earlier node as well.
 */
package app.render;

import app.core.MessageFormatter;
import java.util.ArrayList;

public final class UniqueRelationCheck extends FilteredNodeCollector
{
	public UniqueRelationCheck(ElementRange hg) {
		super(hg, new int[] { 9, 10 });
	}

	@Override
	public final boolean accepts() { 
		Labeled node = (Labeled) getCurrent();
		for (Labeled previous : (ArrayList<Labeled>) collected)	{
			if (MessageFormatter.areEqual(previous.label(), node.label())) {
				// Returning straight after the removal ends the loop before the iterator is used
				// again.
				collected.remove(previous);
				return false;
			}
		}

		return true;
	}
}
