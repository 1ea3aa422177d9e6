/*
 * Walks elements against a map of ChartPart records keyed by namespace and name. It keeps a stack
 * of charts for open elements and a stack of CacheEntry lookups for the current element.
 * onElementStart must run first for each element, because it selects currentEntries and the usage
 * flags that onOpen, onOpenWithChars and getResultCount read. When a chart uses a bitset, each
 * open marks its entry's slot, and getResultCount later adds every ready entry whose slot stayed
 * unmarked. endDepth pops the chart stack.
 */
package app.core;

import doc.util.Strings;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public final class CacheLookupVisitor extends BaseVisitor {
	public boolean trackUsage = false;
	public BitSet usedSlots = null;
	public boolean emitOutput = false;
	/**
	 * A single BitSet is reused for every element whose chart uses a bitset; it is cleared rather
	 * than reallocated.
	 */
	public BitSet bitsetPool;

	@Override
	public final void setIgnoreWhitespace(boolean ignore) {
	}

	@Override
	public final void onElementStart(String name, String qualifiedName, String namespace) {
		this.currentKey.setNames(namespace, name);
		ChartPart chart = this.chartsByKey.get(this.currentKey);
		int depth = this.chartCount;
		this.chartCount = depth + 1;
		ChartPart[] stack = this.chartStack;
		if (depth >= stack.length) {
			this.chartStack = (ChartPart[]) ArrayUtils2.growArray(stack);
		}

		this.currentChart = chart;
		this.chartStack[depth] = chart;
		this.entryCount = 0;
		// A missing chart, or one without an entry map, leaves the empty map and turns off
		// tracking and output.
		if (chart == null || (this.currentEntries = chart.entriesByKey) == null) {
			this.currentEntries = BaseVisitor.EMPTY_MAP;
			this.trackUsage = false;
			this.usedSlots = null;
			this.emitOutput = false;
			return;
		}

		this.emitOutput = this.alwaysEmit || chart.forced;
		this.trackUsage = chart.usesBitset;
		if (chart.usesBitset) {
			int slots = chart.slotCount();
			BitSet pool = this.bitsetPool;
			if (pool == null) {
				pool = new BitSet(slots);
				this.bitsetPool = pool;
			} else {
				pool.clear();
			}

			this.usedSlots = pool;
			return;
		}

		this.usedSlots = null;
	}

	@Override
	public final ElementIdTable unsupportedResult() {
		// Never returns normally: if the assertion does not throw, throw null raises a
		// NullPointerException.
		Strings.assertNotNull(null);
		throw null;
	}

	@Override
	public final int getResultCount() {
		ChartPart chart = this.currentChart;
		// trackUsage is only true after onElementStart found a chart, so chart is non-null inside
		// this branch.
		if (this.trackUsage) {
			BitSet used = this.usedSlots;
			int slotCount = chart.slotCount();
			int slot = 0;

			// add every entry whose slot was not seen yet
			while (true) {
				slot = used.nextClearBit(slot);
				if (slot >= slotCount) {
					break;
				}

				CacheEntry entry = chart.entries.get(slot);
				if (entry.state.isReady()) {
					this.addEntry(entry);
				}

				++slot;
			}
		}

		int result = 4;
		if (chart == null) {
			return 4;
		} else {
			// Returns 2 when the chart has at most one slot and 4 otherwise; returns 4 as well
			// when no chart matched.
			return chart.slots <= 1 ? 2 : result;
		}
	}

	@Override
	public final void reset() {
	}

	@Override
	public final boolean isDone() {
		return false;
	}

	@Override
	public final String onOpen(String name, String qualifiedName, String namespace, String value) {
		HashMap<Payload, CacheEntry> entries = this.currentEntries;
		Payload key = this.currentKey;
		key.setNames(namespace, name);
		CacheEntry entry = entries.get(key);
		int index = this.entryCount;
		this.entryCount = index + 1;
		CacheEntry[] stack = this.entryStack;
		if (index >= stack.length) {
			this.entryStack = (CacheEntry[]) ArrayUtils2.growArray(stack);
		}

		this.entryStack[index] = entry;
		if (entry != null && this.trackUsage) {
			int slot = entry.index;
			// A negative index means the entry has no slot to mark.
			if (slot >= 0) {
				this.usedSlots.set(slot);
			}
		}

		return null;
	}

	@Override
	public final int endDepth(String name, String qualifiedName, String namespace) {
		int depth = this.chartCount - 1;
		this.chartCount = depth;
		ChartPart[] stack = this.chartStack;
		stack[depth] = null;
		// Follows the parent chart's slots the same way getResultCount does. It returns 4 at the
		// outermost level or when the parent has no chart.
		if (depth <= 0) {
			return 4;
		} else {
			int parent = depth - 1;
			if (stack[parent] == null) {
				return 4;
			} else {
				return stack[parent].slots <= 1 ? 2 : 4;
			}
		}
	}

	@Override
	public final String onOpenWithChars(String name, String qualifiedName, String namespace, char[] chars, int start, int length) {
		HashMap<Payload, CacheEntry> entries = this.currentEntries;
		Payload key = this.currentKey;
		key.setNames(namespace, name);
		CacheEntry entry = entries.get(key);
		int index = this.entryCount;
		this.entryCount = index + 1;
		CacheEntry[] stack = this.entryStack;
		if (index >= stack.length) {
			this.entryStack = (CacheEntry[]) ArrayUtils2.growArray(stack);
		}

		this.entryStack[index] = entry;
		if (entry != null) {
			if (this.trackUsage) {
				int slot = entry.index;
				if (slot >= 0) {
					this.usedSlots.set(slot);
				}
			}

			// Text is rendered only for a found entry under a chart with output on; otherwise this
			// returns null, as onOpen does.
			if (this.emitOutput) {
				return entry.render(chars, start, length);
			}
		}

		return null;
	}

	public CacheLookupVisitor(AbstractResource resource, ResourceKey resourceKey, boolean alwaysEmit, Map<Payload, ChartPart> charts, Map<String, UrlBackedResource> resources) {
		super(resource, resourceKey, alwaysEmit, charts, resources);
	}
}
