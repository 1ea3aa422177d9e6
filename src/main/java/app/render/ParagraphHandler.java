/*
 * Produces the document's file name for a field. It uses the source file name, or else the last
 * saved name, and reduces it to the bare file name unless the \p switch is given. resolveText is
 * shared by the field result and the formula factory.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FilePaths;
import app.core.StringUtil;

public class ParagraphHandler extends FieldBase implements IndexResolver
{

	public static LayoutFactory2 paragraphFactory = new ParagraphFactory();


	@Override
	@Deprecated
	public int indexOfName(String secName)
	{
		// Returns 1 only for \p, the single entry of PARAGRAPH_KEYWORD at index 0, and 0 for any
		// other name.
		int code = PARAGRAPH_KEYWORD.indexOf(secName);
		if (code != 0) return 0;
		return 1;
	}
	@Override
	@Deprecated
	public int lookupIndex(int refIndex)
	{
		// Always 0, whatever index is given.
		return 0;
	}


	public static String resolveText(Document2 document, StringLookup context)
	{
		String text = null;
		EmptyMarker lo = document.getLists();
		// A document with no lists throws NullPointerException before any name is read.
		if (lo == null) throw new NullPointerException();
		if (!StringUtil.isNotEmpty(null)) text = document.sourceFileName;
		// Falls back to the name last saved under when the source file name is empty.
		if (!StringUtil.isNotEmpty(text)) text = document.targetFileName;
		// Without the \p switch only the file name is kept...
		return StringUtil.isNotEmpty(text) && !context.containsName("\\p") ? FilePaths.fileName(text) : text;
	}
	@Override
	public final DocumentTask createFieldResult()
	{
		Document2 d = context.startMarker.getMainDocument();
		StringLookup sc = ensureState();
		String text = resolveText(d, sc);
		return new TextLineBuilder(this, text, true);
	}

	public static final AttributeSet2 PARAGRAPH_KEYWORD = new AttributeSet2("\\p");

	public static final class ParagraphFactory implements LayoutFactory2
	{
		@Override
		public final FormulaValue create(Document2 document, StringLookup context)
		{
			return new NamedValueRef(ParagraphHandler.resolveText(document, context));
		}
	}
}
