package com.syterel.pst;

/**
 * One sub-node entry: the sub-node id (the key in its BlockGroup), the id of its data block, the
 * id of its own sub-node block, and the group read from that block.
 */
final class BTreeNode
{
	private LittleEndianInt key;
	private long dataBlockId;
	private long subBlockId;
	private BlockGroup blockGroup;

	final LittleEndianInt getKey()
	{
		return key;
	}

	final void setKey(LittleEndianInt key)
	{
		this.key = key;
	}

	final long getDataBlockId()
	{
		return dataBlockId;
	}

	final void setDataBlockId(long dataBlockId)
	{
		this.dataBlockId = dataBlockId;
	}

	final long getSubBlockId()
	{
		return subBlockId;
	}

	final void setSubBlockId(long subBlockId)
	{
		this.subBlockId = subBlockId;
	}

	final BlockGroup getBlockGroup()
	{
		return blockGroup;
	}

	final void setBlockGroup(BlockGroup blockGroup)
	{
		this.blockGroup = blockGroup;
	}
}
