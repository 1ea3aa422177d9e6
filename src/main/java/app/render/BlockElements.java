package app.render;

import app.core.AttributeSet2;
import java.util.HashMap;

/// <summary>
/// Helper for detecting block elements.
/// </summary>
public final class BlockElements {
  /// <summary>
  /// Mapping between the display values and their indexes.
  /// </summary>
  public static HashMap blockIndexes = new HashMap();

  /// <summary>
  /// Names of all HTML tags representing a block.
  /// </summary>
  public static final AttributeSet2 blockTags;


  /// <summary>
  /// Collection to map between the style sheet used in the document and its particular properties.
  /// </summary>
  public PipelineFactory styles;

  /// <summary>
  /// Initializes static members of the <see cref="BlockElements" /> class.
  /// </summary>
  static {
    // block indexes
    blockIndexes.put(CssValue.inline, 0);
    // The values 0 to 15 follow insertion order, one code for each display keyword.
    blockIndexes.put(CssValue.block, 1);
    blockIndexes.put(CssValue.inlineBlock, 2);
    blockIndexes.put(CssValue.listItem, 3);
    blockIndexes.put(CssValue.runIn, 4);
    blockIndexes.put(CssValue.table, 5);
    blockIndexes.put(CssValue.inlineTable, 6);
    blockIndexes.put(CssValue.tableCaption, 7);
    blockIndexes.put(CssValue.tableHeaderGroup, 8);
    blockIndexes.put(CssValue.tableColumnGroup, 9);
    blockIndexes.put(CssValue.tableColumn, 10);
    blockIndexes.put(CssValue.tableRowGroup, 11);
    blockIndexes.put(CssValue.tableRow, 12);
    blockIndexes.put(CssValue.tableCell, 13);
    blockIndexes.put(CssValue.tableFooterGroup, 14);
    // none gets 15, the last code.
    blockIndexes.put(CssValue.none, 15);

    // names
    blockTags = new AttributeSet2(
        "address",
        "article",
        "aside",
        "audio",
        "blockquote",
        "body",
        "canvas",
        "div",
        "dl",
        "dd",
        "fieldset",
        "figcaption",
        "figure",
        "footer",
        "form",
        "h1",
        "h2",
        "h3",
        "h4",
        "h5",
        "h6",
        "hr",
        "html",
        "header",
        "hgroup",
        "li",
        "noscript",
        "ol",
        "p",
        "pre",
        "table",
        "tfoot",
        "ul",
        "video",
        "xmp",
        "listing"
    );
  }


  /// <summary>
  /// Initializes a new instance of the <see cref="BlockElements" /> class.
  /// </summary>
  /// <param name="styles">Collection to map between the style sheet used in the document and its
  /// particular properties.</param>
  public BlockElements(PipelineFactory styles) {
    // The styles are stored, but isBlockDisplay and isBlockTag are static and do not read them.
    this.styles = styles;
  }


  /// <summary>
  /// Determines whether specified element is a block element by its properties, or the tag name.
  /// </summary>
  /// <param name="element">The element to test.</param>
  /// <param name="style">Style of the element.</param>
  /// <returns>Returns either <c>true</c> if value of "display" property of the element's style
  /// specifies that the element is a block (i.e. not inline element or inline-block), or if the
  /// display is not set or none and the element's tag is a tag representing a block element;
  /// otherwise <c>false</c>.</returns>
  public static boolean isBlockDisplay(Typeface2 element, PropertyBag style) {
    // get the value of display
    StyleRule displayRuleInherited = style.entries.get("display");

    // not set or none
    if (displayRuleInherited == null || displayRuleInherited.rule.isSingleValue(
        CssValue.none))
      return isBlockTag(element.getName());
    else
      // inline or inline-block is not a block
      return !displayRuleInherited.rule.isSingleValue(CssValue.inline) &&
          !displayRuleInherited.rule.isSingleValue(CssValue.inlineBlock);
  }

  /// <summary>
  /// Determines whether element with specified tag name is a block element.
  /// </summary>
  /// <param name="tagName">Tag name of the element to test.</param>
  /// <returns>Returns either <c>true</c> if the element is block by its tag; otherwise
  /// <c>false</c>.</returns>
  public static boolean isBlockTag(String tagName) {
    // check tag
    switch (blockTags.indexOf(tagName)) {
      // Every index of blockTags, 0 to 35, is listed here. A tag appended to blockTags needs its
      // own case: a 37th name at index 36 would otherwise return false.
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
        return true;
      default:
        // Names not in blockTags land here and count as not block.
        return false;
    }
  }
}
