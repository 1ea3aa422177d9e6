/*
 * Widens the FieldFilter match to also accept type 33 records whose math object has type 24 or 25.
 */
package app.render;

public final class ElementFilter extends FieldFilter {
    
    @Override
    public final boolean matches(Node2 record) {
        if (super.matches(record))
            return true;
        
        if (record.getNodeType() == 33) {
            // Type 33 records are cast to MathBlock, so any other class at that type would throw
            // here.
            MathBlock e = (MathBlock)record;
            switch (e.mathObject.getType()) {
                case 24:
                case 25:
                    return true;

                default:
                    break;
            }
        }

        return false;
    }    

    @Override
    public final int getFilterType() {
        return 26;
    }
}
