/*
 * Builds the node for an audio CD element, which has no attributes of its own: createChild turns
 * each known child name into a new node, keeps it in its field and returns it so the caller can
 * fill it.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class AudioCD extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {}

    public AudioCDTime start;
    public AudioCDTime end;
    public OfficeArtExtensionList extLst;

    @Override
    public final XmlNode createChild(String elementName) {
        if ("st".equals(elementName)) {
            return this.start = new AudioCDTime();
        } else if ("end".equals(elementName)) {
            return this.end = new AudioCDTime();
        } else if ("extLst".equals(elementName)) {
            return this.extLst = new OfficeArtExtensionList();
        } else {
            // Any other child name stops the whole parse with a RuntimeException instead of being
            // skipped.
            throw new RuntimeException(
                    "Element 'CT_AudioCD' sholdn't have child element '" + elementName + "'!");
        }
    }

}
