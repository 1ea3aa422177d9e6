/*
 * Reads eleven optional lock flags of a shape from attributes into boolean fields, and keeps an
 * extLst child as the only allowed child. All flags start false. readAttributes changes only the
 * flags whose attribute is present: true in any letter case or the text 1 sets a flag, and any
 * other text clears it.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ShapeLockingHandler extends XmlNode {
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
	public boolean                  noTextEdit;
	public OfficeArtExtensionList      extensionList;

	/**
	 * Each flag is set to false explicitly, the same as the field default, so a flag whose
	 * attribute is absent reads as unlocked.
	 */
	public ShapeLockingHandler() {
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
		noTextEdit = false;
	}

	@Override
	public final void readAttributes(Attributes attribs) {
		// Scratch result reused by every block below. It is always reassigned before it is read,
		// so one attribute never affects another.
		boolean b;
		// The attribute noGrp maps to the field noGroup, and further down noRot maps to noRotate;
		// all other names match their fields.
		String noGrp = attribs.getValue("noGrp");
		if (noGrp != null) {
			// For example, noGrp of True parses to true. noGrp of 1 parses to false, then matches
			// 1 and sets noGroup. noGrp of 0, yes or an empty value ends up false.
			b = Boolean.parseBoolean(noGrp);
			if (b) {
				noGroup = true;
			} else {
				noGroup = "1".equals(noGrp);
			}
		}
		// The local variable has the same name as the field, so this. is what routes the
		// assignment to the boolean field.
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
				this.noRotate = true;
			} else {
				this.noRotate = "1".equals(noRot);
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
		// noTextEdit follows the same two-step test; for example, noTextEdit of 1 sets the flag
		// and noTextEdit of false clears it.
		String noTextEdit = attribs.getValue("noTextEdit");
		if (noTextEdit != null) {
			b = Boolean.parseBoolean(noTextEdit);
			if (b) {
				this.noTextEdit = true;
			} else {
				this.noTextEdit = "1".equals(noTextEdit);
			}
		}
	}

	@Override
	public final XmlNode createChild(String localName) {
		// An extLst child replaces any earlier extensionList. Any other name throws a
		// RuntimeException naming CT_ShapeLocking.
		XmlNode ret = null;
		if ("extLst".equals(localName))
			ret = extensionList = new OfficeArtExtensionList();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ShapeLocking' sholdn't have child element '",
				localName, "'!"));
		}
		return ret;
	}
}
