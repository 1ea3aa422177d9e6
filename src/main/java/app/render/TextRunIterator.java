/*
 * Iterates over the segments of a font table's style table by index. Before the first segment is
 * returned, next runs a TextNormalizer through onChanged. When the styles count is non-zero, it
 * also runs ArabicShaper for bit 2 and then LigatureMapper for bit 1, and finished keeps all this
 * to one pass. hasNext advances the index as a side effect, and next reads the segment at the
 * current index. mapDigits stands apart: it rewrites the digits in a feature name in place.
 */
package app.render;

import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class TextRunIterator{
    
    public FontTableWrapper source;
    /**
     * Starts before the first segment, because hasNext pre-increments it.
     */
    public int index = -1;
    public boolean finished;
    
    public TextRunIterator(FontTableWrapper source){
        this.source = source;
    }
    
    public final boolean hasNext(){
        // Increments even when it returns false, so past the end index keeps growing until next
        // clamps it.
        return ++index < source.styleTable.segmentCount();
    }

    /**
     * The segment that skip moves past, read without moving; null past the end.
     */
    public final String peek(){
        // Example: at index 2 with 5 segments, hasNext moves to 3, next returns segment 3, and
        // index goes back to 2.
        int saved = index;
        String val = hasNext() ? next() : null;
        index = saved;
        return val;
    }

    /**
     * Moves past one segment.
     */
    public final void skip(){
        // Called only for its increment; the result is ignored.
        hasNext();
    }

    public final String next(){

        String val;

        // Calling next before any hasNext reads segment 0.
        if(index == -1){
            index = 0;
        }
        // Clamping to the count means later calls past the end keep returning null.
        if(index >= source.styleTable.segmentCount()){
            index = source.styleTable.segmentCount();
            return null;
        }
        if(!finished){
            new TextNormalizer(source).onChanged();
            if(source.styles.count != 0){
                ChartCounter counter = source.styles;
                ArrayList list = new ArrayList();
                // The shaper for bit 2 is listed before the mapper for bit 1, so it runs first.
                if((counter.count & 2) == 2){
                    list.add(new ArabicShaper(source));
                }
                if((counter.count & 1) == 1){
                    list.add(new LigatureMapper(source));
                }
                for(Iterator it = list.iterator(); it.hasNext();){
                    ((EditableText)it.next()).onChanged();
                }
            }
            finished = true;
        }
        val = (String)source.styleTable.segments.get(index);

        // A segment holding only NUL is returned as an empty string.
        val = ("\0".equals(val))?(""):(val);

        return val;
    }
    
    /**
     * Rewrites feat.name in place, reversing it first when active. If the name then begins with an
     * ASCII digit and the script flags from count, locked and order have bit 2 or 4, each ASCII
     * digit is replaced from a DigitTables array, and dirty is set.
     */
    public static void mapDigits(final StyleSpec feat){
        boolean fa = false;
        // The name must be non-null, and non-empty for the charAt(0) test below.
        StringUtil.checkNotNull(feat.name);
        if(feat.active){
            feat.name = Strings.reverseString(feat.name);
        }
        
        // After a reversal this tests the original last character. Example: active "12a" becomes
        // "a21" and keeps its ASCII digits.
        if(feat.name.charAt(0) >= '0' && feat.name.charAt(0) <= '9'){
            int type = DigitTables.scriptFlags(feat.count, feat.locked, feat.order);
            if((type & 2) == 2 ||
                    (type & 4) == 4){
                fa = true;
            }
            
        }
        
        if(fa){
            String chs = feat.name;
            int type = DigitTables.scriptFlags(feat.count, feat.locked, feat.order);
            StringBuilder buffer = new StringBuilder();
            char[] ar = null;
            char val;
            for(int k = 0; k < chs.length(); k++){
                
                if(chs.charAt(k) >= '0' && chs.charAt(k) <= '9'){
                    
                    // Bits 4 or 8 choose indicDigits before bit 2 is tested, so flags with both
                    // bit 2 and bit 4 give indic digits.
                    if((type & 4) == 4 ||
                            (type & 8) == 8){
                        ar = DigitTables.indicDigits;
                    }else if((type & 2) == 2){
                        ar = DigitTables.arabicDigits;
                    }else{
                        throw new IllegalArgumentException("Unknown script");
                    }
                    val = chs.charAt(k);
                    if(val >= '0' && val <= '9'){
                        // The array is indexed by digit value, so '7' becomes ar[7].
                        val = ar[val-'0'];
                    }
                    
                }else{
                    val = chs.charAt(k);
                }
                buffer.append(val);
            }
            feat.name = buffer.toString();
            feat.dirty = true;
        }
    }
    
}
