package com.syterel.pst;

/**
 * One column of a property table: type, id, and byte offset within a row. PropertyTable adds the
 * offset to row index × tableOffset. All fields start at zero.
 */
final class ColumnDescriptor {

	private UnsignedShort propertyType;
	private UnsignedShort propertyId;
	private UnsignedShort offset;
	
	ColumnDescriptor()
	{
		propertyType = new UnsignedShort(0);
		propertyId = new UnsignedShort(0);
		offset = new UnsignedShort(0);
	}

	final UnsignedShort getPropertyType()
	{
		return propertyType;
	}
	
	final void setPropertyType(UnsignedShort propertyType)
	{
		this.propertyType = propertyType;
	}

	final UnsignedShort getPropertyId()
	{
		return propertyId;
	}
	
	final void setPropertyId(UnsignedShort propertyId)
	{
		this.propertyId = propertyId;
	}

	final  UnsignedShort getOffset()
	{
		return offset;
	}
	
	final void setOffset(UnsignedShort offset)
	{
		this.offset = offset;
	}
	

}
