package app.core;

import java.net.URL;

public final class InputSource2
{
    public String systemId;
    public URL url;

    /**
     * At least one argument must be non-null, otherwise this throws.
     */
    public InputSource2(final String systemId, final URL url)
    {
        if(null == systemId && null == url)
        {
            throw new IllegalArgumentException("Can not pass null for both systemId and url");
        }
        this.systemId = systemId;
        this.url = url;
    }

    /**
     * <p>Create a InputSource.</p>
     * @param systemId a system id.
     * @param url a URL instance.
     * @return null if both args null, otherwise an instance of {@link InputSource2 InputSource2} object.
     */
    public static InputSource2 create(String systemId, URL url)
    {
        if(null == systemId && null == url)
        {
            return null;
        }
        else
        {
            return new InputSource2(systemId, url);
        }
    }

    /**
     * <p>Get the system id associated with the object.</p>
     * @return String
     */
    @Override
    public final String toString()
    {
        // On first use, url's external form is stored into systemId, so later calls return that
        // stored value.
        if(null == systemId)
        {
            systemId = url.toExternalForm();
        }
        return systemId;
    }
}
