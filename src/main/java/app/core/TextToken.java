/*
 * Token type whose constructor only passes its string to BaseToken.
 */
package app.core;

public final class TextToken extends BaseToken
{
  public TextToken(String nib)
  {
    super(nib);
  }
}
