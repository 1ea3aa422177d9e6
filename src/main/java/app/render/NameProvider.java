package app.render;

/**
 * Supplies a name together with an alternative form and a full form.
 */
public interface NameProvider
{
    public String getName();

    public String getAltName();

    public String getFullName();
}
