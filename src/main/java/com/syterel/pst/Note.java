/*
 * Item subtype adding no members; only this package can construct one.
 */
package com.syterel.pst;

public class Note extends Item
{
	Note()
	{
		
	}
}
