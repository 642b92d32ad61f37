package com.syterel.pst;

/**
 * Base of the entries a B-tree page holds: block records, node records and the links to child
 * pages.
 */
class IndexItem
{
	IndexItem()
	{
		
	}
}
