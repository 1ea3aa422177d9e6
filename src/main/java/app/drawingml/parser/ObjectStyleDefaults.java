/*
 * Parses an element that has no attributes and up to four kinds of child. spDef, lnDef and txDef
 * each get a DefaultShapeDefinitionHandler in the field of the same name, and extLst gets an
 * OfficeArtExtensionList. A repeated child replaces the earlier node, and any other name throws
 * RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class ObjectStyleDefaults extends XmlNode {
    public DefaultShapeDefinitionHandler spDef;
    public DefaultShapeDefinitionHandler lnDef;
    public DefaultShapeDefinitionHandler txDef;
    public OfficeArtExtensionList extLst;


    @Override
    public final void readAttributes(Attributes attributes) {
    }


    @Override
    public final XmlNode createChild(String nodeName) {
        // The three definitions share one handler type, so the field a node lands in is the only
        // record of which child it came from.
        if ("spDef".equals(nodeName)) {
            this.spDef = new DefaultShapeDefinitionHandler();
            return this.spDef;
        } else if ("lnDef".equals(nodeName)) {
            this.lnDef = new DefaultShapeDefinitionHandler();
            return this.lnDef;
        } else if ("txDef".equals(nodeName)) {
            this.txDef = new DefaultShapeDefinitionHandler();
            return this.txDef;
        } else if ("extLst".equals(nodeName)) {
            this.extLst = new OfficeArtExtensionList();
            return this.extLst;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ObjectStyleDefaults' sholdn\'t have child element '", nodeName, "'!"));
        }
    }
}
