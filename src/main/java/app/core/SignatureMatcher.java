package app.core;

import doc.util.Strings;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Compares distinguished names by their RDN sequences, ignoring the order the sequences appear in.
 */
public abstract class SignatureMatcher
{
    /**
     * Checks if the params match
     * @param _params1 some params
     * @param _params2 some more params
     * @return true if these two params are ok
     */
    public final boolean matchesParams(DistinguishedName _params1, DistinguishedName _params2)
    {
        // Matching is one-to-one: each entry of vec1 must consume a distinct equal entry of vec2,
        // and equal lengths then make the match complete. Matched slots in the array returned by
        // _params2.getRDNs() are overwritten with null.
        boolean ok = false;
        ExtensionSequence[] vec1 = _params1.getRDNs();
        ExtensionSequence[] vec2 = _params2.getRDNs();

        // If the size doesn't match, return.
        if (vec1.length != vec2.length)
            return ok;

        // Check whether the first element of vec1 and vec2 match 
        boolean bReversed = false;
        // The search direction changes only which equal entry of vec2 is consumed first. When
        // either first element is null, the search runs forward.
        if (vec1.length > 0 && vec1[0].getFirstElement() != null && vec2[0].getFirstElement() != null)
            bReversed = !vec1[0].getFirstElement().algorithm.equals(vec2[0].getFirstElement().algorithm);

        for (int ii = 0, n = vec1.length; ii != n; ii++)
        {
            ExtensionSequence s = vec1[ii];
            boolean matched = false;

            // Search vec2 for a matching element, backwards when the first elements differ,
            // and clear the matched element so that it cannot be matched twice.
            if (bReversed)
            {
                for (int jj = vec2.length - 1; jj >= 0; jj--)
                {
                    if (vec2[jj] != null && (matched = Strings.areEqual(s, vec2[jj])))
                    {
                        vec2[jj] = null;
                        break;
                    }
                }
            }
            else
            {
                for (int jj = 0, m2 = vec2.length; jj != m2; jj++)
                {
                    if (vec2[jj] != null && (matched = Strings.areEqual(s, vec2[jj])))
                    {
                        vec2[jj] = null;
                        break;
                    }
                }
            }

            // If the current value doesn't match at all, its ok to return.
            if (!matched)
                return ok;
        }

        // If I reach here, its ok as all the comparisons have checked out.
        ok = true;
        return ok;
    }

    /**
     * Shallow copy: the keys and values are shared with _source, not cloned.
     */
    public static Hashtable copyTable(Hashtable _source)
    {
        Hashtable table = new Hashtable();
        for (Enumeration it = _source.keys(); it.hasMoreElements();)
        {
            Object entry = it.nextElement();
            table.put(entry, _source.get(entry));
        }
        return table;
    }
}
