/*
 * Rebuilds a visited scene as a tree of copied groups and leaves. Begin events push a group copy
 * onto a stack, adding it to the current top, and end events pop it, dropping groups left empty.
 * Consecutive image elements with matching style that sit end to end are merged into one pending
 * element, which is flushed into the top group when any other event arrives. Canvas frames that
 * isBlank accepts open no group at all.
 */
package app.core;

import doc.util.Strings;

public final class TreeBuilder extends AbstractRenderer {
    
    /**
     * A frame with no children is blank at once; otherwise it is blank only with no clip value, no
     * entry, an identity or absent transform, and not dirty.
     */
    public static boolean isBlank( CloneableDictionary in )
    {
        int elemCount                  = in.childCount();
        
        if (elemCount == 0) {
            return true;
        }

        AffineTransform transform   = in.parent;

        // Does the framebuffer have any transformation to apply?
        
        boolean nonIdentTransform   = (transform != null) && !transform.isIdentity();

        return (in.value   == null) &&   // no clipping 
               (in.entry == null) &&
               (!nonIdentTransform) &&        // not transformed
               (!in.dirty)     
               ;
    }

    /**
     * Set to the first group begun and not replaced here afterwards.
     */
    public Drawable        root;     
    /**
     * Pending element that later elements may be merged into; replaceCurrent moves it into the top
     * group.
     */
    public ImageElement word; 
    public ReverseStack stack;    
        
    public TreeBuilder() {
        super();
        this.stack = new ReverseStack();    
    }

    public final void endGroup()
    {
        // Flushes the pending element so it lands in this group before the emptiness check and
        // pop.
        this.replaceCurrent(null);

        // an empty group is taken out of its parent
        if (this.top().childCount() == 0 && this.top().node != null) {
            this.top().node.removeAt( this.top().node.indexOf( this.top() ) );
        }

        // Popped last because the check above needs this group still on top.
        this.stack.pop();
    }

    @Override
    public final void visitImageElement( ImageElement word )
    {
        boolean canAppend = false;

        if (null != this.word) {
            // Merging requires the same direction, the same font and clip references, and equal
            // color, spacing, mode and transform.
            canAppend  = (this.word.rightToLeft == word.rightToLeft)
                    && (this.word.font         == word.font)
                    && DrColor.sameColor(this.word.color, word.color)
                    && MathUtil.isEqualDouble(this.word.spacing, word.spacing)
                    && (this.word.mode   == word.mode)
                    && (this.word.clip   == word.clip)
                    && AffineTransform.areEqual( this.word.transform, word.transform);

            if(canAppend) {
                final double delta = 0.01;

                // positions and sizes are packed float pairs
                double yleft, yright;
                // Left to right, the pending element's low-half start plus size must meet the new
                // start; right to left, the new element's end must meet the pending start. A start
                // of 100 with size 30 meets 130.005 within 0.01.
                if (this.word.rightToLeft) {
                    yleft  = Float.intBitsToFloat((int) this.word.position);
                    yright = Float.intBitsToFloat((int) word.position) + Float.intBitsToFloat((int) word.size);
                } else {
                    yleft  = Float.intBitsToFloat((int) this.word.position) + Float.intBitsToFloat((int) this.word.size);
                    yright = Float.intBitsToFloat((int) word.position);
                }

                boolean yNear = MathUtil.isNear( yleft, yright, delta );

                // The high halves of both positions must also agree within 0.01.
                double xleft  = DateParseHelper.highFloat(this.word.position);
                double xright = DateParseHelper.highFloat(word.position);
                boolean xNear = MathUtil.isNear(xleft, xright, delta);

                canAppend = yNear && xNear;
            }
        }        

        if(canAppend) {

            ImageElement current = this.word;
            
            StringBuilder builder = new StringBuilder();
            
            String first  = current.text;
            if (null != first) {
                builder.append(first);
            }
            String second = word.text;
            if (null != second) {
                builder.append(second);
            }
            
            String text = builder.toString(); 

            // The merged start is the leftmost one, which is the new element's when reading right
            // to left.
            long position = current.rightToLeft ? word.position : current.position;

            // Low halves of the sizes add, 30 plus 12 giving 42, while the high half is kept from
            // the pending element.
            long size = Strings.packFloats(
                Float.intBitsToFloat((int) current.size) + Float.intBitsToFloat((int) word.size),
                Strings.unpackHigh(current.size)
            );

            this.word = new ImageElement( 
                current.font,
                current.color, 
                current.outlineColor,
                position, 
                text, 
                size,
                current.spacing,
                current.rightToLeft
            );

            // Clip and transform are copied; font and colors are shared with the pending element.
            this.word.clip = (current.clip != null) ? current.clip.copy(true) : null;
            this.word.transform = (current.transform != null) ? current.transform.copy() : null;
            this.word.mode = current.mode;
        }
        else {
            // The incoming element itself, not a duplicate, becomes the new pending element.
            this.replaceCurrent( word );
        }
    }

    public final void beginGroup( Drawable drawable )
    {

        // Flushes the pending element into the enclosing group before the new group opens.
        this.replaceCurrent(null);

        Drawable copy = drawable.copyGroup(false);
        
        if(null == this.root) {
            this.root = copy;
        }        

        // With no open group the copy is added to nothing; it is only pushed.
        if( this.stack.size() > 0) {

            this.top().addChild(copy);
        }
        
        this.stack.push(copy);
    }

    public final Drawable top() {
        return (Drawable) this.stack.peek();
    }

    /**
     * A pending element needs an open group, since top peeks the stack.
     */
    public final void replaceCurrent( ImageElement word2 )
    {
        if (null != this.word) {            
            this.top().addChild(this.word);
        }

        this.word = word2;
    }

    @Override
    public final void endArrayElement( ArrayElementNode group )
    {
        this.endGroup();
    }

    @Override
    public final void beginArrayElement( ArrayElementNode group )
    {
        this.beginGroup(group);
    }

    @Override
    public final void visitPdfName( PdfName surface )
    {
        this.addLeaf(surface);
    }

    @Override
    public final void endCanvas( CloneableDictionary frame )
    {
        // Begin and end both test isBlank, so they pair up only if the frame's blank state does
        // not change in between.
        if( !TreeBuilder.isBlank(frame) ) {
            this.endGroup();
        }
    }

    @Override
    public final void beginCanvas( CloneableDictionary frame )
    {
        if( !TreeBuilder.isBlank(frame) ) {
            this.beginGroup(frame);
        }
    }

    @Override
    public final void visitGroupNode( GroupNode sub )
    {
        this.addLeaf(sub);
    }

    @Override
    public final void visitTimedEdge( TimedEdge op )
    {
        this.addLeaf(op);
    }

    @Override
    public final void visitPathCommand( PathCommand op )
    {
        this.addLeaf(op);
    }

    @Override
    public final void visitTextCommand( TextCommand op )
    {
        this.addLeaf(op);
    }

    @Override
    public final void visitLayerNode( LayerNode op )
    {
        this.addLeaf(op);
    }

    @Override
    public final void endTextNode( TextNode2 clip )
    {
        this.endGroup();
    }

    @Override
    public final void beginTextNode( TextNode2 clip )
    {
        this.beginGroup(clip);
    }

    @Override
    public final void visitStyleProperty( TextCommand op )
    {
        this.addLeaf(op);
    }

    @Override
    public final void endPackedSize( PackedSize group )
    {
        this.endGroup();
    }

    @Override
    public final void beginPackedSize( PackedSize group )
    {
        this.beginGroup(group);
    }

    @Override
    public final void visitContainerNode( ContainerNode2 op )
    {
        this.addLeaf(op);
    }

    public final void addLeaf( CopyableOperation op )
    {        
        // Flushing first keeps children in visit order; the tree receives the duplicate rather
        // than the visited operation.
        this.replaceCurrent(null);
        
        op = op.duplicate();  
        CopyableOperation leaf = op;
        
        Drawable top    = this.top();

        top.addChild( leaf );

    }

}// class TreeBuilder
