/*
 * Filter strategy that finds, from a presentation point, the point linked to it. Type 2 looks up
 * an entry by model id, and types 3 and 5 look up a connection by cxnId. The list then holds the
 * point found by that entry's left key. Any other type, or no entry found, yields an empty list.
 */
package app.render;

import java.util.ArrayList;

public final class ReferenceLookup extends FilterStrategy{
    
    public ReferenceLookup(ModelLookup context, boolean speedup){
        super(context, speedup);
    }
    
    @Override
    public final ArrayList collect(PresentationPoint fromNode){
        
        ArrayList result = new ArrayList();
        ShapeStyle3 connection;
        
        switch(fromNode.nodeType){
            case 2:
                connection = context.findEntryByCode(fromNode.modelId);
                break;
            case 3:
            case 5:
                connection = context.findConnectionByKey(fromNode.cxnId);
                break;
            default:
                return result;
        }
        if(connection == null){
            return result;
        }
        result.add(context.findPointByKey(connection.left));
        
        return result;
    }

}
