/*
 * Collects B-tree nodes by id, along with a kind byte and a size.
 */
package com.syterel.pst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

final class BlockGroup 
{
    private byte kind;
    private short size;
    private HashMap<Long, BTreeNode> entries = new HashMap<Long, BTreeNode>();

    /**
     * Returns the first entry already tied to a block group, in HashMap iteration order, which is
     * unspecified; an empty map or no such entry gives null.
     */
    final BTreeNode findAssigned()
    {
        Set<Long> keys = entries.keySet();

        for (Iterator<Long> i = keys.iterator(); i.hasNext();)
        {
            Long key = i.next();

            BTreeNode node = entries.get(key);

            if (node.getBlockGroup() != null)
            {
                return node;
            }
        }

        return null;
    }

    final byte getKind() 
    {
		return kind;
	}

	final void setKind(byte kind) 
	{
		this.kind = kind;
	}

	final short getSize() 
	{
		return size;
	}

	final void setSize(short size) 
	{
		this.size = size;
	}

	final HashMap<Long, BTreeNode> getEntries() 
	{
		return entries;
	}

}
