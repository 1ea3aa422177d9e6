/*
 * Builds measurable constraints on the ScalarProperty entries of the owner's style map from
 * BlendSettings records. applyConstraint finds or creates the property for the left axis and,
 * depending on precision, either sets its base or adds a scaled link to a clamp list. Scaled bases
 * made by createConstraint name their source only by ParseSettings and wait in pending.
 * resolveReference later fills in that source and throws if the property was never registered, so
 * it has to run after all constraints are applied. detectLoop checks a chain of references for
 * cycles.
 */
package app.render;

import doc.util.Strings;
import app.core.MathUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class ConstraintBuilder {
  public RenderNode owner;
  /**
   * Scaled measures created with no source yet, in creation order.
   */
  public ArrayList pending = new ArrayList();

  public static boolean hasConstraint(BlendSettings constraint) {
    // A right axis with index 0 means no property is referenced.
    return constraint.rightAxis.index != 0;
  }

  // Follows the chain of scaled references and fails if a source is reached twice.
  public static void detectLoop(PositionSource source, HashMap visited) {
    ScaledMeasure reference;
    // Each step moves from a property to the source of its safe limit; the walk returns quietly
    // when a source is not a ScalarProperty or a limit is not a ScaledMeasure.
    for (; !visited.containsKey(source); source = reference.source) {
      Measurable limit = null;
      visited.put(source, null);
      if (!ScalarProperty.class.isInstance(source)) {
        source = null;
      }

      ScalarProperty property = (ScalarProperty) source;
      if (property == null) {
        return;
      }

      Measurable safeLimit = property.safeLimit;
      visited = (HashMap) visited.clone();
      if (ScaledMeasure.class.isInstance(safeLimit)) {
        limit = safeLimit;
      }

      reference = (ScaledMeasure) limit;
      if (reference == null) {
        return;
      }
    }

    throw new IllegalStateException("Constraint reference loop detected.");
  }

  public final ScalarProperty getWidget(int index) {
    ScalarProperty prop = (ScalarProperty) this.owner.styleMap.constraintsByType.get(index);
    if (prop != null) return prop;

    // Only type indexes 35 through 60 are created on demand; any other missing index returns null.
    boolean supported;
    switch (index) {
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
        supported = true;
        break;
      default:
       supported = false;
    }

    if (supported) {
      prop = new ScalarProperty(index);
      this.owner.styleMap.addTypedConstraint(prop);
    }

    return prop;
  }

  public final ScalarProperty getWidgetFor(ParseSettings settings) {
    // Index 0 means no property. Version 2 settings use the typed table, and all other versions
    // use a keyed Easing that is created and registered on first use.
    if (settings.index == 0) {
      return null;
    } else if (settings.version == 2) {
      return this.getWidget(settings.index);
    } else {
      Easing keyed = (Easing) this.owner.styleMap.constraintsByKey.get(ConstraintSet.keyOf(settings));
      if (keyed == null) {
        keyed = new Easing(settings);
        this.owner.styleMap.addKeyedConstraint(keyed);
      }

      return keyed;
    }
  }

  public final Measurable createConstraint(BlendSettings constraint) {
    Measurable created;
    // Without a right axis the result is a constant equal to the offset; otherwise it scales the
    // referenced property, with its source left unset until resolveReference runs.
    if (constraint.rightAxis.index == 0) {
      created = new ConstantFloat((float) constraint.offset);
    } else {
      created = new ScaledMeasure((float) constraint.scale, constraint.rightAxis);
      Strings.addItem(this.pending, created);
    }

    return created;
  }

  public void resolveReference(ScaledMeasure reference) {
    // A reference that is already resolved is left as it is, so a second call changes nothing.
    if (reference.source != null) {
      return;
    }

    ScalarProperty target;
    ConstraintSet styleMap = this.owner.styleMap;
    ParseSettings unit = reference.unit;
    if (unit.version == 2) {
      target = styleMap.getConstraintByType(unit.index);
    } else {
      target = (Easing) styleMap.constraintsByKey.get(ConstraintSet.keyOf(unit));
    }

    if (target == null) {
      throw new IllegalStateException("Invalid constraint reference.");
    }

    reference.source = target;
  }

  public void applyConstraint(BlendSettings constraint, ArrayList axes) {
    ScalarProperty target = this.getWidgetFor(constraint.leftAxis);
    if (target == null) {
      return;
    }

    Measurable created;
    switch (constraint.precision) {
      case 0:
        axes.add(constraint.leftAxis);
        axes.size();
        axes.add(constraint.rightAxis);
        axes.size();
        // A base is set only when it carries something: a version 2 left axis, a right axis, or a
        // nonzero offset. A second base on the same property throws.
        if (constraint.leftAxis.version == 2 || hasConstraint(constraint) || !MathUtil.isZero(constraint.offset)) {
          created = this.createConstraint(constraint);
          if (target.getBase != null) {
            throw new IllegalStateException("Two constraints with the same type.");
          }
          target.getBase = created;
        }
        return;
      case 1:
      case 2:
        axes.add(constraint.leftAxis);
        axes.size();
        axes.add(constraint.rightAxis);
        axes.size();
        // Precision 2 adds a link to the target's clamp list that is scaled from the right-axis
        // property; precision 1 adds a link to the right-axis property's clamp list that points
        // back to the target.
        if (hasConstraint(constraint)) {
          ScalarProperty other = this.getWidgetFor(constraint.rightAxis);
          ScaledMeasure2 link;
          if (constraint.precision == 2) {
            link = new ScaledMeasure2((float) constraint.scale, constraint.rightAxis);
            link.source = other;
            Strings.addItem(target.clamp, link);
          } else {
            link = new ScaledMeasure2((float) constraint.scale, constraint.leftAxis);
            link.source = target;
            Strings.addItem(other.clamp, link);
          }
        }
        return;
      case 3:
        // Precision 3 always sets a base, even for a zero offset with no right axis.
        created = this.createConstraint(constraint);
        if (target.getBase != null) {
          throw new IllegalStateException("Two constraints with the same type.");
        } else {
          target.getBase = created;
          return;
        }
      default:
        throw new IllegalStateException("Unexpected boolean operator.");
    }
  }


  public ConstraintBuilder(RenderNode owner) {
    this.owner = owner;
  }
}
