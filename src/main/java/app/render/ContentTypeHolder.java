/*
 * Rejects a null content type when constructed; nothing is stored.
 */
package app.render;

import doc.util.Strings;

public class ContentTypeHolder {
   public ContentTypeHolder(String text) {
      Strings.checkArgumentNotNull(text, "contentType");
   }
}
