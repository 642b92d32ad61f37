/*
 * Mutable holder for one named property's id, optional name and guid bytes, and its kind, which is
 * STRING until setKind changes it.
 */
package com.syterel.pst;

final class PropertyName 
{
	private int propertyId;
	private String name;
	private byte[] guid;
	private PropertyNameKind kind = PropertyNameKind.STRING;

    public PropertyName() 
    {

	}

    public final int getPropertyId() 
    {
		return propertyId;
	}

	public final void setPropertyId(int propertyId) 
	{
		this.propertyId = propertyId;
	}

	public final String getName() 
	{
		return name;
	}

	public final void setName(String name) 
	{
		this.name = name;
	}

	public final byte[] getGuid() 
	{
		return guid;
	}

	public final void setGuid(byte[] guid) 
	{
		this.guid = guid;
	}

	public final PropertyNameKind getKind() 
	{
		return kind;
	}

	public final void setKind(PropertyNameKind kind) 
	{
		this.kind = kind;
	}
}
