package app.core;

import java.util.ArrayList;

public interface PathSource
{

   PathBounds getBounds();

   ArrayList getPaths();
}
