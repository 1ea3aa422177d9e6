/*
 * Holds a font table and a body, creating the body as a DelegatingNode on first access.
 */
package app.render;

public final class StoryHolder
{
  public PathList2 fontTable;
  public ChartData body;
  
  public final ChartData getBody()
  {
    if (body == null)
      body = new DelegatingNode();
    
    return body;
  }
}
