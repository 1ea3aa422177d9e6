/*
 * Interface extending UriAware that adds one method returning a base URI string.
 */
package app.core;

public interface BaseUriProvider
    extends UriAware
{

    public abstract String getBaseURI();
}
