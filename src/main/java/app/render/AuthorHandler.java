/*
 * Works out the text of an author field: an explicit first argument wins, otherwise the document's
 * stored author is used. Both the field result and the formula factory go through resolveAuthor,
 * so either path also writes the value back to the document.
 */
package app.render;

import app.core.StringUtil;

public class AuthorHandler extends FieldBase
{

	public static LayoutFactory2 authorFactory = new AuthorFactory();


	public static String resolveAuthor(Document2 document, StringLookup sc)
	{
		String param = sc.nameAt(0);
		if (param == null)
		{
			DocumentInfo i = document.documentInfo;
			if (StringUtil.isNotEmpty(i.getAuthor()))
			{
				// Gets the author of the document...
				param = i.getAuthor();
			}
			else
			{
				if (document.getLists() == null)
					throw new NullPointerException();
				param = null;
			}
		}
		// A found value is stored back as the document's Author property; a null result leaves
		// that property untouched.
		if (param != null)
		{
			document.documentInfo.get("Author").setValue(param);
		}
		return param;
	}
	@Override
	public final DocumentTask createFieldResult()
	{
		Document2 d = context.startMarker.getMainDocument();
		StringLookup sc = ensureState();
		String param = resolveAuthor(d, sc);
		return new TextLineBuilder(this, param, true);
	}

	public static final class AuthorFactory implements LayoutFactory2
	{
		@Override
		public final FormulaValue create(Document2 document, StringLookup context)
		{
			return new NamedValueRef(AuthorHandler.resolveAuthor(document, context));
		}
	}
}
