/*
 * Supplies the field's default part from the form field at the field's start marker, or null when
 * no form field is found there.
 */
package app.render;

public class ShapeFactory2 extends FieldBase
{
    @Override
    public final ElementRange getDefaultPart()
    {
        FormField formField = context.startMarker.getFormField();
        if (formField != null)
        {
            Document2 document = context.startMarker.getMainDocument();
            ProcessorListProvider provider = new ProcessorListProvider(this);
            // The range is built in the start marker's main document from the form value, with a
            // provider tied to this field.
            return TextInserter.createRange(formField.getFormValue(), document, provider, false);
        }
        return null;
    }
}
