package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Store the mapping between an algorithm URI and the java class
 * that implements this algorithm.
 */
public class AlgorithmRegistry
{
	public static Map<String, Class<? extends NodeSerializer>> registry = new ConcurrentHashMap<>();

	/**
	 * Defines a URI to Class mapping.
	 *
	 * @param uri the algorithm URI
	 * @param className is the name of the java class that implements the algorithm
	 * @throws FormattedMessage if the URI is already registered
	 * @throws ClassNotFoundException if the class cannot be located
	 */
	public static void register(String uri, String className)
		throws FormattedMessage, ClassNotFoundException
	{
		// The permission check runs before the lookup, so a caller without permission fails even
		// for an already registered URI.
		SecurityCheck.checkRegisterPermission();

		// ConcurrentHashMap rejects null keys, so a null uri throws NullPointerException here.
		Class<? extends NodeSerializer> cc = registry.get(uri);
		if (cc != null)
		{
			// The order matches the message pattern: {0} is the URI and {1} the class already
			// registered.
			Object exArgs[] = { uri, cc };
			throw new FormattedMessage(
				"algorithm.alreadyRegistered", exArgs);
		}

		registry.put(uri, (Class<? extends NodeSerializer>) ClassLoaderUtil.loadClass2(className, AlgorithmRegistry.class));
	}
}
