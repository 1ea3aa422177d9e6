/*
 * Turns an integer event code into its upper-case constant name with a single switch; no state is
 * kept and nothing else is called.
 */
package app.core;

/**
 * The names of the XML stream event types, for messages.
 */
public final class ContentNames {

    public static String nameOf(int eventType) {
        switch (eventType) {
        case 1:
            return "START_ELEMENT";
        case 2:
            return "END_ELEMENT";
        case 3:
            return "PROCESSING_INSTRUCTION";
        case 4:
            return "CHARACTERS";
        case 5:
            return "COMMENT";
        case 6:
            return "SPACE";
        case 7:
            return "START_DOCUMENT";
        case 8:
            return "END_DOCUMENT";
        case 9:
            return "ENTITY_REFERENCE";
        case 10:
            return "ATTRIBUTE";
        case 11:
            return "DTD";
        case 12:
            return "CDATA";
        case 13:
            return "NAMESPACE";
        case 14:
            return "NOTATION_DECLARATION";
        case 15:
            return "ENTITY_DECLARATION";
        // Any code outside 1 to 15, such as 0 or a negative value, lands here; 42 yields "[42]",
        // so the raw number still shows in the message.
        default:
            return "[" + eventType + "]";
        }
    }
}
