/*
 * Callback that receives a reader plus an offset and a length.
 */
package app.render;

import app.core.DataReader;

public interface SprmHandler
{
     void handleSprm(final DataReader reader, final int offset, final int length);
}
