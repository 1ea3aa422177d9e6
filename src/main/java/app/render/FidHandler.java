/*
 * Reads an RTF group under parse state 135 that pairs a numeric \fid with a file name. onUpdate
 * clears the name, onEnd resolves the group text against the document's parent directory, and
 * onFinish registers the id and name in the reader's symbol map. Both values must therefore arrive
 * before the group finishes, and createChild keeps only state 135 children with this handler.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PathUtil;

public final class FidHandler extends ChartHandler
{

	public int fid;

	// Current filename...
	public String fileName;

	public FidHandler(RtfReader context)
	{
		super(context);
	}

	@Override
	public final void onUpdate(TokenReader tr)
	{
		if (getCursor().value != 135)
			return;
		//
		fileName = null;
	}
	@Override
	public final void onEnd(TokenReader tr)
	{
		if (getCursor().value != 135)
			return;
		//
		String path = PathUtil.combineRelative(context.docModel.parentDirectory, tr.getBuilderText());
		this.fileName = path;
	}
	@Override
	public final void onBegin(TokenReader tr)
	{
		int code = FID_KEYWORDS.indexOf(tr.getString());
		switch (code)
		{
		case 0: //		\fid
			fid = tr.parseInt();
			break;
		default:
			context.warnUnsupported(tr.getString());
			break;
		}
	}
	@Override
	public final void onFinish()
	{
		if (getCursor().value != 135)
			return;
		//
		context.symbolMap.register(fid, fileName);
	}
	@Override
	public final ChartHandler createChild(PairValue2 comp)
	{
		if (comp.value != 135)
			return null;
		return this;
	}

	public static final AttributeSet2 FID_KEYWORDS = new AttributeSet2("\\fid");
}
