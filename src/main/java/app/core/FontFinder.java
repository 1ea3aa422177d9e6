/*
 * Builds the list of font file sources for the current platform. It picks directories by the code
 * that PlatformInfo.detectOs returns and lists the files of each existing directory into a
 * StringDictionary keyed by file name. For code 0 it also lets FontLoader register more entries,
 * and then it wraps every key in a FileSource. Any exception along the way yields an empty list
 * instead.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class FontFinder
    extends FontListProvider
{
    @Override
    public final ArrayList listFontFiles()
    {
        try
        {
            ArrayList lstSources;

            // Codes outside 0 to 3 search no directory, and since registration below runs only for
            // code 0, they end with an empty list.
            int os = PlatformInfo.detectOs();
            String[] aszPaths;
            switch (os)
            {
            case 0:
                aszPaths = new String[] { FontLoader.getWindowsFontDir() };
                break;

            case 1:
                aszPaths = FontLoader.getSystemFontDirs();
                break;

            case 2:
                aszPaths = new String[] { "/Library/Fonts" };
                break;

            case 3:
                aszPaths = FontLoader.getAndroidFontDirs();
                break;

            default:
                aszPaths = new String[0];
            }

            StringDictionary fontSpecRegistry = new StringDictionary(false);
            String strDirectory;
            for (String aszPath : aszPaths)
            {
                strDirectory = aszPath;
                // Blank paths and missing directories are skipped rather than failing the whole
                // scan.
                if (!StringUtil.hasText(strDirectory) || !DirectoryUtil.exists(strDirectory))
                    continue;

                ArrayList<String> lst = new ArrayList<String>();
                Strings.listFiles( lst, strDirectory );

                Iterator<String> it = lst.iterator();
                while (it.hasNext())
                {
                    String strFilename = it.next();

                    // The file name is both key and value; the keys are what become sources below.
                    fontSpecRegistry.insert(strFilename, strFilename, false);
                }
            }

            if (PlatformInfo.detectOs() == 0)
                FontLoader.registerWindowsFonts(fontSpecRegistry);

            lstSources = new ArrayList();

            // Walk the registry's occupied slots; fail if it is modified meanwhile
            int version = fontSpecRegistry.modCount;
            // -1 sits before the first slot. Each outer pass moves index forward to the next slot,
            // below count, whose hash code is non-negative, which the loop treats as occupied.
            int index = -1;
            while (version == fontSpecRegistry.modCount)
            {
                boolean found;
                while (true)
                {
                    index++;
                    if (index >= fontSpecRegistry.count)
                    {
                        index = -1;
                        found = false;
                        break;
                    }
                    if (fontSpecRegistry.hashCodes[index] >= 0)
                    {
                        found = true;
                        break;
                    }
                }

                // Running past count ends the walk and returns what was collected, so an empty
                // registry gives an empty list.
                if (!found)
                    return lstSources;

                if (index == -1)
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");

                // One FileSource is added per occupied key, in slot order.
                lstSources.add(new FileSource(fontSpecRegistry.keys[index]));
            }

            // This is reached only if modCount changes during the walk, and the catch below turns
            // it into an empty list.
            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
        }
        catch (Exception ex)
        {
            return new ArrayList();
        }
    }
}
