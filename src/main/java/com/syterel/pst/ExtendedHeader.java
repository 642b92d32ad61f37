package com.syterel.pst;

final class ExtendedHeader 
{
	private byte marker;
	private LittleEndianInt firstOffset = new LittleEndianInt(0);
	private LittleEndianInt secondOffset = new LittleEndianInt(0);
	private LittleEndianShort typeCode = new LittleEndianShort(0);
	private LittleEndianInt extraOffset = new LittleEndianInt(0);
				
	ExtendedHeader()
	{
		
	}
	
	/**
	 * No length check. The last read spans offsets 24 to 27, so data must hold at least 28 bytes.
	 * Unlike BlockHeader, the marker is not tested.
	 */
	ExtendedHeader(byte[] data)
	{
		marker = data[0];
		// the value at offset 8 is read but not kept
		new LittleEndianShort(data, 8);
		firstOffset = new LittleEndianInt(data, 10);
		secondOffset = new LittleEndianInt(data, 14);
		typeCode = new LittleEndianShort(data, 22);
		extraOffset = new LittleEndianInt(data, 24);
	}
	
	final byte getMarker()
	{
		return marker;
	}

	final LittleEndianInt getFirstOffset()
	{
		return firstOffset;
	}
		
	final LittleEndianInt getSecondOffset()
	{
		return secondOffset;
	}
	
	final LittleEndianShort getTypeCode()
	{
		return typeCode;
	}
	
	final LittleEndianInt getExtraOffset()
	{
		return extraOffset;
	}
}
