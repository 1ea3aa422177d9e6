/*
 * Declares one method that returns a Renderable2 section.
 */
package app.render;

public interface SectionProvider
{
  Renderable2 getSection();
}
