package com.syterel.pst;

/**
 * One entry of a table's row index: the row id in bytes 0-3.
 */
final class RowKey
{
	private LittleEndianInt rowId;

	RowKey(byte[] data)
	{
		rowId = new LittleEndianInt(data, 0);
	}

	final LittleEndianInt getRowId()
	{
		return rowId;
	}
}
