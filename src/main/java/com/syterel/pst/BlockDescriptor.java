package com.syterel.pst;

import java.util.ArrayList;
import java.util.List;

/**
 * A node B-tree leaf entry: the node id, the id of its data block, the id of its sub-node block
 * and the id of its parent node. BTreeIndex.linkChildren fills the children from the parent ids.
 */
final class BlockDescriptor extends IndexItem
{
	private long id;
	private long dataId;
	private long subnodeId;
	private long parentId;
	private List<BlockDescriptor> children = new ArrayList<BlockDescriptor>();

	final long getId()
	{
		return id;
	}

	final void setId(long id)
	{
		this.id = id;
	}

	final long getDataId()
	{
		return dataId;
	}

	final void setDataId(long dataId)
	{
		this.dataId = dataId;
	}

	final long getSubnodeId()
	{
		return subnodeId;
	}

	final void setSubnodeId(long subnodeId)
	{
		this.subnodeId = subnodeId;
	}

	final long getParentId()
	{
		return parentId;
	}

	final void setParentId(long parentId)
	{
		this.parentId = parentId;
	}

	final List<BlockDescriptor> getChildren()
	{
		return children;
	}
}
