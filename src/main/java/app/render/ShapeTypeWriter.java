/*
 * Collects the 3-D extrusion settings of a VML shape as strings and writes them as one o:extrusion
 * element. The caller fills the fields and count, then calls writeElement once. Each plain field
 * maps to one attribute. The rotation angles, orientation axes, rotation centre, viewpoint,
 * viewpoint origin and both light positions each join two or three fields into a single attribute.
 * Attribute order follows the order of the calls in writeElement, not the order in which the
 * fields are declared.
 */
package app.render;

/**
 * Writes the o:extrusion element (the 3-D settings of a VML shape) from string fields that
 * ChartWriter.writeShape fills from properties 640 to 767. Attributes with empty values are left
 * out, and nothing is written while count is 0 or less.
 */
public final class ShapeTypeWriter {
    /**
     * The writer that writeElement writes into, set once by the constructor.
     */
    public ElementWriter writer;
    /**
     * Gates the whole element; writeElement checks only this value, so fields filled while count
     * stays at 0 are never written.
     */
    public int count;
    public String specularity;
    public String diffusity;
    public String shininess;
    public String edge;
    public String foreDepth;
    public String backDepth;
    public String plane;
    public String color;
    public String on;
    public String metal;
    public String lightFace;
    public String rotationAngleX;
    public String rotationAngleY;
    public String axisX;
    public String axisY;
    public String axisZ;
    public String rotationAngle;
    public String rotationCenterX;
    public String rotationCenterY;
    public String rotationCenterZ;
    public String render;
    public String facet;
    public String viewpointX;
    public String viewpointY;
    public String viewpointZ;
    public String originX;
    public String originY;
    public String skewAngle;
    public String skewAmount;
    public String brightness;
    public String lightPositionX;
    public String lightPositionY;
    public String lightPositionZ;
    public String lightLevel;
    public String lightPosition2X;
    public String lightPosition2Y;
    public String lightPosition2Z;
    public String lightLevel2;
    public String constrainRotation;
    public String autoRotationCenter;
    /**
     * Declared near the end but written as the third attribute, right after on.
     */
    public String type;
    public String lightHarsh;
    public String lightHarsh2;

    public ShapeTypeWriter(ElementWriter writer) {
        this.writer = writer;
    }

    public final void writeElement() {
        // The return comes before startElement, so a skipped element leaves nothing open and
        // startElement and endElement stay paired.
        if (this.count <= 0) {
            return;
        }
        ElementWriter w = this.writer;
        w.startElement("o:extrusion");
        // A constant value, so every o:extrusion this class writes carries v:ext.
        w.writeNonEmptyAttr("v:ext", "view");
        w.writeNonEmptyAttr("on", this.on);
        w.writeNonEmptyAttr("type", this.type);
        w.writeNonEmptyAttr("render", this.render);
        w.writeNonEmptyAttr("specularity", this.specularity);
        w.writeNonEmptyAttr("diffusity", this.diffusity);
        w.writeNonEmptyAttr("shininess", this.shininess);
        w.writeNonEmptyAttr("edge", this.edge);
        w.writeNonEmptyAttr("foredepth", this.foreDepth);
        w.writeNonEmptyAttr("backdepth", this.backDepth);
        w.writeNonEmptyAttr("plane", this.plane);
        w.writeNonEmptyAttr("color", this.color);
        w.writeNonEmptyAttr("metal", this.metal);
        w.writeNonEmptyAttr("lightface", this.lightFace);
        // rotationangle takes property 705 first and 704 second, as the importer reads it
        w.writeCommaPair("rotationangle", this.rotationAngleX, this.rotationAngleY);
        // axisX, axisY and axisZ become one orientation attribute in that order; orientationangle,
        // written next, comes from a separate field.
        w.writeCommaTriple("orientation", this.axisX, this.axisY, this.axisZ);
        w.writeNonEmptyAttr("orientationangle", this.rotationAngle);
        w.writeCommaTriple("rotationcenter", this.rotationCenterX, this.rotationCenterY, this.rotationCenterZ);
        w.writeNonEmptyAttr("facet", this.facet);
        w.writeCommaTriple("viewpoint", this.viewpointX, this.viewpointY, this.viewpointZ);
        // Only two fields, x then y, unlike the three-part viewpoint before it.
        w.writeCommaPair("viewpointorigin", this.originX, this.originY);
        w.writeNonEmptyAttr("skewangle", this.skewAngle);
        w.writeNonEmptyAttr("skewamt", this.skewAmount);
        w.writeNonEmptyAttr("brightness", this.brightness);
        // The key light's position; lightposition2 below takes the three fields of the second
        // light.
        w.writeCommaTriple("lightposition", this.lightPositionX, this.lightPositionY, this.lightPositionZ);
        w.writeNonEmptyAttr("lightlevel", this.lightLevel);
        w.writeCommaTriple("lightposition2", this.lightPosition2X, this.lightPosition2Y, this.lightPosition2Z);
        w.writeNonEmptyAttr("lightlevel2", this.lightLevel2);
        w.writeNonEmptyAttr("lockrotationcenter", this.constrainRotation);
        w.writeNonEmptyAttr("autorotationcenter", this.autoRotationCenter);
        w.writeNonEmptyAttr("lightharsh", this.lightHarsh);
        w.writeNonEmptyAttr("lightharsh2", this.lightHarsh2);
        // Closes the element opened at startElement; nothing is written between them but
        // attributes.
        w.endElement(false);
    }
}
