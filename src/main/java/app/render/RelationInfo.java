/*
 * Record of a relationship's attributes, with its string fields starting as empty strings rather
 * than null, so the length checks in hasText and the equals and startsWith checks do not meet null
 * unless a caller stores one. The predicates classify the entry by content type, source, kind and
 * whether any descriptive text is present.
 */
package app.render;

public final class RelationInfo
{
  public boolean isExternal;
  public String type;
  public int kind;
  public String target;
  public String source;
  public String mode;
  public String id;
  public String contentType;
  public String title;
  public String description;
  public String fileName;
  public String altText;
  public String extra;
  public String name;
  public boolean hasExternalTarget;
  public int order;

  /**
   * The booleans start false and kind starts at 0, which none of the kind predicates match.
   */
  public RelationInfo(int order)
  {
    type = "";
    kind = 0;
    target = "";
    source = "";
    mode = "";
    id = "";
    contentType = "";
    title = "";
    description = "";
    fileName = "";
    altText = "";
    extra = "";
    name = "";
    this.order = order;
  }

  /**
   * True when value equals prefix or continues it with '/' right after; for prefix "image",
   * "image/png" and "image" match but "imagery" does not.
   */
  public static boolean startsWithPath(String value, String prefix)
  {
    if (!value.startsWith(prefix))
    {
      return false;
    }

    return value.length() == prefix.length()
        || value.charAt(prefix.length()) == 47; // '/'
  }

  public final boolean isHtml()
  {
    return "text/html".equals(type);
  }

  public final boolean isImage()
  {
    // The type is checked first, then the source.
    return startsWithPath(type, "image") || startsWithPath(source, "image");
  }

  public final boolean hasText()
  {
    return title.length() != 0
        || description.length() != 0
        || altText.length() != 0;
  }

  public final boolean isKindOne()
  {
    return kind == 1;
  }

  public final boolean isKindTwo()
  {
    return kind == 2;
  }

  public final boolean isKindThree()
  {
    return kind == 3;
  }
}
