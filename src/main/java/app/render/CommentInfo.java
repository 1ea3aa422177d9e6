/*
 * Collects the attributes of a comment or range element into public fields by walking the reader's
 * attributes once in the constructor. A field keeps its default when its attribute is absent, and
 * attributes that are not in the name set are skipped. The id and column fields default to -1, so
 * hasId can tell a missing id from an id of zero.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CalendarSource;
import app.core.FormatUtils;

/**
 * Attributes read from a comment or range element.
 */
public final class CommentInfo {

    /**
     * Pairs of names share one case (date and createdate, colFirst and col-first, colLast and
     * col-last), so whichever of a pair comes later in the element sets the field.
     */
    public static final AttributeSet2 attributeNames = new AttributeSet2(
            "id", "date", "createdate", "name", "author", "initials",
            "original", "colFirst", "col-first", "colLast", "col-last",
            "type", "edGrp", "ed");


    public int id = -1;
    public CalendarSource date = CalendarSource.NONE;
    public String name = "";
    public String author = "";
    public String initials = "";
    public String original = "";
    public int colFirst = -1;
    public int colLast = -1;
    public String type = "";
    public int editGroup = 0;
    public String edit = "";


    public CommentInfo(ElementReader reader) {
        while (reader.nextAttribute()) {
            switch (attributeNames.indexOf(reader.getName())) {
                case 0: { // id
                    int n = reader.readInt();
                    // A negative id is warned about and stored as its absolute value, so -5
                    // becomes 5.
                    if (n < 0) {
                        reader.sendWarning(251658240, 15, "Negative Ids are not supported by AW, Id was corrected to positive value");
                        n = Math.abs(n);
                    }
                    this.id = n;
                    break;
                }
                case 1:
                case 2: // date or createdate
                    this.date = FormatUtils.parseDateNeutral(reader.getValue());
                    break;
                case 3: // name
                    this.name = reader.getValue();
                    break;
                case 4: // author
                    this.author = reader.getValue();
                    break;
                case 5: // initials
                    this.initials = reader.getValue();
                    break;
                case 6: // original
                    this.original = reader.getValue();
                    break;
                case 7: // colFirst
                case 8: // col-first
                    this.colFirst = reader.readInt();
                    break;
                case 9: // colLast
                case 10: // col-last
                    this.colLast = reader.readInt();
                    break;
                case 11: // type
                    this.type = reader.getValue();
                    break;
                case 12: { // edGrp
                    String s = reader.getValue();
                    // A group name the options do not know falls back to 0, the same value as when
                    // the attribute is absent.
                    this.editGroup = DocumentSettings3.permissionOptions.getIntOrDefault(s, 0);
                    break;
                }
                case 13: // ed
                    this.edit = reader.getValue();
                    break;
                default:
                    // ignore other attributes of the element
                    break;
            }
        }
    }

    /**
     * False while id keeps its -1 default.
     */
    public final boolean hasId() {
        return this.id >= 0;
    }


}
