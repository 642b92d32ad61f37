package com.syterel.pst;

/**
 * The tag of a named property that is named by a string.
 */
public class ExtendedPropertyName extends ExtendedPropertyTag
{
	private String name;

	ExtendedPropertyName(String name, byte[] guid)
	{
		super(guid);
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
