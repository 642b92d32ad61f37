package com.syterel.pst;

/**
 * A block B-tree leaf entry: the block id, the block's offset in the file and its size in bytes,
 * all supplied through the setters. The size defaults to a zero short.
 */
final class RecordEntry extends IndexItem
{ 
	private long id;
	private long offset;
	private LittleEndianShort size = new LittleEndianShort(0);
	
	final long getId()
	{
		return id;
	}

	final void setId(long value)
	{
		this.id = value;
	}

	final long getOffset()
	{
		return offset;
	}

	final void setOffset(long value)
	{
		this.offset = value;
	}

	final LittleEndianShort getSize()
	{
		return size;
	}

	final void setSize(LittleEndianShort value)
	{
		this.size = value;
	}

	RecordEntry()
	{
		
	}

	RecordEntry(byte[] data)
	{
	}
}
