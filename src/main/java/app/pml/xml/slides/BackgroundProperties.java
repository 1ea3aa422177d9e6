/*
 * Collects the fill, effect and extension children of a background properties element, plus the
 * one attribute that is stored, shadeToTitle. createChild creates a node for each known child
 * name, keeps it in the field for that role and returns it. Several fill children are accepted at
 * once, each into its own field, so a reader must check every fill field rather than assume only
 * one is non-null.
 */
package app.pml.xml.slides;

import app.drawingml.parser.BlipFillProperties;
import app.drawingml.parser.EffectContainer;
import app.drawingml.parser.EffectList;
import app.drawingml.parser.GradientFillHandler;
import app.drawingml.parser.GroupFillProperties;
import app.drawingml.parser.NoFillProperties;
import app.drawingml.parser.PatternFillProperties;
import app.drawingml.parser.SolidColorFillProperties;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class BackgroundProperties extends XmlNode {

    /**
    *  No Fill
    */
    public NoFillProperties noFill;

    /**
    *  Solid Fill
    */
    public SolidColorFillProperties solidFill;

    /**
    *  Gradient Fill
    */
    public GradientFillHandler gradFill;

    /**
    *  Blip Fill
    */
    public BlipFillProperties blipFill;

    /**
    *  Pattern Fill
    */
    public PatternFillProperties pattFill;

    /**
    *  Group Fill
    */
    public GroupFillProperties grpFill;

    /**
    *  Effect List
    */
    public EffectList effectList;

    /**
    *  Effect Container
    */
    public EffectContainer effectDag;

    /**
    *  Extension Point
    */
    public ExtensionList extensionList;

    /**
    *  Shade Background To Title
    */
    public boolean shadeToTitle = false;


    @Override
    public final void readAttributes(final Attributes attrs) {
        // When the attribute is absent, the field keeps its default of false.
        String shadeToTitle = attrs.getValue("shadeToTitle");
        if(shadeToTitle != null) {
            // Two spellings of true are accepted: 'true' in any letter case through
            // Boolean.parseBoolean, or '1'. So '1' and 'True' give true, while '0', 'false' or
            // 'yes' give false.
            this.shadeToTitle = Boolean.parseBoolean(shadeToTitle) || "1".equals(shadeToTitle);
        }
    }

    @Override
    public final XmlNode createChild(final String name) {
        // A repeated child name overwrites the earlier node in its field. Different fill names
        // land in separate fields.
        if("noFill".equals(name)) {
            this.noFill = new NoFillProperties();
            return this.noFill;
        }
        if("solidFill".equals(name)) {
            this.solidFill = new SolidColorFillProperties();
            return this.solidFill;
        }
        if("gradFill".equals(name)) {
            this.gradFill = new GradientFillHandler();
            return this.gradFill;
        }
        if("blipFill".equals(name)) {
            this.blipFill = new BlipFillProperties();
            return this.blipFill;
        }
        if("pattFill".equals(name)) {
            this.pattFill = new PatternFillProperties();
            return this.pattFill;
        }
        if("grpFill".equals(name)) {
            this.grpFill = new GroupFillProperties();
            return this.grpFill;
        }
        if("effectLst".equals(name)) {
            this.effectList = new EffectList();
            return this.effectList;
        }
        if("effectDag".equals(name)) {
            this.effectDag = new EffectContainer();
            return this.effectDag;
        }
        if("extLst".equals(name)) {
            this.extensionList = new ExtensionList();
            return this.extensionList;
        }
        // Any name outside these nine, such as a lower-case 'gradfill', ends parsing with a
        // RuntimeException, because matching is exact.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_BackgroundProperties' sholdn't have child element '", name, "'!"));
    }
}
