/*
 * Reads one page of an on-disk B-tree and, recursively, the child pages its items point to,
 * filling the shared BTreeIndex map as it goes. The layout depends on whether the owning PstFile
 * is 64-bit: the item area, count, level and type marker are read first, then the type and level
 * decide how the item area is sliced. Pages above level zero descend into child pages, and
 * level-zero pages register their entries in the index.
 */
package com.syterel.pst;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

final class BTreePage
{
    /**
     * Count and level are signed bytes: a stored count of 0x80 or more skips every item loop, and
     * such a level matches no branch, so the page loads nothing.
     */
    private byte itemCount;
    private byte level;
    private LittleEndianShort type = new LittleEndianShort(0);
    private List<BTreePage> children = new ArrayList<BTreePage>();
    private List<IndexItem> items = new ArrayList<IndexItem>();

    BTreePage() 
    {
    }

    BTreePage(PstRandomAccessFile stream, long offset, BTreeIndex btree) throws IOException 
    {
        // Starts with the largest byte value as the level limit, so the root page may claim any
        // level that fits a signed byte.
        this(stream, offset, btree, Byte.MAX_VALUE);
    }

    private BTreePage(PstRandomAccessFile stream, long offset, BTreeIndex btree, int maxLevel) throws IOException 
    {
        load(stream, offset, btree, maxLevel);

    }

    /**
     * Each child is loaded with its parent's level minus one as the limit, so levels must strictly
     * fall on the way down: under a level-2 root, a child claiming level 2 or 3 throws. This also
     * bounds recursion depth.
     */
    private void checkLevel(int maxLevel) throws IOException
    {
        if (level > maxLevel)
        {
            throw new IOException("Invalid B-tree page level.");
        }
    }

    private void load(PstRandomAccessFile stream, long offset, BTreeIndex btree, int maxLevel) throws IOException
    {
        // Every page seeks first because child pages move the shared file pointer; all header
        // fields of this page are read before any child is loaded.
        stream.seek(offset);

        byte[] indexItems;
        byte[] b4 = new byte[4];
        byte[] b2 = new byte[2];

        // is64Bit comes from the PstFile attached to the stream, so setPstFile must have run
        // first; any type and level pair not matched below leaves the page with no items or
        // children.
        if(!stream.getPstFile().is64Bit())
        {
            // In the 32-bit layout the item area fills the first 496 bytes, followed by the count,
            // two skipped bytes, the level, a 2-byte type and two 4-byte values.
            indexItems = new byte[496];

            stream.read(indexItems);

            itemCount = stream.readByte();
            stream.readByte();
            stream.readByte();
            level = stream.readByte();

            checkLevel(maxLevel);

            stream.read(b2);
            type = new LittleEndianShort(b2);

            stream.read(b4);
            long indexItemLength = new LittleEndianInt(b4).longValue();

            stream.read(b4);
            Number indexItemOffset = new LittleEndianInt(b4);

            // Intermediate entries are 12 bytes; only the third 4-byte value is kept and used as
            // the child page's file offset, e.g. item 2 reads it at byte 32.
            if (type.intValue() == 0x8080 && level > 0)
            {
                for (int i = 0; i < itemCount; i++)
                {
                    DataStructureIndexNodeItem item = new DataStructureIndexNodeItem();

                    long refRawData = new LittleEndianInt(indexItems,i * 12).longValue();

                    long refNodeId = new LittleEndianInt(indexItems,i * 12 + 4).longValue();

                    item.setNodeId(new LittleEndianInt(indexItems,i * 12 + 8).longValue());

                    items.add(item);

                    BTreePage child = new BTreePage(stream, item.getNodeId(), btree, level - 1);

                    children.add(child);
                }

            }
            else if (type.intValue() == 0x8080 && level == 0) //leaf page
            {
                for (int i = 0; i < itemCount; i++)
                {
                	byte[] recordItems = new byte[12];
                    System.arraycopy(indexItems, i * 12, recordItems, 0, 12);

                    // Leaf records are 12 bytes: a 4-byte id, a 4-byte offset and a 2-byte size;
                    // for a repeated id the map keeps the last record seen.
                    RecordEntry item = new RecordEntry(recordItems);

                    item.setId(new LittleEndianInt(recordItems).longValue());
                    item.setOffset(new LittleEndianInt(recordItems,4).longValue());
                    item.setSize(new LittleEndianShort(recordItems,8));
                    LittleEndianShort initialUnknown = new LittleEndianShort(recordItems,10);

                    items.add(item);

                    btree.getNodes().put(item.getId(), item);
                }

            }
            else if (type.intValue() == 0x8181 && level > 0)
            {
                for (int i = 0; i < itemCount; i++)
                {
                    DataStructureIndexNodeItem indexNodeItem = new DataStructureIndexNodeItem();

                    long refRawData = new LittleEndianInt(indexItems,i * 12).longValue();

                    long refNodeId = new LittleEndianInt(indexItems,i * 12 + 4).longValue();

                    indexNodeItem.setNodeId(new LittleEndianInt(indexItems,i * 12 + 8).longValue());

                    items.add(indexNodeItem);

                    BTreePage child = new BTreePage(stream, indexNodeItem.getNodeId(), btree, level - 1);

                    children.add(child);
                }

            }
            else if (type.intValue() == 0x8181 && level == 0)
            {
                // Descriptors in this leaf are 16 bytes of four 4-byte fields, id, data id,
                // subnode id and parent id, so item 2 spans bytes 32 to 47.
                for (int i = 0; i < itemCount; i++)
                {
                    BlockDescriptor block = new BlockDescriptor();
                    block.setId(new LittleEndianInt(indexItems,i << 4).longValue());
                    block.setDataId(new LittleEndianInt(indexItems,(i << 4) + 4).longValue());
                    block.setSubnodeId(new LittleEndianInt(indexItems,(i << 4) + 8).longValue());
                    block.setParentId(new LittleEndianInt(indexItems,(i << 4) + 12).longValue());

                    items.add(block);

                    btree.getNodes().put(block.getId(), block);

                    // The reset comes after the put and still takes effect, because the map holds
                    // this same object.
                    if (block.getId() == 290) //node 290 never gets a parent
                    {
                        block.setParentId(0);
                    }
                }

            }
        }
        else
        {
            // The 64-bit layout has a 488-byte item area, then count, two skipped bytes, level,
            // four padding bytes, a 2-byte type, a 2-byte length, a 4-byte offset and 8 more
            // bytes, each read in order to reach the next.
            indexItems = new byte[488];

            stream.read(indexItems);

            itemCount = stream.readByte();
            stream.readByte();
            stream.readByte();
            level = stream.readByte();

            checkLevel(maxLevel);

            stream.read(b4);
            Number padding = new LittleEndianInt(b4);

            stream.read(b2);
            type = new LittleEndianShort(b2);

            stream.read(b2);
            Number indexItemLength = new LittleEndianShort(b2);

            stream.read(b4);
            Number indexItemOffset = new LittleEndianInt(b4);

        	byte[] b8 = new byte[8];

            stream.read(b8);
            // ByteBuffer defaults to big-endian, so every buffer here is switched to little-endian
            // before any getLong.
            ByteBuffer bb = ByteBuffer.wrap(b8);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            long unused = bb.getLong();

            // 64-bit intermediate entries are 24 bytes of three longs; the third is the child
            // page's file offset.
            if (type.intValue() == 0x8080 && level > 0)
            {
                for (int i = 0; i < itemCount; i++)
                {
                	byte[] itemBytes = new byte[24];
                    System.arraycopy(indexItems, i * 24, itemBytes, 0, 24);

                    DataStructureIndexNodeItem item = new DataStructureIndexNodeItem();
                    
                    bb = ByteBuffer.wrap(itemBytes);
                    bb.order(ByteOrder.LITTLE_ENDIAN);

                    long refRawData = bb.getLong();
                    long refNodeId = bb.getLong();

                    item.setNodeId(bb.getLong());

                    items.add(item);

                    BTreePage child = new BTreePage(stream, item.getNodeId(), btree, level - 1);

                    children.add(child);
                }

            }
            else if (type.intValue() == 0x8080 && level == 0) //leaf page
            {
                for (int i = 0; i < itemCount; i++)
                {
                	byte[] itemBytes = new byte[24];
                    System.arraycopy(indexItems, i * 24, itemBytes, 0, 24);

                    // 64-bit leaf records are 24 bytes: an 8-byte id, an 8-byte offset, then a
                    // 2-byte size at byte 16.
                    RecordEntry item = new RecordEntry(itemBytes);

                    bb = ByteBuffer.wrap(itemBytes);
                    bb.order(ByteOrder.LITTLE_ENDIAN);

                    item.setId(bb.getLong());
                    item.setOffset(bb.getLong());
                    item.setSize(new LittleEndianShort(itemBytes,16));

                    LittleEndianShort initialUnknown = new LittleEndianShort(itemBytes,18);

                    items.add(item);

                    btree.getNodes().put(item.getId(), item);
                }

            }
            else if (type.intValue() == 0x8181 && level > 0)
            {
                for (int i = 0; i < itemCount; i++)
                {
                	byte[] itemBytes = new byte[24];
                    System.arraycopy(indexItems, i * 24, itemBytes, 0, 24);

                    DataStructureIndexNodeItem indexNodeItem = new DataStructureIndexNodeItem();
                    
                    bb = ByteBuffer.wrap(itemBytes);
                    bb.order(ByteOrder.LITTLE_ENDIAN);

                    long refRawData = bb.getLong();
                    long refNodeId = bb.getLong();

                    indexNodeItem.setNodeId(bb.getLong());

                    items.add(indexNodeItem);

                    BTreePage child = new BTreePage(stream, indexNodeItem.getNodeId(), btree, level - 1);

                    children.add(child);
                }

            }
            else if ((type.intValue() == 0x8181 || type.intValue() == 0x0000) && level == 0)
            {
                for (int i = 0; i < itemCount; i++)
                {
                	// Descriptors are 32 bytes, located with i << 5 (item 3 starts at byte 96):
                	// three longs, then a 4-byte parent id at byte 24.
                	byte[] itemBytes = new byte[32];
                    System.arraycopy(indexItems, i << 5, itemBytes, 0, 32);

                    BlockDescriptor block = new BlockDescriptor();
                    
                    bb = ByteBuffer.wrap(itemBytes);
                    bb.order(ByteOrder.LITTLE_ENDIAN);

                    block.setId(bb.getLong());
                    block.setDataId(bb.getLong());
                    block.setSubnodeId(bb.getLong());
                    block.setParentId(new LittleEndianInt(itemBytes, 24).longValue());

                    items.add(block);

                    btree.getNodes().put(block.getId(), block);

                    if (block.getId() == 290) //node 290 never gets a parent
                    {
                        block.setParentId(0);
                    }
                }
            }
        }
    }
}
