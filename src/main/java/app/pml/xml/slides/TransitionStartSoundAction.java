/*
 * Reads the optional loop flag of a start-sound action. It keeps its snd child, an embedded WAV
 * audio node from the drawingml parser package, in sound.
 */
package app.pml.xml.slides;

import app.drawingml.parser.EmbeddedWAVAudioFile;
import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class TransitionStartSoundAction extends XmlNode
{
    public EmbeddedWAVAudioFile sound;

    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String loop = attributes.getValue("loop");
        // loop is parsed only when present. "1" or case-insensitive "true" yields true, otherwise
        // false.
        if (loop != null)
        {
            boolean _loop = Boolean.parseBoolean(loop) || "1".equals(loop);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        if ("snd".equals(elementName))
        {
            return this.sound = new EmbeddedWAVAudioFile();
        }
        else
        {
            // Any child other than snd throws. A repeated snd replaces the earlier node.
            throw new RuntimeException("Element 'CT_TransitionStartSoundAction' sholdn't have " +
                                               "child element '" + elementName + "'!");
        }
    }
}
