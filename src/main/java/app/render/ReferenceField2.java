/*
 * Builds a field result from text found by name: the first argument goes to a FieldMatcher, then
 * the first switch present among \n, \s, \r, \w and \p picks a formatted page value or a direction
 * word, and with none of them the matched text itself is returned.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

public class ReferenceField2 extends FieldBase implements IndexResolver
  {
   public static final AttributeSet2 switchNames=new AttributeSet2
   (
    "\\l","\\n","\\s","\\p","\\r","\\t","\\w"
   );

  @Override

   public final DocumentTask createFieldResult()
    {
     applyPart(1);
     RecalcEngine i=getContextInfo();
     Document2 r=context.startMarker.getMainDocument();
     i.registerListener(new DeferredCloseTask(r),2);
     ArgumentParser p=ensureState();
     int length=0;
     String name=p.nameAt(0);

     FieldMatcher matcher=new FieldMatcher(name);

     // With a separator mark, the \l switch sets forward to false before locating; without one,
     // direction false is tried first and true only if that fails.
     if(hasSeparatorMark())
       {
        matcher.forward=!(ensureState().findSwitch("\\l")!=null);
        matcher.locate(this);
       }

     else
       {
        if(!matcher.matchesDirection(this,false)) {matcher.matchesDirection(this,true);}
       }

     TextStyle3 selection=matcher.lastSelection;

     // A null selection means nothing matched, giving an error result instead of text.
     if(selection==null)
       {return new BookmarkField2
               (this,
                "Error! No text of specified style in document.");
       }

     // Switches are tested in this order, so with both \n and \s present only \n applies.
     if(ensureState().findSwitch("\\n")!=null)
       {
        String s=PageReferenceField.formatPageNumberOrDefault
                 (selection.font,hasTextSwitch());

        return new TextLineBuilder(this,s,true);
       }

     if(ensureState().findSwitch("\\s")!=null)
       {String s=PageReferenceField.trimFraction(selection.font);
        return new TextLineBuilder(this,s,true);
       }

     if(ensureState().findSwitch("\\r")!=null)
       {String s=PageReferenceField.formatRelativeNumber
                 (selection.font,context.startMarker.getStyledBox(),hasTextSwitch());

        return new TextLineBuilder(this,s,true);
       }

     if(ensureState().findSwitch("\\w")!=null)
       {
        String s=PageReferenceField.formatPageNumber(selection.font,hasTextSwitch());
        return new TextLineBuilder(this,s,true);
       }

     if(ensureState().findSwitch("\\p")!=null)
       {
        // \p yields "below" for an italic selection and "above" otherwise.
        String s=selection.italic?"below":"above";
        return new TextLineBuilder(this,s,true);
       }

     //Otherwise the result is the matched text itself, cut to 256 characters.

     String s;

     // startIndex and length serve as two run indices taken in either order, so 5 and 2 extract
     // runs 2 through 5.
     if(selection.startIndex>=0&&selection.length>=0)
       {s=TextExtractor3.extractTextWithBreaks
          (selection.font.getRuns().get(Math.min(selection.startIndex,selection.length)),
           true,
           selection.font.getRuns().get(Math.max(selection.startIndex,selection.length)),
           true,
           true
          );

        s=MessageFormatter.sanitize(s);

        if(s.length()>256)
          {s=s.substring(0,256);
          }
        length=s.length();
       }
     else
       {s="";
       }

     // Text of exactly 256 characters, cut or not, skips fitText; shorter text, even empty, gets
     // it when fitResult is set.
     if(length<256&&selection.fitResult)
       {
        s=MessageFormatter.fitText
          (s,ControlChars.carriageReturnAlt);
       }

     TextLineBuilder w=new TextLineBuilder(this,s,true);

     w.indent=1;

     return w;
    }

   public boolean hasTextSwitch(){return ensureState().findSwitch("\\t")!=null;}

  /**
   * Key code 0 maps to 1, any other code to 0.
   */
  @Override
  @Deprecated

   public int lookupIndex(int keyCode)
    {if(keyCode==0) {return 1;}
     else {return 0;}
    }

  @Override

   public final int getResultType(){return 2;}

  /**
   * Every name in switchNames gives 1, anything else gives 0.
   */
  @Override
  @Deprecated

   public int indexOfName(String s)
    {switch(switchNames.indexOf(s))
       {case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
           return 1;

        default: return 0;
       }
    }

  }
