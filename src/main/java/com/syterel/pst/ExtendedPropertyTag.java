package com.syterel.pst;

/**
 * What the tags of a named property share: the GUID of its property set and the type of its
 * value. A tag is either an ExtendedPropertyId or an ExtendedPropertyName.
 */
public abstract class ExtendedPropertyTag
{
	private byte[] guid;
	private PropertyType type;

	ExtendedPropertyTag(byte[] guid)
	{
		this.guid = guid;
	}

	public byte[] getGuid()
	{
		return guid;
	}

	public PropertyType getType()
	{
		return type;
	}

	final void setType(PropertyType type)
	{
		this.type = type;
	}
}
