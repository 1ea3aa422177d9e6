/*
 * Builds 3D scene settings from child elements only: camera, light rig, backdrop and an extension
 * list each get a new node in their own field, which createChild returns so the caller can fill
 * it.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class Scene3D extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {}

    public Camera camera;
    public LightRigParser lightRig;
    public BackdropHandler backdrop;
    public OfficeArtExtensionList extLst;

    @Override
    public final XmlNode createChild(String elementName) {
        if ("camera".equals(elementName)) {
            return this.camera = new Camera();
        } else if ("lightRig".equals(elementName)) {
            return this.lightRig = new LightRigParser();
        } else if ("backdrop".equals(elementName)) {
            return this.backdrop = new BackdropHandler();
        } else if ("extLst".equals(elementName)) {
            return this.extLst = new OfficeArtExtensionList();
        } else {
            // Unknown children stop parsing with a RuntimeException instead of being skipped.
            throw new RuntimeException(
                    "Element 'CT_Scene3D' sholdn't have child element '" + elementName + "'!");
        }
    }
}
