/*
 * Fixes the canonicalizer's constructor flag to true and adds nothing else.
 */
package app.core;

public class RootBlock extends ExclusiveXmlCanonicalizer {

    public RootBlock()
    {
        super( true );
    }

}// class RootBlock
