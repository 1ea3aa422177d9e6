/*
 * Holds a text size, family, scale and label, defaulting to empty strings and scale 1.
 */
package app.render;

public final class TextProperty
{
    public int size;
    public String familyName;
    public int scale;
    public String label;
    
    public TextProperty() {
        this.familyName = "";
        this.scale = 1;
        this.label = "";
    }
    
    /**
     * Replaces a null label with an empty string before returning it.
     */
    public final String getLabel() {
        if (this.label == null) {
            this.label = "";
        }
        return this.label;
    }
}
