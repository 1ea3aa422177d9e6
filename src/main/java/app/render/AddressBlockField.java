/*
 * Renders an address block field. createFieldResult asks the node walker for a format sink for
 * this field. With no sink it shows only the field name. Otherwise it builds a TemplateResolver
 * and rewrites the template text, copying plain characters and replacing each pattern match with
 * the value the resolver gives for it. The class also serves the resolver: getFont hands out the
 * part-key table, format wraps a non-empty part value in its prefix and suffix, and indexOfName
 * sorts switch names into groups.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.RegexMatch;
import java.util.ArrayList;
import app.core.MessageFormatter;
import app.core.StringDictionary;
import app.core.StringUtil;

/**
 * Represents the AddressBlock field.
 */
public class AddressBlockField extends FieldBase implements RunFormatSource, IndexResolver {

    /**
     * Shared table from part keys to display labels, filled once by the static block; keys ending
     * in 0 are the person's name parts and keys ending in 1 the spouse's.
     */
    public static StringDictionary fieldDefinitions;

    static {
        fieldDefinitions = new StringDictionary(false);
        fieldDefinitions.insert("TITLE0", "Courtesy Title", true);
        fieldDefinitions.insert("NICK0", "Nickname", true);
        fieldDefinitions.insert("FIRST0", "First Name", true);
        fieldDefinitions.insert("MIDDLE0", "Middle Name", true);
        fieldDefinitions.insert("LAST0", "Last Name", true);
        fieldDefinitions.insert("SUFFIX0", "Suffix", true);
        fieldDefinitions.insert("TITLE1", "Spouse Courtesy Title", true);
        fieldDefinitions.insert("NICK1", "Spouse Nickname", true);
        fieldDefinitions.insert("FIRST1", "Spouse First Name", true);
        fieldDefinitions.insert("MIDDLE1", "Spouse Middle Name", true);
        fieldDefinitions.insert("LAST1", "Spouse Last Name", true);
        fieldDefinitions.insert("SUFFIX1", "Spouse Suffix", true);
        fieldDefinitions.insert("COMPANY", "Company", true);
        fieldDefinitions.insert("STREET1", "Address 1", true);
        fieldDefinitions.insert("STREET2", "Address 2", true);
        fieldDefinitions.insert("CITY", "City", true);
        fieldDefinitions.insert("STATE", "State", true);
        fieldDefinitions.insert("POSTAL", "Postal Code", true);
        fieldDefinitions.insert("COUNTRY", "Country or Region", true);
    }

    @Override
    public final DocumentTask createFieldResult() {
        FormatSink formatEnforcer = (FormatSink) getContextInfo().nodeWalker.resolveValue(this);
        if (formatEnforcer == null) {
            // Without a format sink only the field name placeholder is shown.
            return ChartWriter.openTextStream(this, "«AddressBlock»");
        }

        ChartWriter.applyDefaults(this);

        TemplateResolver marker = new TemplateResolver(this, formatEnforcer);
        marker.clearCache();

        StringBuilder sb = new StringBuilder();

        String text = marker.context.getText();
        String result;
        // Matches are found over the same text the loop walks and are used in list order, each
        // expected to start at or after the current copy position.
        ArrayList<RegexMatch> matches = TemplateResolver.PATTERN.matches(marker.context.getText());
    loop_match:
        for (int i = 0, pos = 0; pos < text.length(); ) {
            // Beginning of match is after the copy point, or no match is left, so copy the original text.
            RegexMatch match = i < matches.size() ? matches.get(i) : null;
            // Characters before the next match are copied one at a time; once every match is used,
            // the rest of the text is copied as is.
            if (match == null || pos < match.index()) {
                sb.append(text.charAt(pos));
                pos++;
                continue loop_match;
            }

            // Beginning of a matched marker.
            result = marker.resolveMatch(match);
            // A null value drops the marker from the output entirely.
            if (result != null) {
                sb.append(result);
            }
            // Jumps past the whole marker; for text A{x}B with one match at index 1 of length 3, A
            // is copied, the marker is resolved, pos becomes 4 and B is copied.
            pos += match.length();
            i++;
        }
        result = sb.toString();

        return new TextLineBuilder(this, result, true);
    }

    @Override
    public @Deprecated String format(Marker8 marker, FormatRequest part) {
        String variableName = part.name;
        String value = ((TemplateResolver) marker).resolveVariable(variableName);

        // Empty or null values give an empty string, so a part's prefix and suffix appear only
        // around real content.
        if (StringUtil.isNotEmpty(value)) {
            String text = MessageFormatter.format("{0}{1}{2}", part.prefix, value, part.suffix);
            return text;
        } else {
            return "";
        }
    }

    @Override
    public @Deprecated StringDictionary getFont() {
        return fieldDefinitions;
    }

    @Override
    public @Deprecated String getText() {
        // The template text is the argument of the \f switch.
        return ensureState().valueOf("\\f", false);
    }

    @Override
    public @Deprecated Document2 getStyle() {
        return context.startMarker.requireMainDocument();
    }

    @Override
    public @Deprecated int lookupIndex(int index) {
        return 0;
    }

    public static final AttributeSet2 markerTokens = new AttributeSet2(
        "\\d", "\\c", "\\e", "\\f", "\\l"
    );

    @Override
    public @Deprecated int indexOfName(String name) {
        // \d gives 1, the other four switches give 2 and any other name gives 0; for example \e is
        // at index 2 and returns 2.
        switch (markerTokens.indexOf(name)) {
        case 0:
            return 1;
        case 1:
        case 2:
        case 3:
        case 4:
            return 2;
        }

        return 0;
    }
}
