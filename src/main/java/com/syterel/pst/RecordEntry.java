package com.syterel.pst;

/**
 * Holds an offset, a size and attribute bits, all supplied through the setters. The attributes
 * default to a zero short.
 */
final class RecordEntry extends IndexItem
{ 
	private long offset;
	private long size;
	private LittleEndianShort attributes = new LittleEndianShort(0);
	
	final long getOffset()
	{
		return offset;
	}

	final void setOffset(long value)
	{
		this.offset = value;
	}

	final long getSize()
	{
		return size;
	}

	final void setSize(long value)
	{
		this.size = value;
	}

	final LittleEndianShort getAttributes()
	{
		return attributes;
	}

	final void setAttributes(LittleEndianShort value)
	{
		this.attributes = value;
	}

	RecordEntry()
	{
		
	}

	RecordEntry(byte[] data)
	{
	}
}
