/*
 * Decodes a header that starts with the marker byte 0x7C. It reads a column count at byte 1, the
 * row width at byte 8 and two offsets at bytes 10 and 14, then one 8-byte column descriptor per
 * column from byte 22.
 */
package com.syterel.pst;

import java.util.ArrayList;
import java.util.List;

final class BlockHeader 
{
	private byte marker;
	private byte count;
	private LittleEndianShort rowWidth = new LittleEndianShort(0);
	private LittleEndianInt rowIndexOffset = new LittleEndianInt(0);
	private LittleEndianInt rowsOffset = new LittleEndianInt(0);
	
	private List<ColumnDescriptor> entries = new ArrayList<ColumnDescriptor>();
	
	BlockHeader()
	{
		
	}
	
	BlockHeader(byte[] data)
	{
		parse(data);
	}
	
	private void parse(byte[] data)
	{
		if (data.length > 0)
		{
			marker = data[0];
			
			// Any other marker, or fewer than 18 bytes, leaves every field except the marker at
			// its zero default and the list empty.
			if (marker != 0x7C || data.length < 18)
			{
				return;
			}
		
			count = data[1];
			rowWidth = new LittleEndianShort(data, 8);
			rowIndexOffset = new LittleEndianInt(data, 10);
			rowsOffset = new LittleEndianInt(data, 14);
			
			// count is a signed byte, so a stored value above 127 reads as negative and no
			// descriptors are added.
			for (int i = 0; i < count; i++)
			{
				// Descriptor i occupies bytes 22+8i up to 22+8i+6; for i = 2 that is bytes 38 to
				// 44. The loop stops at the first descriptor that would run past the array.
				if (22 + (i << 3) + 6 > data.length)
				{
					break;
				}

				ColumnDescriptor entry = new ColumnDescriptor();
				entry.setPropertyType(new LittleEndianShort(data, 22 + (i << 3)));
				entry.setPropertyId(new LittleEndianShort(data, 22 + (i << 3) + 2));
				entry.setOffset(new LittleEndianShort(data, 22 + (i << 3) + 4));
				
				entries.add(entry);
			}
		}
	}
	
	final byte getMarker()
	{
		return marker;
	}

	final LittleEndianShort getRowWidth()
	{
		return rowWidth;
	}
		
	final LittleEndianInt getRowIndexOffset()
	{
		return rowIndexOffset;
	}
	
	final LittleEndianInt getRowsOffset()
	{
		return rowsOffset;
	}
	
	final List<ColumnDescriptor> getEntries()
	{
		return entries;
	}
}
