/*
 * Contract for objects reporting their bounds and a list of paths.
 */
package app.core;

import java.util.ArrayList;

public interface PathSource
{

   ShapeItem getBounds();

   ArrayList getPaths();
}
