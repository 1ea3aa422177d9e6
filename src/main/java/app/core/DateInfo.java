/*
 * Contract for reading a name, a display name, and hour, minute and offset integers.
 */
package app.core;

public interface DateInfo
{
  public String getName();
  
  public String getDisplayName();
  
  public int getHours();
  
  public int getMinutes();
  
  public int getOffset();
}
