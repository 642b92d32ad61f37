// Stand-in for the maker's msg library, which can't be had: the tag of a property named by number.
package com.syterel.msg;

public class ExtendedPropertyId extends ExtendedPropertyTag
{
	public ExtendedPropertyId()
	{
	}

	public void setId(int id)
	{
		put("Id", id);
	}
}
