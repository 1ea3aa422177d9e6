/*
 * Named sink contract: invoke by name, derive by class name, check validity.
 */
package app.render;

public interface FormatSink{
    
    String getName();
    
    boolean invoke(String name, Object[] args);
    
    FormatSink derive(String className, boolean success);
    
    boolean isValid();
    
}
