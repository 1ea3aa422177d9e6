/*
 * Turns a whitespace-separated list of namespace prefixes into a sorted set without duplicates,
 * mapping the token #default to xmlns; null or empty input gives an empty set.
 */
package app.core;

import java.util.SortedSet;
import java.util.TreeSet;

public final class NamespaceSet
    extends NamespaceRegistry
{
    public static SortedSet<String> parseNamespaces(String namespaces)
    {
        SortedSet<String> nss = new TreeSet<String>();

        if ((namespaces == null) || (namespaces.length() == 0))
            return nss;

        // Splits on each single whitespace character, so a double space adds an empty string: "a
        // b" gives {"", "a", "b"}.
        for (String s : namespaces.split("\\s"))
        {
            if (s.equals("#default"))
            {
                s = "xmlns";
            }

            nss.add(s);
        }

        return nss;
    }
}
