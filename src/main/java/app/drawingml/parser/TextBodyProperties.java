/*
 * Reads a text body's layout settings from attributes into public fields and builds nodes for its
 * optional children. Every attribute is optional: when it is absent, the field keeps its Java
 * default (0, false or null), and upright is set to false explicitly. A boolean attribute counts
 * as true for "true" in any letter case or for "1". createChild stores prstTxWarp, the three
 * autofit variants, scene3d, sp3d, flatTx and extLst each in its own field, overwriting on repeat,
 * and throws for any other name.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class TextBodyProperties extends XmlNode {

    /**
     * Raw integer taken from rot, with no unit conversion applied here.
     */
    public int rotation;

    public boolean spaceFirstLastPara;

    public String vertOverflow;

    public String horzOverflow;

    public String vertical;

    public String wrap;

    /**
     * The insets are raw ints from lIns, tIns, rIns and bIns. An absent inset reads as 0, the same
     * as an explicit 0.
     */
    public int leftInset;

    public int topInset;

    public int rightInset;

    public int bottomInset;

    /**
     * Stays 0 when numCol is absent, which is distinct from an explicit value of 1.
     */
    public int columnCount;

    public int columnSpacing;

    public boolean rightToLeftColumns;

    public boolean fromWordArt;

    public String anchor;

    public boolean forceAntiAlias;

    public boolean upright = false;

    public boolean compatLineSpacing;

    public PresetTextShape presetTextWarp;

    /**
     * noAutofit, normAutofit and spAutoFit are separate fields, and createChild sets whichever
     * appear without clearing the others.
     */
    public TextNoAutofitParser noAutofit;

    public TextNormalAutofitParser normAutofit;

    public TextShapeAutofit spAutoFit;

    public Scene3D scene3D;

    public Shape3DHandler shape3D;

    public FlatTextParser flatText;

    public OfficeArtExtensionList extensionList;

    @Override
    public final void readAttributes(Attributes attrs) {
        // Numeric attributes go through Integer.parseInt, so a value outside int range or one with
        // a fraction throws NumberFormatException.
        String val = attrs.getValue("rot");
        if (val != null) {
            rotation = Integer.parseInt(val);
        }

        val = attrs.getValue("spcFirstLastPara");
        if (val != null) {
            // Example: "1" and "TRUE" give true, while "0", "false" and "yes" give false.
            spaceFirstLastPara = Boolean.parseBoolean(val) || "1".equals(val);
        }

        val = attrs.getValue("vertOverflow");
        if (val != null) {
            vertOverflow = new String(val);
        }

        val = attrs.getValue("horzOverflow");
        if (val != null) {
            horzOverflow = new String(val);
        }

        val = attrs.getValue("vert");
        if (val != null) {
            vertical = new String(val);
        }

        val = attrs.getValue("wrap");
        if (val != null) {
            wrap = new String(val);
        }

        val = attrs.getValue("lIns");
        if (val != null) {
            leftInset = Integer.parseInt(val);
        }

        val = attrs.getValue("tIns");
        if (val != null) {
            topInset = Integer.parseInt(val);
        }

        val = attrs.getValue("rIns");
        if (val != null) {
            rightInset = Integer.parseInt(val);
        }

        val = attrs.getValue("bIns");
        if (val != null) {
            bottomInset = Integer.parseInt(val);
        }

        val = attrs.getValue("numCol");
        if (val != null) {
            columnCount = Integer.parseInt(val);
        }

        val = attrs.getValue("spcCol");
        if (val != null) {
            columnSpacing = Integer.parseInt(val);
        }

        val = attrs.getValue("rtlCol");
        if (val != null) {
            rightToLeftColumns = Boolean.parseBoolean(val) || "1".equals(val);
        }

        val = attrs.getValue("fromWordArt");
        if (val != null) {
            fromWordArt = Boolean.parseBoolean(val) || "1".equals(val);
        }

        val = attrs.getValue("anchor");
        if (val != null) {
            anchor = new String(val);
        }

        val = attrs.getValue("anchorCtr");
        if (val != null) {
            if (Boolean.parseBoolean(val) || "1".equals(val)) {

            }
        }

        val = attrs.getValue("forceAA");
        if (val != null) {
            forceAntiAlias = Boolean.parseBoolean(val) || "1".equals(val);
        }

        val = attrs.getValue("upright");
        if (val != null) {
            upright = Boolean.parseBoolean(val) || "1".equals(val);
        }

        val = attrs.getValue("compatLnSpc");
        if (val != null) {
            compatLineSpacing = Boolean.parseBoolean(val) || "1".equals(val);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("prstTxWarp".equals(name)) {
            return presetTextWarp = new PresetTextShape();
        }

        if ("noAutofit".equals(name)) {
            return noAutofit = new TextNoAutofitParser();
        }

        if ("normAutofit".equals(name)) {
            return normAutofit = new TextNormalAutofitParser();
        }

        if ("spAutoFit".equals(name)) {
            return spAutoFit = new TextShapeAutofit();
        }

        if ("scene3d".equals(name)) {
            return scene3D = new Scene3D();
        }

        if ("sp3d".equals(name)) {
            return shape3D = new Shape3DHandler();
        }

        if ("flatTx".equals(name)) {
            return flatText = new FlatTextParser();
        }

        if ("extLst".equals(name)) {
            return extensionList = new OfficeArtExtensionList();
        }

        // Any other child, such as a misspelled autofit name, throws with the element name and the
        // child name in the message.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextBodyProperties' sholdn't have child element '", name, "'!"));
    }
}
