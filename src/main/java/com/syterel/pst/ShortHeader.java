/*
 * Reads the marker, key size and value size from bytes 0 to 2, and an offset starting at byte 4,
 * skipping byte 3. Nothing is checked, so the array must hold the whole header.
 */
package com.syterel.pst;

final class ShortHeader 
{
	private byte marker;
	private byte keySize;
	private byte valueSize;
	private LittleEndianInt offset = new LittleEndianInt(0);
	
	ShortHeader()
	{
		
	}
	
	ShortHeader(byte[] data)
	{
		marker = data[0];
		keySize = data[1];
		valueSize = data[2];
		offset = new LittleEndianInt(data, 4);
	}
	
	final byte getMarker()
	{
		return marker;
	}

	final byte getKeySize()
	{
		return keySize;
	}
	
	final byte getValueSize()
	{
		return valueSize;
	}
	
	final LittleEndianInt getOffset()
	{
		return offset;
	}
}
