package app.core;

/*
 * The class is intended to measure a byte length of structure.
 */
public final class LengthPrefixedBlock
{
	public BigEndianWriter stream;
	public boolean open;
	public long startPos;
	public int blockType;
	public int blockCount;
	public long markFrom;
	public long markTo;
	
	public final void endBlock()
	{
		if (!open)
		{
			return;
		}
		open = false;
		long endPos = stream.target.getPosition();
		int blockLength = (int)(endPos - startPos);
		// The length field sits after the 4-byte type and counts the whole block, header included.
		// For example, a 20-byte payload gives 28.
		stream.target.setPosition(startPos + 4);
		stream.writeInt(blockLength);
		// blocks of type 70 store a second length, 12 bytes shorter
		if (blockType == 70)
		{
			stream.writeInt(blockLength - 12);
		}
		stream.target.setPosition(endPos);
	}
	
	public final void beginBlock(int blockType)
	{
		// Only one block can be open at a time: a nested begin is ignored, and endBlock without a
		// begin does nothing.
		if (open)
			return;
		this.open = true;
		this.startPos = this.stream.target.getPosition();
		this.blockType = blockType;
		this.blockCount++;
		this.stream.writeInt(blockType);
		this.stream.writeInt(0);
	}
	
	public LengthPrefixedBlock(BigEndianWriter stream)
	{
		this.stream = stream;
	}
}
