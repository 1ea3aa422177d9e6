package app.core;

/**
 * A saved clip and transform state: the clip region and path (entry) and the world and page
 * transforms (pair) at the time of saving, under the id that a later restore names.
 */
public final class SaveState {
	public final FontEntry entry;
	public final EndpointPair pair;
	public final int id;

	public SaveState(FontEntry entry, EndpointPair pair, int id) {
		this.entry = entry;
		this.pair = pair;
		this.id = id;
	}

	/**
	 * Drops the saved clip region once the state has been restored or discarded.
	 */
	public final void release() {
		if (this.entry.font != null) {
			ClipRegion.warmUp();
		}
		this.entry.font = null;
	}
}
