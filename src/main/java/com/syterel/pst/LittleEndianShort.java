/*
 * Holds a 16-bit value decoded from or encoded to little-endian bytes, kept in an int so it reads
 * as unsigned.
 */
package com.syterel.pst;

final class LittleEndianShort extends Number 
{
	private static final long serialVersionUID = 4603783992856393288L;
	private final Integer value; 
	
    public LittleEndianShort(byte[] bigEndianBytes) 
    {
        int result = 0;
        
        // Byte 0 is least significant: {0x34,0x12} gives 0x1234, and {0xFF,0xFF} gives 65535.
        result |= (bigEndianBytes[1] & 0xff);
        result <<= 8;
        result |= (bigEndianBytes[0] & 0xff);

        this.value = result;
    }
    
    public LittleEndianShort(byte[] bigEndianBytes, int offset) 
    {
        int result = 0;
        
        result |= (bigEndianBytes[offset + 1] & 0xff);
        result <<= 8;
        result |= (bigEndianBytes[offset] & 0xff);

        this.value = result;
    }    

    public LittleEndianShort(int number) throws NumberFormatException 
    {
        // Stored unmasked, so an int outside 0 to 65535 keeps its full value until toBytes.
        this.value = number;
    }    
    
	@Override
    public final double doubleValue() 
    {
        return value.doubleValue();
    }

	@Override
    public final float floatValue() 
    {
        return value.floatValue();
    }

	@Override
    public final int intValue() 
    {
        return value;
    }

	@Override
    public final long longValue() 
    {
        return value.longValue();
    }
   
    public final byte[] toBytes() 
    {
        byte[] littleEndianBytes = new byte[2];

        for (int i = 0; i < 2; i++) 
        {
        	// The byte cast keeps only the low 8 bits of each shift, e.g. 0x8080 gives
        	// {0x80,0x80}.
        	littleEndianBytes[i] = (byte)(value.intValue() >> 8 * i);
        }

        return littleEndianBytes;
    }
}
