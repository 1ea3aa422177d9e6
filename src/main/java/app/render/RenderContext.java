/*
 * Base element of kind 11 carrying a package part style, a cache map and a node count. It answers
 * LayoutHost with fixed results: a new ChartStyle or DelegatingNode on each call, no renderer, and
 * setters that ignore their arguments.
 */
package app.render;

import app.core.PackagePart2;
import java.util.HashMap;

public final class RenderContext extends BaseElement implements LayoutHost{
    
    public PackagePart2 style;
    public HashMap cache = new HashMap();
    public int nodeCount;
    
    @Override
    public final int getKind(){ return 11; }
    @Override
    public final BaseElement copyWith(boolean includeChildren, PairVisitor csh){
        RenderContext du;
        // After the base copy, style is replaced with style.copy(), so style must be non-null
        // here.
        du = (RenderContext)super.copyWith(includeChildren, csh);
        du.style = style.copy();
        
        return du;
    }
    
    @Override
    public final ChartStyle getModel2() {
        return new ChartStyle();
    }
    
    @Override
    public final void setModel(ChartStyle model){}
    
    @Override
    public final StyleContainer getRenderer() {
        return null;
    }
    
    @Override
    public final ChartData getStyle() {
        return new DelegatingNode();
    }
    
    @Override
    public final void setStyle(ChartData s){
        
    }
}
