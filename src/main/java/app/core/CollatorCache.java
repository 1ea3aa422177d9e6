/*
 * Supplies a collator for the current culture's locale and caches it per locale behind soft
 * references. A rule-based collator has its tailoring rules rewritten: hyphen and dash characters
 * found before the first unquoted '<' are regrouped just before that '<'. The collator is then
 * rebuilt with its original strength and decomposition. getDefaultCollator skips both the rewrite
 * and the cache.
 */
package app.core;

import java.lang.ref.SoftReference;
import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class CollatorCache
{
	/**
	 * Soft references let the garbage collector drop cached collators; a cleared entry is rebuilt
	 * on the next lookup.
	 */
	public static final ConcurrentMap<Locale, SoftReference<Collator>> COLLATORS = new ConcurrentHashMap<Locale, SoftReference<Collator>>();
	
	public static Collator getCollator()
	{
		Locale loc = CultureRegistry.current().locale;
		SoftReference<Collator> ref1 = CollatorCache.COLLATORS.get(loc);
		Collator collator = ref1 != null ? ref1.get() : null;
		if (collator == null)
		{
			// Only a RuleBasedCollator is rewritten and stored; any other instance is returned
			// uncached.
			collator = Collator.getInstance(loc);
			if (collator instanceof RuleBasedCollator) {
				collator = (RuleBasedCollator) collator;
				if (collator == null)
				{
					throw new IllegalArgumentException("RuleBasedCollator must be present.");
				}
				StringBuilder rules = new StringBuilder(((RuleBasedCollator)collator).getRules());
				if (rules.length() != 0)
				{
					// Move hyphen-like characters out of the rules into one group
					// inserted before the first unquoted '<'.
					ArrayList<String> whitelist = new ArrayList<>();
					boolean inQuotes = false;
					int i = 0;
					// The scan stops one short of the end, so the final rule character is never
					// examined. It also stops at the first unquoted '<'.
					scan:
					while (i < rules.length() - 1)
					{					
						char c = rules.charAt(i);
						switch (c)
						{
						case '-':
						case '\u00AD': // soft hyphen
						case '\u2010': // hyphen
						case '\u2011': // non-breaking hyphen
						case '\u2012': // figure dash
						case '\u2013': // en dash
						case '\u2014': // em dash
						case '\u2015': // horizontal bar
						case '\u2212': // minus sign
							if (inQuotes)
							{
								whitelist.add("'" + c + "'");
								// Backs up onto the opening quote so the quote, dash and closing
								// quote are removed together. In both branches a following
								// character other than '<' is deleted too, and the index stays
								// put.
								i--;
								rules.delete(i, i + 3);
								inQuotes = false;
								if (rules.charAt(i) == '<')
								{
									continue; 
								}
							}
							else
							{
								whitelist.add(String.valueOf(c));
								rules.deleteCharAt(i);
								if (rules.charAt(i) == '<'){
									continue;
								}
							}
							rules.deleteCharAt(i);
							continue;
						case '<':
							if (inQuotes)
							{
								break;
							}
							if (!whitelist.isEmpty())
							{
								// A separator just before the '<' is dropped; e.g. collected "-"
								// and "'-'" insert "<-;'-'" at that point.
								char last = rules.charAt(i - 1);
								if (last == ',' || last == ';' || last == '=') {
									rules.deleteCharAt(--i);
								}
	
								StringBuilder tertiary = new StringBuilder("<");
								int j = 0;
								while (j < whitelist.size())
								{
									tertiary.append(whitelist.get(j++));
									if (j < whitelist.size())
									{
										tertiary.append(";");
									}
								}
								rules.insert(i, tertiary);
							}
							break scan;
						case '\'':
							inQuotes = !inQuotes;
							break;
						}
						i++;
					}
				}
				// If the rewritten rules fail to parse, the unmodified collator is kept and still
				// cached.
				try
				{
					RuleBasedCollator updated = new RuleBasedCollator(rules.toString());
					updated.setDecomposition(((RuleBasedCollator)collator).getDecomposition());
					updated.setStrength(((RuleBasedCollator)collator).getStrength());
					collator = updated;
				}
				catch (ParseException ignore)
				{
				}
	
				// remove(loc, ref1) drops only the stale reference read earlier. A live collator
				// stored meanwhile by another thread wins, and a cleared one is treated as stale
				// and the loop retries.
				while (true)
				{
					if (ref1 != null)
					{
						CollatorCache.COLLATORS.remove(loc, ref1);
					}
	
					SoftReference<Collator> ref2 = CollatorCache.COLLATORS.putIfAbsent(loc, new SoftReference<Collator>(collator));
					if (ref2 != null)
					{
						Collator cached = ref2.get();
						if (cached == null)
						{
							ref1 = ref2;
							continue;
						}
						collator = cached;
					}

					break;
				}			
			}
		}

		return collator;
	}

	public static Collator getDefaultCollator()
	{
		return Collator.getInstance(CultureRegistry.current().locale);
	}
}
