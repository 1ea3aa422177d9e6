/*
 * Handles CT_TLTimeTargetElement. Each of the sldTgt, sndTgt, spTgt and inkTgt children becomes a
 * node in its own field, and any other name throws. No attributes are read.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.drawingml.parser.EmbeddedWAVAudioFile;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TimeTargetHandler extends XmlNode {
	public EmptyElement slideTarget;
	public EmbeddedWAVAudioFile soundTarget;
	public ShapeTargetElement shapeTarget;
	public SubShapeId inkTarget;

	@Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String name) {
        // Each target kind has its own field, so several fields can be set when several kinds of
        // child appear; the fields of absent kinds stay null.
        if ("sldTgt".equals(name)) return this.slideTarget = new EmptyElement();
        if ("sndTgt".equals(name)) return this.soundTarget = new EmbeddedWAVAudioFile();
        if ("spTgt".equals(name)) return this.shapeTarget = new ShapeTargetElement();
        if ("inkTgt".equals(name)) return this.inkTarget = new SubShapeId();
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLTimeTargetElement' sholdn't have "
                                     + "child element '", name, "'!"));
    }
}
