/*
 * Holds a process-wide static list of filter entries. Defaults are added by registerDefaults, and
 * reflectively loaded user classes by loadFilters. Both methods only append, so calling either one
 * twice registers its entries twice.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Registry of the available filters.
 */
public class FilterRegistry {

	/*
	 * List of all the available filter objects.
     */
  	public static List<FilterRegistry> registry;

	static {
		// A copy-on-write list lets readers iterate while filters are being added.
		registry = new CopyOnWriteArrayList< FilterRegistry >();
	}
	/*
	 * Loads the user provided filters.
	 */
	public static void loadFilters(final List<String> userFilters) {

		try {
			SecurityCheck.checkRegisterPermission();

			// Entries are collected first and added in one call, so a failure on any class name
			// adds none of them.
			List<FilterRegistry> userFilterList = new ArrayList<FilterRegistry>(userFilters.size());

			for (String className : userFilters) {
				// Each named class needs a no-argument constructor and must be a BaseSlot,
				// otherwise a ClassCastException is rethrown.
				BaseSlot slot = (BaseSlot) ClassLoaderUtil.loadClass2(className, FilterRegistry.class).newInstance();
				userFilterList.add(new FilterRegistry(slot));
			}

			registry.addAll(userFilterList);

		} catch (final Throwable ex) {
			// Rethrows any failure unchanged.
			throw sneakyThrow(ex);
		}
	}

	/*
	 * Registers the default filters.
	 */
	public static void registerDefaults() {

		List<FilterRegistry> defFilters = new ArrayList<FilterRegistry>();
		defFilters.add(new FilterRegistry(new DefaultSlot()));
		defFilters.add(new FilterRegistry(new EmptyQdCodec()));
		defFilters.add(new FilterRegistry(new LayerWrapper()));
		defFilters.add(new FilterRegistry(new DefaultStream()));
		defFilters.add(new FilterRegistry(new EmptyDocumentMarker()));
		defFilters.add(new FilterRegistry(new ListView()));
		defFilters.add(new FilterRegistry(new NullStream()));
		defFilters.add(new FilterRegistry(new DefaultSubclass()));
		defFilters.add(new FilterRegistry(new EmptyPdfObject()));
		defFilters.add(new FilterRegistry(new DefaultPdfObject()));

		registry.addAll(defFilters);
	}

	public FilterRegistry(BaseSlot thisFilter) {

	}

	/**
	 * Type erasure makes the cast unchecked, so checked exceptions pass through without being
	 * declared. The return type lets the caller write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
