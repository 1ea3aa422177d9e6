/*
 * Document node (type 20) for a footnote reference whose run properties live in RunPropertiesBase.
 * footnoteType selects the style code returned by getFootnoteStyle, and the two setters keep
 * numbered and label consistent with each other. Visitors receive a start and an end callback, and
 * the Drawable members read and write revision entries in the run properties.
 */
package app.render;

import app.core.StringUtil;

public class Footnote extends RunPropertiesBase implements Drawable
{
   // #region Fields (3)

    public int footnoteType;
    public String label;
    public boolean numbered;

   // #endregion Fields

   // #region Constructors (2)

    public Footnote(Document3 doc, int footnoteType)
    {
        // Default reference: empty run properties, automatic numbering and no custom label.
        super(doc, new CssStyle());

        this.footnoteType = footnoteType;
        this.numbered = true;
        this.label = "";
    }

    public Footnote(Document3 doc, int footnoteType, boolean numbered, String label, CssStyle runPr)
    {
        super(doc, runPr);

        this.footnoteType = footnoteType;
        this.numbered = numbered;
        this.label = label;
    }

   // #endregion Constructors

   // #region Properties (4)

    @Override public int getNodeType()
    {
        return 20;
    }

    public int getFootnoteStyle()
    {
        // Only types 0 and 1 are known, mapped to 2 and 3; any other type throws
        // IllegalStateException.
        switch (footnoteType)
        {
            case 0:
                return 2;

            case 1:
                return 3;
        }

        throw new IllegalStateException("Unknown footnote type.");
    }

    public void setNumbered(boolean numbered)
    {
        this.numbered = numbered;
        // Turning numbering off drops the label; turning it on keeps whatever label is set.
        if (!numbered)
            this.label = "";
    }

    public void setLabel(String label)
    {
        this.label = label;
        // A label that StringUtil.isNotEmpty accepts turns numbering off; setting an empty label
        // turns it back on.
        this.numbered = !StringUtil.isNotEmpty(label);
    }

   // #endregion Properties

   // #region Methods (3)

    // Public Methods (3)

    @Override
    public final int acceptVisitorResult(NodeVisitor4 visitor)
    {
        // acceptVisitorResult reports entering this node and visitAction leaving it; accept leaves
        // the sequencing to acceptVisitor.
        return visitor.visitFootnoteStart(this);
    }

    @Override
    public final int visitAction(NodeVisitor4 visitor)
    {
        return visitor.visitFootnoteEnd(this);
    }

    @Override
    public boolean accept(NodeVisitor4 visitor)
    {
        return acceptVisitor(visitor);
    }

   // #endregion Methods

    /**
     * True when the reference mark is a tracked deletion (key 12 of its run properties), so its
     * text is written as deleted text.
     */
    public final boolean isDeletedText()
    {
        return runProps.hasQuaternaryRef();
    }

   // #region Methods Implementing Drawable
    
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public RevisionInfo getRevisionInfo()
    {
        // The revision is read through getLineStyle and written under key 14; the style revision
        // pairs getFillStyle with key 12.
        return runProps.getLineStyle();
    }

    @SuppressWarnings("deprecation")
	@Override
    @Deprecated
    public RevisionInfo getStyleRevision()
    {
        return runProps.getFillStyle();
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void setRevisionInfo(RevisionInfo value)
    {
        runProps.setAt(14, value);
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void setStyleRevision(RevisionInfo value)
    {
        runProps.setAt(12, value);
    }

   // #endregion Methods Implementing Drawable
}
