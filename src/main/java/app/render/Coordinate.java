/*
 * Node value holding hue, luminance and saturation, with the fixed value 14 mixed into the hash
 * and equality tested component by component.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

public final class Coordinate extends NodeValue{
    
    public double luminance;
    public double saturation;
    public Duration hue = new Duration();
    
    @Override
    public final int hashCode(){
        return value() ^ hue.hashCode() ^ (HashUtil.hashDouble(luminance) ^ HashUtil.hashDouble(saturation));
    }
    
    @Override
    public final int value(){ 
        return 14;
    }
    
    @Override
    public final boolean equals(Object o){
        Coordinate other;
        // The cast below runs only once super.equals has accepted o.
        if(!super.equals(o)){
            return false;
        }
        other = (Coordinate)o;
        // Hue is compared null-safely, and the two doubles through MathUtil.isEqualDouble rather
        // than ==.
        return Strings.equalsNullSafe(other.hue, hue) &&
            MathUtil.isEqualDouble(other.luminance, luminance) &&
            MathUtil.isEqualDouble(other.saturation, saturation);
    }

    
}
