// Stand-in for the maker's msg library, which can't be had: the tag of a property named by string.
package com.syterel.msg;

public class ExtendedPropertyName extends ExtendedPropertyTag
{
	public ExtendedPropertyName()
	{
	}

	public void setName(String name)
	{
		put("Name", name);
	}
}
