/*
 * Declares value lookup, disposal and FormulaValue creation for a FieldBase item.
 */
package app.render;

public interface ElementHandler2
{

    Object getValue(FieldBase item);

    void dispose(FieldBase item);

    FormulaValue createLayout(FieldBase item);

}
