/*
 * Parses a name-id table block. The header at offset 0 gives the index offset and a root key,
 * BlockIndex maps keys to spans of data, and the root span's first 4 bytes are the key of a span
 * read as a ShortHeader. When that header has marker 0xB5 and a non-zero offset, the span at that
 * offset is walked as 20-byte records, each a 16-byte block followed by a 2-byte value at byte 16.
 */
package com.syterel.pst;

final class NameIdTable extends Table {
    
    NameIdTable()
    {
        
    }
    
    NameIdTable(PstRandomAccessFile input, byte[] data, BlockGroup childGroup, RecordEntry recordEntry) {
        LittleEndianShort indexOffset = new LittleEndianShort(data);
        LittleEndianShort level = new LittleEndianShort(data, 2);

        LittleEndianInt rootPosition = new LittleEndianInt(data, 4);

        BlockIndex index = new BlockIndex(data, indexOffset, input.getPstFile().is64Bit());

        Span rootSpan = index.findEntry(rootPosition);

        if ((rootSpan == null) || !isInRange(data, rootSpan.getStart(), 4)) {
            return;
        }

        Span headerSpan = index.findEntry(new LittleEndianInt(data, rootSpan.getStart()));

        if ((headerSpan == null) || !isInRange(data, headerSpan.getStart(), headerSpan.getEnd() - headerSpan.getStart())) {
            return;
        }

        byte[] buffer = new byte[headerSpan.getEnd() - headerSpan.getStart()];
        System.arraycopy(data, headerSpan.getStart(), buffer, 0, buffer.length);

        ShortHeader shortHeader = new ShortHeader(buffer);

        if (shortHeader.getMarker() == (byte) 0xB5) {

            if (shortHeader.getOffset().intValue() != 0) {
                Span propSpan = index.findEntry(shortHeader.getOffset());

                // Each step needs 18 readable bytes; a 60-byte span yields records at 0, 20 and
                // 40.
                for (int i = 0; (propSpan != null) && (i < (propSpan.getEnd() - propSpan.getStart())) && isInRange(data, propSpan.getStart() + i, 18); i = i + 20) {

                    byte[] nameIdBuffer = new byte[16];
                    System.arraycopy(data, propSpan.getStart() + i, nameIdBuffer, 0, nameIdBuffer.length);

                    LittleEndianShort propIndex = new LittleEndianShort(data, propSpan.getStart() + i + 16);

                }
            }
        }
    }

    private static boolean isInRange(byte[] source, int start, int length) {
        return (source != null) && (start >= 0) && (length >= 0) && (start <= (source.length - length));
    }
}
