package app.render;

import app.core.MathUtil;

/**
 * Layout for a multi-level label where the center part is a MathStackBox
 * and the primary node can be either before or after the center, depending
 * on the value of isNameMiddle.
 */
public final class LabelLayout extends LayoutBox3
{
	public LayoutBox3 primaryNode;
	public MathStackBox centerBox;
	public LayoutBox3 leftNode;
	public LayoutBox3 rightNode;

	public LabelLayout(MathBlock n)
	{
		super(n);

		// Type 26 puts the center box ahead of the primary node in the child order. Any other type
		// puts the primary node first.
		boolean isNameMiddle = n.mathObject.getType() == 26;

		primaryNode = new LayoutBox3(n);
		centerBox = new MathStackBox(n);
		leftNode = new LayoutBox3(n);
		rightNode = new LayoutBox3(n);

		// The right node is added to the center box before the left node.
		centerBox.addChild(rightNode);
		centerBox.addChild(leftNode);

		if (isNameMiddle)
		{
			super.addChild(centerBox);
			super.addChild(primaryNode);
		}
		else
		{
			super.addChild(primaryNode);
			super.addChild(centerBox);
		}
	}

	@Override
	public final boolean isEnabled()
	{
		return false;
	}

	@Override
	public final void positionChildren()
	{
		// The baselines of the left and right nodes are shifted relative to
		// the primary node; the gap between them goes into the center box.

		leftNode.ensureLayout();
		rightNode.ensureLayout();
		primaryNode.ensureLayout();

		LayoutBox3 right = rightNode;
		// An empty node contributes no shift, so a label without a right or left part keeps its
		// content at the primary baseline.
		float rightShift = (MathUtil.isZero(right.bounds.height))
				? 0
				: primaryNode.getBaseline() - (right.bounds.height - right.getBaseline());
		float leftShift = (MathUtil.isZero(leftNode.bounds.height))
				? 0
				: primaryNode.bounds.height - primaryNode.getBaseline() - leftNode.getBaseline();


		float surroundingDepth = rightNode.getMeasure().getDepth() + rightShift;
		centerBox.spacing = leftShift + surroundingDepth;

		// A negative gap is clamped, and the depth is reset with it so halfHeightCache falls back
		// to the right node's height alone. For example, leftShift -5 with depth 2 gives spacing
		// -3, which is clamped to 0.
		if (centerBox.spacing < 0)
		{
			centerBox.spacing = 0;
			surroundingDepth = 0;
		}

		centerBox.ensureLayout();
		centerBox.halfHeightCache = surroundingDepth + rightNode.bounds.height;

		boolean isScriptType;

		if (node.usesExtendedCheck())
		{
			isScriptType = isInAllowedNesting(12, 11, 24, 25);
		} else
		{
			isScriptType = isInAllowedNesting(24, 25);
		}

		if (isScriptType)
		{
			// Inside types 24 or 25, or 12 or 11 with the extended check, the center box is drawn
			// at three quarters of its size.
			centerBox.scale(0.75F, 0.75F);
		}

		adjustToSibling(centerBox);
		adjustToSibling(primaryNode);
	}

	@Override
	public final void addChild(LayoutBox3 childNode)
	{
		// Types 24 and 25 go into the left and right nodes. Every other type goes to the primary
		// node.
		switch (childNode.node.mathObject.getType())
		{
			case 24:
				leftNode.addChild(childNode);
				break;
			case 25:
				rightNode.addChild(childNode);
				break;
			default:
				primaryNode.addChild(childNode);
		}
	}
}
