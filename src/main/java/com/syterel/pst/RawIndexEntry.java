package com.syterel.pst;

/**
 * One entry of a sub-node block: the sub-node id, the id of its data block and the id of its own
 * sub-node block.
 */
final class RawIndexEntry
{
    private long nodeId;
    private long dataBlockId;
    private long subBlockId;

    RawIndexEntry() 
    {

    }

    RawIndexEntry(byte[] data) 
    {
        if(data.length == 24)
        {
            nodeId = PstObjectLoader.readLongLE(data, 0);

            dataBlockId = PstObjectLoader.readLongLE(data, 8);

            subBlockId = PstObjectLoader.readLongLE(data, 16);
        }
        else
        {
            nodeId = new LittleEndianInt(data,0).longValue();
            dataBlockId = new LittleEndianInt(data,4).longValue();
            subBlockId = new LittleEndianInt(data,8).longValue();
        }
    }

	final long getNodeId() 
	{
		return nodeId;
	}

	final long getDataBlockId() 
	{
		return dataBlockId;
	}

	final long getSubBlockId() 
	{
		return subBlockId;
	}

}
