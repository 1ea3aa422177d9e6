/*
 * Reads the attributes of one table-column element and appends that many columns to a TableGroup,
 * each taken from the style registry or created new.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;

public final class TableColumnsReader {

    public static final AttributeSet2 columnAttributeNames =
        new AttributeSet2("number-columns-repeated",
                  "default-cell-style-name",
                  "visibility",
                  "id");

    public static void readTableColumns(FieldContext q, TableGroup owner)
    {
        // Clearing the style name stops a value from an earlier element from applying to this one.
        q.styleName = null;
        int count = 1;

        StyleCursor reader = q.xmlReader;
        while (reader.hasNext())
        {
            // Style-name attributes are handled first; the rest are matched by their index in
            // columnAttributeNames, and -1 leads to the unexpected-tag warning.
            if (q.readStyleNameAttr(reader))
                continue;

            switch (columnAttributeNames.indexOf(reader.getName()))
            {
                case 0:
                    count = reader.readInt();
                    break;

                case 1:
                case 2:
                case 3:
                    q.warnUnsupportedAttr(256, false, "table:table-column");
                    break;

                default:
                    q.warnUnexpectedTag("handle", reader.getName());
                    break;
            }
        }

        // Example: number-columns-repeated of 3 appends three columns, each from its own lookup; a
        // count of 0 or less appends none.
        while (count-- > 0) {
            XmlNamePair created = q.styleRegistry.findInList(
                    q.styleName, "table-column", q.inHeaderFooter, true);
            TableColumn current = created instanceof TableColumn ? (TableColumn) created : null;
            if (current == null)
                current = new TableColumn();

            Strings.addAndGetIndex(owner.columns, current);
        }
    }
}
