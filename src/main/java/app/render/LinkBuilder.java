/*
 * Builds a tree of RenderNodes from TaggedNodes under the presentation point parentRule. addChild
 * matches each node to a presentation point and links the new RenderNode under the current last
 * node, or makes it first when there is none. It then lets the node's children apply themselves
 * with this builder while the new node is last, so any addChild they trigger attaches under it.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;

public final class LinkBuilder{
    
    public SmartArtContext context;
    public RenderNode first;
    public RenderNode last;
    
    /**
     * Must be set before addChild: its model id selects the matching point, and it is the first
     * item of every new node.
     */
    public PresentationPoint parentRule;
    
    
    public LinkBuilder(SmartArtContext ctx){
        context = ctx;
    }

    public final void addChild(TaggedNode node){
        RenderNode child;
        StyleBase[] array;
        PresentationPoint point;
        RenderNode old;
        
        ModelLookup lookup = context.lookup;
        AbstractNodeBase id = parentRule.modelId;
        String name = node.name;
        PresentationPoint[] points = lookup.document.cells;
        
        // Find the point of kind 4 whose first property is the parent's model id and whose second matches the name.
        point = null;
        for(int i = 0; i < points.length; i++){
            PresentationPoint candidate = points[i];
            if(candidate.nodeType == 4 && candidate.presentation != null){
                // A point without key 0 is treated as having a null id, which id.equals does not
                // match under the equals contract.
                if(id.equals(!candidate.presentation.state.store.containsKey(0) ? null
                        : (AbstractNodeBase)candidate.presentation.state.store.get(0))){
                    String label = null;
                    if(candidate.presentation.state.store.containsKey(1)){
                        label = (String)candidate.presentation.state.store.get(1);
                    }
                    if(MessageFormatter.matches(name, label)){
                        point = candidate;
                        break;
                    }
                }
            }
        }
        
        // point stays null when no candidate matches; the node is still created.
        child = new RenderNode(parentRule, point, node, context);
        child.items = new ArrayList<PresentationPoint>();
        child.items.add(parentRule);
        
        if(last == null){
            first = child;
        }else{
            child.parent = last;
            Strings.add(last.children, child);
        }
        // last is saved and restored around the children, so later siblings attach to this node's
        // parent, not to this node.
        old = last;
        last = child;
        array = node.children;
        for(StyleBase b : array){
            b.applyStyle(this);
        }
        last = old;
    }
    
}
