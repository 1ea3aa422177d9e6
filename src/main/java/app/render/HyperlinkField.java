/*
 * Reads a field's first three arguments and some of its switches into plain fields, and builds
 * LINK field code text from an OleFormat. fromRecord takes the field found between a record's
 * markers. parseSwitches and parseFormat reduce a switch list to one code using escapeTable, which
 * maps six switch names to codes 0 to 5 and back.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.PropertyMap;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Collection;

public final class HyperlinkField {
    public String url = "";
    public String target = "";
    public String anchor = "";
    public boolean autoUpdate;
    public int fieldWidth;
    public int maxSwitch;

    /**
     * Missing arguments become empty strings, so url, target and anchor are never null after this.
     */
    public static HyperlinkField fromRecord(FieldRange record) {
        FieldBase field = DocUtils.findFieldBetween(record.startMarker, record.bodyNode, record.endMarker);
        HyperlinkField hf = new HyperlinkField();
        String url = field.ensureState().getArgument(0);
        if (url == null) url = "";
        hf.url = url;
        String target = field.ensureState().getArgument(1);
        if (target == null) target = "";
        hf.target = target;
        String anchor = field.ensureState().getArgument(2);
        if (anchor == null) anchor = "";
        hf.anchor = anchor;
        // autoUpdate is true whenever a \a switch is present, whatever its value.
        hf.autoUpdate = field.ensureState().getSwitch("\\a") != null;
        int fw = FormatUtils.tryParseInt(field.ensureState().getValue("\\f", false));
        // Integer.MIN_VALUE is treated as a failed parse of the \f value, which leaves fieldWidth
        // at 0.
        if (fw != Integer.MIN_VALUE) hf.fieldWidth = fw;
        hf.maxSwitch = parseSwitches(field.ensureState().switches);
        return hf;
    }

    public static int parseSwitches(Collection<SwitchEntry> collection) {
        int switchType = 0;
        for (SwitchEntry swItem : collection) {
            String sw = swItem.name.toLowerCase();
            boolean found;
            // Only membership matters here: the result comes from escapeTable, whose codes follow
            // a different order than escapeNames.
            switch (escapeNames.indexOf(sw)) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    found = true;
                    break;
                default:
                    found = false;
                    break;
            }
            if (found) {
                switchType = escapeTable.getIntOrDefault(sw, 0);
            }
        }
        return switchType;
    }

    /**
     * parseSwitches for the switches of a parsed field instruction.
     */
    public static int parseFormat(Collection<ParamSwitch> switches) {
        ArrayList<SwitchEntry> entries = new ArrayList<SwitchEntry>();
        for (ParamSwitch sw : switches) {
            entries.add(new SwitchEntry(null, sw.name, null));
        }
        return parseSwitches(entries);
    }

    public static PropertyMap escapeTable;
    public static final AttributeSet2 escapeNames;

    static {
        // intMap maps each switch name to its code and objMap maps the code back, so both
        // directions hold the same six pairs.
        escapeTable = new PropertyMap(true);
        escapeTable.intMap.put("\\p", 0, true);
        escapeTable.objMap.put(0, "\\p", true);
        escapeTable.intMap.put("\\b", 1, true);
        escapeTable.objMap.put(1, "\\b", true);
        escapeTable.intMap.put("\\h", 2, true);
        escapeTable.objMap.put(2, "\\h", true);
        escapeTable.intMap.put("\\r", 3, true);
        escapeTable.objMap.put(3, "\\r", true);
        escapeTable.intMap.put("\\t", 4, true);
        escapeTable.objMap.put(4, "\\t", true);
        escapeTable.intMap.put("\\u", 5, true);
        escapeTable.objMap.put(5, "\\u", true);
        escapeNames = new AttributeSet2("\\b", "\\h", "\\p", "\\r", "\\t", "\\u");
    }

    /**
     * Builds " LINK progId link tooltip ", with link and tooltip passed through
     * IntUtils.quotePath. It adds \a when linked and \f with the frame height when that is
     * non-zero, and ends with the switch name for the frame width, e.g. 3 gives \r while an
     * unknown code falls back to \p.
     */
    public static String toFieldCode(OleFormat obj) {
        StringBuilder sb = new StringBuilder();
        Strings.appendFormat(sb, " LINK {0} {1} {2} ", obj.getProgId(), IntUtils.quotePath(obj.getLinkName()), IntUtils.quotePath(obj.getTooltip()));
        if (obj.isLinked()) {
            Strings.appendFormat(sb, "{0} ", "\\a");
        }
        if (obj.getFrameHeight() != 0) {
            Strings.appendFormat(sb, "{0} {1} ", "\\f", obj.getFrameHeight());
        }
        int frameWidth = obj.getFrameWidth();
        return sb.append(escapeTable.getStringOrDefault(frameWidth, "\\p")).toString();
    }
}
