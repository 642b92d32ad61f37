/*
 * Splits a header into a code, which is the first short of data shifted right five bits, and a
 * payload, which is the short at offset 2.
 */
package com.syterel.pst;

final class ItemHeader 
{
	private short code;
	private LittleEndianShort payload;
	
	ItemHeader()
	{
		
	}
	
	ItemHeader(byte[] data)
	{
		LittleEndianShort tempCode = new LittleEndianShort(data);
		
		code = (short) (tempCode.intValue() >> 5);
		payload = new LittleEndianShort(data, 2);		
	}
	
	final short getCode()
	{
		return code;
	}
	
	final LittleEndianShort getPayload()
	{
		return payload;
	}
	
}
