/*
 * Kinds of property maps an ElementPropertySource serves; the constructor stores neither its key
 * nor its code argument.
 */
package document.enums;

public enum PropertiesKind 
{
    SpanProperties("spanProperties", 0),

    ParagraphProperties("paragraphProperties", 1),

    TableCellProperties("cellProperties", 3),

    TableRowProperties("tableRowProperties", 4),

    TableProperties("tableProperties", 5);

    PropertiesKind(String key, int code)
    {
    }
}
