/*
 * Builds heap blocks byte by byte with heap and hands them to TableContext, PropertyTable and
 * BlockTableReader. It then checks that three values come back: a row cell, a cell held in a
 * subnode, and allocations split over two 8176-byte blocks. input opens sample1.pst and attaches a
 * loaded PstFile, so the readers have a store behind them. Each test closes that file once its
 * objects are built and only then asserts.
 */
package com.syterel.pst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

import org.junit.Test;

/**
 * Tables and blocks read from heaps built here, for the layouts that the samples do not hold.
 */
public class HeapTest
{
	/**
	 * The helpers write with absolute puts, which leave the position alone, and array() returns
	 * the whole backing array with its unwritten bytes as zero.
	 */
	private static ByteBuffer littleEndian(int size)
	{
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * One heap block: the page map offset, the signature and the root id 0x20, the allocations
	 * in order (ids 0x20, 0x40, ...), then the page map.
	 */
	private static byte[] heap(int clientSignature, ByteBuffer... allocations)
	{
		// The 8-byte header comes first, so the page map offset is 8 plus all allocation sizes: 8
		// + 28 + 8 + 4 + 16 = 64 in the first test.
		int pageMap = 8;

		for (ByteBuffer allocation : allocations)
		{
			pageMap += allocation.capacity();
		}

		// The page map takes 6 bytes plus 2 per allocation: a count, 2 zero bytes, the start
		// offset 8, then each allocation's end offset. Four allocations with the map at 64 make 64
		// + 6 + 8 = 78 bytes.
		ByteBuffer heap = littleEndian(pageMap + 6 + 2 * allocations.length);
		heap.putShort(0, (short) pageMap).put(2, (byte) 0xEC).put(3, (byte) clientSignature).putInt(4, 0x20);
		heap.putShort(pageMap, (short) allocations.length).putShort(pageMap + 4, (short) 8);
		// Relative puts start after the header, so each allocation follows the one before and the
		// position after it is its end offset: 36, 44, 48 and 64 in the first test.
		heap.position(8);

		for (int i = 0; i < allocations.length; i++)
		{
			heap.put(allocations[i].array());
			heap.putShort(pageMap + 6 + 2 * i, (short) heap.position());
		}

		return heap.array();
	}

	/**
	 * A reader of sample1.pst (64-bit) that answers with its loaded PstFile.
	 */
	private static PstRandomAccessFile input(PstFile pst) throws IOException
	{
		PstRandomAccessFile file = new PstRandomAccessFile(new File(Samples.DIRECTORY, "sample1.pst"), "r");
		file.setPstFile(pst);
		return file;
	}

	@Test
	public void tableContextWithoutGroupReadsItsRowFromTheHeap() throws IOException
	{
		ByteBuffer header = littleEndian(28);
		// 0x40, 0x60 and 0x80 name the second, third and fourth allocations, since heap numbers
		// them from 0x20 in steps of 0x20. Byte 0 repeats the 0xAC signature.
		header.put(0, (byte) 0xAC).putInt(10, 0x40).putInt(14, 0x60).putShort(22, (short) 1).putInt(24, 0x80);
		ByteBuffer rowHeader = littleEndian(8).put(0, (byte) 0xB5);
		ByteBuffer row = littleEndian(4).putInt(0, 7);
		ByteBuffer column = littleEndian(16).putShort(0, (short) 0x0003).putShort(2, (short) 0x3602);

		PstRandomAccessFile input = input(Samples.load("sample1.pst"));
		Table table = new TableContext(input, heap(0xAC, header, rowHeader, row, column), null, null);
		// The file is closed before the assertions, so the table must already hold what it read
		// while it was built.
		input.close();

		assertNotNull(table.getEntry(MapiPropertyTag.PR_CONTENT_COUNT));
		assertEquals(7, table.getEntry(MapiPropertyTag.PR_CONTENT_COUNT).getIntegerValue());
	}

	@Test
	public void propertyTableValueInASubnodeOfTheTable() throws IOException
	{
		ByteBuffer info = littleEndian(30);
		info.put(0, (byte) 0x7C).put(1, (byte) 1).putShort(8, (short) 8).putInt(10, 0x40).putInt(14, 0x60);
		info.putShort(22, (short) 0x0102).putShort(24, (short) 0x0FF9).putShort(26, (short) 4);
		ByteBuffer rowHeader = littleEndian(8).put(0, (byte) 0xB5);
		// Bytes 4 to 7 of the row hold 0x8025, the key the group maps to the subnode. The
		// assertion expects the cell to give the subnode's block data, not these bytes.
		ByteBuffer row = littleEndian(8).putInt(4, 0x8025);

		PstFile pst = Samples.load("sample1.pst");
		// The smallest block id is taken only so that the subnode points at a block that exists in
		// sample1.pst.
		long blockId = Collections.min(pst.getBlockBTree().getNodes().keySet());
		BTreeNode subnode = new BTreeNode();
		subnode.setDataBlockId(blockId);
		BlockGroup group = new BlockGroup();
		group.getEntries().put(0x8025L, subnode);

		PstRandomAccessFile input = input(pst);
		Table table = new PropertyTable(input, heap(0x7C, info, rowHeader, row), group, null);
		byte[] block = PstObjectLoader.readBlockData(input, pst.getBlockBTree().find(blockId));
		input.close();

		assertEquals(1, table.getEntriesArray().length);
		assertArrayEquals(block, table.getEntriesArray()[0].get(MapiPropertyTag.PR_RECORD_KEY).getValueBuffer());
	}

	@Test
	public void blockTableReaderSlotsAcrossBlocksAndAShortIndex() throws IOException
	{
		ByteBuffer data = littleEndian(8176 + 64);
		// The first 8176 bytes form one block whose page map at 16 lists one allocation from 24 to
		// 28, which getBlock(1) must return as 4 bytes.
		data.putShort(0, (short) 16).put(2, (byte) 0xA5).putShort(16, (short) 1).putShort(20, (short) 24).putShort(22, (short) 28);
		// A second block starts at 8176 with its page map at its own offset 8, listing one
		// allocation from 32 to 40 that holds the bytes 1 to 8 written below.
		data.putShort(8176, (short) 8).putShort(8176 + 8, (short) 1).putShort(8176 + 12, (short) 32).putShort(8176 + 14, (short) 40);
		data.position(8176 + 32);
		data.put(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });

		PstRandomAccessFile input = input(Samples.load("sample1.pst"));
		BlockTableReader reader = new BlockTableReader(input, data.array());
		// An 8-byte block whose page map offset 16 lies past its end; asking it for slot 0 must
		// give null.
		BlockTableReader shortIndex = new BlockTableReader(input, new byte[] { 16, 0, (byte) 0xA5, 0, 0, 0, 0, 0 });
		input.close();

		assertEquals(4, reader.getBlock(1).length);
		assertEquals(32, reader.getBlock(2).length);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, reader.getBlock(3));
		assertNull(shortIndex.getBlock(0));
	}
}
