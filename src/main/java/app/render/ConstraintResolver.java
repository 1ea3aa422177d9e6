/*
 * Resolves and applies constraint references by matching a reference name against the owner's
 * children. It handles a fixed set of reference kinds itself when they are simple rules, meaning
 * version 0 with a nonempty name, and passes every other reference to ConstraintBuilder.
 * resolveReference fills a measure's source from the matched child's anchor state. applyConstraint
 * builds an Easing, registers it in the owner's style map and connects it to the matched anchors.
 * Both read child anchor states through findAnchorFor from cache.nodeStates.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import java.util.ArrayList;

public final class ConstraintResolver extends ConstraintBuilder
{
    /**
     * Holds the per-child anchor states that findAnchorFor looks up by child node.
     */
    public ArrangeLayout cache;

    public ConstraintResolver(RenderNode owner, ArrangeLayout cache)
    {
      super(owner);
      this.cache = cache;
    }

    /**
     * Determines if a reference has version 0 and a name.
     */
    public static boolean isSimpleRule(ParseSettings config)
    {
      if (config.version != 0)
      {
        return false;
      }

      if (!StringUtil.isNotEmpty(config.name))
      {
        return false;
      }

      return true;
    }

    @Override
    public final void resolveReference(ScaledMeasure ratio)
    {
      // A measure whose source is already set is left as is, so resolving it again does nothing.
      if (ratio.source != null)
      {
        return;
      }

      ParseSettings info = ratio.unit;

      boolean eligible = false;

      // Highlight kinds, plus indices 16 and 61, take the local path only when they are simple
      // rules; every other reference goes to the base resolver.
      if (ChartWriter.isHighlightType(info.index))
      {
        eligible = isSimpleRule(info);
      }
      else
      {
        int index = info.index;

        if (index == 16 || index == 61)
        {
          eligible = isSimpleRule(info);
        }
      }

      if (eligible)
      {
        ConstraintAnchors state = findAnchorFor(ratio.unit);

        // An eligible reference whose name matches no child is an error here; it does not fall
        // back to the base class.
        if (state == null)
        {
          throw new IllegalStateException("Invalid constraint reference.");
        }

        PositionSource res = null;

        // Maps the reference kind to one anchor field; for example, index 9 picks leftMargin. An
        // eligible highlight kind outside these cases throws.
        switch (ratio.unit.index)
        {
          case 2:
            res = state.topMargin;

            break;

          case 9:
            res = state.leftMargin;

            break;

          case 11:
            res = state.rightMargin;

            break;

          case 16:
            res = state.bottomMargin;

            break;

          case 19:
            res = state.centerPoint;

            break;

          case 24:
            res = state.baseline;

            break;

          case 32:
            res = state.verticalSolver;

            break;

          case 61:
            res = state.horizontalSolver;

            break;

          default:
            throw new IllegalStateException("Unexpected constraint type.");
        }

        ratio.source = res;

        return;
      }

      super.resolveReference(ratio);
    }

    @Override
    public final void applyConstraint(BlendSettings layout, ArrayList markers)
    {
      ParseSettings target = layout.leftAxis;

      boolean sized = false;

      if (ChartWriter.isHighlightType(target.index))
      {
        sized = isSimpleRule(target);
      }
      else
      {
        int index = target.index;

        // Apart from highlight kinds, only these eight indices take the local constraint path.
        if (index == 7 || index == 10 || index == 12 || index == 18
            || index == 21 || index == 26 || index == 34 || index == 63)
        {
          sized = isSimpleRule(target);
        }
      }

      if (!sized)
      {
        super.applyConstraint(layout, markers);

        return;
      }

      // Precision 1 or 2 ends the call with nothing registered, and the base class is not
      // consulted either.
      if ((layout.precision == 2) || (layout.precision == 1))
      {
        return;
      }

      Easing const1 = new Easing(layout.leftAxis);

      Measurable definition = createConstraint(layout);
      const1.getBase = definition;

      // The constraint is registered even when no child matches; it is connected to anchors only
      // when findAnchorFor returns a state.
      owner.styleMap.addKeyedConstraint(const1);

      ConstraintAnchors state = findAnchorFor(layout.leftAxis);

      if (state != null)
      {
        state.connect(const1);
      }
    }

    /**
     * Locates the anchors of the child whose name matches the reference.
     */
    public final ConstraintAnchors findAnchorFor(ParseSettings target)
    {
      // Returns the state of the first child whose context name equals the reference name, or null
      // when no child matches.
      for (Object node : owner.children)
      {
        RenderNode ownedChild = (RenderNode) node;

        if (MessageFormatter.isEqual(ownedChild.context.name, target.name))
        {
          return (ConstraintAnchors) cache.nodeStates.get(ownedChild);
        }
      }

      return null;
    }

}
