package app.render;

/**
 * Text data adding region, frame, order, font state and gradient state to TextBase.
 */
public final class StylePatch extends TextBase implements Cloneable {
  public ParagraphFormat3 region;
  public PropertyBag3 frame;
  public int order;
  public Border fontState;
  public StyleSetCopy gradientState;
}
