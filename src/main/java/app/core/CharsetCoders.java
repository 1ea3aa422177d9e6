package app.core;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;

/**
 * Decoders and encoders for charsets. A decoder keeps state while it works, so each thread gets
 * its own, made on first use and reused after that; callers reset it before use.
 */
public final class CharsetCoders {
	public static final DecoderCache decoders = new DecoderCache();

	/**
	 * A new encoder for the charset, which the caller sets up.
	 */
	public static CharsetEncoder encoderFor(Charset charset) {
		return charset.newEncoder();
	}

	public static final class DecoderCache {
		public final ThreadLocal<HashMap<Charset, CharsetDecoder>> byThread = ThreadLocal.withInitial(HashMap::new);

		/**
		 * This thread's decoder for the charset.
		 */
		public Object get(Charset charset) {
			return this.byThread.get().computeIfAbsent(charset, Charset::newDecoder);
		}
	}
}
