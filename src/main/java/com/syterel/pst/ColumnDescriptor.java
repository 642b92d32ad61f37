package com.syterel.pst;

/**
 * One column of a property table: type, id, and byte offset within a row. PropertyTable adds the
 * offset to row index × rowWidth. All fields start at zero.
 */
final class ColumnDescriptor {

	private LittleEndianShort propertyType;
	private LittleEndianShort propertyId;
	private LittleEndianShort offset;
	
	ColumnDescriptor()
	{
		propertyType = new LittleEndianShort(0);
		propertyId = new LittleEndianShort(0);
		offset = new LittleEndianShort(0);
	}

	final LittleEndianShort getPropertyType()
	{
		return propertyType;
	}
	
	final void setPropertyType(LittleEndianShort propertyType)
	{
		this.propertyType = propertyType;
	}

	final LittleEndianShort getPropertyId()
	{
		return propertyId;
	}
	
	final void setPropertyId(LittleEndianShort propertyId)
	{
		this.propertyId = propertyId;
	}

	final  LittleEndianShort getOffset()
	{
		return offset;
	}
	
	final void setOffset(LittleEndianShort offset)
	{
		this.offset = offset;
	}
	

}
