/*
 * Parses an 8-byte node header from a buffer: a little-endian id at offset 0, a size at 4, then
 * single level and flags bytes at 6 and 7.
 */
package com.syterel.pst;

final class NodeHeader
{
	private LittleEndianInt id;
	private LittleEndianShort size;
	private byte level;
	private byte flags;
	
	NodeHeader()
	{
		
	}
	
	NodeHeader(byte[] data)
	{
		id = new LittleEndianInt(data, 0);
		size = new LittleEndianShort(data, 4);
		level = data[6];
		flags = data[7];
	}

	final LittleEndianInt getId()
	{
		return id;
	}

	final LittleEndianShort getSize()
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
