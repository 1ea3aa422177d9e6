/*
 * Turns numbering format switch names into integer codes and reads those codes from a parsed
 * field's switches. The static block fills idToName and nameToId through register, and codeFor
 * looks names up without regard to case, except that "alphabetic" and "roman" get a code chosen by
 * the case of their first letter. An instance wraps an ArgumentParser; only switches named \* that
 * carry text count, and NumberingIterator yields their codes in switch order, which getCount,
 * containsCode and firstValidCode build on.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.IteratorCursor;
import doc.util.Strings;
import java.util.HashMap;
import java.util.Iterator;

public class NumberingFormat implements Iterable
{
    public static final AttributeSet2 lowerCaseFormats;
    public static HashMap idToName;
    public static HashMap nameToId;
    public ArgumentParser source;
    
    /**
     * n is zero-based among numbering switches only; for example with switches \f, \* Arabic, \*
     * roman, n 1 gives 40. Returns 0 when there are n or fewer of them.
     */
    public int getNthValue(final int n) {
        final Iterator iterator = this.source.switches.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            final SwitchEntry field = (SwitchEntry)iterator.next();
            if (!isNumberingField(field)) {
                continue;
            }
            if (index == n) {
                return codeFor(field.text.getText());
            }
            ++index;
        }
        return 0;
    }
    
    @Override
    public Iterator iterator() {
        return new NumberingIterator(this.source.switches.iterator());
    }
    
    public NumberingFormat(final ArgumentParser source) {
        this.source = source;
    }
    
    /**
     * idToName is overwritten on each call, but nameToId keeps the first id for an uppercased
     * name: "ALPHABETIC" (2) and "alphabetic" (3) both map to key "ALPHABETIC", so nameToId keeps
     * 2, and Roman and roman likewise keep 39, which is why codeFor handles those two names
     * itself.
     */
    public static void register(final int n, final String s) {
        NumberingFormat.idToName.put(n, s);
        if (!NumberingFormat.nameToId.containsKey(s.toUpperCase())) {
            NumberingFormat.nameToId.put(s.toUpperCase(), n);
        }
    }
    
    /**
     * Examples: "roman" hits index 1 with a lowercase first letter and gives 40, "Roman" gives 39,
     * "ALPHABETIC" gives 2, "Arabic" falls to the table as "ARABIC" and gives 4, and an
     * unregistered name gives 0.
     */
    public static int codeFor(final String s) {
        int n;
        // "alphabetic" and "roman" map to different codes depending on the case of the first letter
        switch (NumberingFormat.lowerCaseFormats.indexOf(s.toLowerCase())) {
            case 1: {
                n = (Character.isLowerCase(s.charAt(0)) ? 40 : 39);
                break;
            }
            case 0: {
                n = (Character.isLowerCase(s.charAt(0)) ? 3 : 2);
                break;
            }
            default: {
                final Object o = NumberingFormat.nameToId.get(s.toUpperCase());
                if (o != null) {
                    n = (int)o;
                    break;
                }
                n = 0;
                break;
            }
        }
        return n;
    }
    
    /**
     * Matches the switch name backslash-asterisk; a switch with that name but no text is skipped.
     */
    public static boolean isNumberingField(final SwitchEntry ditz) {
        return Strings.isEqual(ditz.name, "\\*") && ditz.hasText();
    }
    
    /**
     * Each step rescans the switches both in getCount and in getNthValue.
     */
    public final boolean containsCode(final int n) {
        for (int i = 0; i < this.getCount(); ++i) {
            if (this.getNthValue(i) == n) {
                return true;
            }
        }
        return false;
    }
    
    public int getCount() {
        int n = 0;
        // Every counted entry also runs codeFor through the iterator's next.
        for (final Object value : this) {
            ++n;
        }
        return n;
    }
    
    /**
     * Returns the first code from 1 to 48, skipping 0 for unknown names and the case and merge
     * codes 49 to 55; for example \* Upper then \* roman gives 40. Returns 0 when no code
     * qualifies.
     */
    public final int firstValidCode() {
        for (final Integer value : (Iterable<Integer>)this) {
            final int intValue = value;
            switch (intValue) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48: {
                    return intValue;
                }
            }
        }
        return 0;
    }
    
    static {
        NumberingFormat.idToName = new HashMap();
        NumberingFormat.nameToId = new HashMap();
        register(1, "AIUEO");
        register(2, "ALPHABETIC");
        register(3, "alphabetic");
        register(4, "Arabic");
        register(5, "ARABICABJAD");
        register(6, "ARABICALPHA");
        register(7, "ArabicDash");
        register(8, "BAHTTEXT");
        register(9, "CardText");
        register(10, "CHINESENUM1");
        register(11, "CHINESENUM2");
        register(12, "CHINESENUM3");
        register(13, "CHOSUNG");
        register(14, "CIRCLENUM");
        register(15, "DBCHAR");
        register(16, "DBNUM1");
        register(17, "DBNUM2");
        register(18, "DBNUM3");
        register(19, "DBNUM4");
        register(20, "DollarText");
        register(21, "GANADA");
        register(22, "GB1");
        register(23, "GB2");
        register(24, "GB3");
        register(25, "GB4");
        register(26, "HEBREW1");
        register(27, "HEBREW2");
        register(28, "Hex");
        register(29, "HINDIARABIC");
        register(31, "HINDILETTER1");
        register(32, "HINDILETTER2");
        register(33, "IROHA");
        register(34, "KANJINUM1");
        register(35, "KANJINUM2");
        register(36, "KANJINUM3");
        register(37, "Ordinal");
        register(38, "OrdText");
        register(39, "Roman");
        register(40, "roman");
        register(41, "SBCHAR");
        register(42, "THAIARABIC");
        register(43, "THAICARDTEXT");
        register(44, "THAILETTER");
        register(45, "VIETCARDTEXT");
        register(46, "ZODIAC1");
        register(47, "ZODIAC2");
        register(48, "ZODIAC3");
        register(49, "Caps");
        register(50, "FirstCap");
        register(51, "Lower");
        register(52, "Upper");
        register(53, "CHARFORMAT");
        register(54, "MERGEFORMAT");
        register(55, "MERGEFORMATINET");
        lowerCaseFormats = new AttributeSet2("alphabetic", "roman");
    }
    
    /**
     * Wraps a cursor over the switches and yields codes only for numbering switches.
     */
    public static final class NumberingIterator implements Iterator
    {
        public IteratorCursor source;
        
        public NumberingIterator(final Iterator list) {
            this.source = new IteratorCursor(list);
        }
        
        @Override
        public final Object next() {
            try {
                return NumberingFormat.codeFor(((SwitchEntry)this.source.current).text.getText());
            }
            catch (Exception cause) {
                throw new RuntimeException(cause);
            }
        }
        
        @Override
        public final boolean hasNext() {
            // Advances past every switch that is not a numbering field, leaving the cursor on the
            // next one that is.
            while (this.source.advance()) {
                if (NumberingFormat.isNumberingField((SwitchEntry)this.source.current)) {
                    return true;
                }
            }
            return false;
        }
        
        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
