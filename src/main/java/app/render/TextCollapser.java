package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;

public final class TextCollapser implements RunMerger {
	public ArrayList matches;
  public int firstIndex;
  public boolean keepTabs;
  public boolean keepVerticalTabs;
	public int maxLength;
	public boolean invalid;
	public TextSpan firstTabNode;

  public TextCollapser(boolean keepTabs, boolean keepVerticalTabs, int maxLength)
	{
		super();
		this.matches = new ArrayList<>();
		this.firstIndex = -1;
		this.keepTabs = keepTabs;
		this.keepVerticalTabs = keepVerticalTabs;
		this.maxLength = maxLength;
	}

  @Override
  public final Node2 merge(Node2 previous, Node2 current, boolean flag, PairVisitor visitor)
	{
		TextSpan result = null;
		if(previous instanceof StyledRun2 && ((StyledRun2) previous).hasContent())
			return null;

		switch(current.getNodeType())
		{
			case 21:
				TextSpan span = (TextSpan) current;
        if (!this.invalid)
        {
          int leadingSpaces = 0;

          for(int index = 0; index < span.text.length(); ++index)
          {
            if (!StringUtil.isSpace(span.text.charAt(index)))
            {
              this.invalidate();
              break;
            }
            ++leadingSpaces;
          }

          if (leadingSpaces != span.text.length())
          {
            if (leadingSpaces > 0)
            {
              span.setText(MessageFormatter.remove(span.text, 0, leadingSpaces));
            }
            result = span;
          }
        }
        else
        {
          result = span;
        }

        if (this.invalid)
        {
          boolean endsWithSpace = false;

          for(int index = 0; index < result.text.length(); ++index)
          {
            if(StringUtil.isSpace(result.text.charAt(index)))
            {
              if(this.firstIndex == -1)
                this.firstIndex = index;
              endsWithSpace = true;
            }
            else
            {
              this.invalidate();
              endsWithSpace = false;
            }
          }

          if(endsWithSpace)
            Strings.addItem(this.matches, result);
        }

        if (result != null)
        {
          StringBuilder builder = new StringBuilder();

          for(int index = 0; index < result.text.length(); ++index)
          {
            char ch = result.text.charAt(index);
            if (ch == '\f' || ch == '\u000e')
            {
              continue;
            }

            boolean replaceTab = false;
            if (ch == '\t' && !this.keepTabs)
            {
              if(this.firstTabNode != null)
              {
                replaceTab = true;
              }
              else
              {
                this.firstTabNode = result;
              }
            }

            boolean replaceVerticalTab = ch == '\u000b' && !this.keepVerticalTabs;

            if (!replaceTab && !replaceVerticalTab)
            {
              builder.append(ch);
            }
            else
            {
              builder.append(' ');
            }
          }

          result.setText(builder.toString());
        }
        break;
			case 19:
			case 20:
      case 31:
      case 32:
        break;
			default:
				this.invalidate();
				return current;
		}

    return result;
	}

  public final void invalidate()
	{
		this.invalid = true;
		this.matches.clear();
	this.firstIndex = -1;
	}
}
