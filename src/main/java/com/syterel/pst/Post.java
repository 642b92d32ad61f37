/*
 * Item subtype; tests see IPM.Post items loaded as this class.
 */
package com.syterel.pst;

public class Post extends Item
{
	Post()
	{
		
	}
}
