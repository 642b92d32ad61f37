package com.syterel.pst;

/**
 * One 16-byte column descriptor holding the property id, type, value offset within the row and row
 * index. A nonzero row index selects a group entry. All fields default to zero.
 */
final class TableColumn
{
	private UnsignedShort propertyId = new UnsignedShort(0);
	private UnsignedShort propertyType = new UnsignedShort(0);
	private UnsignedShort valueOffset = new UnsignedShort(0);
	private UnsignedInt rowIndex;
	
	TableColumn()
	{
		new UnsignedShort(0);
		new UnsignedShort(0);
		rowIndex = new UnsignedInt(0);
	}

	final UnsignedShort getPropertyId()
	{
		return propertyId;
	}

	final void setPropertyId(UnsignedShort propertyId)
	{
		this.propertyId = propertyId;
	}

	final UnsignedShort getPropertyType()
	{
		return propertyType;
	}

	final void setPropertyType(UnsignedShort propertyType)
	{
		this.propertyType = propertyType;
	}

	final UnsignedShort getValueOffset()
	{
		return valueOffset;
	}

	final void setValueOffset(UnsignedShort valueOffset)
	{
		this.valueOffset = valueOffset;
	}

	final UnsignedInt getRowIndex()
	{
		return rowIndex;
	}

	final void setRowIndex(UnsignedInt rowIndex)
	{
		this.rowIndex = rowIndex;
	}
}
