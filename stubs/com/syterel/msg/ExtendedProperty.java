// Stand-in for the maker's msg library, which can't be had: a named property with its value.
package com.syterel.msg;

public class ExtendedProperty extends Values
{
	private ExtendedPropertyTag tag;

	public ExtendedProperty()
	{
	}

	public ExtendedPropertyTag getTag()
	{
		return tag;
	}

	public void setTag(ExtendedPropertyTag tag)
	{
		this.tag = tag;
		put("Tag", tag);
	}

	public void setValue(byte[] value)
	{
		put("Value", value);
	}
}
