/*
 * Item subtype; tests see IPM.DistList items loaded as this class.
 */
package com.syterel.pst;

public class DistributionList extends Item
{
	DistributionList()
	{
		
	}
}
