package app.render;

import app.core.StringUtil;

public final class FootnoteRunBuilder extends FieldHandler
{

	public Footnote currentRun;

	public boolean isInline;

	@Override
	public final void onBegin(TokenReader word)
	{
		String command = word.getString();
		if ("\\ftnalt".equals(command))
		{
			currentRun.footnoteType = 1;
		}
		else
		{
			super.onBegin(word);
		}
	}

	@Override
	public final void onUpdate(TokenReader word)
	{
		// Only token type 80 starts a footnote. Every other token is handled by the superclass,
		// here and in onFinish.
		if (getCursor().value != 80)
		{
			super.onUpdate(word);
			return;
		}
		currentRun = new Footnote(engine.docModel, 0, isInline, null, getFrame().buildLayout());
		ContentBuilder context = engine.bookmarkWriter;
		// The note's text gets a table nesting state of its own, as a header box does; onFinish
		// pops it.
		context.context.listWriter.clear();
		context.appendNode(currentRun);
		// The note's text starts with fresh paragraph settings, as a text box does.
		tokenState.centerHandler.reset();

		// A non-inline footnote takes the text run just before it as its label. A single non-space
		// label character (a symbol mark) also hands the run's character format to the note. The
		// run is detached either way.
		if (!isInline)
		{
			// getPreviousSibling gives the node before this one in the text.
			TextSpan fieldText = currentRun.getPreviousSibling() instanceof TextSpan ? (TextSpan) currentRun.getPreviousSibling() : null;
			if (fieldText != null)
			{
				currentRun.setLabel(fieldText.text);
				if (currentRun.label.length() == 1)
				{
					if (!StringUtil.isSpace(currentRun.label.charAt(0)))
					{
						fieldText.runProps.copyTo(currentRun.runProps, null);
					}
				}
				fieldText.removeFromParent();
			}
		}
	}

	@Override
	public final void onFinish()
	{
		if (getCursor().value != 80)
		{
			super.onFinish();
			return;
		}
		ContentBuilder context = engine.bookmarkWriter;
		// Footnotes placed at the end of the section (0) or the document (3) are endnotes:
		// footnoteType 1, the same value set for \ftnalt.
		if (context.context.docModel.settings.pageSettings.getMinWidth() == 0 || context.context.docModel.settings.pageSettings.getMinWidth() == 3)
		{
			currentRun.footnoteType = 1;
		}
		context.finishCurrentField();
		// All remaining blocks are drained before the current element's children are finished and
		// the element is popped.
		while (context.processOneBlock())
		{
			// process the remaining blocks
		}
		context.currentElement().finishChildren();
		context.popElement();
		context.context.listWriter.pop();
	}

	public FootnoteRunBuilder(RtfReader reader, boolean inline)
	{
		super(reader);
		this.isInline = inline;
	}

}
