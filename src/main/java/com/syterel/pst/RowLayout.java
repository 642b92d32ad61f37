package com.syterel.pst;

import java.util.ArrayList;
import java.util.List;

/**
 * The row layout a table header block gives: the column count at byte 1, the end of the fixed
 * values (where the existence bitmap starts) at byte 6, the row length at byte 8, and from byte
 * 22 one 8-byte column descriptor each, read as a NodeHeader: the tag as its id, the value offset
 * as its size, the value length as its level and the bitmap bit as its flags.
 */
final class RowLayout
{
	private LittleEndianShort headerLength;
	private LittleEndianShort rowLength;
	private List<NodeHeader> columns = new ArrayList<NodeHeader>();

	RowLayout(byte[] data)
	{
		headerLength = new LittleEndianShort(data, 6);
		rowLength = new LittleEndianShort(data, 8);

		for (int i = 0; i < (data[1] & 0xFF) && 22 + (i << 3) + 8 <= data.length; i++)
		{
			byte[] columnData = new byte[8];
			System.arraycopy(data, 22 + (i << 3), columnData, 0, 8);
			columns.add(new NodeHeader(columnData));
		}
	}

	final LittleEndianShort getRowLength()
	{
		return rowLength;
	}

	final LittleEndianShort getHeaderLength()
	{
		return headerLength;
	}

	final List<NodeHeader> getColumns()
	{
		return columns;
	}
}
