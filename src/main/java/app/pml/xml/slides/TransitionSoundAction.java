/*
 * Holds the sound children of a transition. stSnd becomes a start-sound node and endSnd an empty
 * marker, each stored in its field and returned. There are no attributes to read.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class TransitionSoundAction extends XmlNode
{
    public TransitionStartSoundAction soundStart;
    public EmptyElement soundEnd;

    @Override
    public void readAttributes(Attributes attributes)
    {
        //TODO: What to do with Empty Elements?
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?
        if ("stSnd".equals(elementName))
        {
            // Both children can be set on one node, since nothing in this method makes them
            // exclusive. A repeated child replaces the earlier one.
            return this.soundStart = new TransitionStartSoundAction();
        }
        else if ("endSnd".equals(elementName))
        {
            return this.soundEnd = new EmptyElement();
        }
        else
        {
            throw new RuntimeException(
                    "Element 'CT_TransitionSoundAction' sholdn't have child element '" + elementName + "'!");
        }
    }
}
