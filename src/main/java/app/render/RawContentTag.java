/*
 * Produces field text from the main document's timestamp, normalised by DateTimeUtils and wrapped
 * in a FontNameSpec. The nested factory builds the same value from any document passed to it.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DateTimeUtils;

public class RawContentTag extends FieldBase implements app.render.IndexResolver {

  public static final class ContentFactory implements LayoutFactory2 {
    /**
     * The byte argument is not used.
     */
    public ContentFactory(byte b) {}

    @Override
    public final FormulaValue create(Document2 doc, StringLookup provider) {
      DocumentInfo t = doc.documentInfo;
      return new FontNameSpec(DateTimeUtils.normalize(t.getTimestamp()));
    }
  }

  /**
   * Public and not final, so the shared factory can be replaced.
   */
  public static LayoutFactory2 DEFAULT_FACTORY = new ContentFactory((byte) 0);
  public static final AttributeSet2 attrKeys =
      new AttributeSet2("\\h", "\\s", "\\u");

  @Override
  public final DocumentTask createFieldResult() {
    // Uses the main document, not the marker's own document.
    Document2 doc = this.context.startMarker.getMainDocument();
    FontNameSpec result = new FontNameSpec(DateTimeUtils.normalize(doc.documentInfo.getTimestamp()));
    return new TextLineBuilder(this, result);
  }

  @Override
  @Deprecated
  public int lookupIndex(int id) {
    // Returns 0 whatever the id is.
    return 0;
  }

  @Override
  @Deprecated
  public int indexOfName(String keyString) {
    switch (attrKeys.indexOf(keyString)) {
      case 0:
      case 1:
      case 2:
        return 1;
      default:
        return 2;
    }
  }

}
