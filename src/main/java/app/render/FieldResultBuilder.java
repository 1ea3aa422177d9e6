package app.render;

import app.core.MessageFormatter;
import app.core.RegexPattern;
import doc.util.Strings;

public final class FieldResultBuilder implements Drawable2
  {
   public StyledBox story;

   public boolean rangeComputed;

   public int type;

   public static RegexPattern LETTERS_PATTERN=new RegexPattern("[a-zA-Z]",0);

   public ElementRange range;

   public static int[] defaultSpacing={30,40};

   public Node2 startNode;

   public Node2 endNode;

   public FieldResultBuilder(StyledBox story,RangeMarker k)
    {this.story=story;

     type=k.kind;

     startNode=k.startNode;
     if(startNode==null) {startNode=DocumentWriterHelper.findFirstChild(story.getFirstChild());}

     endNode=k.endNode;
     if(endNode==null) {endNode=DocumentWriterHelper.findFirstLeaf(story.lastChild);}

    }

  @Override

   public final StyledBox getBounds(){return story;}

   //Walks from current towards last in direction d (1 or -1) and returns the
   //first boundary node; a text span is split at its first non-blank character.

   public static Node2 findBoundary(int d,Node2 current,Node2 last)
    {boolean done=false;

     int nestingLevel=0;

     while(current!=null&&!done)
       {switch(current.getNodeType())
          {case 17:
             if(((Anchor2)current).isBoundary())
               {return current;}
             break;

           case 18:
             if(((PictureShape2)current).isBoundary())
               {return current;}
             break;

           case 21:
             if(nestingLevel==0)
               {TextSpan span=(TextSpan)current;

                if(span.getTextLength() != 0)
                  {String s=span.text;

                   int i;
                   int end;
                   if(d!=-1)
                     {if(d!=1) {throw new IllegalArgumentException("step");}
                      end=s.length();
                      i=0;
                     }
                   else
                     {i=s.length()-1;
                      end=-1;
                     }

                   boolean flag=false;
                   while(true)
                     {if(i==end) {break;}
                      char ch=s.charAt(i);

                      if((!Strings.isWhitespace(ch))
                         &&ch!='\f'
                         &&ch!='\u000e'
                        )
                        {flag=true;}
                      else {flag=false;}

                      if(flag) {break;}
                      i+=d;
                     }

                   if(!flag) {i=-1;}
                   if(i!=-1)
                     {if(d==1) {span.splitLeft(i);}
                      else {span.splitOff(i+1);}
                      return span;
                     }
                  }
               }
             break;

           case 22:
             if(d==1&&isSkippable((FormFieldNode)current,nestingLevel))
               {return current;}
             nestingLevel++;
             break;

           case 23:
             nestingLevel--;
             break;

           case 24:
             {FlaggedNode f=(FlaggedNode)current;
              if(!f.outlined)
                {if(d==-1&&isSkippable(f,nestingLevel))
                   {return current;}
                 nestingLevel--;
                }
             }
             break;
          }

        done=current==last;

        if(d==1) {current=current.getNextLogicalNode();}
        else {current=current.getPreviousLogicalNode();}
       }

     return null;
    }

   public static boolean isSkippable(CommentedRun p,int nestingLevel)
    {return nestingLevel==0
            &&ShapeLayoutFactory.isAnchorType(p.level)
            &&!p.getLayoutCache().isHidden();
    }

  @Override

   public final ElementRange getParent()
    {if(!story.hasRightSpacing()) {return null;}

     TextSpan label=new TextSpan
      (
       story.requireMainDocument(),
       MessageFormatter.sanitize(story.getBorderState().getPrefixLabel()),
       createStyleProperties()
      );

     StyledBox o=new StyledBox(story.requireMainDocument());
     o.getLineState().applyParagraphStyle(story.getDefaultStyle());
     o.insertChild(label,o.lastChild,true);

     String s;

     switch(story.getParagraphState().getListLevelFormat().getAlignment())
       {case 0:
          s=ControlChars.tabChar;
          break;

        case 1:
        case 2:
          s=ControlChars.spaceChar;
          break;

        default: throw new IllegalArgumentException();
       }

     TextSpan separator=new TextSpan
      (
       story.requireMainDocument(),
       s,
       createStyleProperties()
      );

     o.insertChild(separator,o.lastChild,true);

     return new ElementRange(label,true,separator,true);

    }

   public final CssStyle createStyleProperties()
    {ListLabel p=story.getBorderState();

     CssStyle properties=p.buildStyle(true,0);

     for(int i=0;i<defaultSpacing.length;i++) {properties.remove(defaultSpacing[i]);}

     return properties;
    }

  @Override

   public final boolean isVisible() {return false;}

   public final ElementRange computeRange()
    {if(rangeComputed) {return range;}
     rangeComputed=true;

     Node2 first=findBoundary(1,startNode,endNode);
     Node2 second=findBoundary(-1,endNode,startNode);

     if(first!=null&&second!=null)
       {this.range=new ElementRange(first,true,second,true);
        return range;
       }

     if(this.story.getParagraphState()==null
        ||this.story.getParagraphState().getListLevelFormat()==null)
       {
        return range;
       }

     boolean m=LETTERS_PATTERN.matches

       (this.story.getParagraphState().getListLevelFormat().getName()).size()>0;

     if(m) {this.range=new ElementRange(story,true,story,true);}

     return range;
    }

  @Override

   public final String getName()
    {ElementRange textRange=computeRange();
     if(textRange==null)
       {
        return null;
       }

     StringBuilder sb=new StringBuilder();

     String text=TextExtractor3.collectFullText(textRange);
     text=MessageFormatter.sanitize(text);

     text=text.replace('\u000b',' ');

     if(story.hasRightSpacing())
       {String prefix=story.getBorderState().getPrefixLabel();

        if(prefix!=null) {sb.append(prefix);}

       }

     if(story.hasRightSpacing()&&!MessageFormatter.isBlank(text))
       {switch(story.getParagraphState().getListLevelFormat().getAlignment())
          {case 0:
             if(ControlChars.tabChar!=null) {sb.append(ControlChars.tabChar);}
             break;

           case 1:
           case 2:
             sb.append(" ");
             break;

           default: throw new IllegalArgumentException();
          }

       }

     if(text!=null) {sb.append(text);}

     return sb.toString();
    }

  @Override

   public final ElementRange createChild(String name)
    {ElementRange textRange=this.computeRange();

     if(textRange==null)
       {
        return null;
       }

     NamedNode startMark=new NamedNode(story.requireMainDocument(),name,0);
     NamedElement endMark=new NamedElement(story.requireMainDocument(),name);

     if(textRange.start.node.getNodeType()!=8)
       {Node2 n;
        for(n=textRange.start.node;
            n.getParentNode().getNodeType()!=8;n=n.getParentNode()
           )
          {}

        n.getParentNode().insertChild(startMark,n,false);

        Node2 endAncestor;
        for(endAncestor=textRange.end.node;
            endAncestor.getParentNode().getNodeType()!=8;endAncestor=endAncestor.getParentNode()
           )
          {}

        endAncestor.getParentNode().insertChild(endMark,endAncestor,true);

       }
     else
       {StyledBox e=(StyledBox)textRange.start.node;
        e.insertChild(startMark,e.lastChild,true);

        e=(StyledBox)textRange.start.node;
        e.insertChild(endMark,e.lastChild,true);
       }

     return BookmarkRange.rangeBetween(startMark,endMark);
    }

  @Override

   public final int getCount2(){return type;}

  }
