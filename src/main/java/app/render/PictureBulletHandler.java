/*
 * Handles the bookmark-end entry at index: null names are ignored, _PictureBullets clears the
 * loader's dirty flag, and any other name is appended to the story as a NamedElement.
 */
package app.render;

public final class PictureBulletHandler extends PlcfReader {
  @Override
  public final void handle(DocumentLoader loader, int index) {
    NamedValue2 c = (NamedValue2) loader.bookmarkTable.endTable.items.get(index);

    if (c.name != null) {
      if ("_PictureBullets".equals(c.name)) loader.isDirty = false;
      DocStoryReader kh = (DocStoryReader) loader.layoutEngine;
      if (!("_PictureBullets".equals(c.name)))
        kh.appendToParent(new NamedElement(kh.document, c.name));
    }
  }
}
