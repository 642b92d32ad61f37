/*
 * Holds one raw block table and, when its level byte marks it as indexed, a BlockIndex over it.
 * getBlock then copies out the byte range stored under a given entry number, returning null when
 * there is no index, no span, or the span lies outside the array.
 */
package com.syterel.pst;

final class BlockTableReader extends Table {
    
    private BlockIndex index;
    private byte[] data;
    
    BlockTableReader()
    {
        
    }

    BlockTableReader(PstRandomAccessFile input, byte[] data) {
        this.data = data;
        LittleEndianShort indexOffset = new LittleEndianShort(data);
        LittleEndianShort level = new LittleEndianShort(data, 2);

        LittleEndianInt rootPosition = new LittleEndianInt(data, 4);

        // The index is built only when level's low byte is 0xA5. Otherwise getBlock always
        // returns null.
        if (level.byteValue() == (byte) 0xA5) {
            index = new BlockIndex(data, indexOffset, input.getPstFile().is64Bit());
        }

    }

    /**
     * Returns a fresh copy, so callers may change it without touching data. Example: a span from
     * 10 to 30 gives a 20-byte array.
     */
    final byte[] getBlock(int index) {
        if ((this.index != null) && (this.index.getEntries() != null) && (index <= this.index.getEntries().size())) {
            Span span = this.index.getEntries().get(index);

            if ((span == null) || !isInRange(data, span.getStart(), span.getEnd() - span.getStart())) {
                return null;
            }

            byte[] buffer = new byte[span.getEnd() - span.getStart()];
            System.arraycopy(data, span.getStart(), buffer, 0, buffer.length);

            return buffer;
        } else {
            return null;
        }
    }

    private static boolean isInRange(byte[] source, int start, int length) {
        return (source != null) && (start >= 0) && (length >= 0) && (start <= (source.length - length));
    }
}
