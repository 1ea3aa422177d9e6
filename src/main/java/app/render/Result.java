/*
 * Pairs a numeric value with a flag; the shared empty instance holds null and false.
 */
package app.render;

public final class Result {
   /**
     * Empty result, to be reused.
     */
    public static Result empty = new Result(null, false);
    
    public NumericValue value;
    public boolean flag;
    
    public Result(NumericValue value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}
