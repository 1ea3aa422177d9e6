/*
 * Read-only stream over one sector chain of a compound file. A position maps to a sector number,
 * which is resolved by following the chain from startSector. That sector's bytes are read from
 * source and cached as a page keyed by its start offset. cachedSector and chainPos let a read
 * crossing into the next sector take one chain step. Writing, flushing, closing and setLength all
 * throw.
 */
package app.core;

import java.util.HashMap;

public class SectorCacheStream extends OutputSink {	
	public long length;
	public int pageSize;
	public HashMap<Long, byte[]> pages = new HashMap<Long, byte[]>(10);
	public OutputSink source;
	public IndexedDigest chain;
	public long startSector;
	public long position;
	/**
	 * Starts at Integer.MIN_VALUE so the first lookup walks the chain from startSector.
	 */
	public int cachedSector = Integer.MIN_VALUE;
	public long chainPos = 0;

	public SectorCacheStream(OutputSink source, IndexedDigest chain,
			long startSector, int length, int pageSize) {
		super();

		this.chain = chain;
		this.length = length;
		this.startSector = startSector;
		this.source = source;
		this.pageSize = pageSize;
		this.position = 0;
	}

	@Override  public boolean canWrite() {
		return false;
	}
	@Override  public void close() {
		throw new UnsupportedOperationException("Close()");
	}
	@Override  public void flush() {

		throw new UnsupportedOperationException();
	}
	@Override 
	public long getLength() {
		return this.length;
	}
	@Override 
	public long getPosition() {
		return position;
	}

	@Override 
	public void setLength(long value) {

		throw new UnsupportedOperationException();
	}

	@Override 
	public void write(byte[] buffer, int offset, int length) {
		throw new UnsupportedOperationException();
	}
	@Override 
	public void writeByte(byte value) {
		throw new UnsupportedOperationException("WriteByte(byte value)");
	}

	@Override 
	public void setPosition(long value) {
		this.position = value;
	}
	@Override 
	public boolean canRead() {
		return true;
	}

	@Override 
	public int readByte() {
		byte[] dataout = new byte[1];
		int recieved = this.read(dataout, 0, 1);
		// A zero count means position is at or past length.
		if (recieved == 0)
			return -1;
		else
			return dataout[0] & 0xFF;
	}

	@Override 
	public long seek(long offset, int direction) {

		switch (direction) {
		case 1:
			this.position = this.position + offset;
			break;
		case 0:
			this.position = offset;
			break;
		case 2:
			// Direction 2 counts back from length: offset 10 on a length of 100 gives 90.
			// Positions are not bounded here; read clamps them.
			this.position = this.length - offset;
			break;
		default:
			break;
		}
		return this.position;

	}

	@Override  public int read(byte[] buf, int off, int len) {

		// Never read past the end of the stream
		int realSize = Math.max(
				Math.min(len, (int) (this.length - this.position)), 0);		

		int count = 0;
		byte[] page = null;

		while (realSize > count) {

			// Start offset of the page holding position; e.g. position 1300 with 512-byte pages is
			// sector 2, key 1024.
			long pageid = ((int) this.position / this.pageSize) * this.pageSize;
			page = this.pages.get(pageid);
			if (page == null) {
				int nextSector = (int) this.position / this.pageSize;
				// The cached chain value is reused only when the wanted sector directly follows
				// the last one. Otherwise nextSector links are walked from startSector, failing on
				// an end or free marker.
				long next = nextSector - 1 == cachedSector ? 
						chain.valueAt(chainPos) : startSector;
				if (nextSector - 1 != cachedSector)
					for (int i = 0; i < nextSector; i++) {
						// the two reserved sector markers end the chain
						if (next == CompoundFile.END_OF_CHAIN || next == CompoundFile.FREE_SECTOR)
							throw new IllegalStateException("Unable to read beyound stream.");
						next = chain.valueAt(next);
					}
				cachedSector = nextSector;
				chainPos = next;
				DataReader rdr = new DataReader(this.source);
				// The mask reads the chain value as unsigned; sector 3 is then read at 2048 for
				// 512-byte pages and at 192 for 64-byte mini pages.
				long sectorIndex = next & 0xFFFFFFFFL;
				// 512-byte sectors are shifted by one sector, 64-byte mini sectors are not
				this.source.setPosition(this.pageSize == CompoundFile.SECTOR_SIZE
						? (sectorIndex + 1) * CompoundFile.SECTOR_SIZE : sectorIndex * CompoundFile.MINI_SECTOR_SIZE);
				 page = rdr.readBytes(this.pageSize);
				// Beyond ten pages, the first key in HashMap iteration order is evicted, which
				// need not be the oldest page.
				if (this.pages.size() > 10) {
					Long[] keys = this.pages.keySet().toArray(new Long[this.pages.size()]);
					this.pages.remove(keys[0]);
				}
				this.pages.put(pageid, page);
			}
			int offset = (int) this.position % this.pageSize;
			// Copies up to the end of the current page or the end of the request, whichever comes
			// first.
			long size = Math.min(this.pageSize - offset, realSize - count);

			System.arraycopy(page, offset, buf, off, (int) size);

			this.position += size;
			count += size;
			off += (int) size;
		}
		return count;
	}
}
