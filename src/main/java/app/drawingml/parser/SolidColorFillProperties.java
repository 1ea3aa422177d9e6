/*
 * Parses a solid fill by creating a color node for whichever color child appears: scrgbClr,
 * srgbClr, hslClr, sysClr, schemeClr and prstClr each fill their own field. No attributes are
 * read, and unknown children throw.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class SolidColorFillProperties extends XmlNode {

    public ScRgbColor scRgbColor;

    public SRgbColor srgbColor;

    public HslColor hslColor;

    public SystemColor sysColor;

    public SchemeColor schemeColor;

    public PresetColor presetColor;

    @Override
    public final void readAttributes(Attributes attrs) {

    }

    /**
     * Each name sets only its own field, so two different color children both stay set, while a
     * repeat of the same kind overwrites the earlier node.
     */
    @Override
    public final XmlNode createChild(String name) {
        if ("scrgbClr".equals(name)) {
            return scRgbColor = new ScRgbColor();
        }

        if ("srgbClr".equals(name)) {
            return srgbColor = new SRgbColor();
        }

        if ("hslClr".equals(name)) {
            return hslColor = new HslColor();
        }

        if ("sysClr".equals(name)) {
            return sysColor = new SystemColor();
        }

        if ("schemeClr".equals(name)) {
            return schemeColor = new SchemeColor();
        }

        if ("prstClr".equals(name)) {
            return presetColor = new PresetColor();
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SolidColorFillProperties' sholdn't have child element '", name, "'!"));
    }
}
