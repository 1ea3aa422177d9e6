/*
 * Value reader for a math block. On construction, it lays the block out with RunBuilder and packs
 * the resulting width and height into cachedValue. Its label and name are empty, and its flags are
 * fixed, with only isLocked true. readDouble reinterprets cachedValue, cast to int, as float bits,
 * while numericValue unpacks it with Strings.unpackToDouble.
 */
package app.render;

import doc.util.Strings;

public class NumericConstant extends ValueReader{
    
    public LayoutBox3 result;
    public MathBlock node;
    
    public NumericConstant(MathBlock popup){
        this.node = popup;
        result = new RunBuilder().enterGroup(node);
        cachedValue = Strings.packFixedRect(result.bounds.width, result.bounds.height);
    }
    
    @Override
    public final String getLabel(){ return ""; };
    
    @Override
    public final boolean isSet(){ return false; };
    @Override
    public final boolean isFlagged(){ return false; };
    @Override
    public final boolean isPresent(){ return false; };
    @Override
    public final boolean isVisible(){ return false; };
    @Override
    public final boolean isLocked(){ return true; };
    @Override
    public final boolean isEmpty(){ return false; };
    @Override
    public final boolean isReady(){ return false; };
    @Override
    public final Node2 currentNode(){ return node; };
    @Override
    public final String getName() {
        return "";
    }
    
    /**
     * gs is ignored; the packed size is recomputed from the stored layout result.
     */
    @Override
    public final void setOwner(LayoutBox4 gs){
        if (result != null) {
            super.cachedValue = Strings.packFixedRect(
                    result.bounds.width, result.bounds.height);
        }
    }

    @Override
    public final double readDouble() {
        return Float.intBitsToFloat((int)cachedValue);
    }
    
    @Override
    public final double numericValue(){
        return Strings.unpackToDouble(cachedValue);
    };
    
    
}
