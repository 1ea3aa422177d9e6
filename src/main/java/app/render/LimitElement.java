package app.render;

/**
 * Contains description of all math objects that have (or will have) upper limit, lower limit or both these limits at the same time.
 * There are a lot of similar objects which have these properties, so this class is used for grouping them in the tree of elements.
 */
public class LimitElement extends AlternativeGroup
{
    public LayoutBox3 lowerChild;
    public boolean upper;


    public LayoutBox3 upperChild;

    /**
     * upper decides the child order: the upper part is added first when true, the lower part first
     * otherwise.
     */
    public LimitElement(MathBlock i, boolean upper)
    {
        super(i);
        this.upper = upper;

        upperChild = new LayoutBox3(i);

        lowerChild = new LayoutBox3(i);

        if (upper)
        {
            super.addChild(upperChild);
            super.addChild(lowerChild);
        }
        else
        {
            super.addChild(lowerChild);
            super.addChild(upperChild);
        }
    }

    @Override
    public final void positionChildren()
    {
        // Lower parts are scaled to 75 percent before the base class positions them, so layout
        // sees the scaled sizes.
        for (LayoutBox3 box : lowerChild.children)
        {
            // Lower limit parts are scaled down.
            box.ensureLayout();
            box.scale(0.75f, 0.75f);
        }
        super.positionChildren();

        // When not upper, the lower part sits above, so its height is added. Lower height 10 and
        // upper baseline 8 give 18.
        halfHeightCache = upper ? upperChild.getBaseline() : (lowerChild.bounds.height + upperChild.getBaseline());
    }

    /**
     * Type 8 blocks go to the upper part and type 16 to the lower part; any other type is
     * rejected.
     */
    @Override
    public void addChild(LayoutBox3 node)
    {
        switch (node.node.mathObject.getType())
        {
            case 8:
                upperChild.addChild(node);
                break;

            case 16:
                lowerChild.addChild(node);
                break;

            default:
                throw new IllegalArgumentException("Cannot add child of this type to the UpperLimit/LowerLimit element. Only Argument and Limit parts are allowed.");
        }
    }


    /**
     * Adds a child to the lower limit of this lim up/lim low element.
     *
     * @param child Child element.
     */
    public final void addToLowerLimit(LayoutBox3 child)
    {
        // This path skips the node type check made in addChild.
        lowerChild.addChild(child);
    }


}
