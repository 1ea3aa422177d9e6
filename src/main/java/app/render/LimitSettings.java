/*
 * A StyleState2 that adds a limit, 100000 unless copied, and an enabled flag. copy() builds a new
 * LimitSettings from this one.
 */
package app.render;

public class LimitSettings extends StyleState2
{
    public int m_limit = 100000;
    public boolean m_enabled;

    public LimitSettings(LimitSettings other)
    {
        super(other);
        m_limit = other.m_limit;
        m_enabled = other.m_enabled;
    }

    public LimitSettings()
    {
    }

    /**
     * Built from a plain StyleState2, the limit comes from its getLimit, and m_enabled stays
     * false.
     */
    public LimitSettings(StyleState2 other)
    {
        super(other);
        m_limit = other.getLimit();
    }

    @Override
    public int getLimit()
    {
        return m_limit;
    }

    @Override
    public final StyleState2 copy()
    {
        return new LimitSettings(this);
    }
}
