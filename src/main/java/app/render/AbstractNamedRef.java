/*
 * Base for a named reference that stores an encoding, a name and an expression string in tag, and
 * leaves building the value bytes to each subclass's createValue.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.CodePageEncoding;

public abstract class AbstractNamedRef 
{

    public AbstractNamedRef(CodePageEncoding encoder, String name, String expression)
    {
        this.source = encoder;
        this.name = name;
        tag = expression;
    }

    public abstract ByteBuffer2 createValue();

    public String name;
    public String tag;
    public CodePageEncoding source;
}
