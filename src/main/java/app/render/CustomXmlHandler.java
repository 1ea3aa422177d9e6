package app.render;

import app.core.StringDictionary;
import java.util.regex.Pattern;

/**
 * Keeps the ids of custom XML parts valid on save: ids that are not GUIDs are renamed, and
 * renamedIds maps each old id to its new one so that data bindings can follow.
 */
public final class CustomXmlHandler {
    /**
     * Accepts the OOXML GUID form, "{" then 8-4-4-4-12 upper-case hex digits then "}".
     */
    public static final IdValidator idValidator = new IdValidator();

    public WriteContext context;
    public StringDictionary renamedIds = new StringDictionary();

    public CustomXmlHandler(WriteContext context) {
        this.context = context;
    }

    public static final class IdValidator {
        private static final Pattern GUID = Pattern.compile("\\{[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}\\}");

        public final boolean isValid(String id) {
            return id != null && GUID.matcher(id).matches();
        }
    }
}
