package app.core;

/**
 * Where a compound file keeps its sector allocation table: count is the number of table
 * sectors, dataOffset the first of the sectors that list those beyond the 109 named in the header
 * (0xFFFFFFFE when there are none) and chunkCount how many such sectors there are.
 */
public final class IndexInfo {
	public int count;
	public long dataOffset;
	public int chunkCount;
}
