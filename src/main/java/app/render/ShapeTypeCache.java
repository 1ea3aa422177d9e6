/*
 * Lazily loads a text resource with one shape type entry per line, and parses entries into
 * PropertyBag2 objects on demand. getShapeName builds the line table once, using double-checked
 * locking on the volatile cache. getShape keeps parsed results in shapeTypes under shapeTypesLock,
 * so each id is parsed at most once.
 */
package app.render;

import app.core.FontLoader;
import app.core.IntHashMap2;
import app.core.OutputSink;
import app.core.LineReader;
import app.core.StringUtil;

public final class ShapeTypeCache
{
    public static volatile IntHashMap2 cache;

    public static Object cacheLock = new Object();

    public static IntHashMap2 shapeTypes = new IntHashMap2(0);
    public static Object shapeTypesLock = new Object();

    public static IntHashMap2 loadShapeTypes()
    {
        OutputSink stream = FontLoader.loadResource("Aspose.Words.Resources.ShapeTypes.txt");
        try
        {
            LineReader sw = new LineReader(stream);
            try
            {
                IntHashMap2 shapes = new IntHashMap2(220);
                // Keys start at -2, so the first line is stored under -2 and the third under 0.
                int index = -2;
                String line = sw.readLine();
                while (line != null)
                {
                    shapes.addEntry(index, line, true);
                    index++;
                    line = sw.readLine();
                }

                return shapes;
            }
            finally
            {
                sw.close();
            }
        }
        finally
        {
            stream.close();
        }
    }

    public static PropertyBag2 getShape(int id)
    {
        try
        {
            PropertyBag2 shape;

            synchronized (shapeTypesLock)
            {
                shape = (PropertyBag2)shapeTypes.get(id);
            }

            if (shape == null)
            {
                // The id is checked again under the lock, because another thread may have added it
                // since the first look.
                synchronized (shapeTypesLock)
                {
                    boolean exists = shapeTypes.indexOf(id) >= 0;
                    if (!exists)
                    {
                        // A null placeholder goes in first, so an id that has no name, or whose
                        // parse throws, stays mapped to null and is not tried again.
                        shapeTypes.addEntry(id, null, false);
                        String shapeName = getShapeName(id);
                        if (StringUtil.hasText(shapeName))
                        {
                            shape = VmlImporter.parseShapeType(new VmlNamespaceContext(shapeName));
                            shapeTypes.addEntry(id, shape, false);
                        }
                    }
                    else
                    {
                        shape = (PropertyBag2)shapeTypes.get(id);
                    }
                }
            }
            return shape;
        }
        catch (Exception e)
        {
            // Any failure, including reading or parsing, surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static String getShapeName(int id)
    {
        if (cache == null)
        {
            // Double-checked: once the table is loaded, the volatile read skips the lock.
            synchronized (cacheLock)
            {
                if (cache == null)
                {
                    cache = loadShapeTypes();
                }
            }
        }

        return (String)cache.get(id);
    }
}
