/*
 * Maps a SignedReference to a ByteBuffer2; each implementation decides how.
 */
package app.render;

import app.core.ByteBuffer2;

public interface Resolver {
	ByteBuffer2 resolve(SignedReference reference);
}
