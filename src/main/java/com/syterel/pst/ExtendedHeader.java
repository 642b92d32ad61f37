/*
 * Reads a header from fixed byte offsets: the marker at 0, two offsets at 10 and 14, a column
 * count at 22 and a columns offset at 24. Unlike BlockHeader, it checks neither the length nor the
 * marker, so the caller must pass a complete header. The no-argument constructor leaves every
 * value at zero.
 */
package com.syterel.pst;

final class ExtendedHeader 
{
	private byte marker;
	private LittleEndianInt rowIndexOffset = new LittleEndianInt(0);
	private LittleEndianInt rowsOffset = new LittleEndianInt(0);
	private LittleEndianShort columnCount = new LittleEndianShort(0);
	private LittleEndianInt columnsOffset = new LittleEndianInt(0);
				
	ExtendedHeader()
	{
		
	}
	
	ExtendedHeader(byte[] data)
	{
		marker = data[0];
		rowIndexOffset = new LittleEndianInt(data, 10);
		rowsOffset = new LittleEndianInt(data, 14);
		columnCount = new LittleEndianShort(data, 22);
		columnsOffset = new LittleEndianInt(data, 24);
	}
	
	final byte getMarker()
	{
		return marker;
	}

	final LittleEndianInt getRowIndexOffset()
	{
		return rowIndexOffset;
	}
		
	final LittleEndianInt getRowsOffset()
	{
		return rowsOffset;
	}
	
	final LittleEndianShort getColumnCount()
	{
		return columnCount;
	}
	
	final LittleEndianInt getColumnsOffset()
	{
		return columnsOffset;
	}
}
