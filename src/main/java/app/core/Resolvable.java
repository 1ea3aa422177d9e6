package app.core;

/**
 * LinkAnnotation looks up its destination here and then writes itself, so resolve also produces
 * the output.
 */
public interface Resolvable
{
    /**
     Resolves the annotation, if necessary.
     @param objectWriter The target writer.
     @param resolver The destination resolver.
     */
    void resolve(ObjectWriter objectWriter, StringDictionary resolver);
}
