/*
 * Sorts a CssStyle's attributes by numeric key, in one pass in the constructor, into three lists
 * of IndexedValue2 key and value pairs, and copies some keys into fields for direct reading. Names
 * are resolved through ThemeFont with the given styles.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class ShapeProperties {
    public boolean hasFill;
    public int wrapStyle = 0;
    public int wrapType = 0;
    public String label;
    public String title;
    public String altText;
    public String text;
    public int zOrder;
    public ArrayList shapeList = new ArrayList(29);
    public ArrayList pathList = new ArrayList(6);
    public ArrayList textList = new ArrayList(5);

    public ShapeProperties(CssStyle attributes, TextStyleSet styles) {
        // Attributes are visited in index order, so each list keeps that order; keys not named in
        // the switch are dropped, and a repeated key would be listed twice while its field keeps
        // the last value.
        for (int i = 0; i < attributes.attributeCount(); i++) {
            int v = attributes.getKey(i);
            Object value = attributes.getValue(i);
            switch (v) {
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 20:
                case 30:
                case 40:
                case 45:
                case 50:
                case 80:
                case 90:
                case 100:
                case 110:
                case 120:
                case 130:
                case 132:
                case 140:
                case 150:
                case 160:
                case 170:
                case 180:
                case 200:
                case 210:
                case 220:
                case 290:
                case 300:
                case 310:
                case 360:
                case 370:
                case 450:
                case 770:
                case 780:
                case 880:
                    Strings.addToList(this.shapeList, new IndexedValue2(v, value));
                    break;
                case 60:
                case 70:
                case 190:
                case 380:
                case 390:
                    Strings.addToList(this.pathList, new IndexedValue2(v, value));
                    break;
                case 230:
                    // Key 230 goes both into pathList and, as a resolved name, into label.
                    Strings.addToList(this.pathList, new IndexedValue2(v, value));
                    this.label = ThemeFont.resolveName(value, styles);
                    break;
                case 235:
                    // Keys 235 and 240 are kept only as resolved names and never enter a list.
                    this.title = ThemeFont.resolveName(value, styles);
                    break;
                case 240:
                    this.altText = ThemeFont.resolveName(value, styles);
                    break;
                case 250:
                case 260:
                case 340:
                case 350:
                    Strings.addToList(this.textList, new IndexedValue2(v, value));
                    break;
                case 265:
                    // wrapStyle and wrapType stay 0 when their key is absent and become 2 for true
                    // or 1 for false, so 0, 1 and 2 tell unset, off and on apart.
                    this.wrapStyle = ((BoolExpression) value).booleanValue() ? 2 : 1;
                    break;
                case 268:
                    this.wrapType = ((BoolExpression) value).booleanValue() ? 2 : 1;
                    break;
                case 270:
                    // Like 230, key 270 is both listed and resolved, here into text.
                    Strings.addToList(this.textList, new IndexedValue2(v, value));
                    this.text = ThemeFont.resolveName(value, styles);
                    break;
                case 400:
                    this.zOrder = ((Integer) value).intValue();
                    break;
                case 440:
                    // Key 440 is the only one that sets hasFill; it also joins shapeList like the
                    // grouped keys above.
                    Strings.addToList(this.shapeList, new IndexedValue2(v, value));
                    this.hasFill = true;
                    break;
            }
        }
    }
}
