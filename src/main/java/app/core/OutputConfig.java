/*
 * Holds a validated namespace and prefix, plus a stream, auto-flush flag and closed flag that stay
 * null or false until a caller assigns them.
 */
package app.core;

import java.io.OutputStream;

public final class OutputConfig {

	
	public String namespace;
	public String prefix;
	public boolean autoFlush;
	public OutputStream stream;
	public boolean closed;    
    
    public OutputConfig( String namespace, String prefix )
    {
        super();

        StringUtil.validate(namespace);
        StringUtil.validate(prefix);

        this.namespace = namespace;
		this.prefix    = prefix;
    }
    
}
