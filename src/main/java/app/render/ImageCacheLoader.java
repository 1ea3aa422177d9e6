/*
 * Deduplicates a byte-array property of a drawing element. Arrays already in seenHashes are left
 * alone. Otherwise a resolver hit replaces the property with the stored object, and a miss records
 * the array in both seenHashes and resolver.
 */
package app.render;

import app.core.ByteStream;
import app.core.HashIndex;
import app.core.NullSentinelUtil;
import app.core.WrappedKeySet;
import doc.util.Strings;

public final class ImageCacheLoader {

	public WrappedKeySet seenHashes = new WrappedKeySet();
	public HashIndex resolver = new HashIndex();

	public final void resolveAndStore(DrawingElement source, int index) {
		byte[] hash = (byte[]) source.properties.get(index);

		if (hash == null) {
			return;
		}

		if (seenHashes.map.containsKey(NullSentinelUtil.orNullMarker(hash))) {
			return;
		}

		ByteStream wrapped = Strings.toByteStream(hash);
		Object cached = resolver.get(wrapped);

		if (cached == null) {
			seenHashes.add(hash);
			resolver.put(wrapped, hash, false);
		} else {
			source.properties.set(index, cached);
		}
	}
}
