/*
 * Parses group shape properties. An optional bwMode attribute is kept as text. Each recognised
 * child name creates its own node type, stores it in the field of that name and returns it for
 * further parsing. Each field holds at most one node, and a repeated child replaces the earlier
 * one. The fill fields are not checked against each other, so several may be non-null at once.
 * Unknown names throw RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class GroupShapeProperties extends XmlNode {
    /**
     * Black and white mode.
     *
     */
    public String bwMode;
    /**
     * 2D transform for grouped shapes.
     *
     */
    public GroupTransform2D xfrm;
    /**
     * Specifies that the shape should have no fill.
     *
     */
    public NoFillProperties noFill;
    /**
     * Like the fields above, each stays null until its child element is met, so null means the
     * child was absent.
     */
    public SolidColorFillProperties solidFill;
    public GradientFillHandler gradFill;
    public BlipFillProperties blipFill;
    public PatternFillProperties pattFill;
    public GroupFillProperties grpFill;
    public EffectList effectLst;
    public EffectContainer effectDag;
    public Scene3D scene3d;
    public OfficeArtExtensionList extLst;


    @Override
    public final void readAttributes(Attributes attributes) {
        // An absent bwMode leaves the field null instead of failing.
        String bwMode = attributes.getValue("bwMode");
        if (bwMode != null) {
            this.bwMode = new String(bwMode);
        }
    }


    @Override
    public final XmlNode createChild(String nodeName) {
        // Names are matched case-sensitively with equals, so "XFRM" falls through to the
        // exception.
        if ("xfrm".equals(nodeName)) {
            this.xfrm = new GroupTransform2D();
            return this.xfrm;
        } else if ("noFill".equals(nodeName)) {
            this.noFill = new NoFillProperties();
            return this.noFill;
        } else if ("solidFill".equals(nodeName)) {
            this.solidFill = new SolidColorFillProperties();
            return this.solidFill;
        } else if ("gradFill".equals(nodeName)) {
            this.gradFill = new GradientFillHandler();
            return this.gradFill;
        } else if ("blipFill".equals(nodeName)) {
            this.blipFill = new BlipFillProperties();
            return this.blipFill;
        } else if ("pattFill".equals(nodeName)) {
            this.pattFill = new PatternFillProperties();
            return this.pattFill;
        } else if ("grpFill".equals(nodeName)) {
            this.grpFill = new GroupFillProperties();
            return this.grpFill;
        } else if ("effectLst".equals(nodeName)) {
            this.effectLst = new EffectList();
            return this.effectLst;
        } else if ("effectDag".equals(nodeName)) {
            this.effectDag = new EffectContainer();
            return this.effectDag;
        } else if ("scene3d".equals(nodeName)) {
            this.scene3d = new Scene3D();
            return this.scene3d;
        } else if ("extLst".equals(nodeName)) {
            this.extLst = new OfficeArtExtensionList();
            return this.extLst;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GroupShapeProperties' sholdn\'t have child element '", nodeName, "'!"));
        }
    }
}
