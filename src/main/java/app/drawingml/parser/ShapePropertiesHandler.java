/*
 * Handles shape properties. The optional bwMode attribute is kept as text. Each of fifteen
 * recognized child kinds, from transform and geometry through fills, line, effects and 3D settings
 * to extensions, is built as its own handler and stored in its own field.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ShapePropertiesHandler extends XmlNode {
	/**
	 * Null when the element has no bwMode attribute; otherwise it holds a copy of the attribute
	 * text.
	 */
	public String bwMode;
	public Transform2D	      transform;
	public CustomGeometry2D    customGeometry;
	public PresetGeometry2D    presetGeometry;
	public NoFillProperties             noFill;
	public SolidColorFillProperties    solidFill;
	public GradientFillHandler         gradFill;
	public BlipFillProperties          blipFill;
	public PatternFillProperties       pattFill;
	public GroupFillProperties          grpFill;
	public LineProperties                  line;
	public EffectList                effectList;
	public EffectContainer		effectDag;
	public Scene3D				   scene3d;
	public Shape3DHandler				sp3d;
	public OfficeArtExtensionList	 extensionList;

	public ShapePropertiesHandler() {
	}

	@Override
	public final void readAttributes(Attributes attribs) {
		String bw = attribs.getValue("bwMode");
		if (bw != null) {
			bwMode = new String(bw);
		}
	}

	@Override
	public final XmlNode createChild(String localName) {
		// Geometry, fill and effect choices are not exclusive here: custGeom and prstGeom, or
		// solidFill and gradFill, can both be recorded, so a reader must check which fields are
		// non-null. A repeated child keeps only the later handler.
		XmlNode ret = null;
		if ("xfrm".equals(localName))
			ret = transform = new Transform2D();
		else if ("custGeom".equals(localName))
			ret = customGeometry = new CustomGeometry2D();
		else if ("prstGeom".equals(localName))
			ret = presetGeometry = new PresetGeometry2D();
		else if ("noFill".equals(localName))
			ret = noFill = new NoFillProperties();
		else if ("solidFill".equals(localName))
			ret = solidFill = new SolidColorFillProperties();
		else if ("gradFill".equals(localName))
			ret = gradFill = new GradientFillHandler();
		else if ("blipFill".equals(localName))
			ret = blipFill = new BlipFillProperties();
		else if ("pattFill".equals(localName))
			ret = pattFill = new PatternFillProperties();
		else if ("grpFill".equals(localName))
			ret = grpFill = new GroupFillProperties();
		else if ("ln".equals(localName))
			ret = line = new LineProperties();
		else if ("effectLst".equals(localName))
			ret = effectList = new EffectList();
		else if ("effectDag".equals(localName))
			ret = effectDag = new EffectContainer();
		else if ("scene3d".equals(localName))
			ret = scene3d = new Scene3D();
		else if ("sp3d".equals(localName))
			ret = sp3d = new Shape3DHandler();
		else if ("extLst".equals(localName))
			ret = extensionList = new OfficeArtExtensionList();
		else {
			// An unrecognized name throws a RuntimeException naming CT_ShapeProperties and the
			// offending local name, which aborts handling of the element.
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ShapeProperties' sholdn't have child element '",
					localName, "'!"));
		}
		return ret;
	}
}
