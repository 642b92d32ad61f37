package com.syterel.pst;

/**
 * 8-byte header: id at 0, size at 4, level at 6, flags at 7.
 */
final class NodeHeader
{
	private UnsignedInt id;
	private UnsignedShort size;
	private byte level;
	private byte flags;
	
	NodeHeader()
	{
		
	}
	
	NodeHeader(byte[] data)
	{
		id = new UnsignedInt(data, 0);
		size = new UnsignedShort(data, 4);
		level = data[6];
		flags = data[7];
	}

	final UnsignedInt getId()
	{
		return id;
	}

	final UnsignedShort getSize()
	{
		return size;
	}

	final byte getLevel()
	{
		return level;
	}

	final byte getFlags()
	{
		return flags;
	}
}
