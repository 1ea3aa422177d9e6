/*
 * A node in a tree that turns presentation points into styled elements and solved sizes.
 * collectNodes picks a style name from the node's context or from the point's type and depth,
 * applies the matching section and style defaults to the element, and gathers elements
 * depth-first. applyTransform builds the node's constraints and enables the easings its settings
 * name. It links easings inherited from ancestors, sets safe limits and clamps, checks for loops
 * and relaxes the solvers, then repeats for each child without an explicit size. Types 16 and 61
 * in the constraint map hold the two size values.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.Rect2;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class RenderNode {
    public RenderNode parent;
    public ElementBuilder styleState;
    public StyleRecord2 layout;
    public ChildGroup filter;
    public ArrayList items;
    public Element3 node;
    public ArrayList<RenderNode> children = new ArrayList<RenderNode>();
    public EmptyLayout display;
    public Rect2 bounds;
    public Rect2 viewBox;
    public StyleSet defaults;
    public ConstraintSet styleMap;
    public PresentationPoint element;
    public PresentationPoint parentElement;
    public TaggedNode context;
    public SmartArtContext renderer;
    public DefaultPropertySet cache;

    /**
     * Treats a null setting, null entries and an empty array alike, so entries[0] can be read
     * whenever this returns false.
     */
    public static boolean isEmptyStyle(ScaleSettings pSetting) {
        return pSetting == null || pSetting.entries == null || pSetting.entries.length == 0;
    }

    public final void collectNodes(ArrayList accumulator) {
        // A node without an element adds nothing, and its children are not visited.
        if (this.node == null) {
            return;
        }
        String seedBound;
        // A non-empty context value names the style directly; otherwise the name comes from the
        // node type, with the depth capped at 4, so type 2 at depth 6 gives node4.
        if (StringUtil.isNotEmpty(this.context.value)) {
            seedBound = this.context.value;
        } else {
            int indexing = this.renderer.lookup.depthOf(this.element);
            int nodeType = this.element.nodeType;
            if (nodeType == 1) {
                seedBound = "node1";
            } else if (nodeType == 2) {
                indexing = indexing > 4 ? 4 : indexing;
                seedBound = MessageFormatter.format("node{0}", indexing);
            } else if (nodeType == 3) {
                indexing = indexing > 4 ? 4 : indexing;
                seedBound = MessageFormatter.format("parChTrans2D{0}", indexing);
            } else if (nodeType == 5) {
                indexing = indexing > 4 ? 4 : indexing;
                seedBound = MessageFormatter.format("sibTrans2D{0}", indexing);
            } else {
                // Other types get an empty name, which skips the section search below.
                seedBound = "";
            }
        }

        Worksheet styles = this.renderer.shape.styleDef;
        FillStyle lineFill = null;
        if (styles == null) {
            // With no style definition this throws NullPointerException.
            throw null;
        }

        // Look up the section whose title matches the style name.
        TitledSection layout = null;
        boolean foundLayout = false;
        if (StringUtil.isNotEmpty(seedBound)) {
            TitledSection[] sections = styles.cells;
            int sectionCount = sections.length;

            for(int i = 0; i < sectionCount; ++i) {
                TitledSection candidate = sections[i];
                boolean sameName = MessageFormatter.stringEquals(candidate.title, seedBound);
                if (sameName) {
                    layout = candidate;
                    foundLayout = true;
                    break;
                }
            }
        }

        if (!foundLayout) {
            layout = null;
        }

        // A color style of the same name replaces the node's built-in defaults.
        StyleSet defaults = this.renderer.shape.colorsDef.findStyle(seedBound);
        if (defaults == null) {
            defaults = this.defaults;
        }

        if (layout != null) {
            // The matched section's context becomes the element's paragraph container, which the
            // line-fill fallback below reads.
            this.node.paragraphs = layout.context;
        }

        // The font style applies only when the shape has at least one paragraph.
        if (this.node.shapeProps != null && this.node.shapeProps.getBody().getParagraphs().size() != 0 && !isEmptyStyle(defaults.fontStyle)) {
            this.node.setStyle(new ModelNode(defaults.fontStyle.entries[0]));
        }

        if (!isEmptyStyle(defaults.fillStyle)) {
            this.node.frame = new ChartStyle();
            this.node.getModel2().setProperty(9,
                    new ModelNode(defaults.fillStyle.entries[0]));
        }

        // The line fill comes from the protection style, otherwise from the container's geometry
        // properties; when neither supplies one, no paragraph gets property 19.
        if (this.node.shapeProps != null) {
            if (!isEmptyStyle(defaults.protectionStyle)) {
                lineFill = defaults.protectionStyle.entries[0];
            } else {
                StyleContainer container = this.node.paragraphs;
                if (container != null) {
                    lineFill = container.ensureGeomProps().properties;
                }
            }

            for (StyledNode2 pc : this.node.shapeProps.getBody().getParagraphs()) {
                if (lineFill != null) {
                    PropertyHolder lineStyle = pc.getLineStyle();
                    lineStyle.getOrCreateExtension()
                            .setProp(19, new ModelNode(lineFill));
                }

                // Each paragraph gets a new ChartStyle at property 20, with the first align entry
                // set at its property 9.
                if (!isEmptyStyle(defaults.alignStyle)) {
                    PropertyHolder ls = pc.getLineStyle();
                    ls.getOrCreateExtension().setProp(20, new ChartStyle());
                    PropertyHolder ls2 = pc.getLineStyle();
                    ((ChartStyle) ls2.getOrCreateExtension().getProperty(20))
                            .setProperty(9, new ModelNode(defaults.alignStyle.entries[0]));
                }
            }
        }

        // A parent is added before its children, so the list comes out in pre-order.
        accumulator.add(this.node);
        accumulator.size();

        Iterator childIterator = this.children.iterator();
        while (childIterator.hasNext()) {
            RenderNode child = (RenderNode)childIterator.next();
            child.collectNodes(accumulator);
        }

    }

    /**
     * Built-in defaults: the font and fill styles hold an IndexedNode with index 0 and the
     * protection style one with index 1, each with secondIndex 1. bounds and viewBox share the
     * EMPTY rectangle.
     */
    public RenderNode(PresentationPoint _src, PresentationPoint _parent, TaggedNode _context, SmartArtContext _group) {
        this.display = EmptyLayout.INSTANCE;
        this.bounds = Rect2.EMPTY;
        this.viewBox = this.bounds;
        IndexedNode firstNode = new IndexedNode();
        firstNode.index = 0;
        IndexedNode secondNode = new IndexedNode();
        secondNode.index = 1;
        StyleSet style = new StyleSet();
        StyleSet defaultStyle = style;

        IndexedNode fontNode = firstNode;
        ScaleSettings fontScale = new ScaleSettings();
        defaultStyle.fontStyle = fontScale;
        fontScale.secondIndex = 1;
        fontScale.entries = new FillStyle[]{fontNode};
        StyleSet defaultStyle2 = defaultStyle;
        IndexedNode fillNode = firstNode;
        ScaleSettings fillScale = new ScaleSettings();
        defaultStyle2.fillStyle = fillScale;
        fillScale.secondIndex = 1;
        fillScale.entries = new FillStyle[]{fillNode};
        StyleSet defaultStyle3 = defaultStyle2;
        IndexedNode protectionNode = secondNode;
        ScaleSettings protectionScale = new ScaleSettings();
        defaultStyle3.protectionStyle = protectionScale;
        protectionScale.secondIndex = 1;
        protectionScale.entries = new FillStyle[]{protectionNode};

        this.defaults = defaultStyle3;
        this.styleMap = new ConstraintSet();

        this.element = _src;
        this.parentElement = _parent;
        this.context = _context;
        this.renderer = _group;
        // Reuses the parent's presentation cache when there is one, so children of that parent
        // share one cache; otherwise the node gets a new cache.
        if (_parent != null) {
            ContextState cs = _parent.presentation;
            if (cs != null) {
                DefaultPropertySet presentationCache = cs.source;
                if (presentationCache != null) {
                    this.cache = presentationCache;
                    return;
                }
            }
        }

        this.cache = new DefaultPropertySet();
    }

    public final ScalarProperty getEntry(int type) {
        return (ScalarProperty)this.styleMap.constraintsByType.get(type);
    }

    /**
     * The type must already be in the map. A clamped value of 12 with a limit of 10 is set to 10;
     * 8 is left as it is.
     */
    public final void capValue(int type, float limit) {
        ScalarProperty cn = (ScalarProperty)this.styleMap.constraintsByType.get(type);
        if (cn.getClamped() > limit) {
            cn.setValue(limit);
        }

    }

    public final void applyTransform(boolean applySize, long packedSize) {
        ConstraintBuilder cb = this.styleState.createFrame();
        ElementBuilder setter;

        // With applySize, the packed size becomes two minimum limits, the low float at type 61 and
        // the high float at type 16, before onStop; otherwise onStep runs first.
        if (applySize) {
            if (cb == null) {
                throw null;
            }
            MinFloatLimit min = new MinFloatLimit(61, Float.intBitsToFloat((int) packedSize));
            MinFloatLimit maxc = new MinFloatLimit(16, Strings.highFloat(packedSize));

            setter = cb.owner.styleState;
            setter.startWire = min;
            setter.scene.styleMap.addTypedConstraint(min);
            setter.endWire = maxc;
            setter.scene.styleMap.addTypedConstraint(maxc);
            setter.onStop();
        } else {
            setter = cb.owner.styleState;
            setter.onStep();
            setter.onStop();
        }
        if (cb == null) {
            throw null;
        }
        ArrayList settings = new ArrayList();

        BlendSettings[] blends = cb.owner.display.children;
        int blendCount = blends.length;

        for(int i = 0; i < blendCount; ++i) {
            BlendSettings b = blends[i];
            cb.applyConstraint(b, settings);
        }

        Iterator iterator = settings.iterator();

        while(iterator.hasNext()) {
            ParseSettings setting = (ParseSettings)iterator.next();
            // Enables the keyed easing for each produced setting, except index 0, 16 or 61 and
            // version 2.
            if (setting.index != 0 && setting.version != 2 && setting.index != 16 && setting.index != 61) {
                Easing ceqv = (Easing)cb.owner.styleMap.constraintsByKey.get(ConstraintSet.keyOf(setting));
                if (ceqv != null) {
                    ceqv.enabled = true;
                }
            }
        }

        iterator = cb.pending.iterator();

        // Resolves the references that applyConstraint queued in pending.
        while(iterator.hasNext()) {
            ScaledMeasure csv = (ScaledMeasure)iterator.next();
            cb.resolveReference(csv);
        }

        // Attach matching easings inherited from the ancestors.
        RenderNode owner = cb.owner;
        for (RenderNode ancestor = owner.parent; ancestor != null; ancestor = ancestor.parent) {
            Iterator easings = ancestor.styleMap.constraintsByKey.valueIterable().iterator();

            while(easings.hasNext()) {
                Easing ceqv = (Easing)easings.next();
                boolean directParent = owner.parent == ancestor;
                // An ancestor's easing is skipped when it has version 0 and comes from beyond the
                // direct parent, names a different context, or has a depth incompatible with this
                // node's type. Otherwise it fills a property that has no easing yet, so a nearer
                // ancestor wins over a farther one.
                if (!(ceqv.owner.version == 0 && !directParent
                        || StringUtil.isNotEmpty(ceqv.owner.name) && !MessageFormatter.stringEquals(ceqv.owner.name, owner.context.name)
                        || !ModelLookup.isCompatible(ceqv.owner.depth, owner.element.nodeType))) {
                    ScalarProperty target = cb.getWidget(ceqv.type);
                    if (target != null && target.easing == null) {
                        target.easing = ceqv;
                    }
                }
            }
        }

        ScalarProperty cn2;
        int index;
        for(index = 0; index < cb.owner.styleMap.constraintsByType.size; ++index) {
            cn2 = (ScalarProperty)cb.owner.styleMap.constraintsByType.getAt(index);
            Easing easing = cn2.easing;
            Measurable prevML = null;
            // The safe limit prefers the easing's measurable, then the property's own, then its
            // max limit.
            prevML = easing == null || easing.measurable == null ? (cn2.measurable != null ? cn2.measurable : cn2.maxLimit) : easing.measurable;
            cn2.safeLimit = prevML;
            cn2.clampList.addAll(cn2.clamp);
            if (cn2.easing != null) {
                cn2.clampList.addAll(cn2.easing.clamp);
            }
        }

        iterator = cb.owner.styleMap.constraintsByKey.valueIterable().iterator();

        while(iterator.hasNext()) {
            Easing ceqv = (Easing)iterator.next();
            ceqv.safeLimit = ceqv.measurable;
            ceqv.clampList.addAll(ceqv.clamp);
        }

        // Loop detection runs on every typed and every keyed constraint, each with a new visited
        // map.
        for(index = 0; index < cb.owner.styleMap.constraintsByType.size; ++index) {
            cn2 = (ScalarProperty)cb.owner.styleMap.constraintsByType.getAt(index);
            ConstraintBuilder.detectLoop(cn2, new HashMap());
        }

        for(index = 0; index < cb.owner.styleMap.constraintsByKey.count; ++index) {
            cn2 = (ScalarProperty)cb.owner.styleMap.constraintsByKey.valueAt(index);
            ConstraintBuilder.detectLoop(cn2, new HashMap());
        }

        Easing ce2;
        for(index = 0; index < cb.owner.styleMap.constraintsByType.size; ++index) {
            cn2 = (ScalarProperty)cb.owner.styleMap.constraintsByType.getAt(index);
            ce2 = cn2.easing;
            // Only enabled easings relax into their property's solver, with weight 1.0.
            if (ce2 != null && ce2.enabled) {
                ce2.solver.relax(ce2, cn2.solver, 1.0);
            }
        }

        EmptyLayout ownerDisplay = cb.owner.display;
        BlendSettings[] constraints = ownerDisplay.children;
        int constraintCount = constraints.length;

        for(int i = 0; i < constraintCount; ++i) {
            BlendSettings constraint = constraints[i];
            // Only a constraint with precision 0 relaxes its left axis into the right axis solver,
            // at the constraint's scale.
            if (ConstraintBuilder.hasConstraint(constraint) && constraint.precision == 0) {
                ScalarProperty xn = cb.owner.styleMap.getConstraint(constraint.leftAxis);
                ScalarProperty yn = cb.owner.styleMap.getConstraint(constraint.rightAxis);
                xn.solver.relax(xn, yn.solver, constraint.scale);
            }
        }

        Iterator childIterator = this.children.iterator();

        while(childIterator.hasNext()) {
            RenderNode child = (RenderNode)childIterator.next();
            // Each child solves its own constraints after the parent's, without an explicit size.
            child.applyTransform(false, 0L);
        }
    }

    public final float getWidthValue() {
        return this.getEntry(16).getClamped();
    }

    public final float getHeightValue() {
        return this.getEntry(61).getClamped();
    }

    public final void setWidthValue(float value) {
        this.getEntry(16).setValue(value);
    }

    public final void setHeightValue(float value) {
        this.getEntry(61).setValue(value);
    }

    /**
     * The packed size that applyTransform sets puts its low float, the width, at type 61 and its
     * high float, the height, at type 16: getRotation and setWidth read and write type 61,
     * getOpacity and setHeight type 16.
     */
    public final float getRotation() {
        return this.getHeightValue();
    }

    public final float getOpacity() {
        return this.getWidthValue();
    }

    public final void setWidth(float value) {
        this.setHeightValue(value);
    }

    public final void setHeight(float value) {
        this.setWidthValue(value);
    }
}
