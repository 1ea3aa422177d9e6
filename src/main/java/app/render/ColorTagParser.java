/*
 * Handles tokens 56 to 59 of an RtfReader, which build two pairs of an element and a style node.
 * onUpdate creates each object, registers it with the context's bookmarkWriter and keeps it in a
 * field. onBegin copies column numbers from the reader into the element's level, and onEnd either
 * parses the element's text or sets a style node's level from the element matching its name.
 * createChild keeps all four tokens on this handler, and other tokens go to FieldHandler.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CalendarSource;
import app.core.MessageFormatter;

public final class ColorTagParser extends FieldHandler
{
	public static final AttributeSet2 pattern;
	public TypedElement colorA;
	public LevelNode colorAStyle;
	public TypedElement colorB;
	public LevelNode colorBStyle;

	public static void applyColor(TokenReader reader, TypedElement element)
	{
		// With index 0 and a read value of 5 on a level of 0, the result is 0x8005; with index 1
		// and a value of 3 it is 0x8300. Any other index leaves the level unchanged, and a value
		// of 200 is cut to 72 by the mask.
		int match = pattern.indexOf(reader.getString());
		if (match != 0)
		{
			if (match == 1)
			{
				// "\\bkmkcoll" goes into bits 8 to 14, bit 15 marks the value as set
				element.level = (reader.parseInt() & 0x7f) << 8 | element.level & ~0x7f00 | 0x8000;
			}
			return;
		}
		// "\\bkmkcolf" goes into the low seven bits, bit 15 marks the value as set
		element.level = reader.parseInt() & 0x7f | element.level & ~0x7f | 0x8000;
	}

	@Override
	public final void onBegin(TokenReader reader)
	{
		TypedElement target;
		// Only reads colorA or colorB, which onUpdate assigns, so the matching onUpdate must come
		// first for the same token.
		switch (getCursor().value)
		{
			case 56:
			{
				target = colorA;
				break;
			}
			case 58:
			{
				target = colorB;
				break;
			}
			default:
			{
				super.onBegin(reader);
				return;
			}
		}
		applyColor(reader, target);
	}

	@Override
	public final void onEnd(TokenReader reader)
	{
		String text;
		TypedElement target;
		switch (getCursor().value)
		{
			case 56:
			{
				text = reader.getBuilderText();
				target = colorA;
				break;
			}
			case 57:
			{
				String name = reader.getBuilderText();
				LevelNode style = colorAStyle;
				// Finds the element named by the text in the document model and copies its kind
				// into the style's level; without a match the level is left untouched.
				NameOrIndexMatcher matcher = new NameOrIndexMatcher(name, 1);
				context.docModel.accept(matcher);
				TypedElement matched = matcher.findTarget;
				if (matched != null)
					style.level = matched.kind;

				return;
			}
			case 58:
			{
				text = reader.getBuilderText();
				target = colorB;
				break;
			}
			case 59:
			{
				String name = reader.getBuilderText();
				LevelNode style = colorBStyle;
				NameOrIndexMatcher matcher = new NameOrIndexMatcher(name, 0);
				context.docModel.accept(matcher);
				TypedElement matched = matcher.findTarget;
				if (matched != null)
					style.level = matched.kind;

				return;
			}
			default:
				super.onEnd(reader);
				return;
		}
		parseColor(text, target);
	}

	@Override
	public final ChartHandler createChild(PairValue2 token)
	{
		final ChartHandler result;
		switch (token.value)
		{
			case 56:
			case 57:
			case 58:
			case 59:
				result = this;

				break;
			default:
				result = super.createChild(token);

				break;
		}

		return result;
	}

	@Override
	public final void onUpdate(TokenReader reader)
	{
		switch (getCursor().value)
		{
			case 56:
			{
				TypedElement item = new ListItemRun(context.docModel, 0, "", "", CalendarSource.DEFAULT);
				colorA = item;
				ContentBuilder writer = context.bookmarkWriter;
				// Each new element takes the writer's current state as its kind and moves the
				// state up by one, so successive elements get consecutive kinds.
				writer.state = (item.kind = writer.state) + 1;
				writer.addInline(item);
				return;
			}
			case 57:
			{
				SpanLayoutNode line = new SpanLayoutNode(context.docModel, 0);
				colorAStyle = line;
				context.bookmarkWriter.addInline(line);
				return;
			}
			case 58:
			{
				TypedElement item = new InlineRun(context.docModel, 0, "", "", CalendarSource.DEFAULT);
				colorB = item;
				ContentBuilder writer = context.bookmarkWriter;
				writer.state = (item.kind = writer.state) + 1;
				writer.addInline(item);
				return;
			}
			case 59:
			{
				BooleanPropertyNode handler = new BooleanPropertyNode(context.docModel, 0);
				colorBStyle = handler;
				context.bookmarkWriter.addInline(handler);
				return;
			}
			default:
				super.onUpdate(reader);
				return;
		}
	}

	public final void parseColor(String text, TypedElement element)
	{
		String[] parts = MessageFormatter.split(text, null);
		// Only text that splits into exactly two parts is used, and anything else leaves the
		// element unchanged; the second part is read as a short index into sectionProps followed
		// by an int for RtfConstants.decodeDate.
		if (parts.length == 2)
		{
			element.summary = parts[0];
			HexReader hexReader = new HexReader(parts[1]);
			short index = hexReader.readShort();
			element.label = context.sectionProps.getItem(index);
			element.formatting = RtfConstants.decodeDate(hexReader.readInt());
		}
	}

	public ColorTagParser(RtfReader context)
	{
		super(context);
	}

	static
	{
		pattern = new AttributeSet2("\\bkmkcolf", "\\bkmkcoll");
	}
}
