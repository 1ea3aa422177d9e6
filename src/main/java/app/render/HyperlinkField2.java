/*
 * Holds the four parts of a hyperlink field: target, anchor, screen tip and display text. The
 * constructor and the setters turn null into an empty string, so toString can test every part with
 * isNotEmpty without a null check. toString starts with " HYPERLINK ". It then adds each non-empty
 * part in a fixed order, after quoting it with IntUtils.quotePath.
 */
package app.render;

import app.core.StringUtil;
import doc.util.Strings;

public final class HyperlinkField2
{
    public String target = "";
    public String anchor = "";
    public String screenTip = "";
    public String textToDisplay = "";
    
    /**
     * Each null argument is stored as "". A mix of null and real values therefore gives only the
     * real parts in toString.
     */
    public HyperlinkField2(String target, String anchor, String screenTip, String textToDisplay)
    {
        this.target = target;
        this.anchor = anchor;
        this.screenTip = screenTip;
        this.textToDisplay = textToDisplay;
        if (this.target == null)
        {
            this.target = "";
        }
        if (this.anchor == null)
        {
            this.anchor = "";
        }
        if (this.screenTip == null)
        {
            this.screenTip = "";
        }
        if (this.textToDisplay == null)
        {
            this.textToDisplay = "";
        }
    }
    
    /**
     * The target is followed by a space. Parts that are empty are left out entirely and leave no
     * placeholder.
     */
    @Override
    public final String toString()
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append(" HYPERLINK ");
        if (StringUtil.isNotEmpty(this.target))
        {
            Strings.appendFormat(buffer, "{0} ", IntUtils.quotePath(this.target));
        }
        if (StringUtil.isNotEmpty(this.anchor))
        {
            Strings.appendFormat(buffer, "", IntUtils.quotePath(this.anchor));
        }
        if (StringUtil.isNotEmpty(this.screenTip))
        {
            Strings.appendFormat(buffer, "", IntUtils.quotePath(this.screenTip));
        }
        if (StringUtil.isNotEmpty(this.textToDisplay))
        {
            Strings.appendFormat(buffer, "", IntUtils.quotePath(this.textToDisplay));
        }
        return buffer.toString();
    }

    /**
     * All four fields keep their "" initialisers until a setter is called.
     */
    public HyperlinkField2()
    {
    }
    
    /**
     * As in the constructor, null becomes "" so that toString never meets a null target.
     */
    public final void setTarget(String value)
    {
        this.target = value;
        if (this.target == null)
        {
            this.target = "";
        }
    }
    
    public final void setAnchor(String value)
    {
        this.anchor = value;
        if (this.anchor == null)
        {
            this.anchor = "";
        }
    }
    
}
