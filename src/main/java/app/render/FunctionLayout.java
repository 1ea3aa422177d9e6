/*
 * Lays out a math function as one row holding a name box followed by an arguments box, padded by a
 * fifth of the line spacing.
 */
package app.render;

import doc.util.Strings;

public final class FunctionLayout extends ColumnLayout2 {

	public LayoutBox3 nameLayout;
	public LayoutBox3 argumentsLayout;

	public FunctionLayout(MathBlock block) {
		super(block, 2);
		nameLayout = new LayoutBox3(block);
		argumentsLayout = new LayoutBox3(block);
		LayoutItem2 row = new LayoutItem2(this, block);
		row.addChild(nameLayout);
		row.addChild(argumentsLayout);
		Strings.addChild(children, row);
		row.parent = this;
		padding = block.runProps.getLineSpacing() / 5.0F;
	}

	@Override
	public final void layoutChildren() {
		super.layoutChildren();
		// The only child is the row built in the constructor, so the row's baseline becomes the
		// cached half height.
		halfHeightCache = children.get(0).getBaseline();
	}

	@Override
	public final void addChild(LayoutBox3 child) {
		LayoutBox3 oFunc = null;
		// Routes by math object type: 14 goes to the name box, 8 to the arguments box, and
		// anything else is rejected.
		switch (child.node.mathObject.getType()) {
			case 8 :
				oFunc = argumentsLayout;
				break;
			case 14 :
				oFunc = nameLayout;
				break;
			default :
				throw new IllegalArgumentException(
						"Function element can have only function name and argument parts.");
		}
		oFunc.addChild(child);
	}
}
