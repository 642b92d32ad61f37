/*
 * Turns an offset table into spans. A 2-byte value at startOffset holds the entry count minus one,
 * and it is followed by 2-byte offsets where entry i runs from offset i to offset i+1. When the
 * data is longer than one block (8176 bytes, or 8180 when unicode is false), each later
 * block-sized chunk is read the same way, starting from the table position given in its own first
 * 2 bytes. findEntry does not use the maps; it reads one span directly from the bytes for a given
 * id.
 */
package com.syterel.pst;

import java.util.HashMap;

final class BlockIndex 
{
	private byte[] data;
	private LittleEndianShort startOffset;
	private LittleEndianShort count;
	private HashMap<Integer, Span> entries;
	private LittleEndianInt[] rangeOffsets = new LittleEndianInt[0];
	private HashMap<Integer, Span>[] indexedEntries = new HashMap[0];
	
	private boolean unicode;
	
	BlockIndex()
	{
		
	}
	
	BlockIndex(byte[] data, LittleEndianShort startOffset, boolean unicode)
	{
		this.unicode = unicode;
		this.data = data;
		this.startOffset = startOffset;
		int countOffset = startOffset.intValue();
		// A stored value of 5 gives a count of 6. If the two count bytes lie outside the array,
		// the count is 0 and entries stays null, which also skips the chunk loop below.
		int headerCount = fits(data, countOffset, 2) ? new LittleEndianShort(data, countOffset).intValue() + 1 : 0;
		this.count = new LittleEndianShort(headerCount);

		if (count.intValue() > 0)
		{
			entries = new HashMap<Integer, Span>();
		}

		// The pointer steps by 2, so each entry's end is the next entry's start. The loop stops
		// early once four bytes no longer fit, but count keeps the header value.
		for (int i = 0; i < count.intValue(); i++)
		{
			int pointer = startOffset.intValue() + 2 + (i << 1);

			if (!fits(data, pointer, 4))
			{
				break;
			}

			Span entry = new Span();

			int start = new LittleEndianShort(data, pointer).intValue();
			int end = new LittleEndianShort(data, pointer + 2).intValue();

			entry.setStart(start);
			entry.setEnd(end);

			entries.put(i, entry);
		}

		int blockSize = 8176;

		if (!unicode) //ANSI
		{
			blockSize = 8180;
		}              
		
		if (data.length > blockSize && entries != null)
		{
			// For unicode data of 20000 bytes, (20000-8176)/8176 rounds up to 2 parts: one at 8176
			// with 8176 bytes, and a last one at 16352 with 3648 bytes.
			int parts = (int)Math.ceil((double)(data.length - blockSize) / (double)blockSize);

			indexedEntries = new HashMap[parts];
			rangeOffsets = new LittleEndianInt[parts];

			for (int i = 0; i < parts; i++)
			{
				indexedEntries[i] = new HashMap<Integer, Span>();

				int offset = blockSize * (i + 1);

				byte[] part = null;

				if (i < parts - 1)
				{
					part = new byte[blockSize];
					System.arraycopy(data, offset, part, 0, blockSize);
				}
				else
				{
					part = new byte[data.length - offset];
					System.arraycopy(data, offset, part, 0, data.length - offset);
				}

				LittleEndianShort partStartOffset = fits(part, 0, 2) ? new LittleEndianShort(part, 0) : new LittleEndianShort(0);
				// Absolute position of this chunk's table, which findEntry uses for ids that fall
				// in this chunk.
				rangeOffsets[i] = new LittleEndianInt(offset + partStartOffset.intValue());

				if (!fits(part, partStartOffset.intValue(), 2))
				{
					continue;
				}

				LittleEndianShort partCount = new LittleEndianShort(new LittleEndianShort(part, partStartOffset.intValue()).intValue() + 1);

				for (int j = 0; j < partCount.intValue(); j++)
				{
					int pointer = partStartOffset.intValue() + 2 + (j << 1);

					if (!fits(part, pointer, 4))
					{
						break;
					}

					Span entry = new Span();

					int start = new LittleEndianShort(part, pointer).intValue();
					int end = new LittleEndianShort(part, pointer + 2).intValue();

					// Chunk offsets are relative to the chunk, so they are shifted by its position
					// in data.
					entry.setStart(start + offset);
					entry.setEnd(end + offset);

					// Keys continue from the running count, after the first block's keys.
					// indexedEntries holds the same spans keyed from 0 within each chunk.
					entries.put(this.count.intValue(), entry);
					this.count = new LittleEndianShort(this.count.intValue() + 1);
					indexedEntries[i].put(j, entry);
				}
			}
		}            
	}
	
	final Span findEntry(LittleEndianInt id)
	{
		Span entry = new Span();
		// The id divided by 65536 selects the chunk, and the rest shifted right by 4 is a byte
		// offset past the count. For example, id 32 reaches the second slot of the first table,
		// and id 65568 reaches the same slot in the table at rangeOffsets[0].
		int pointer = (int)(startOffset.intValue() + 2 + (id.longValue() >> 4));
		int index = (int)Math.floor(id.longValue()/65536L);

		if (id.longValue() > 65536L && rangeOffsets != null && rangeOffsets.length >= index)
		{
			pointer = (int)(rangeOffsets[index - 1].intValue() + 2 + (id.longValue() - (index * 65536) >> 4));
		}

		if (pointer < 0 || pointer > data.length - 4)
		{
			return null;
		}

		int start = new LittleEndianShort(data, pointer).intValue();
		int end = new LittleEndianShort(data, pointer + 2).intValue();

		int blockSize = 8176;

		if (!unicode) //ANSI
		{
			blockSize = 8180;
		}

		// When the pointer lies beyond indexOffset, the values read are treated as chunk-relative
		// and shifted by index times the block size, or by one block size when index is 0.
		int indexOffset = index == 0 ? blockSize : index * blockSize;

		if (pointer > indexOffset)
		{
			start += indexOffset;
			end += indexOffset;
		}

		if (end < start)
		{
			return null;
		}

		entry.setStart(start);
		entry.setEnd(end);

		return entry;
	}

	final HashMap<Integer, Span> getEntries()
	{
		return entries;
	}
	
	final HashMap[] getIndexedEntries()
	{
		return indexedEntries;
	}

	private static boolean fits(byte[] buffer, int offset, int length)
	{
		return offset >= 0 && offset + length <= buffer.length;
	}
}
