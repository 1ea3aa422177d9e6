/*
 * Builds a tree of math containers while reading through the TreeBuilder's reader. apply and reset
 * work as a pair: apply creates a container, makes the first one the root or nests it in the
 * container on top of the stack, and pushes it; reset pops. clear reads a text element and
 * attaches it to the current container, so it needs a non-empty stack. setState reads run
 * properties from the rPr children of a ctrlPr element and skips its other children.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ReverseStack;
import doc.util.Strings;

public final class OMathHandler extends TagMapper implements RenderState3
{
  /**
   * Only index 2, rPr, is acted on, in setState.
   */
  public static final AttributeSet2 mathTagNames =
      new AttributeSet2(
          "oMath",
          "oMathPara",
          "rPr");

  public TreeBuilder source;
  public ChildContainerNode root;
  /**
   * Containers still open; the top one receives new children and text.
   */
  public ReverseStack stack = new ReverseStack();

  public OMathHandler(TreeBuilder source)
  {
    this.source = source;
  }

  @Override
  public final ElementReader getReader()
  {
    return source.getFontTable();
  }

  /**
   * The first element becomes the root. Later ones are added to the element on top of the stack
   * and then pushed, so what follows nests inside them until reset pops.
   */
  @Override
  public final void apply(DefaultProperties3 defaults, Toggleable properties)
  {
    ChildContainerNode elm = new ChildContainerNode(defaults, (StyledNode4)properties);

    if (currentMath() == null)
    {
      root = elm;
    }
    else
    {
      Strings.addChild(currentMath().children, elm);
    }

    stack.push(elm);
  }

  @Override
  public final void reset()
  {
    stack.pop();
  }

  @Override
  public final TreeBuilder getTreeBuilder()
  {
    return source;
  }

  /**
   * Null on an empty stack, which is how apply tells that the next container is the root.
   */
  public final ChildContainerNode currentMath()
  {
    if (stack.size() == 0)
    {
      return null;
    }

    return (ChildContainerNode)stack.peek();
  }

  @Override
  public final void clear()
  {
    // When the read gives null nothing is added.
    DocumentPart node = TextBodyReader.readTextElement((WordBodyParser)source);
    if (node != null)
    {
      Strings.addChild(currentMath().children, node);
    }
  }

  @Override
  public final Toggleable getState()
  {
    return new StyledNode4();
  }

  /**
   * Same as apply with fresh empty run properties.
   */
  @Override
  public final void applyDefaults(DefaultProperties3 defaults)
  {
    apply(defaults, new StyledNode4());
  }

  @Override
  public final void setState(Toggleable properties)
  {
    Toggleable props = (StyledNode4)properties;

    // Loops over the children of ctrlPr; any child other than rPr is skipped so the reader moves
    // past it.
    while (source.getFontTable().searchElement("ctrlPr", 0))
    {
      switch (mathTagNames.indexOf(source.getFontTable().currentName()))
      {
        case 2:
          TextBodyReader.readRunProperties(
              (StyledNode4)props, (WordBodyParser)source);

          break;

        default:
          source.getFontTable().skipCurrent();
          break;
      }
    }
  }
}
