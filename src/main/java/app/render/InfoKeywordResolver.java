/*
 * Builds the result of an info field. Its first argument names a keyword, which
 * FieldNameUtils.getFieldId maps to a factory. That factory makes the value from the main document
 * and the remaining arguments, and the value is wrapped in a TextLineBuilder. An empty or
 * unrecognized keyword yields an error result instead.
 */
package app.render;

import app.core.MessageFormatter;

public class InfoKeywordResolver extends FieldBase implements IndexResolver
{
	/**
	 * Shows the field's arguments to a factory with the keyword skipped, so that name index 0 is
	 * the first argument after the keyword.
	 */
	public final static class PageKeywordContext implements StringLookup
	{
		public ArgumentParser page;

		public PageKeywordContext(ArgumentParser parser)
		{
			page = parser;
		}

		@Override
		public final boolean containsName(String name)
		{
			return page.findSwitch(name) != null;
		}

		@Override
		public final String nameAt(int index)
		{
			return page.nameAt(index + 1);
		}
	}

	@Override
	public final DocumentTask createFieldResult()
	{
		LayoutFactory2 factory = null;
		String type = getArguments().nameAt(0);
		if (!MessageFormatter.isNullOrEmpty(type))
		{
			// field ids as returned by FieldNameUtils.getFieldId
			int field = FieldNameUtils.getFieldId(type);
			// Any id other than 15 to 30 or 69 leaves factory null.
			switch (field)
			{
			case 69:
				factory = FileSizeField.FACTORY;
				break;
			case 15:
				factory = TitleField.FACTORY;
				break;
			case 16:
				factory = SubjectField.factory;
				break;
			case 17:
				factory = AuthorHandler.authorFactory;
				break;
			case 18:
				factory = KeywordsField.factory;
				break;
			case 19:
				factory = CommentToken.commentFactory;
				break;
			case 20:
				factory = PageField.factory;
				break;
			case 21:
				factory = StylePatternNode.factory;
				break;
			case 22:
				factory = EscapeSequenceHandler.factory;
				break;
			case 23:
				factory = RawContentTag.DEFAULT_FACTORY;
				break;
			case 24:
				factory = ReferenceField.factory;
				break;
			case 25:
				factory = DefaultSpanBuilder.defaultFactory;
				break;
			case 26:
				factory = DefaultFactory.FACTORY;
				break;
			case 27:
				factory = LegacyLayout.FACTORY;
				break;
			case 28:
				factory = BlankCell.emptyFactory;
				break;
			case 29:
				factory = ParagraphHandler.paragraphFactory;
				break;
			case 30:
				factory = ElementMatcher.factory;
				break;
			}
		}
		// This branch is also reached when the keyword is null or empty.
		if (factory == null)
			return new BookmarkField2(this, "Error! Unknown info keyword.");
		else
		{
			PageKeywordContext names = new PageKeywordContext(getArguments());
			// The value is built from the main document, reached through the context's start
			// marker.
			FormulaValue text = factory.create(this.context.startMarker.getMainDocument(), names);
			return new TextLineBuilder(this, text);
		}
	}

	@Deprecated
	@Override
	public int indexOfName(String key)
	{
		// Gives 1 when UNIT_SUFFIXES.match returns 0 or 1, or when either the paragraph or the
		// property pattern returns 0; otherwise it gives 0.
		int suffix = FileSizeField.UNIT_SUFFIXES.match(key);
		return (suffix == 0 ||
				suffix == 1)
					|| ParagraphHandler.PARAGRAPH_KEYWORD.match(key) == 0
					|| ElementMatcher.propPattern
							.match(key) == 0 ? 1 : 0;
	}

	@Deprecated
	@Override
	public int lookupIndex(int index)
	{
		return 0;
	}

}
