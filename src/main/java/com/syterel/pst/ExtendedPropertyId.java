package com.syterel.pst;

/**
 * The tag of a named property that is named by a number.
 */
public class ExtendedPropertyId extends ExtendedPropertyTag
{
	private int id;

	ExtendedPropertyId(int id, byte[] guid)
	{
		super(guid);
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
