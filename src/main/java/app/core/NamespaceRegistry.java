package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 Регистрация пространств имен.
*/
public abstract class NamespaceRegistry
{
	/**
	 Карта распределения зарегистрированных пространств имен.
	 <para>Ключ: пространство имен, значение: префикс</para>
	*/
	public static Map<String, String> namespaces =
		new ConcurrentHashMap<>();

	/**
	 Зарегистрировать пространство имен.
	 @param ns Задаваемое пространство имен.
	 @param prefix Задаваемый префикс для пространства имен.
	*/
	public static void registerNamespace(String ns, String prefix)
		throws MessageException
	{
		// The permission check runs before any lookup or change.
		SecurityCheck.checkRegisterPermission();
		String oldNs;
		// A prefix already in use is rejected unless it is the one this namespace already has.
		// Re-registering the same pair passes.
		if (namespaces.containsValue(prefix)
			&& !prefix.equals(oldNs = namespaces.get(ns)))
		{
			Object[] loc = { prefix, ns, oldNs };
			throw new MessageException("prefix.AlreadyAssigned", loc);
		}
		// The signature and encryption namespaces also pass their prefix to SignatureNamespace
		// before it is stored.
		if ("http://www.w3.org/2000/09/xmldsig#".equals(ns))
			SignatureNamespace.setSignaturePrefix(prefix);
		if ("http://www.w3.org/2001/04/xmlenc#".equals(ns))
			SignatureNamespace.setEncryptionPrefix(prefix);

		namespaces.put(ns, prefix);
	}
}
