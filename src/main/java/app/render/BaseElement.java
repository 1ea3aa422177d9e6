/*
 * Adapts a render element to the StyleAccessor surface by turning numeric codes into reads and
 * writes on kind-specific parts, the lazily created bounds matrix and the engine's property store.
 * A kind check guards each cast. A call for a kind that lacks the part returns a fixed default (0,
 * 0.5, 2, -1 or false) or changes nothing. Name, title, description and aspect lock come from
 * engine properties for top-level engines. For nested engines they come from the style holder's
 * owner or the parent element's flags, and their setters keep those stores updated. Size setters
 * write both engine properties and the bounds.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.IntHashMap2;
import app.core.MathUtil2;
import app.core.StringDictionary;
import java.util.Iterator;

/**
 * Shared base for render elements. Kind-specific accessors check getKind() and then cast this, so
 * kinds 8 and 0 must be Element3 and kind 2 must be ShapeElement2.
 */
public abstract class BaseElement extends StyleAccessor implements Cloneable {
    public AbstractNodeBase geometry;
    /**
     * Deep-cloned in copyWith. For nested engines its owner node holds the name, title and
     * description.
     */
    public CopyableNode styleHolder;
    /**
     * Its isTopLevel result picks which store the name, title, description and aspect-lock
     * accessors use, and its properties receive sizes and names.
     */
    public DrawingElement engine;
    /**
     * Created on demand by getShape and replaced by setShape. Read it through getShape, because
     * the field itself can still be null.
     */
    public Matrix2 bounds;
    public StringDictionary attributes;
    public boolean locked;

    /**
     * True only for kind 2 when some item in the shape path has value() equal to i. hasEffect13
     * and hasEffect7 call it with 13 and 7. Every other kind reports false.
     */
    public final boolean hasFeature(int i) {
        if (getKind() == 2) {
            BinaryValue effects = ((ShapeElement2) this).shapeData.getPath();
            if (effects.getItems().size() > 0) {
                Iterator main = (effects.getItems()).iterator();
                while (true) {
                    if (!main.hasNext()) {
                        break;
                    }
                    NodeValue item = (NodeValue) main.next();
                    if (item.value() == i) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads x (code 265) or y (code 264) from the first type-15 effect item, which must be a
     * PointItem. Any other code, another kind or no such item yields 0.5.
     */
    public final double getFeatureValue(int i) {
        if (getKind() == 2) {
            BinaryValue effects = ((ShapeElement2) this).shapeData.getPath();
            if (effects.getItems().size() > 0) {
                Iterator main = (effects.getItems()).iterator();
                while (true) {
                    if (!main.hasNext()) {
                        break;
                    }
                    NodeValue item = (NodeValue) main.next();
                    if (item.value() == 15) {
                        switch (i) {
                            case 265: {
                                return ((PointItem) item).x;
                            }
                            case 264: {
                                return ((PointItem) item).y;
                            }
                        }
                    }
                }
            }
        }
        return 0.5;
    }

    /**
     * Margin read for kinds 8 and 0: codes 129, 130, 131 and 132 select left, top, right and
     * bottom, as the getMargin getters pass them. Any other code or kind gives 0.0. Unlike
     * setBoxValue, this does not create shapeProps first.
     */
    public final double getBoxValue(int i) {
        if (getKind() == 8 || getKind() == 0) {
            Element3 node = (Element3) this;
            CellMargins margins = node.getShapeInfo().getGlowFormat();
            switch (i) {
                case 129: {
                    return margins.left;
                }
                case 130: {
                    return margins.top;
                }
                case 131: {
                    return margins.right;
                }
                case 132: {
                    return margins.bottom;
                }
            }
        }
        return 0.0;
    }

    /**
     * True when this element is also a ShapeAccessor and either its style value or its size is
     * present. Otherwise false.
     */
    @Override
    public final boolean hasConstraints() {
        ShapeAccessor st = (ShapeAccessor) (ShapeAccessor.class.isInstance(this) ? this : null);
        if (st != null) {
            ShadowProps shadowProps = st.getStyleValue();
            ElementProperties elementProps = st.getSize();
            return (shadowProps != null || elementProps != null);
        }
        return false;
    }

    /**
     * Fit-to-text reads as the fill format being a DocumentPartBase, the marker setFitShapeToText
     * stores for true. A PlainStyle or any other value reads as false.
     */
    @Override
    public final boolean isFitShapeToText() {
        if (getKind() == 8 || getKind() == 0) {
            Element3 node = (Element3) this;
            Object fill = node.getShapeInfo().getFillFormat();
            return (DocumentPartBase.class.isInstance(fill) ? (DocumentPartBase) fill : null) != null;
        }
        return false;
    }

    /**
     * Mirror of getBoxValue. The cast to int truncates toward zero, so 2.9 stores 2 and -1.5
     * stores -1. shapeProps is created when missing before getShapeInfo is reached, as in the
     * other Element3 setters here. Unknown codes and other kinds change nothing.
     */
    public final void setBoxValue(int i, double d) {
        if (getKind() == 8 || getKind() == 0) {
            Element3 node = (Element3) this;
            int value = (int) d;
            if (node.shapeProps == null) {
                node.shapeProps = new TextAttributes();
            }
            CellMargins margins = node.getShapeInfo().getGlowFormat();
            switch (i) {
                case 129: {
                    margins.left = value;
                    return;
                }
                case 130: {
                    margins.top = value;
                    return;
                }
                case 131: {
                    margins.right = value;
                    return;
                }
                case 132: {
                    margins.bottom = value;
                    return;
                }
                default:
                    return;
            }
        }
    }

    @Override
    public final int getFlipBits() {
        return getShape().flags;
    }

    @Override
    public String getName() {
        // Nested engines read the owner's name, or "" when there is no owner. Top-level engines
        // read property 896, which setName also writes.
        if (!engine.isTopLevel()) {
            DocNode owner = styleHolder.owner;
            return owner != null ? owner.name : "";
        }
        return (String) engine.getPropertyValue(896);
    }

    @Override
    public final double getRotation() {
        return getShape().format.getMinutes();
    }

    /**
     * True when this is a MeasuredBox whose transform holds an entry with type id 1, 6 or 2. A
     * missing transform gives false.
     */
    @Override
    public final boolean hasSpecialPathEntry() {
        MeasuredBox box = (MeasuredBox) (MeasuredBox.class.isInstance(this) ? this : null);
        if (box == null || box.getTransform() == null) {
            return false;
        }
        PathList2 paths = box.getTransform();
        if (paths == null) {
            throw null;
        }
        IntHashMap2 items = paths.items;
        if (items == null) {
            throw null;
        }
        IntHashMap2.EntryEnumerator cursor = new IntHashMap2.EntryEnumerator(items);
        while (cursor.moveNext()) {
            AbstractValue value = (AbstractValue) cursor.currentValue();
            if (value.getTypeId() == 1 || value.getTypeId() == 6 || value.getTypeId() == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        // Same two routes as getName: owner.label for nested engines, property 4157 for top-level
        // ones.
        if (!engine.isTopLevel()) {
            DocNode owner = styleHolder.owner;
            return owner != null ? owner.label : "";
        }
        return (String) engine.getPropertyValue(4157);
    }

    @Override
    public void setDescription(String str) {
        // Mirrors setName: nested elements keep the text on the style holder's owner as well.
        if (!engine.isTopLevel()) {
            CopyableNode holder = styleHolder;
            if (holder.owner == null) {
                holder.owner = new DocNode();
            }
            styleHolder.owner.label = str;
        }
        engine.properties.setOwn(4157, str);
    }

    @Override
    public void setTitle(String str) {
        // For nested engines a DocNode owner is created on demand, so the title lands in
        // owner.text where getTitle reads it. Property 897 is written for every engine.
        if (!engine.isTopLevel()) {
            CopyableNode holder = styleHolder;
            DocNode owner = holder.owner;
            if (owner == null) {
                holder.owner = new DocNode();
            }
            DocNode current = styleHolder.owner;
            current.text = str;
        }
        engine.properties.setOwn(897, str);
    }

    @Override
    public void setAspectLocked(boolean z) {
        // Only top-level engines record property 120. Flag 3 on the parent element's style-holder
        // data is set in every case, and isAspectLocked reads it for nested engines.
        if (engine.isTopLevel()) {
            engine.properties.setOwn(120, Boolean.valueOf(z));
        }
        engine.parentElement.styleHolder.extraData.data.setFlag(3, z);
    }

    @Override
    public final void setFitShapeToText(boolean z) {
        if (getKind() == 8 || getKind() == 0) {
            Element3 node = (Element3) this;
            if (node.shapeProps == null) {
                node.shapeProps = new TextAttributes();
            }
            LineStyle props = node.getShapeInfo();
            // True installs a DocumentPartBase fill and false a PlainStyle, the two states
            // isFitShapeToText tells apart.
            if (z) {
                props.fillFormat = new DocumentPartBase();
            } else {
                props.fillFormat = new PlainStyle();
            }
        }
    }

    @Override
    public final void setFlipBits(int i) {
        getShape().flags = i;
    }

    @Override
    public final void applyHeightUnit(int i) {
        if ((getKind() == 8 || getKind() == 0)) {
            Element3 node = (Element3) this;
            if (node.shapeProps == null) {
                node.shapeProps = new TextAttributes();
            }
            LineStyle props = node.getShapeInfo();
            // Incoming codes are remapped: 0 stays 0, 1 becomes 4, 2 stays 2, 3 and 5 become 1,
            // and anything else, such as 4 or 7, becomes 0.
            int mapped = 0;
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i == 3 || i == 5) {
                            mapped = 1;
                        }
                    } else {
                        mapped = 2;
                    }
                } else {
                    mapped = 4;
                }
            }
            props.setHeightUnit(mapped);
        }
    }

    @Override
    public void setName(String str) {
        // Same two-store write as setTitle (owner.name for nested engines, property 896 always),
        // so getName sees the new value on either route.
        if (!engine.isTopLevel()) {
            CopyableNode holder = styleHolder;
            DocNode owner = holder.owner;
            if (owner == null) {
                holder.owner = new DocNode();
            }
            DocNode current = styleHolder.owner;
            current.name = str;
        }
        engine.properties.setOwn(896, str);
    }

    @Override
    public final void setAnchorType(int i) {
        if ((getKind() == 8 || getKind() == 0)) {
            Element3 node = (Element3) this;
            if (node.shapeProps == null) {
                node.shapeProps = new TextAttributes();
            }
            node.getShapeInfo().setProperty(14, i);
        }
    }

    @Override
    public final int getCoordOriginY() {
        // Uses the ScalableBox offset when bounds is one and the plain y otherwise, truncated to
        // int. getCoordOriginX and the origin setters branch the same way.
        return (int) (getShape() instanceof ScalableBox ? ((ScalableBox) getShape()).offsetY : getShape().y);
    }

    @Override
    public final int getCoordOriginX() {
        return (int) (getShape() instanceof ScalableBox ? ((ScalableBox) getShape()).offsetX : getShape().x);
    }

    @Override
    public final int getCoordHeight() {
        // For a ScalableBox, kind 10 converts the engine height with DateParseHelper.toEmu and
        // other kinds use height2. Plain bounds fall back to getHeight. getCoordWidth has the same
        // shape but reads width directly.
        if (getShape() instanceof ScalableBox) {
            if (getKind() == 10) {
                return DateParseHelper.toEmu(engine.getHeight());
            }
            return (int) ((ScalableBox) getShape()).height2;
        }
        return getHeight();
    }

    @Override
    public final int getCoordWidth() {
        if (getShape() instanceof ScalableBox) {
            if (getKind() == 10) {
                return DateParseHelper.toEmu(engine.getWidth());
            }
            return (int) ((ScalableBox) getShape()).width2;
        }
        return (int) getShape().width;
    }

    public final void setShape(Matrix2 shape) {
        this.bounds = shape;
        // Nested engines also get the new x, y, width and height as properties 4129 to 4132. A
        // null or top-level engine keeps only the field.
        if (engine != null && !engine.isTopLevel()) {
            engine.properties.setOwn(4129, shape.x);
            engine.properties.setOwn(4130, shape.y);
            engine.properties.setOwn(4131, shape.width);
            engine.properties.setOwn(4132, shape.height);
        }
    }

    @Override
    public final void setCoordWidth(int i) {
        // Only ScalableBox bounds carry a coordinate width, so plain bounds ignore this.
        // setCoordHeight behaves the same.
        if (getShape() instanceof ScalableBox) {
            ((ScalableBox) getShape()).width2 = i;
        }
    }

    @Override
    public final void setCoordOriginY(int i) {
        if (getShape() instanceof ScalableBox) {
            ((ScalableBox) getShape()).offsetY = i;
        } else {
            getShape().y = i;
        }
    }

    @Override
    public final void setCoordOriginX(int i) {
        if (getShape() instanceof ScalableBox) {
            ((ScalableBox) getShape()).offsetX = i;
        } else {
            getShape().x = i;
        }
    }

    @Override
    public final void applyRotation(int i) {
        if (getKind() == 8 || getKind() == 0) {
            Element3 node = (Element3) this;
            if (node.shapeProps == null) {
                node.shapeProps = new TextAttributes();
            }
            LineStyle props = node.getShapeInfo();
            // Codes 1 and 2 pass through unchanged. 0 and any other value, such as 3, store 0.
            int mapped = 0;
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        mapped = 2;
                    }
                } else {
                    mapped = 1;
                }
            }
            props.setRotation(mapped);
        }
    }

    @Override
    public final void setCoordHeight(int i) {
        if (getShape() instanceof ScalableBox) {
            ((ScalableBox) getShape()).height2 = i;
        }
    }

    @Override
    public final void setHeight(double d, boolean z) {
        // Property 4132 keeps the validated length, while property 261 and the bounds height get
        // its DateParseHelper.toEmu conversion. setWidth does the same with 4131 and 260.
        double t = ChartWriter.validateLength(engine, d, z, "height");
        engine.properties.setOwn(4132, Double.valueOf(t));
        engine.properties.setOwn(261, Double.valueOf((double) DateParseHelper.toEmu(t)));
        getShape().height = DateParseHelper.toEmu(t);
    }

    @Override
    public String getTitle() {
        if (!engine.isTopLevel()) {
            DocNode owner = styleHolder.owner;
            return owner != null ? owner.text : "";
        }
        return (String) engine.getPropertyValue(897);
    }

    @Override
    public final void setWidth(double d, boolean z) {
        double t = ChartWriter.validateLength(engine, d, z, "width");
        engine.properties.setOwn(4131, Double.valueOf(t));
        engine.properties.setOwn(260, Double.valueOf((double) DateParseHelper.toEmu(t)));
        getShape().width = DateParseHelper.toEmu(t);
    }

    @Override
    public boolean isAspectLocked() {
        Object obj;
        // Top-level engines report false when property 120 was never set. For nested engines a
        // missing flag 3 also reads as false.
        if (engine.isTopLevel()) {
            if (!engine.properties.contains(120)) {
                return false;
            }
            obj = engine.properties.getOwn(120);
        } else {
            obj = engine.parentElement.styleHolder.extraData.data.flags.get(3);
            if (obj == null) {
                return false;
            }
        }
        return ((Boolean) obj).booleanValue();
    }

    public final int getHeight() {
        return (int) getShape().height;
    }

    public final double getMetric(int i) {
        // Kind 2 only: codes 256, 257, 258 and 259 read scaleY, scaleX, shearY and shearX from the
        // shape insets through roundTo5. The crop getters map top, bottom, left and right onto
        // these codes. Other codes or kinds give 0.0.
        if (getKind() == 2) {
            AffineTransform transform = ((ShapeElement2) this).shapeData.getInsets();
            switch (i) {
                case 256: {
                    return roundTo5(transform.scaleY);
                }
                case 257: {
                    return roundTo5(transform.scaleX);
                }
                case 258: {
                    return roundTo5(transform.shearY);
                }
                case 259: {
                    return roundTo5(transform.shearX);
                }
            }
        }
        return 0.0;
    }

    public static double roundTo5(double d) {
        return MathUtil2.round(d, 5, 1);
    }

    @Override
    public final double getCropLeft() {
        return getMetric(258);
    }

    @Override
    public final double getCropRight() {
        return getMetric(259);
    }

    @Override
    public final double getCropTop() {
        return getMetric(256);
    }

    public BaseElement copyWith(boolean z, PairVisitor visitor) {
        // The copy gets its own deep clone of the style holder and a TextBase.copyOf copy of the
        // attributes. Every other field is left as clone() set it.
        BaseElement copy = (BaseElement) cloneElement();
        CopyableNode holder = styleHolder;
        if (holder != null) {
            copy.styleHolder = holder.cloneDeep();
        }
        copy.attributes = TextBase.copyOf(attributes);
        return copy;
    }

    @Override
    public final boolean hasEffect13() {
        return hasFeature(13);
    }

    /**
     * Called by getShape only while bounds is null. It is not final, so a subclass can pick the
     * Matrix2 type created, and that type drives the ScalableBox branches above.
     */
    public void initBounds() {
        bounds = new Matrix2();
    }

    @Override
    public final double getMarginBottom() {
        return getBoxValue(132);
    }

    public abstract int getKind();

    @Override
    public final double getMarginLeft() {
        return getBoxValue(129);
    }

    @Override
    public final double getMarginRight() {
        return getBoxValue(131);
    }

    @Override
    public final double getMarginTop() {
        return getBoxValue(130);
    }

    @Override
    public final int getAlignment() {
        // Element3 kinds pass their shape-info rotation and locked flag to
        // ChartWriter.mapAlignment. Other kinds report 0.
        if (getKind() != 8 && getKind() != 0) {
            return 0;
        }
        Element3 node = (Element3) this;
        return ChartWriter.mapAlignment(node.getShapeInfo().getRotation(), node.locked);
    }

    @Override
    public final OleFormat getOleFormat() {
        return null;
    }

    @Override
    public final int getShapeType() {
        // Kinds 3, 4, 5, 9, 10 and 12 report -1, and kind 2 reports 75. Kinds 0, 8 and 1 look up a
        // preset id from the geometry's name, and a result of 1 becomes 202 when the engine is
        // part of a group. Any other kind gives 0.
        if (getKind() == 3) {
            return -1;
        }
        if (getKind() == 9 || getKind() == 10) {
            return -1;
        }
        if (getKind() == 4) {
            return -1;
        }
        if (getKind() == 5) {
            return -1;
        }
        if (getKind() == 12) {
            return -1;
        }
        if (getKind() == 2) {
            return 75;
        }
        if ((getKind() == 0) || (getKind() == 8) || (getKind() == 1)) {
            int primitiveId = PresetShapes.lookupPresetId(((Element3) this).getGeometry().getName());
            if (engine.isPartOfGroup() && primitiveId == 1) {
                primitiveId = 202;
            }
            return primitiveId;
        }
        return 0;
    }

    @Override
    public final int getLayoutMode() {
        // Element3 kinds return the shape-info rotation. All other kinds return 2.
        if (getKind() == 8 || getKind() == 0) {
            return ((Element3) this).getShapeInfo().getRotation();
        }
        return 2;
    }

    @Override
    public final ValueHolder getTextLayout() {
        return new ValueHolder(engine);
    }

    @Override
    public final boolean isAutoShape() {
        return false;
    }

    @Override
    public final boolean isProtected() {
        return false;
    }

    @Override
    public final void setMarginBottom(double d) {
        setBoxValue(132, d);
    }

    @Override
    public final void setMarginLeft(double d) {
        setBoxValue(129, d);
    }

    @Override
    public final void setMarginRight(double d) {
        setBoxValue(131, d);
    }

    @Override
    public final void setMarginTop(double d) {
        setBoxValue(130, d);
    }

    @Override
    public final PropertyWrapper getProperties() {
        return null;
    }

    /**
     * Creating bounds here on first access means every accessor going through this method sees a
     * non-null matrix.
     */
    public final Matrix2 getShape() {
        if (bounds == null) {
            initBounds();
        }
        return bounds;
    }

    @Override
    public final int getDirection() {
        // Kinds 8 and 0 convert the depth unit with ChartWriter.toDirectionCode. Other kinds
        // return 0.
        if (getKind() != 8 && getKind() != 0) {
            return 0;
        }
        return ChartWriter.toDirectionCode(((Element3) this).getShapeInfo().getDepthUnit());
    }

    @Override
    public final boolean hasEffect7() {
        return hasFeature(7);
    }

    public Object cloneElement() {
        // BaseElement implements Cloneable, so Object.clone does not throw here. The checked
        // exception is rewrapped only to keep it out of the signature.
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final double getBrightness() {
        return getFeatureValue(265);
    }

    public final Node2 getContext() {
        return engine;
    }

    @Override
    public final double getContrast() {
        return getFeatureValue(264);
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public final double getCropBottom() {
        return getMetric(257);
    }
}
