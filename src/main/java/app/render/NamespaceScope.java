/*
 * Collects prefix-to-URI bindings from xmlns: attributes on a math node's ancestors, adding the
 * xml prefix if none was found, and answers whether a qualified name's prefix is bound in the
 * collection on top of the stack.
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;
import app.core.OrderedCollection;
import app.core.ReverseStack;

public final class NamespaceScope {

	public ReverseStack stack = new ReverseStack();
	public OrderedCollection namespaces;

	public NamespaceScope(MathNode node) {
		namespaces = new OrderedCollection(false);

		// Collect the namespaces declared on the ancestors.
		for (Element4 parent = node.attributes; parent != null; parent = parent.attributes)
			addNamespaces(namespaces, parent.attributes3, false);
		boolean hasXml = namespaces.indexOfKey("xml") >= 0;
		if (!hasXml)
			namespaces.add("xml", "http://www.w3.org/XML/1998/namespace");
	}

	/**
	 * With overwrite false an existing prefix is kept; the constructor walks ancestors nearest
	 * first, so the closest declaration of a prefix wins.
	 */
	public static void addNamespaces(OrderedCollection target, AttributeSet2 attributes, boolean overwrite) {
		for (Attribute attribute : (Iterable<Attribute>) attributes) {
			if (attribute.first.startsWith("xmlns:")) {
				String name = attribute.first.substring(6);
				if (MessageFormatter.areEqual(name, ""))
					continue;
				if (!overwrite && target.contains(name))
					continue;
				target.set(name, attribute.second);
			}
		}
	}

	public final boolean isPrefixDeclared(String name) {
		stack.size();
		int colon = name.indexOf(":");
		if (colon != -1) {
			// For "m:mi" the prefix is "m"; names without a colon, or with an xmlns prefix in any
			// case, count as declared.
			String prefix = name.substring(0, colon + 0);
			if (!Strings.equalsIgnoreCase(prefix, "xmlns")
					&& !((OrderedCollection)stack.peek()).contains(prefix))
				return false;
		}
		return true;
	}

};
