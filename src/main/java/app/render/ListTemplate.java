/*
 * Produces an independent copy of a list template. The clone starts shallow; the level and
 * override arrays are then rebuilt from each element's own copy, and the attributes are copied.
 * Edits to the copy's levels, overrides or attributes therefore don't reach the original. The
 * string ids are shared as references, and Java strings are immutable.
 */
package app.render;

public final class ListTemplate extends TextBase implements Cloneable {
    public FillStyle[] levels;
    public ItemList5[] overrides;
    public String styleId;
    public String templateId;

    public final ListTemplate deepCopy() {
        try {
            ListTemplate listTemplate = (ListTemplate) clone();
            // A null array stays null in the copy. An array holding a null element fails when
            // copy() is called on it.
            if (this.levels != null) {
                listTemplate.levels = new FillStyle[this.levels.length];
                int i = 0;
                while (true) {
                    FillStyle[] fillStyleArr = this.levels;
                    if (i >= fillStyleArr.length) {
                        break;
                    }
                    listTemplate.levels[i] = fillStyleArr[i].copy();
                    i++;
                }
            }
            if (this.overrides != null) {
                listTemplate.overrides = new ItemList5[this.overrides.length];
                int i = 0;
                while (true) {
                    ItemList5[] itemList5Arr = this.overrides;
                    if (i >= itemList5Arr.length) {
                        break;
                    }
                    listTemplate.overrides[i] = itemList5Arr[i].copy();
                    i++;
                }
            }
            listTemplate.attributes = copyAttributes();
            return listTemplate;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
