/*
 * Base for builders that register scalar constraints ("wires") on a scene's style map and turn the
 * scene's bounds and layout style into a drawing element. createWire and createLinkedWire build a
 * ScalarProperty with a constant or scaled base and register it at once, so each call adds one
 * live constraint. buildLayout reads context and scene once, normalizes the bounds, fits a frame
 * to the style's rotation, picks a preset or blank geometry with named adjustment guides, and
 * attaches picture data. Subclasses supply the start, step, stop and reset hooks; the remaining
 * hooks default to doing nothing or reporting enabled.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.OrderedCollection;
import app.core.Rect2;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ElementBuilder {
    public ScalarProperty startWire;
    public ScalarProperty endWire;
    public SmartArtContext context;
    public RenderNode scene;

    /**
     * The wire is added to the scene's style map before it is returned; every call adds a new one.
     */
    public final ScalarProperty createWire(int kind, float value) {
        ScalarProperty wire = new ScalarProperty(kind);
        wire.getBase = new ConstantFloat(value);
        scene.styleMap.addTypedConstraint(wire);
        return wire;
    }

    /**
     * Like createWire, but the base is a ScaledMeasure reading from source with the given factor,
     * so the wire follows source instead of a constant.
     */
    public final ScalarProperty createLinkedWire(int kind, ScalarProperty source, float factor) {
        ScaledMeasure linked = new ScaledMeasure(factor, null);
        linked.source = source;
        ScalarProperty wire = new ScalarProperty(kind);
        wire.getBase = linked;
        scene.styleMap.addTypedConstraint(wire);
        return wire;
    }

    public final void addWire(ScalarProperty wire) {
        scene.styleMap.addTypedConstraint(wire);
    }

    /** A wire of the given kind fixed at value, as createWire makes it. */
    public final ScalarProperty setProperty(int kind, float value) {
        return createWire(kind, value);
    }

    /**
     * Returns null when the scene bounds are empty; otherwise an element tied to the context cache
     * whose frame, geometry and picture style come from scene.layout when it is set.
     */
    public final Element3 buildLayout() {
        SmartArtContext source = context;
        RenderNode scene = this.scene;
        StyleRecord2 style = scene.layout;
        Rect2 sourceRect = scene.bounds;
        // A null context is rejected here even when the bounds are empty.
        if (source == null) {
            throw new NullPointerException();
        }
        Element3 node;
        if (sourceRect.isEmpty()) {
            node = null;
        } else {
            // The rectangle is rebuilt from its normalized left, top, right and bottom edges, so
            // every width and height below uses the normalized values.
            Rect2 bounds = Rect2.of(
                DateParseHelper.normalize(sourceRect.x),
                DateParseHelper.normalize(sourceRect.y),
                DateParseHelper.normalize(sourceRect.getRight()),
                DateParseHelper.normalize(sourceRect.getBottom())
            );
            node = new Element3(0);
            node.engine = source.cache;
            // Without a style the node keeps only its drawing node; frame, geometry and progress
            // stay unset.
            if (style != null) {
                // Adjust the frame size for the style's rotation.
                double angle = style.font.toText();
                // Absolute values make an angle and its mirror in any quadrant give the same fit.
                double cosT = Math.abs(Math.cos(angle));
                double sinT = Math.abs(Math.sin(angle));
                // Equal sides count as the tall case: major is the height, minor the width.
                double majorAxis = (bounds.width > bounds.height) ? bounds.width : bounds.height;
                double minorAxis = (bounds.width > bounds.height) ? bounds.height : bounds.width;
                double halfMinor = minorAxis / 2.0;
                double rayWidth = halfMinor / cosT;
                double rayHeight = halfMinor / sinT;
                double rayLength = Math.sqrt(((rayHeight * rayHeight) + (rayWidth * rayWidth)));
                // This is cos²−sin², the cosine of twice the angle, and it divides both solved
                // extents. At angle 0 with positive sides: cosT 1, sinT 0, rayHeight is infinite,
                // so rayLength exceeds majorAxis and the extents reduce to minorAxis and
                // majorAxis, leaving the frame at the bounds' size.
                double cosSq = (cosT * cosT) - (sinT * sinT);
                double newHalfMinor = ((minorAxis * cosT) - (majorAxis * sinT)) / cosSq;
                double newHalfMajor = ((majorAxis * cosT) - (minorAxis * sinT)) / cosSq;
                // A ray longer than the major axis selects the solved extents; otherwise the ray
                // lengths are used.
                double finalHalfMinor = (rayLength > majorAxis) ? newHalfMinor : rayWidth;
                double finalHalfMajor = (rayLength > majorAxis) ? newHalfMajor : rayHeight;
                double adjWidth = (bounds.width > bounds.height) ? finalHalfMajor : finalHalfMinor;
                double adjHeight = (bounds.width > bounds.height) ? finalHalfMinor : finalHalfMajor;
                Matrix2 frame = new Matrix2();
                // Centres the fitted frame on the bounds: width 100 at x 10 with adjWidth 80 gives
                // cx 20.
                double cx = (bounds.width - adjWidth) / 2.0 + bounds.x;
                double cy = (bounds.height - adjHeight) / 2.0 + bounds.y;
                frame.x = cx;
                frame.y = cy;
                frame.width = adjWidth;
                frame.height = adjHeight;
                frame.format = style.font;
                node.setShape(frame);
                ShapeGeometry progressRange = null;
                Geometry geometry;
                // Built-in styles get an empty geometry; others look up the preset by style name
                // and fall back to an empty one when parsePreset returns null.
                if (style.isBuiltIn) {
                    geometry = new Geometry();
                } else {
                    geometry = PresetGeometryParser.parsePreset(style.name);
                    if (geometry == null) {
                        geometry = new Geometry();
                    } else {
                        Weighted[] adjustments = style.tabStops;
                        if (adjustments != null && adjustments.length != 0) {
                            // Keyed by guide name, so a later adjustment naming the same guide
                            // replaces an earlier one; HashMap order means the new guides are
                            // appended in no set order.
                            HashMap hashMap = new HashMap();
                            for (Weighted adj : style.tabStops) {
                                String adjName = "";
                                // adj.count is 1-based into the preset's guides; zero, negative or
                                // too large indexes leave the name empty and drop the adjustment.
                                if (adj.count > 0 && adj.count <= geometry.matrix.extraGuides.size()) {
                                    adjName = ((Binding3) geometry.matrix.extraGuides.get(adj.count - 1)).name;
                                }
                                int type = 0;
                                if (StringUtil.hasText(adjName)) {
                                    // The type is the first nonzero indexOf result across the
                                    // geometry's strokes; zero from all of them, or no strokes,
                                    // leaves 0, which becomes type 2 below.
                                    Iterator adjTypeIt = geometry.strokes.iterator();
                                    while (true) {
                                        if (!adjTypeIt.hasNext()) {
                                            break;
                                        }
                                        type = ((StringMatcher) adjTypeIt.next()).indexOf(adjName);
                                        if (type != 0) {
                                            break;
                                        }
                                    }
                                }
                                if (StringUtil.hasText(adjName)) {
                                    int adjType = type != 0 ? type : 2;
                                    double adjValue = adj.weight;
                                    double pct = 0.0;
                                    // Type 1 takes the Duration value; type 2 scales by 100000, so
                                    // 0.25 becomes 25000 before formatting; any other type gives
                                    // 0.
                                    if (adjType == 1) {
                                        pct = Duration.ofMinutes(adjValue).millis;
                                    }
                                    if (adjType == 2) {
                                        pct = adjValue * 100000.0;
                                    }
                                    hashMap.put(adjName, MessageFormatter.format("val {0}", FormatUtils.formatSmart(pct)));
                                }
                            }
                            Iterator it = hashMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, String> entry = (Map.Entry) it.next();
                                GuideList resolver = geometry.matrix;
                                String adjName3 = entry.getKey();
                                String valueStr = entry.getValue();
                                // Each value string becomes a new guide binding under the
                                // adjustment's name, appended after the preset's existing guides.
                                Binding3 binding = resolver.formulas.create(valueStr, adjName3, false);
                                Helpers.addItem(resolver.extraGuides, binding);
                            }
                        }
                    }
                }
                node.setGeometry(geometry);
                // The picture fill is built only when rawData is present; otherwise the node's
                // style is set to null.
                if (style.rawData != null) {
                    progressRange = new ShapeGeometry();
                    progressRange.path = new BinaryValue();
                    progressRange.getPath().rawBytes = style.rawData;
                }
                node.setStyle(progressRange);
            }
        }
        return node;
    }

    public ElementBuilder(RenderNode scene, SmartArtContext context) {
        this.context = context;
        this.scene = scene;
    }

    public abstract void onStart();

    public abstract void onStep();

    public abstract void onStop();

    public void onEvent(OrderedCollection payload) {
    }

    public ConstraintBuilder createFrame() {
        return new ConstraintBuilder(scene);
    }

    public abstract void onReset();

    public boolean isEnabled() {
        return true;
    }

    public void onDetach() {
    }
}
