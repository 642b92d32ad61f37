/*
 * Item subtype; tests see IPM.Note items loaded as this class.
 */
package com.syterel.pst;

public class Message extends Item
{
	Message()
	{
		
	}
}
