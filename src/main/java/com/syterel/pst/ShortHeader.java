package com.syterel.pst;

final class ShortHeader 
{
	private byte marker;
	private byte flags;
	private byte version;
	private LittleEndianInt offset = new LittleEndianInt(0);
	
	ShortHeader()
	{
		
	}
	
	/**
	 * Fixed offsets with no check: data must hold at least 8 bytes, and byte 3 is skipped.
	 */
	ShortHeader(byte[] data)
	{
		marker = data[0];
		flags = data[1];
		version = data[2];
		offset = new LittleEndianInt(data, 4);
	}
	
	final byte getMarker()
	{
		return marker;
	}

	final byte getFlags()
	{
		return flags;
	}
	
	final byte getVersion()
	{
		return version;
	}
	
	final LittleEndianInt getOffset()
	{
		return offset;
	}
}
