package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;

/**
 * Reads the commentsEx part: the paraId, parent paraId and done flag of each comment.
 */
public final class CommentsExtendedReader
{
	public static final AttributeSet2 commentExNames = new AttributeSet2("commentEx");

	public final static void readCommentsEx(WordBodyParser receiver)
	{
		// Without a related commentsEx part, nothing is added to tableIdMap.
		ElementCursor inner = receiver.enterRelatedPart(receiver.getRelations().getByType(15));
		if (inner == null)
			return;

		while (inner.searchElement("commentsEx", 0))
		{
			int lvl = commentExNames.indexOf(inner.getName());
			if (lvl != 0)
			{
				inner.skipElement();
				continue;
			}

			// Missing ids default to "00000000"; paraId goes through parseShortValue, while
			// paraIdParent is parsed as hex.
			int paraId = OfficeValueUtil.parseShortValue(inner.findAttribute("paraId", "00000000"));
			int paraIdParent = FormatUtils.tryParseHex(inner.findAttribute("paraIdParent", "00000000"));
			// Any done value except "0" counts as done.
			boolean done = !"0".equals(inner.findAttribute("done", "0"));
			receiver.tableIdMap.put(paraId, new IdPair(paraIdParent, done), true);
		}

		receiver.getDefaultFont();
	}
}
