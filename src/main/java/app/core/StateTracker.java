/*
 * Copies each visited element into a new frame tree with its accumulated transform already
 * applied. Two stacks run side by side: transforms, whose top is the combined matrix of all
 * enclosing levels, and frames, whose top receives the copies. Every push must be matched by a pop
 * for topFrame and topTransform to stay correct.
 */
package app.core;

import java.util.ArrayList;

public final class StateTracker extends AbstractRenderer {
        
    public ReverseStack frames;
    public ReverseStack transforms;

    public StateTracker() {
        super();

        this.frames = new ReverseStack();
        this.transforms = new ReverseStack();

        // Seeds both stacks so topFrame and topTransform work before any canvas is begun.
        this.transforms.push( new AffineTransform());
        this.frames.push(new CloneableDictionary());
    }

    /**
     * Undoes one pushFrame: the frame copy and the transform pushed for it.
     */
    @Override
    public final void endCanvas( CloneableDictionary frame )
    {
        this.frames.pop();
        this.transforms.pop();
    }
    
    @Override
    public final void visitImageElement( ImageElement word )
    {
        this.pushTransform(word.transform);

            ImageElement node = (ImageElement) word.duplicate();
            node.transform = this.topTransform();

            // A clipped element gets its own frame holding the transformed clip, and its copy goes
            // inside that frame with the clip removed.
            boolean hasClip = (null != word.clip);
            if(hasClip) {

                new ArrayList<>();
            
                ContainerNode2 clip = node.clip;

                // Pushes an unchanged copy of the top so the later pop balances.
                this.pushTransform(null);

                CloneableDictionary frame = new CloneableDictionary();
                ContainerNode2 wrapped = null;
                if (null != clip) {
                    wrapped = clip.copy(true);
                    wrapped.applyAll(this.topTransform() );
                }

                frame.value = wrapped;
                
                this.topFrame().addChild(frame);
                this.frames.push(frame);
                
                node.clip = null;
            }

            this.topFrame().addChild(node);

            if(hasClip) {
                this.frames.pop();
                this.transforms.pop();
            }

        // Pops the transform pushed for the element itself.
        this.transforms.pop();
    }

    @Override
    public final void visitLayerNode( LayerNode layer )
    {
        // Layers are placed at their bounds mapped through the current matrix; their own transform
        // is passed on unchanged and nothing is pushed.
        AffineTransform ctm = this.topTransform();
        Rect2 bounds = ctm.mapBounds(layer.getBounds());
        
        LayerNode node = new LayerNode(

            bounds.getLocation(), 
            bounds.getSize(),
            layer.data,
            layer.transform
        );
        
        this.topFrame().addChild(node);
    }

    @Override
    public final void endContainerNode( ContainerNode group )
    {
        // Only the transform stack is popped, matching the transform that visitContainerNode
        // pushes and leaves in place.
        this.transforms.pop();
    }

    @Override
    public final void visitContainerNode( ContainerNode2 clip )
    {
        this.pushTransform(clip.payload );

            ContainerNode2 node = clip.copy( true );
            ContainerNode2 next  = null;
                        // The payload is already part of the pushed matrix, so clearing it on the
                        // copy keeps it from counting again after applyAll.
                        node.payload = null;

            if(node.nextSibling != null) {
                next = node.nextSibling.copy( true );
                next.applyAll(this.topTransform());
            }

            node.nextSibling = next;
            node.applyAll(this.topTransform());
            this.topFrame().addChild( node );
        

    }

    public final CloneableDictionary topFrame() {
        return (CloneableDictionary) this.frames.peek();
    }

    public final AffineTransform topTransform() {
        return (AffineTransform) this.transforms.peek();
    }

    @Override
    public final void beginCanvas( CloneableDictionary frame )
    {
        this.pushFrame(frame);
    }

    public final void pushFrame( CloneableDictionary frame )
    {
        // frame.parent is pushed as the frame's transform; the clip copy is mapped by the result
        // before the new frame joins the current top.
        this.pushTransform(frame.parent);

            CloneableDictionary copy = new CloneableDictionary();
                                        
            ContainerNode2 clip  = frame.value;
            ContainerNode2 wrapped = null;
            if (clip != null) {
                wrapped = clip.copy(true);
                wrapped.applyAll(this.topTransform());
            }
        
            copy.value = wrapped;
            
            this.topFrame().addChild(copy);
            this.frames.push(copy);
        
    }

    public final void pushTransform( AffineTransform m )
    {
        // Working on a copy leaves the entry underneath intact for when this one is popped; a null
        // matrix pushes an unchanged copy.
        AffineTransform ctm = this.topTransform().copy();
        if(null != m) {
            ctm.preConcatenate(m, 0 );
        }

        this.transforms.push(ctm);
    }

}// class StateTracker
