/*
 * Reads the filename of a field's ImageBox result into text, keeping an empty string when the
 * image has no filename.
 */
package app.render;

public final class TextPropertyReader {
    public String text = "";

    public static TextPropertyReader readFrom(FieldRange field) {
        int fieldType = field.startMarker.level;
        ImageBox image = (ImageBox)DocUtils.getFieldResult(field.startMarker, field.bodyNode, field.endMarker);
        TextPropertyReader pai = new TextPropertyReader();
        String filename = image.getFilename();
        pai.text = filename != null ? filename : "";
        image.hasWidth();
        return pai;
    }
}
