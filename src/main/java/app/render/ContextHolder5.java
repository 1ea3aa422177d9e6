/*
 * Holds a primary chart style, which getPrimary creates on first request, and a secondary path
 * list.
 */
package app.render;

public final class ContextHolder5 
{

    public final ChartStyle getPrimary()
    {
        if (primary == null)
        {
            primary = new ChartStyle();
        }

        return primary;
    }

    public ChartStyle primary;
    public PathList2 secondary;
}
