package app.render;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The identifiers written for the styles of a document, made from their names: letters and
 * digits only, so "Heading 1" gives "Heading1", with a number added where two names would give
 * the same identifier. Alias names of a style get identifiers of their own in idsByName.
 */
public final class StyleIdRegistry {
    public HashMap<Integer, String> idsByIndex = new HashMap<Integer, String>();
    public HashMap<Integer, String[]> idsByName = new HashMap<Integer, String[]>();
    public HashSet<String> used = new HashSet<String>();

    public StyleIdRegistry(StyleCollection styles) {
        for (StyleNode4 style : styles) {
            this.idsByIndex.put(style.primaryId, makeUnique(makeId(style.styleName)));
        }
        for (StyleNode4 style : styles) {
            String aliases = styles.getDisplayName(style, false);
            if (aliases.length() == 0) {
                continue;
            }
            String[] names = aliases.split(",");
            String[] ids = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                ids[i] = makeUnique(makeId(names[i]));
            }
            this.idsByName.put(style.primaryId, ids);
        }
    }

    /**
     * The identifier of the style at the index, or null for an index with no style.
     */
    public final String lookupName(int index) {
        return this.idsByIndex.get(index);
    }

    public static String makeId(String name) {
        StringBuilder id = new StringBuilder();
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    id.append(c);
                }
            }
        }
        return id.length() > 0 ? id.toString() : "Style";
    }

    /**
     * The id itself when free, else the id with the first number that makes it free.
     */
    public final String makeUnique(String id) {
        String unique = id;
        for (int n = 1; this.used.contains(unique); n++) {
            unique = id + n;
        }
        this.used.add(unique);
        return unique;
    }
}
