package app.core;

/**
 * An attribute declared in a DTD: its name, its default, its index among the element's
 * attributes, and how its values are checked and normalised. Problems go to the validation
 * context, or to the reporter the DTD was read with.
 */
public abstract class AttributeValidator {
    public final Payload payload;
    public final Direction direction;
    public final int limit;
    public final boolean namespaceAware;
    public final boolean xml11;

    public AttributeValidator(Payload payload, Direction direction, int limit, boolean namespaceAware,
            boolean xml11) {
        this.payload = payload;
        this.direction = direction;
        this.limit = limit;
        this.namespaceAware = namespaceAware;
        this.xml11 = xml11;
    }

    /**
     * Checks the value chars[start .. end); returns the normalised value when normalize is set and
     * it differs, else null.
     */
    public abstract String parseNmtoken(ValidationContext context, char[] chars, int start, int end,
            boolean normalize);

    /**
     * Checks the declared default value and keeps its normalised form.
     */
    public abstract void storeValue(Renderable reporter);

    public abstract int getTypeCode();

    /**
     * The same attribute at another index among the element's attributes.
     */
    public abstract AttributeValidator withLimit(int n);

    /**
     * The declared default value as an NMTOKEN: trimmed, and reported to reporter when it is
     * empty or holds a character that a name may not.
     */
    public final String readValue(Renderable reporter) {
        String value = this.direction.label == null ? "" : this.direction.label.trim();
        if (value.length() == 0) {
            reportProblem(reporter, "Invalid default value '" + value + "'; empty String is not a valid NMTOKEN");
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!XmlChars.isNameChar(c, this.namespaceAware, this.xml11)) {
                reportProblem(reporter, "Invalid default value '" + value + "'; character #" + i + " ("
                        + describeChar(c) + ") not a valid NMTOKEN character");
                break;
            }
        }
        return value;
    }

    public final void reportError(ValidationContext context, String message) {
        String name = this.payload == null ? "" : this.payload.toString();
        context.reportError(new NameSpec(context.getLocation(), "Attribute '" + name + "': " + message));
    }

    public final void reportInvalidChar(ValidationContext context, char c, String message) {
        reportError(context, "Invalid character " + describeChar(c) + ": " + message);
    }

    public final void reportProblem(Renderable reporter, String message) {
        reporter.render(new NameSpec(reporter.getInfo(), message));
    }

    /**
     * A character for a message: printable ones quoted, others by their code, as in
     * "'a'" or "(code 9)".
     */
    public static String describeChar(char c) {
        if (c < 32 || Character.isWhitespace(c) || Character.isISOControl(c)) {
            return "(code " + (int) c + ")";
        }
        return "'" + c + "' (code " + (int) c + ")";
    }
}
