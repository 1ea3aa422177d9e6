/*
 * Works out head and tail style codes for the two ends of a styled box's border line. Each
 * EndpointState reads one side: isEnd true uses top spacing and suffix text, false uses bottom
 * spacing and prefix label. The constructor then assigns codes 0 to 3 from the alternate and
 * reversed flags and from the owner's root or own style. startState and endState swap the two ends
 * when reversed is set, and getStyleKind and endValue read the assigned tail codes.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public final class LineEndpoints
{
  public EndpointState first;
  public EndpointState second;
  public boolean reversed;
  public boolean alternate;
  public StyledBox owner;

  public LineEndpoints(StyledBox o, boolean reverse, boolean alt)
  {
    reversed = reverse;
    alternate = alt;
    owner = o;
    first = new EndpointState(o, false);
    second = new EndpointState(o, true);

    // An alternate root attribute marks only the second end, with code 3 where it has a peer or
    // flag.
    if(alternate && owner.isRootAttribute())
    {
      first.headStyle = 0;
      first.tailStyle = 0;
      second.headStyle = second.hasPeer ? 3 : 0;
      second.tailStyle = second.flag ? 3 : 0;
    }
    else if(alternate && owner.hasOwnStyle())
    {
      // An alternate box with its own style marks only the first end, with code 2.
      first.headStyle = first.hasPeer ? 2 : 0;
      first.tailStyle = first.flag ? 2 : 0;
      second.headStyle = 0;
      second.tailStyle = 0;
    }
    else
    {
      // Both ends stay separate unless their labels and styles match.
      boolean flag = true;

      // When both sides have spacing, the ends merge only if their fonts agree in presence and
      // position and their labels are both empty or equal.
      if(alternate &&
          (owner.hasBottomSpacing() ||
          owner.hasTopSpacing()) &&
          (owner.hasBottomSpacing() == owner.hasTopSpacing()))
      {
        ListLabel info = owner.getBorderState();
        String a = info.getPrefixLabel();
        String b = info.getSuffixText();
        ComputedStyle astyle = owner.resolveBorder(false);
        ComputedStyle bstyle = owner.resolveBorder(true);
        boolean rflag = ((astyle.hasFont() == bstyle.hasFont()) &&
            (!astyle.hasFont() ||
            astyle.getPosition() == bstyle.getPosition()));
        boolean cflag = (!StringUtil.isNotEmpty(a) && !StringUtil.isNotEmpty(b))
            || MessageFormatter.isEqual(a, b);
        flag = !rflag || !cflag;
      }

      // For separate alternate ends, the second end gets 3 and the first head gets 2. The first
      // tail gets 1 only when reversed, otherwise 0.
      if(alternate && flag)
      {
        if(reversed)
        {
          first.headStyle = first.hasPeer ? 2 : 0;
          first.tailStyle = first.flag ? 1 : 0;
          second.headStyle = second.hasPeer ? 3 : 0;
          second.tailStyle = second.flag ? 3 : 0;
        }
        else
        {
          first.headStyle = first.hasPeer ? 2 : 0;
          first.tailStyle = 0;
          second.headStyle = second.hasPeer ? 3 : 0;
          second.tailStyle = second.flag ? 3 : 0;
        }
      }
      else
      {
        // Non-alternate or merged ends put code 1 on the end state and clear the start state, so
        // the physical end that is marked follows reversed.
        endState().headStyle = endState().hasPeer ? 1 : 0;
        endState().tailStyle = endState().flag ? 1 : 0;
        startState().headStyle = 0;
        startState().tailStyle = 0;
      }
    }
  }

  public final int getStyleKind()
  {
    // Reads the end state if its tail is set, else the start state. A zero tail there gives 2;
    // otherwise the result is that side's border spacing.
    EndpointState state = endState().tailStyle == 0 ?
      startState() : endState();

    if(state.tailStyle == 0)
    {
      return 2;
    }

    ComputedStyle style = owner.resolveBorder(state.isEnd);

    return style.getSpacing();
  }

  public final EndpointState startState()
  {
    return reversed ? first : second;
  }

  public final EndpointState endState()
  {
    return reversed ? second : first;
  }

  public final int endValue()
  {
    // Without alternate, a zero end tail gives 0 instead of falling back to the start state.
    EndpointState state = endState().tailStyle != 0
      ? endState() : (alternate ? startState() : null);

    return state != null ? state.tailStyle : 0;
  }

   public static final class EndpointState
   {

     public EndpointState(StyledBox o, boolean isEnd)
     {
       this.isEnd = isEnd;
       boolean innerflag = isEnd ? o.hasTopSpacing() : o.hasBottomSpacing();
       boolean outerflag = false;

       if(innerflag)
       {
         ListLabel info = isEnd ? o.getBorderState() : o.getBorderState();
         String value = isEnd ? info.getSuffixText() : info.getPrefixLabel();

         if(StringUtil.isNotEmpty(value))
         {
           outerflag = true;
         }
         else
         {
           ComputedStyle style = o.resolveBorder(isEnd);
           boolean cflag = style.hasFont();
           outerflag = cflag;
         }
       }

       // hasPeer needs spacing plus either a nonempty label or a font; flag needs spacing plus a
       // border spacing other than 2.
       hasPeer = innerflag && outerflag;
       flag = !innerflag ? false :
         !(o.resolveBorder(isEnd).getSpacing() == 2);
     }

     public int headStyle;
     public int tailStyle;
     public boolean isEnd;
     public boolean hasPeer;
     public boolean flag;
   }
}
