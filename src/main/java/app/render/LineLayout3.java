/*
 * Places a layout box relative to its node: at the node's bottom or after its content, chosen by
 * the parent row's footnote position, with left 0 and the node's width.
 */
package app.render;

public final class LineLayout3 extends PositionedNode
  {
   @Override

   public final int getTop()
    {Node4 node=getNode();

     // With position 1, a node height of 1000 and an own height of 200 give a top of 800; any
     // other position uses the content height.
     if(((LayoutParams)((PageGridRow)
        node.parent).style).footnotePosition==1)
       {return node.getHeight2()-getHeight2();
       }

     return node.getContentHeight();
    }

   @Override

   public final int getLeft2()
    {
     return 0;
    }

   @Override

   public final boolean isAlternateLayout()
    {return LayoutUtil.needsLayout(getNode());}

   @Override

   public final int getAlternateIndex(){return 13;}

   @Override

   public final int getDefaultIndex(){return 12;}

   @Override

   public final int getFlags(){return 256;}

   @Override

   public final int getWidth()
    {
     return getNode().getWidth();
    }

   @Override

   public final ParentNode2 splitHere()
    {Node4 node=getNode();

     Node4 target=null;

     // A following sibling with no topEdge becomes the split point without splitting the node.
     if(!node.isRowEnd())
       {LayoutNode previous=node.nextSibling;
        if(((Node4)previous).topEdge==null)
          {target=(Node4)previous;}
        else {target=(Node4)node.splitHere();}
       }
     else {target=(Node4)node.splitHere();}

     return ((BreakableNode)parent).findChild(target,true);
    }

  }
