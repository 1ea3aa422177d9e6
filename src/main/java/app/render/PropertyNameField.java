/*
 * Produces the text of a document property named by the field's first argument. Custom properties
 * in doc.columns are searched before built-in ones, a missing name yields error text, and
 * properties of type 1 are formatted as dates through the culture's short patterns.
 */
package app.render;

import app.core.CalendarSource;
import app.core.DateTimeUtils;
import app.core.FormatUtils;
import app.core.LocaleDateFormats;
import app.core.MessageFormatter;
import app.core.RegexMatcher;
import app.core.RegexPattern;
import app.core.StringUtil;
import doc.util.Strings;

// base type: FieldBase
public class PropertyNameField extends FieldBase
{
    /**
     * Finds the first unquoted h or H run in a time pattern, with group 2 holding it.
     */
    public static RegexPattern namePattern = new RegexPattern("\\A([^']*'[^']*')*?[^']*?((h|H)\\3?)", 0);
    /**
     * Widens unquoted y runs: y becomes yy, and yy or yyyy becomes yyyy.
     */
    public static RegexPattern cellRefPattern = new RegexPattern("\\G(([^']*'[^']*')*?[^']*?)y(y?)y*", 0);

    public final String getPropertyName() {
        return this.ensureState().get(0);
    }

    @Override
    public final DocumentTask createFieldResult() {
        if (!StringUtil.hasText(this.getPropertyName())) {
            return new BookmarkField2(this, "Error! No property name supplied.");
        }
        Document2 doc = this.context.startMarker.getMainDocument();
        AttributeMap2 customProperties = doc.columns;
        String name = this.getPropertyName();
        if (customProperties == null) throw null;
        Strings.checkNotNull(name, "name");
        DocProperty customProperty = (DocProperty) customProperties.entries.get(name);
        // 1 marks a custom property, which later selects the date-only format.
        int resultType = customProperty != null ? 1 : 0;
        if (resultType == 0) {
            customProperty = doc.documentInfo.get(this.getPropertyName());
        }
        int n = customProperty != null ? 1 : 0;
        if (n == 0) {
            return new BookmarkField2(this, "Error! Unknown document property name.");
        }
        String resultText;
        if (customProperty.getType() != 1) {
            resultText = customProperty.toString();
        } else {
            if (this.context.startMarker.getDocument().getLists() == null) throw null;
            resultText = this.formatDateValue(customProperty, resultType != 0);
        }
        return new TextLineBuilder(this, resultText, true);
    }

    // custom properties show the date only, built-in ones the date and the time
    private String formatDateValue(DocProperty docProp, boolean dateOnly) {
        String str;
        CalendarSource date = DateTimeUtils.normalize((CalendarSource)docProp.value);
        String dp = FormatUtils.resolveCulture(null).shortDatePattern;
        dp = PropertyNameField.cellRefPattern.replace(dp, "$1yy$3$3");
        if (dateOnly) {
            str = date.format(dp);
        } else {
            String tp = FormatUtils.resolveCulture(null).shortTimePattern;
            RegexMatcher rm = PropertyNameField.namePattern.matcher(tp);
            // With no hour run the pattern uses H. A separator that is not exactly one char falls
            // back to ':'. For example "M/d/yyyy" and "h:mm tt" give "M/d/yyyy h':'mm".
            String hs = rm.matched ? rm.getMatch().group(2).value : "H";
            FormatUtils.resolveCulture(null);
            String separator = LocaleDateFormats.timeSeparator;
            String timeSeparator = separator == null || separator.length() != 1 ? ":" : separator;
            String pattern = MessageFormatter.format("{0} {1}'{2}'mm", dp, hs, timeSeparator);
            str = date.format(pattern);
        }
        return str;
    }
}
