/*
 * Holds one table column descriptor: property id and type, the offset of its value within a row,
 * and a row index; every field starts at zero rather than null.
 */
package com.syterel.pst;

final class TableColumn
{
	private LittleEndianShort propertyId = new LittleEndianShort(0);
	private LittleEndianShort propertyType = new LittleEndianShort(0);
	private LittleEndianShort valueOffset = new LittleEndianShort(0);
	private LittleEndianInt rowIndex;
	
	TableColumn()
	{
		// Set here so getRowIndex returns a zero value, not null, until setRowIndex replaces it.
		rowIndex = new LittleEndianInt(0);
	}

	final LittleEndianShort getPropertyId()
	{
		return propertyId;
	}

	final void setPropertyId(LittleEndianShort propertyId)
	{
		this.propertyId = propertyId;
	}

	final LittleEndianShort getPropertyType()
	{
		return propertyType;
	}

	final void setPropertyType(LittleEndianShort propertyType)
	{
		this.propertyType = propertyType;
	}

	final LittleEndianShort getValueOffset()
	{
		return valueOffset;
	}

	final void setValueOffset(LittleEndianShort valueOffset)
	{
		this.valueOffset = valueOffset;
	}

	final LittleEndianInt getRowIndex()
	{
		return rowIndex;
	}

	final void setRowIndex(LittleEndianInt rowIndex)
	{
		this.rowIndex = rowIndex;
	}
}
