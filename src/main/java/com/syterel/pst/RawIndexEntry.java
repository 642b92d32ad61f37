package com.syterel.pst;

final class RawIndexEntry
{
    private long first;
    private long second;
    private long third;

    RawIndexEntry() 
    {

    }

    RawIndexEntry(byte[] data) 
    {
        if(data.length == 24)
        {
            first = PstObjectLoader.readLongLE(data, 0);

            second = PstObjectLoader.readLongLE(data, 8);

            third = PstObjectLoader.readLongLE(data, 16);
        }
        else
        {
            first = new LittleEndianInt(data,0).longValue();
            second = new LittleEndianInt(data,4).longValue();
            third = new LittleEndianInt(data,8).longValue();
        }
    }

	final long getFirst() 
	{
		return first;
	}

	final long getSecond() 
	{
		return second;
	}

	final long getThird() 
	{
		return third;
	}

}
