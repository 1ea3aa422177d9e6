/*
 * A note reference whose text is either its custom label or a number computed when read. getText
 * takes the start value and the numbering rule from the layout parameters of the enclosing
 * container. It adds a count of earlier unlabelled notes, taken over the whole document, within
 * the same story, or over preceding parts. Counts are cached per note and cleared by onLayoutDone.
 * getBackground caches the container of the first child after forcing layout.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public class FootnoteSpan extends LevelNode2
{

	public String identifier;

	public Footnote footnoteInfo;
	
	public int cachedForwardCount;
	public StoryBase cachedFirst;
	public int cachedBackCount;
	

	public FootnoteSpan(Footnote fn)
	{
		super(9217);
		this.footnoteInfo = fn;
	}

	@Override
	public final int getTypeFlags()
	{
		return 5121;
	}


	@Override
	public final String getText()
	{
		// A note without a box has no text yet.
		if (getBox() == null)
		{
			return "";
		}
		if (this.hasLabel())
		{
			return footnoteInfo.label;
		}
		LayoutParams lp = (LayoutParams) ((PageGridRow) getBox().findContainer()).style;
		// Style 2 takes its start, rule and number format from one set of fields, and any other
		// style from another.
		boolean footnote = footnoteInfo.getFootnoteStyle() == 2;
		LayoutParams current = (LayoutParams) ((PageGridRow) getBox().findContainer()).style;
		int start = footnote ? current.charSpacing : current.rowHeight;
		int num;
		// The mode decides which earlier numbered notes are counted; the number is start plus
		// that count, e.g. start 3 with two before gives 5.
		{
			int mode = footnote ? current.fontSize : current.columnCount;
			if (mode == 1)
			{
				num = countForward() + start;
			}
			else if (mode == 2)
			{
				if (!footnote)
				{
					// Restarting per page is accepted only for style 2.
					throw new IllegalStateException("Restart from page is not a valid rule for endnotes.");
				}
				// counts the numbered notes found from this one over the preceding parts
				Node4 node = (Node4) findAncestor(2);
				LayoutNode part = this;
				int count = 0;
				// part starts at this note; once an inner walk ends it is null, so each earlier
				// part is searched from its last child.
				for (; node != null; node = (Node4) node.getPrevSibling())
				{
					if (!node.isEmpty())
					{
						if (part == null)
						{
							part = node.lastChild;
						}
						while (part != null)
						{
							FootnoteSpan note = NodeSearch.findNode(part, false, footnoteInfo.getFootnoteStyle(), null);
							part = note;
							if (part == null)
							{
								break;
							}
							if (!note.hasLabel())
							{
								count++;
							}
						}
					}
				}
				num = count + start;
			}
			else
			{
				num = countBack() + start;
			}
		}
		return NumberFormats.formatNumber(num, footnoteInfo.getFootnoteStyle() == 2 ? lp.fontWeight : lp.columnGap, true);
	}

	public final int countBack()
	{
		// 0 doubles as not computed, so a note whose count is 0 repeats the lookup on every call.
		// Otherwise the count is one more than the previous note's count, found recursively.
		if (cachedBackCount == 0)
		{
			FootnoteSpan previous = findNote(21639);
			cachedBackCount = previous == null ? 0 : previous.countBack() + 1;
		}
		return cachedBackCount;
	}
	
	public final int countForward()
	{
		if (cachedForwardCount == 0)
		{
			FootnoteSpan previous = findNote(21857);
			cachedForwardCount = previous == null ? 0 : previous.countForward() + 1;
		}
		return cachedForwardCount;
	}
	

	public final boolean hasLabel()
	{
		return !this.footnoteInfo.numbered && !StringUtil.isNullOrEmpty(this.footnoteInfo.label);
	}

	
	// 21639: previous numbered note in the document, 21788: next numbered note from the
	// enclosing parts on, any other value: previous numbered note within the same story
	public final FootnoteSpan findNote(int mode)
	{
		if (mode != 21788)
		{
			StoryBase story;
			if (mode == 21639)
			{
				story = null;
			}
			else
			{
				story = getBox().findContainer();
			}
			// Follows the rightChild chain and skips labelled notes, stopping at a node with no
			// note or, for a story-bound search, at a note in another container.
			StoryBase node = getBackground();
			while (true)
			{
				node = (StoryBase) node.rightChild;
				if (node == null)
				{
					return null;
				}
				FootnoteSpan note = (FootnoteSpan) ((StoryNavigator) node).getStyle2();
				if (note == null || story != null && note.getBox().findContainer() != story)
				{
					break;
				}
				if (!note.hasLabel())
				{
					return note;
				}
			}
			return null;
		}
		Node4 node = (Node4) findAncestor(2);
		LayoutNode part = this;
		for (; node != null; node = (Node4) node.getPrevSibling())
		{
			if (!node.isEmpty())
			{
				if (part == null)
				{
					part = node.lastChild;
				}
				while (part != null)
				{
					FootnoteSpan note = NodeSearch.findNode(part, false, footnoteInfo.getFootnoteStyle(), null);
					part = note;
					if (part == null)
					{
						break;
					}
					if (!note.hasLabel())
					{
						return note;
					}
				}
			}
		}
		return null;
	}
	

	@Override
	public final Span3 copyNode()
	{
		FootnoteSpan f = new FootnoteSpan(this.footnoteInfo);
		// The copy shares footnoteInfo and reuses the cached container.
		f.cachedFirst = getBackground();
		copyPropertiesTo(f);
		return f;
	}

	@Override
	public final int getMinWidth() {return 1;}

	@Override
	public final int getExtraHeight() {return footnoteInfo.getFootnoteStyle();}

	@Override
	public final int getChildCount() {return 1;}

	@Override
	public final StoryBase getBackground()
	{
		if ((this.cachedFirst == null) && (getBox() != null))
		{
			if (footnoteInfo.getFootnoteStyle() != 2)
			{
				footnoteInfo.getFootnoteStyle();
			}
			// Layout is forced first so that the first child's box has a container to read.
			getBox().layoutIfNeeded();
			this.cachedFirst = getFirstChild().getBox().findContainer();
		}
		return cachedFirst;
	}
	
	// clears the cached numbers of this note and all notes after it
	@Override
	public final void onLayoutDone()
	{
		StoryBase dd = getBackground();
		while (dd != null)
		{
			FootnoteSpan ys = (FootnoteSpan) ((StoryNavigator) dd).getStyle2();
			if (ys == null)
			{
				break;
			}
			ys.cachedBackCount = 0;
			ys.cachedForwardCount = 0;
			dd = (StoryBase) dd.leftChild;
		}
	}
	
	public final String getIdentifier()
	{
		// Built from hashCode on first use and kept, so later calls return the same string.
		if (this.identifier == null) this.identifier = MessageFormatter.format("#_ExampleSpanFootnote{0}", this.hashCode());
		
		return this.identifier;
	}

}
