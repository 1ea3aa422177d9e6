/*
 * Converts a parsed text list style into paragraph properties on a property map. The default level
 * and levels one to nine are each handled only when present. Each present level goes through the
 * inherited convertLevel into its own new ParagraphPropertyMap, which is wrapped in an ObjectValue
 * and stored under that level's key. The constructor only forwards its arguments to ConversionJob.
 */
package app.document.convert;

import app.slides.io.Document2;
import app.document.extract.ArchiveEntity;
import app.document.extract.EntityPath;
import app.drawingml.parser.TextListStyle;
import app.style.ObjectValue;
import app.style.ParagraphPropertyMap;
import app.style.TypeRegistry;

import java.util.HashMap;

public final class BordersJob extends ConversionJob {
    public TypeRegistry topBorder;
    
    public boolean enabled;
    
    public TypeRegistry bottomBorder;
    
    public TypeRegistry innerBorder;
    
    /**
     * Reorders the arguments into the order ConversionJob's constructor takes: document, operation
     * type, label, path, payload, callback.
     */
    public BordersJob(Document2 doc, EntityPath path, ArchiveEntity payload, HashMap callback, Class operationType, String label) {
        super(doc, operationType, label, path, payload, callback);
    }
    
    /**
     * Only present levels are written, so a key already in propertyMap for an absent level keeps
     * its old value and is not cleared. The keys run consecutively: 804 for the default level,
     * then 805 for level one up to 813 for level nine, so level n uses 804 + n.
     */
    public final void applyBorders(TypeRegistry propertyMap, TextListStyle sourceProps) {
        ParagraphPropertyMap paragraphTypes;
        // A fresh map per level keeps the levels from sharing one object; reusing a single
        // paragraphTypes would leave every stored key pointing at the same, last-filled map.
        if(sourceProps.defPPr != null) {
            paragraphTypes = new ParagraphPropertyMap();
            convertLevel(sourceProps.defPPr, paragraphTypes);
            ObjectValue paraValue = new ObjectValue(paragraphTypes);
            propertyMap.set(804, paraValue);
        }
        if(sourceProps.lvl1pPr != null) {
            paragraphTypes = new ParagraphPropertyMap();
            convertLevel(sourceProps.lvl1pPr, paragraphTypes);
            ObjectValue paraValue = new ObjectValue(paragraphTypes);
            propertyMap.set(805, paraValue);
        }
        if(sourceProps.lvl2pPr != null) {
            paragraphTypes = new ParagraphPropertyMap();
            convertLevel(sourceProps.lvl2pPr, paragraphTypes);
            ObjectValue paraValue = new ObjectValue(paragraphTypes);
            propertyMap.set(806, paraValue);
        }
        if(sourceProps.lvl3pPr != null) {
            paragraphTypes = new ParagraphPropertyMap();
            convertLevel(sourceProps.lvl3pPr, paragraphTypes);
            ObjectValue paraValue = new ObjectValue(paragraphTypes);
            propertyMap.set(807, paraValue);
        }
        if(sourceProps.lvl4pPr != null) {
            paragraphTypes = new ParagraphPropertyMap();
            convertLevel(sourceProps.lvl4pPr, paragraphTypes);
            ObjectValue paraValue = new ObjectValue(paragraphTypes);
            propertyMap.set(808, paraValue);
        }
        if(sourceProps.lvl5pPr != null) {
            paragraphTypes = new ParagraphPropertyMap();
            convertLevel(sourceProps.lvl5pPr, paragraphTypes);
            ObjectValue paraValue = new ObjectValue(paragraphTypes);
            propertyMap.set(809, paraValue);
        }
        if(sourceProps.lvl6pPr != null) {
            paragraphTypes = new ParagraphPropertyMap();
            convertLevel(sourceProps.lvl6pPr, paragraphTypes);
            ObjectValue paraValue = new ObjectValue(paragraphTypes);
            propertyMap.set(810, paraValue);
        }
        if(sourceProps.lvl7pPr != null) {
            paragraphTypes = new ParagraphPropertyMap();
            convertLevel(sourceProps.lvl7pPr, paragraphTypes);
            ObjectValue paraValue = new ObjectValue(paragraphTypes);
            propertyMap.set(811, paraValue);
        }
        if(sourceProps.lvl8pPr != null) {
            paragraphTypes = new ParagraphPropertyMap();
            convertLevel(sourceProps.lvl8pPr, paragraphTypes);
            ObjectValue paraValue = new ObjectValue(paragraphTypes);
            propertyMap.set(812, paraValue);
        }
        if(sourceProps.lvl9pPr != null) {
            paragraphTypes = new ParagraphPropertyMap();
            convertLevel(sourceProps.lvl9pPr, paragraphTypes);
            ObjectValue paraValue = new ObjectValue(paragraphTypes);
            propertyMap.set(813, paraValue);
        }
    }
}
