/*
 * Holds every entry of an on-disk B-tree in one id-keyed map, which BTreePage fills through
 * getNodes while walking down from the root offset; linkChildren then attaches each descriptor to
 * its parent.
 */
package com.syterel.pst;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

final class BTreeIndex
{
    private HashMap<Long, IndexItem> nodes = new HashMap<Long, IndexItem>();

    BTreeIndex() 
    {

    }

    BTreeIndex(PstRandomAccessFile stream, long offset) throws IOException
    {
        stream.seek(offset);

        new BTreePage(stream, offset, this);
    }

    final RecordEntry find(long blockId)
    {
        // Clears the lowest bit so ids that differ only in bit 0 share one key, e.g. 37 and 36
        // both look up 36.
        long recordId = (blockId >> 1) << 1;

        return (RecordEntry)nodes.get(recordId);
    }

    final void linkChildren()
    {
        Set<Long> keys = nodes.keySet();

        for (Iterator<Long> i = keys.iterator(); i.hasNext();)
        {
            Long key = i.next();

            BlockDescriptor block = (BlockDescriptor)nodes.get(key);

            // A parent id of 0, or one not in the map, leaves the node unlinked.
            if (block.getParentId() > 0 && nodes.get(block.getParentId()) != null)
            {
                BlockDescriptor parentBlock = (BlockDescriptor)nodes.get(block.getParentId());

                parentBlock.getChildren().add(block);
            }
        }
    }

    final HashMap<Long, IndexItem> getNodes()
    {
        return nodes;
    }

}
