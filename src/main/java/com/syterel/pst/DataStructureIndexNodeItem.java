/*
 * Adds a node id, read and written only through package-private accessors, to what IndexItem
 * provides.
 */
package com.syterel.pst;

public class DataStructureIndexNodeItem extends IndexItem
{
	private long nodeId;

	DataStructureIndexNodeItem()
	{
		
	}

	final long getNodeId()
	{
		return nodeId;
	}

	final void setNodeId(long value)
	{
		nodeId = value;
	}
}
