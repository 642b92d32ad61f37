/*
 * Reads a type byte at index 3 and parses bytes 4 to 7 as an ItemHeader, so data needs eight
 * bytes.
 */
package com.syterel.pst;

final class RootHeader 
{
	private byte type;
	private ItemHeader header;
	
	RootHeader()
	{
		
	}
	
	RootHeader(byte[] data)
	{
		type = data[3];
		
		byte[] headerArray  = new byte[4]; 		
		System.arraycopy(data, 4, headerArray, 0, 4);		
		header = new ItemHeader(headerArray);	
	}

	final byte getType()
	{
		return type;
	}

	final ItemHeader getHeader()
	{
		return header;
	}

	

}
