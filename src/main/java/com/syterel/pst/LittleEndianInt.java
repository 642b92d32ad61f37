/*
 * Holds a 32-bit value decoded from or encoded to little-endian bytes, kept in a long so it stays
 * unsigned.
 */
package com.syterel.pst;

final class LittleEndianInt extends Number 
{
	private static final long serialVersionUID = -2116457816922305289L;
	private final Long value; 
	
    public LittleEndianInt(byte[] bigEndianBytes) 
    {
        long result = 0;

        // Byte 0 is least significant: {0x78,0x56,0x34,0x12} gives 0x12345678, and four 0xFF bytes
        // give 4294967295 rather than -1.
        result |= (bigEndianBytes[3] & 0xff);
        result <<= 8;
        result |= (bigEndianBytes[2] & 0xff);
        result <<= 8;
        result |= (bigEndianBytes[1] & 0xff);
        result <<= 8;
        result |= (bigEndianBytes[0] & 0xff);

        this.value = result;

    }
    
    public LittleEndianInt(byte[] bigEndianBytes, int offset) 
    {
        long result = 0;

        result |= (bigEndianBytes[offset + 3] & 0xff);
        result <<= 8;
        result |= (bigEndianBytes[offset + 2] & 0xff);
        result <<= 8;
        result |= (bigEndianBytes[offset + 1] & 0xff);
        result <<= 8;
        result |= (bigEndianBytes[offset] & 0xff);

        this.value = result;

    }    

    public LittleEndianInt(int number) 
    {
        // Masking keeps the int unsigned, so -1 becomes 4294967295.
        this.value = number & 0xFFFFFFFFL;
    }
    
    /**
     * Stored without masking, so values wider than 32 bits stay whole here, but toBytes writes
     * only the low four bytes.
     */
    public LittleEndianInt(long number) throws NumberFormatException 
    {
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
        // Values above 0x7FFFFFFF come back negative here.
        return value.intValue();
    }

	@Override
    public final long longValue() 
    {
        return value;
    }
    
    public final byte[] toBytes() 
    {
        byte[] littleEndianBytes = new byte[4];

        for (int i = 0; i < 4; i++) 
        {
        	littleEndianBytes[i] = (byte)((value >> 8 * i) & 0xff);
        }

        return littleEndianBytes;
    }   
}
