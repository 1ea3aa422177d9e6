package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

public final class Coordinate extends NodeValue{
    
    public double x;
    public double y;
    public Duration duration = new Duration();
    
    @Override
    public final int hashCode(){
        // XORs the same fields that equals compares, so equal coordinates always hash alike.
        return value() ^ duration.hashCode() ^ (HashUtil.hashDouble(x) ^ HashUtil.hashDouble(y));
    }
    
    @Override
    public final int value(){ 
        return 14;
    }
    
    @Override
    public final boolean equals(Object o){
        Coordinate other;
        if(!super.equals(o)){
            return false;
        }
        // This relies on super.equals to reject other types before the cast.
        other = (Coordinate)o;
        return Strings.equalsNullSafe(other.duration, duration) &&
            MathUtil.isEqualDouble(other.x, x) &&
            MathUtil.isEqualDouble(other.y, y);
    }

    
}
