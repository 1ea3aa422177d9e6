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
		context.context.sink.flush();
		context.appendNode(currentRun);
		tokenState.handler.update();

		// A non-inline footnote takes the owner's field text as its label. A single non-space
		// label character also copies the field content into the body. The field text is detached
		// either way.
		if (!isInline)
		{
			TextSpan fieldText = currentRun.getOwner().getFieldText();
			if (fieldText != null)
			{
				currentRun.setLabel(fieldText.text);
				if (currentRun.label.length() == 1)
				{
					if (!StringUtil.isSpace(currentRun.label.charAt(0)))
					{
						currentRun.body.append(fieldText.content.getRange());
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
		// Page style modes 0 and 3 force footnoteType 1, the same value set for \ftnalt.
		if (context.context.docModel.settings.pageStyle.getMode() == 0 || context.context.docModel.settings.pageStyle.getMode() == 3)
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
		context.context.sink.finish();
	}

	public FootnoteRunBuilder(RtfReader reader, boolean inline)
	{
		super(reader);
		this.isInline = inline;
	}

}
