/*
 * Maps each GeneratorKey to one SequenceGenerator; registration refuses a key already present and
 * stamps the key onto the generator so that its ids carry it.
 */
package app.keygen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GeneratorRegistry {
	public Map generators = new ConcurrentHashMap();

	public synchronized final void register(GeneratorKey key, SequenceGenerator generator) {
		// The check and the put run under one lock, so two registrations of the same key cannot
		// both succeed through this method.
		if(generators.containsKey(key)) {
			throw new IllegalStateException("Already exists generator.");
		}
		generator.key = key;
		generators.put(key, generator);
	}

	public synchronized final SequenceGenerator lookup(GeneratorKey key) {
		return (SequenceGenerator)generators.get(key);
	}
}
