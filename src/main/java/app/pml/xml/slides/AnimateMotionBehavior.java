/*
 * Parses a motion animation behavior. readAttributes reads origin, path, pathEditMode, rAng and
 * ptsTypes, all optional, and createChild builds the cBhvr child plus four AnimPoint children, by,
 * from, to and rCtr, each stored in its own field.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class AnimateMotionBehavior extends XmlNode {
	public CommonBehaviorDataHandler behavior;
	public AnimPoint by;
	public AnimPoint from;
	public AnimPoint to;
	public AnimPoint rotationCenter;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		{
			String origin = attributes.getValue("origin");
		}
		String path = attributes.getValue("path");
		{
			String pathEditMode = attributes.getValue("pathEditMode");
		}
		String rAng = attributes.getValue("rAng");
		// rAng is parsed as an int only when present; for example "5400000" parses, while a
		// decimal such as "1.5" throws NumberFormatException.
		if(rAng != null) { final int ST_Angle = Integer.parseInt(rAng); }
		{
			String ptsTypes = attributes.getValue("ptsTypes");
		}
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		if("cBhvr".equals(tag)) return behavior = new CommonBehaviorDataHandler();
		if("by".equals(tag)) return by = new AnimPoint();
		if("from".equals(tag)) return from = new AnimPoint();
		if("to".equals(tag)) return to = new AnimPoint();
		// rCtr is stored as rotationCenter; like the other points it is an AnimPoint, whose x and
		// y must be integers.
		if("rCtr".equals(tag)) return rotationCenter = new AnimPoint();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLAnimateMotionBehavior' sholdn't have child element '", tag, "'!"));
	}
}
