/*
 * Holds the view settings of a presentation. readAttributes overrides two fields that start with
 * initial values, and createChild maps eight child element names to typed nodes stored in public
 * fields and returned to the caller. A node field left null means that child was absent. Child
 * order is not checked, and a repeated child replaces the earlier one.
 */
package app.pml.xml.slides;

import app.drawingml.parser.PositiveSize2D;
import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class ViewProperties extends XmlNode
{
    /**
     * The initial values act as defaults: lastView is "sldView" and showComments is true until
     * attributes say otherwise.
     */
    public String lastView = "sldView";
    public boolean showComments = true;

    public NormalViewProperties normalView;
    public SlideViewProperties slideView;
    public OutlineViewProperties outlineView;
    public NotesTextViewProperties notesTextView;
    public SlideSorterViewPropsHandler sorterView;
    public NotesViewProperties notesView;
    public PositiveSize2D gridSpacing;
    public ExtensionList extensionList;

    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes - Default Value
        String lastViewValue = attributes.getValue("lastView");
        if (lastViewValue != null)
        {
            // Any present lastView text replaces the default without validation.
            this.lastView = new String(lastViewValue);
        }
        //TODO: Default Value: sldView

        String showCommentsValue = attributes.getValue("showComments");
        if (showCommentsValue != null)
        {
            // When showComments is present, its parsed value replaces the default true. "0" or
            // "false" turns it off and "1" or "TRUE" keeps it on. Unrecognised text such as "yes"
            // also turns it off.
            this.showComments = Boolean.parseBoolean(showCommentsValue) || "1".equals(showCommentsValue);
        }
        // Default Value: 1
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        if ("normalViewPr".equals(elementName))
        {
            return this.normalView = new NormalViewProperties();
        }
        else if ("slideViewPr".equals(elementName))
        {
            return this.slideView = new SlideViewProperties();
        }
        else if ("outlineViewPr".equals(elementName))
        {
            return this.outlineView = new OutlineViewProperties();
        }
        else if ("notesTextViewPr".equals(elementName))
        {
            return this.notesTextView = new NotesTextViewProperties();
        }
        else if ("sorterViewPr".equals(elementName))
        {
            return this.sorterView = new SlideSorterViewPropsHandler();
        }
        else if ("notesViewPr".equals(elementName))
        {
            return this.notesView = new NotesViewProperties();
        }
        else if ("gridSpacing".equals(elementName))
        {
            // gridSpacing uses a size type from the drawingml parser package rather than a
            // view-property node.
            return this.gridSpacing = new PositiveSize2D();
        }
        else if ("extLst".equals(elementName))
        {
            return this.extensionList = new ExtensionList();
        }
        else
        {
            // Unknown names throw RuntimeException, and the message names the child.
            throw new RuntimeException(
                    "Element 'CT_ViewProperties' sholdn't have child element '" + elementName + "'!");
        }
    }
}
