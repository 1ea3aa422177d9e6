/*
 * Plain holder that pairs an integer value with a label, an XML value string and a description.
 */
package app.render;

public final class ChoiceOption {
    public int value;
    public String label;
    public String xmlValue;
    public String description;

    public ChoiceOption(int intValue, String text, String id, String subtitle) {
        this.value = intValue;
        this.label = text;
        this.xmlValue = id;
        this.description = subtitle;
    }
}
