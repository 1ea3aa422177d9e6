/*
 * Reads eleven optional lock flags of a picture from attributes into boolean fields, and keeps an
 * extLst child as the only allowed child. Every flag starts false in the constructor.
 * readAttributes changes only the flags whose attribute is present, using the same test for each:
 * true in any letter case or the text 1 sets the flag, and any other text clears it.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class PictureLockingHandler extends XmlNode {
	public boolean		noGroup;
	public boolean		noSelect;
	public boolean		noRotate;
	public boolean		noChangeAspect;
	public boolean		noMove;
	public boolean		noResize;
	public boolean		noEditPoints;
	public boolean		noAdjustHandles;
	public boolean		noChangeArrowheads;
	public boolean		noChangeShapeType;
	public boolean                  noCrop;
	public OfficeArtExtensionList		extensionList;

	/**
	 * Each flag is set to false explicitly, the same as the field default, so a flag whose
	 * attribute is absent reads as unlocked.
	 */
	public PictureLockingHandler() {
		noGroup = false;
		noSelect = false;
		noRotate = false;
		noChangeAspect = false;
		noMove = false;
		noResize = false;
		noEditPoints = false;
		noAdjustHandles = false;
		noChangeArrowheads = false;
		noChangeShapeType = false;
		noCrop = false;
	}

	@Override
	public final void readAttributes(Attributes attribs) {
		// Scratch result shared by every block below. It is reassigned before each use, so no
		// value carries over between attributes.
		boolean b;
		// In two cases the attribute name differs from the field name: noGrp sets noGroup and
		// noRot sets noRotate.
		String noGrp = attribs.getValue("noGrp");
		if (noGrp != null) {
			// For example, noGrp of TRUE parses to true. noGrp of 1 parses to false, then matches
			// 1 and sets noGroup true. noGrp of 0 or yes ends up false.
			b = Boolean.parseBoolean(noGrp);
			if (b) {
				noGroup = true;
			} else {
				noGroup = "1".equals(noGrp);
			}
		}
		// This local variable shares the field's name, so this. is needed to reach the boolean
		// field; a bare assignment would target the String and not compile.
		String noSelect = attribs.getValue("noSelect");
		if (noSelect != null) {
			b = Boolean.parseBoolean(noSelect);
			if (b) {
				this.noSelect = true;
			} else {
				this.noSelect = "1".equals(noSelect);
			}
		}
		String noRot = attribs.getValue("noRot");
		if (noRot != null) {
			b = Boolean.parseBoolean(noRot);
			if (b) {
				noRotate = true;
			} else {
				noRotate = "1".equals(noRot);
			}
		}
		String noChangeAspect = attribs.getValue("noChangeAspect");
		if (noChangeAspect != null) {
			b = Boolean.parseBoolean(noChangeAspect);
			if (b) {
				this.noChangeAspect = true;
			} else {
				this.noChangeAspect = "1".equals(noChangeAspect);
			}
		}
		String noMove = attribs.getValue("noMove");
		if (noMove != null) {
			b = Boolean.parseBoolean(noMove);
			if (b) {
				this.noMove = true;
			} else {
				this.noMove = "1".equals(noMove);
			}
		}
		String noResize = attribs.getValue("noResize");
		if (noResize != null) {
			b = Boolean.parseBoolean(noResize);
			if (b) {
				this.noResize = true;
			} else {
				this.noResize = "1".equals(noResize);
			}
		}
		String noEditPoints = attribs.getValue("noEditPoints");
		if (noEditPoints != null) {
			b = Boolean.parseBoolean(noEditPoints);
			if (b) {
				this.noEditPoints = true;
			} else {
				this.noEditPoints = "1".equals(noEditPoints);
			}
		}
		String noAdjustHandles = attribs.getValue("noAdjustHandles");
		if (noAdjustHandles != null) {
			b = Boolean.parseBoolean(noAdjustHandles);
			if (b) {
				this.noAdjustHandles = true;
			} else {
				this.noAdjustHandles = "1".equals(noAdjustHandles);
			}
		}
		String noChangeArrowheads = attribs.getValue("noChangeArrowheads");
		if (noChangeArrowheads != null) {
			b = Boolean.parseBoolean(noChangeArrowheads);
			if (b) {
				this.noChangeArrowheads = true;
			} else {
				this.noChangeArrowheads = "1".equals(noChangeArrowheads);
			}
		}
		String noChangeShapeType = attribs.getValue("noChangeShapeType");
		if (noChangeShapeType != null) {
			b = Boolean.parseBoolean(noChangeShapeType);
			if (b) {
				this.noChangeShapeType = true;
			} else {
				this.noChangeShapeType = "1".equals(noChangeShapeType);
			}
		}
		// noCrop follows the same rule as the other flags; for example, noCrop of 1 locks cropping
		// and noCrop of false leaves it unlocked.
		String noCrop = attribs.getValue("noCrop");
		if (noCrop != null) {
			b = Boolean.parseBoolean(noCrop);
			if (b) {
				this.noCrop = true;
			} else {
				this.noCrop = "1".equals(noCrop);
			}
		}
	}

	@Override
	public final XmlNode createChild(String localName) {
		// An extLst child is stored in extensionList, replacing any earlier one. Any other name
		// throws a RuntimeException that names CT_PictureLocking.
		XmlNode ret = null;
		if ("extLst".equals(localName))
			ret = this.extensionList = new OfficeArtExtensionList();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PictureLocking' sholdn't have child element '",
				localName, "'!"));
		}
		return ret;
	}
}
