/*
 * Reads PST storage structures from a PstRandomAccessFile and turns them into Item objects. Blocks
 * are located through the file's block B-tree and read by readBlockData, which joins multi-block
 * lists and decrypts each piece with decrypt, keyed by that piece's own id. The little-endian
 * signature word at offset 2 of a block then selects one of four Table classes. readBlockIndex
 * turns a sub-node block into a BlockGroup keyed by node id, and loadTableFromIndex and
 * loadContentsTable search such groups for the tables under node keys 0x671 and 0x692. createItem
 * copies properties into an Item subclass, then adds recipients and attachments, calling itself
 * again for each embedded message; the other static helpers decode strings, string arrays, file
 * times and compressed RTF from raw property buffers.
 */
package com.syterel.pst;

import com.syterel.msg.Encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has only static members; apart from the three lookup tables, which no method here writes, it
 * keeps no state between calls, so every method works only on the file and values passed to it.
 */
final class PstObjectLoader {

    /**
     * Byte substitution table indexed by an unsigned byte value from 0 to 255. decrypt uses it
     * alone for COMPRESSIBLE files and as the third lookup of the HIGH chain, so its entries must
     * stay exactly as listed: changing any one alters every byte that maps through it.
     */
    private static byte[] encryptionTableA =
    {
        (byte)0x47, (byte)0xF1, (byte)0xB4, (byte)0xE6, (byte)0x0B, (byte)0x6A, (byte)0x72, (byte)0x48,
        (byte)0x85, (byte)0x4E, (byte)0x9E, (byte)0xEB, (byte)0xE2, (byte)0xF8, (byte)0x94, (byte)0x53,
        (byte)0xE0, (byte)0xBB, (byte)0xA0, (byte)0x02, (byte)0xE8, (byte)0x5A, (byte)0x09, (byte)0xAB,
        (byte)0xDB, (byte)0xE3, (byte)0xBA, (byte)0xC6, (byte)0x7C, (byte)0xC3, (byte)0x10, (byte)0xDD,
        (byte)0x39, (byte)0x05, (byte)0x96, (byte)0x30, (byte)0xF5, (byte)0x37, (byte)0x60, (byte)0x82,
        (byte)0x8C, (byte)0xC9, (byte)0x13, (byte)0x4A, (byte)0x6B, (byte)0x1D, (byte)0xF3, (byte)0xFB,
        (byte)0x8F, (byte)0x26, (byte)0x97, (byte)0xCA, (byte)0x91, (byte)0x17, (byte)0x01, (byte)0xC4,
        (byte)0x32, (byte)0x2D, (byte)0x6E, (byte)0x31, (byte)0x95, (byte)0xFF, (byte)0xD9, (byte)0x23,
        (byte)0xD1, (byte)0x00, (byte)0x5E, (byte)0x79, (byte)0xDC, (byte)0x44, (byte)0x3B, (byte)0x1A,
        (byte)0x28, (byte)0xC5, (byte)0x61, (byte)0x57, (byte)0x20, (byte)0x90, (byte)0x3D, (byte)0x83,
        (byte)0xB9, (byte)0x43, (byte)0xBE, (byte)0x67, (byte)0xD2, (byte)0x46, (byte)0x42, (byte)0x76,
        (byte)0xC0, (byte)0x6D, (byte)0x5B, (byte)0x7E, (byte)0xB2, (byte)0x0F, (byte)0x16, (byte)0x29,
        (byte)0x3C, (byte)0xA9, (byte)0x03, (byte)0x54, (byte)0x0D, (byte)0xDA, (byte)0x5D, (byte)0xDF,
        (byte)0xF6, (byte)0xB7, (byte)0xC7, (byte)0x62, (byte)0xCD, (byte)0x8D, (byte)0x06, (byte)0xD3,
        (byte)0x69, (byte)0x5C, (byte)0x86, (byte)0xD6, (byte)0x14, (byte)0xF7, (byte)0xA5, (byte)0x66,
        (byte)0x75, (byte)0xAC, (byte)0xB1, (byte)0xE9, (byte)0x45, (byte)0x21, (byte)0x70, (byte)0x0C,
        (byte)0x87, (byte)0x9F, (byte)0x74, (byte)0xA4, (byte)0x22, (byte)0x4C, (byte)0x6F, (byte)0xBF,
        (byte)0x1F, (byte)0x56, (byte)0xAA, (byte)0x2E, (byte)0xB3, (byte)0x78, (byte)0x33, (byte)0x50,
        (byte)0xB0, (byte)0xA3, (byte)0x92, (byte)0xBC, (byte)0xCF, (byte)0x19, (byte)0x1C, (byte)0xA7,
        (byte)0x63, (byte)0xCB, (byte)0x1E, (byte)0x4D, (byte)0x3E, (byte)0x4B, (byte)0x1B, (byte)0x9B,
        (byte)0x4F, (byte)0xE7, (byte)0xF0, (byte)0xEE, (byte)0xAD, (byte)0x3A, (byte)0xB5, (byte)0x59,
        (byte)0x04, (byte)0xEA, (byte)0x40, (byte)0x55, (byte)0x25, (byte)0x51, (byte)0xE5, (byte)0x7A,
        (byte)0x89, (byte)0x38, (byte)0x68, (byte)0x52, (byte)0x7B, (byte)0xFC, (byte)0x27, (byte)0xAE,
        (byte)0xD7, (byte)0xBD, (byte)0xFA, (byte)0x07, (byte)0xF4, (byte)0xCC, (byte)0x8E, (byte)0x5F,
        (byte)0xEF, (byte)0x35, (byte)0x9C, (byte)0x84, (byte)0x2B, (byte)0x15, (byte)0xD5, (byte)0x77,
        (byte)0x34, (byte)0x49, (byte)0xB6, (byte)0x12, (byte)0x0A, (byte)0x7F, (byte)0x71, (byte)0x88,
        (byte)0xFD, (byte)0x9D, (byte)0x18, (byte)0x41, (byte)0x7D, (byte)0x93, (byte)0xD8, (byte)0x58,
        (byte)0x2C, (byte)0xCE, (byte)0xFE, (byte)0x24, (byte)0xAF, (byte)0xDE, (byte)0xB8, (byte)0x36,
        (byte)0xC8, (byte)0xA1, (byte)0x80, (byte)0xA6, (byte)0x99, (byte)0x98, (byte)0xA8, (byte)0x2F,
        (byte)0x0E, (byte)0x81, (byte)0x65, (byte)0x73, (byte)0xE4, (byte)0xC2, (byte)0xA2, (byte)0x8A,
        (byte)0xD4, (byte)0xE1, (byte)0x11, (byte)0xD0, (byte)0x08, (byte)0x8B, (byte)0x2A, (byte)0xF2,
        (byte)0xED, (byte)0x9A, (byte)0x64, (byte)0x3F, (byte)0xC1, (byte)0x6C, (byte)0xF9, (byte)0xEC
    };

    /**
     * First lookup of the HIGH chain in decrypt, indexed by the stored byte plus the low key byte,
     * reduced modulo 256.
     */
    private static byte[] encryptionTableB =
    {
        (byte)0x41, (byte)0x36, (byte)0x13, (byte)0x62, (byte)0xA8, (byte)0x21, (byte)0x6E, (byte)0xBB,
        (byte)0xF4, (byte)0x16, (byte)0xCC, (byte)0x04, (byte)0x7F, (byte)0x64, (byte)0xE8, (byte)0x5D,
        (byte)0x1E, (byte)0xF2, (byte)0xCB, (byte)0x2A, (byte)0x74, (byte)0xC5, (byte)0x5E, (byte)0x35,
        (byte)0xD2, (byte)0x95, (byte)0x47, (byte)0x9E, (byte)0x96, (byte)0x2D, (byte)0x9A, (byte)0x88,
        (byte)0x4C, (byte)0x7D, (byte)0x84, (byte)0x3F, (byte)0xDB, (byte)0xAC, (byte)0x31, (byte)0xB6,
        (byte)0x48, (byte)0x5F, (byte)0xF6, (byte)0xC4, (byte)0xD8, (byte)0x39, (byte)0x8B, (byte)0xE7,
        (byte)0x23, (byte)0x3B, (byte)0x38, (byte)0x8E, (byte)0xC8, (byte)0xC1, (byte)0xDF, (byte)0x25,
        (byte)0xB1, (byte)0x20, (byte)0xA5, (byte)0x46, (byte)0x60, (byte)0x4E, (byte)0x9C, (byte)0xFB,
        (byte)0xAA, (byte)0xD3, (byte)0x56, (byte)0x51, (byte)0x45, (byte)0x7C, (byte)0x55, (byte)0x00,
        (byte)0x07, (byte)0xC9, (byte)0x2B, (byte)0x9D, (byte)0x85, (byte)0x9B, (byte)0x09, (byte)0xA0,
        (byte)0x8F, (byte)0xAD, (byte)0xB3, (byte)0x0F, (byte)0x63, (byte)0xAB, (byte)0x89, (byte)0x4B,
        (byte)0xD7, (byte)0xA7, (byte)0x15, (byte)0x5A, (byte)0x71, (byte)0x66, (byte)0x42, (byte)0xBF,
        (byte)0x26, (byte)0x4A, (byte)0x6B, (byte)0x98, (byte)0xFA, (byte)0xEA, (byte)0x77, (byte)0x53,
        (byte)0xB2, (byte)0x70, (byte)0x05, (byte)0x2C, (byte)0xFD, (byte)0x59, (byte)0x3A, (byte)0x86,
        (byte)0x7E, (byte)0xCE, (byte)0x06, (byte)0xEB, (byte)0x82, (byte)0x78, (byte)0x57, (byte)0xC7,
        (byte)0x8D, (byte)0x43, (byte)0xAF, (byte)0xB4, (byte)0x1C, (byte)0xD4, (byte)0x5B, (byte)0xCD,
        (byte)0xE2, (byte)0xE9, (byte)0x27, (byte)0x4F, (byte)0xC3, (byte)0x08, (byte)0x72, (byte)0x80,
        (byte)0xCF, (byte)0xB0, (byte)0xEF, (byte)0xF5, (byte)0x28, (byte)0x6D, (byte)0xBE, (byte)0x30,
        (byte)0x4D, (byte)0x34, (byte)0x92, (byte)0xD5, (byte)0x0E, (byte)0x3C, (byte)0x22, (byte)0x32,
        (byte)0xE5, (byte)0xE4, (byte)0xF9, (byte)0x9F, (byte)0xC2, (byte)0xD1, (byte)0x0A, (byte)0x81,
        (byte)0x12, (byte)0xE1, (byte)0xEE, (byte)0x91, (byte)0x83, (byte)0x76, (byte)0xE3, (byte)0x97,
        (byte)0xE6, (byte)0x61, (byte)0x8A, (byte)0x17, (byte)0x79, (byte)0xA4, (byte)0xB7, (byte)0xDC,
        (byte)0x90, (byte)0x7A, (byte)0x5C, (byte)0x8C, (byte)0x02, (byte)0xA6, (byte)0xCA, (byte)0x69,
        (byte)0xDE, (byte)0x50, (byte)0x1A, (byte)0x11, (byte)0x93, (byte)0xB9, (byte)0x52, (byte)0x87,
        (byte)0x58, (byte)0xFC, (byte)0xED, (byte)0x1D, (byte)0x37, (byte)0x49, (byte)0x1B, (byte)0x6A,
        (byte)0xE0, (byte)0x29, (byte)0x33, (byte)0x99, (byte)0xBD, (byte)0x6C, (byte)0xD9, (byte)0x94,
        (byte)0xF3, (byte)0x40, (byte)0x54, (byte)0x6F, (byte)0xF0, (byte)0xC6, (byte)0x73, (byte)0xB8,
        (byte)0xD6, (byte)0x3E, (byte)0x65, (byte)0x18, (byte)0x44, (byte)0x1F, (byte)0xDD, (byte)0x67,
        (byte)0x10, (byte)0xF1, (byte)0x0C, (byte)0x19, (byte)0xEC, (byte)0xAE, (byte)0x03, (byte)0xA1,
        (byte)0x14, (byte)0x7B, (byte)0xA9, (byte)0x0B, (byte)0xFF, (byte)0xF8, (byte)0xA3, (byte)0xC0,
        (byte)0xA2, (byte)0x01, (byte)0xF7, (byte)0x2E, (byte)0xBC, (byte)0x24, (byte)0x68, (byte)0x75,
        (byte)0x0D, (byte)0xFE, (byte)0xBA, (byte)0x2F, (byte)0xB5, (byte)0xD0, (byte)0xDA, (byte)0x3D
    };

    /**
     * Second lookup of the HIGH chain in decrypt, indexed by the output of table B plus the high
     * key byte, reduced modulo 256.
     */
    private static byte[] encryptionTableC =
    {
        (byte)0x14, (byte)0x53, (byte)0x0F, (byte)0x56, (byte)0xB3, (byte)0xC8, (byte)0x7A, (byte)0x9C,
        (byte)0xEB, (byte)0x65, (byte)0x48, (byte)0x17, (byte)0x16, (byte)0x15, (byte)0x9F, (byte)0x02,
        (byte)0xCC, (byte)0x54, (byte)0x7C, (byte)0x83, (byte)0x00, (byte)0x0D, (byte)0x0C, (byte)0x0B,
        (byte)0xA2, (byte)0x62, (byte)0xA8, (byte)0x76, (byte)0xDB, (byte)0xD9, (byte)0xED, (byte)0xC7,
        (byte)0xC5, (byte)0xA4, (byte)0xDC, (byte)0xAC, (byte)0x85, (byte)0x74, (byte)0xD6, (byte)0xD0,
        (byte)0xA7, (byte)0x9B, (byte)0xAE, (byte)0x9A, (byte)0x96, (byte)0x71, (byte)0x66, (byte)0xC3,
        (byte)0x63, (byte)0x99, (byte)0xB8, (byte)0xDD, (byte)0x73, (byte)0x92, (byte)0x8E, (byte)0x84,
        (byte)0x7D, (byte)0xA5, (byte)0x5E, (byte)0xD1, (byte)0x5D, (byte)0x93, (byte)0xB1, (byte)0x57,
        (byte)0x51, (byte)0x50, (byte)0x80, (byte)0x89, (byte)0x52, (byte)0x94, (byte)0x4F, (byte)0x4E,
        (byte)0x0A, (byte)0x6B, (byte)0xBC, (byte)0x8D, (byte)0x7F, (byte)0x6E, (byte)0x47, (byte)0x46,
        (byte)0x41, (byte)0x40, (byte)0x44, (byte)0x01, (byte)0x11, (byte)0xCB, (byte)0x03, (byte)0x3F,
        (byte)0xF7, (byte)0xF4, (byte)0xE1, (byte)0xA9, (byte)0x8F, (byte)0x3C, (byte)0x3A,
        (byte)0xF9, (byte)0xFB, (byte)0xF0, (byte)0x19, (byte)0x30, (byte)0x82, (byte)0x09, (byte)0x2E,
        (byte)0xC9, (byte)0x9D, (byte)0xA0, (byte)0x86, (byte)0x49, (byte)0xEE, (byte)0x6F, (byte)0x4D,
        (byte)0x6D, (byte)0xC4, (byte)0x2D, (byte)0x81, (byte)0x34, (byte)0x25, (byte)0x87, (byte)0x1B,
        (byte)0x88, (byte)0xAA, (byte)0xFC, (byte)0x06, (byte)0xA1, (byte)0x12, (byte)0x38, (byte)0xFD,
        (byte)0x4C, (byte)0x42, (byte)0x72, (byte)0x64, (byte)0x13, (byte)0x37, (byte)0x24, (byte)0x6A,
        (byte)0x75, (byte)0x77, (byte)0x43, (byte)0xFF, (byte)0xE6, (byte)0xB4, (byte)0x4B, (byte)0x36,
        (byte)0x5C, (byte)0xE4, (byte)0xD8, (byte)0x35, (byte)0x3D, (byte)0x45, (byte)0xB9, (byte)0x2C,
        (byte)0xEC, (byte)0xB7, (byte)0x31, (byte)0x2B, (byte)0x29, (byte)0x07, (byte)0x68, (byte)0xA3,
        (byte)0x0E, (byte)0x69, (byte)0x7B, (byte)0x18, (byte)0x9E, (byte)0x21, (byte)0x39, (byte)0xBE,
        (byte)0x28, (byte)0x1A, (byte)0x5B, (byte)0x78, (byte)0xF5, (byte)0x23, (byte)0xCA, (byte)0x2A,
        (byte)0xB0, (byte)0xAF, (byte)0x3E, (byte)0xFE, (byte)0x04, (byte)0x8C, (byte)0xE7, (byte)0xE5,
        (byte)0x98, (byte)0x32, (byte)0x95, (byte)0xD3, (byte)0xF6, (byte)0x4A, (byte)0xE8, (byte)0xA6,
        (byte)0xEA, (byte)0xE9, (byte)0xF3, (byte)0xD5, (byte)0x2F, (byte)0x70, (byte)0x20, (byte)0xF2,
        (byte)0x1F, (byte)0x05, (byte)0x67, (byte)0xAD, (byte)0x55, (byte)0x10, (byte)0xCE, (byte)0xCD,
        (byte)0xE3, (byte)0x27, (byte)0x3B, (byte)0xDA, (byte)0xBA, (byte)0xD7, (byte)0xC2, (byte)0x26,
        (byte)0xD4, (byte)0x91, (byte)0x1D, (byte)0xD2, (byte)0x1C, (byte)0x22, (byte)0x33, (byte)0xF8,
        (byte)0xFA, (byte)0xF1, (byte)0x5A, (byte)0xEF, (byte)0xCF, (byte)0x90, (byte)0xB6, (byte)0x8B,
        (byte)0xB5, (byte)0xBD, (byte)0xC0, (byte)0xBF, (byte)0x08, (byte)0x97, (byte)0x1E, (byte)0x6C,
        (byte)0xE2, (byte)0x61, (byte)0xE0, (byte)0xC6, (byte)0xC1, (byte)0x59, (byte)0xAB, (byte)0xBB,
        (byte)0x58, (byte)0xDE, (byte)0x5F, (byte)0xDF, (byte)0x60, (byte)0x79, (byte)0x7E, (byte)0xB2,
        (byte)0x8A
    };

    /**
     * Returns the decoded bytes of one block according to the file's encryption type. For any type
     * other than COMPRESSIBLE and HIGH the very array passed in is returned, so callers must not
     * assume they own a fresh buffer. encryptMask is read only by the HIGH branch, and every
     * caller passes the id of the block the bytes came from; this is why readBlockData decrypts
     * each piece of a multi-block value separately with its own id rather than decrypting the
     * joined stream.
     */
    private static byte[] decrypt(PstFile pstFile, byte[] encryptedData, long encryptMask) {

        // Default result when no branch below applies: the input array itself, not a copy.
        byte[] decryptedData = encryptedData;

        if (pstFile.getEncryptionType() == EncryptionType.COMPRESSIBLE) {

            // A new array leaves the caller's buffer intact; the output is always the same length
            // as the input.
            decryptedData = new byte[encryptedData.length];

            for (int i = 0; i < encryptedData.length; ++i) {

                // Java bytes are signed, so the value is masked to 0..255 before indexing; a
                // stored 0xF1 is -15 as a byte but selects entry 241 of table A.
                byte offset = (byte)(encryptedData[i] & 0xFF);
                decryptedData[i] = encryptionTableA[offset & 0xFF];

            }

        }
        else if (pstFile.getEncryptionType() == EncryptionType.HIGH) {

            decryptedData = new byte[encryptedData.length];

            // The 32-bit mask is folded into one 16-bit key by XORing its high and low halves. For
            // encryptMask 0x00012345, w1 is 0x0001, w2 is 0x2345 and w becomes 0x2344; bits above
            // 32 in the mask are dropped by the shift and masks.
            short w1 = (short) (encryptMask >> 16 & 0xFFFF);
            short w2 = (short) (encryptMask & 0xFFFF);

            short w = (short) (w1 ^ w2);

            // cyclic substitution through the three tables, keyed by a counter seeded from the block id
            for (int i = 0; i < encryptedData.length; ++i) {

                byte offset = (byte)(encryptedData[i] & 0xFF);

                // Split the counter into a low byte l and a high byte h; with w = 0x2344, l is
                // 0x44 and h is 0x23.
                byte l = (byte) (w & 0xFF);
                byte h = (byte) ((w >> 8) & 0xFF);

                // Each table index is reduced modulo 256, so a stored byte 0xF0 with l = 0x44
                // gives index 0x134 & 0xFF = 0x34 into table B.
                byte value = encryptionTableB[((offset & 0xFF) + (l & 0xFF)) & 0xFF];
                value = encryptionTableC[((value & 0xFF) + (h & 0xFF)) & 0xFF];
                // The subtractions wrap modulo 256 as well: a value of 0x10 minus h = 0x23 is
                // -0x13, which masks to 0xED. The four steps must stay in this order, B then C
                // then A, adding l, adding h, subtracting h, subtracting l.
                value = encryptionTableA[((value & 0xFF) - (h & 0xFF)) & 0xFF];
                decryptedData[i] = (byte) (((value & 0xFF) - (l & 0xFF)) & 0xFF);

                // The counter advances once per byte, so each position of the block is decoded
                // with a different pair of key bytes. Because w is a short, 0x7FFF steps to
                // -0x8000; the masks above still give l = 0x00 and h = 0x80, so the wrap does not
                // disturb the sequence.
                w++;

            }

        }

        return decryptedData;

    }

    /**
     * Parses a sub-node block into a BlockGroup whose entries map each node key to a BTreeNode
     * holding a data block id and, for kind 0 rows, a sub-block id whose own group is read
     * recursively and attached to the node. A null entry returns null, which is how a failed
     * findDescriptor lookup passes through the recursion. Fields are decoded from the raw bytes as
     * read from the file, without calling decrypt, and the recursion goes as deep as sub-block ids
     * nest in the file.
     */
    static BlockGroup readBlockIndex(PstRandomAccessFile file, RecordEntry entry) throws IOException {

        BlockGroup group = null;

        if (entry != null) {

            // The whole block is read into memory at once; getSize() is narrowed to int, so the
            // block must fit in one array.
            file.seek(entry.getOffset());
            byte[] data = new byte[entry.getSize().intValue()];
            file.read(data);

            group = new BlockGroup();
            // Byte 1 is the kind that chooses the row layout below: kind 0 rows carry a sub-block
            // id, kind 1 rows do not.
            group.setKind(data[1]);

            // The row count is the little-endian 16-bit value in bytes 2 and 3.
            byte[] dst = new byte[2];
            System.arraycopy(data, 2, dst, 0, 2);

            LittleEndianShort count = new LittleEndianShort(dst);
            // Through shortValue a stored count of 0x8000 or more becomes negative, and then the
            // row loop below parses nothing.
            group.setSize(count.shortValue());

            if (file.getPstFile().is64Bit()) {
                file.readInt();
            }

            // Row stride in bytes: kind 0 uses 12 on 32-bit files and 24 on 64-bit ones, kind 1
            // uses 8 or 16, and any other kind keeps this default of 12.
            int rowSize = 12;

            if (group.getKind() == 0 && file.getPstFile().is64Bit() == false) {
                rowSize = 12;
            }
            else if (group.getKind() == 0 && file.getPstFile().is64Bit()) {
                rowSize = 24;
            }
            else if (group.getKind() == 1 && file.getPstFile().is64Bit() == false) {
                rowSize = 8;
            }
            else if (group.getKind() == 1 && file.getPstFile().is64Bit()) {
                rowSize = 16;
            }

            // rowEnd is the offset just past the last field read from row 0, so row i needs
            // rowSize * i + rowEnd bytes. On a 32-bit file a kind 0 row's sub-block id at 12i + 12
            // ends at 12i + 16, so row 2 needs 40 bytes; other kinds share the kind 1 bound.
            int rowEnd;

            if (file.getPstFile().is64Bit()) {
                rowEnd = group.getKind() == 0 ? 32 : 24;
            }
            else {
                rowEnd = group.getKind() == 0 ? 16 : 12;
            }

            // Iterates the declared count but stops at the first row that would run past the
            // block, so a count larger than the data yields only the rows that fit completely.
            for (int i = 0; i < group.getSize(); i++) {

                if ((long) rowSize * i + rowEnd > data.length) {
                    break;
                }

                BTreeNode node = new BTreeNode();

                // 32-bit layout: rows begin after the four header bytes, so in row i the key is at
                // rowSize * i + 4, the data block id at + 8 and, for kind 0, the sub-block id at +
                // 12, each a 4-byte little-endian value.
                if (file.getPstFile().is64Bit() == false) {

                    node.setKey(new LittleEndianInt(data, rowSize * i + 4));

                    node.setDataBlockId(new LittleEndianInt(data, rowSize * i + 8).longValue());

                    if (group.getKind() == 0) {

                        node.setSubBlockId(new LittleEndianInt(data, rowSize * i + 12).longValue());

                        // A zero sub-block id means no nested group. A positive one is resolved
                        // with findDescriptor, which clears the low bit, and whatever
                        // readBlockIndex returns, including null when no descriptor matches, is
                        // stored on the node.
                        if (node.getSubBlockId() > 0) {

                            RecordEntry subNode = findDescriptor(file.getPstFile().getBlockBTree(), node.getSubBlockId());

                            BlockGroup subGroup = readBlockIndex(file, subNode);
                            node.setBlockGroup(subGroup);
                        }

                    }

                } else {

                    // 64-bit layout: the key is read as four bytes at rowSize * i + 8, the data
                    // block id as eight bytes at + 16 and, for kind 0, the sub-block id as eight
                    // bytes at + 24, matching the rowEnd values of 24 and 32 above.
                    node.setKey(new LittleEndianInt(data, rowSize * i + 8));
                    file.readInt();

                    // Copying the eight bytes into a little-endian ByteBuffer decodes the full
                    // 64-bit id in one getLong call.
                    byte[] dataBlockIdBytes = new byte[8];
                    System.arraycopy(data, rowSize * i + 16, dataBlockIdBytes, 0, 8);
                    ByteBuffer dataBlockIdBuffer = ByteBuffer.wrap(dataBlockIdBytes);
                    dataBlockIdBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    node.setDataBlockId(dataBlockIdBuffer.getLong());

                    if (group.getKind() == 0) {

                        byte[] subBlockIdBytes = new byte[8];
                        System.arraycopy(data, rowSize * i + 24, subBlockIdBytes, 0, 8);
                        ByteBuffer subBlockIdBuffer = ByteBuffer.wrap(subBlockIdBytes);
                        subBlockIdBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        node.setSubBlockId(subBlockIdBuffer.getLong());

                        // The test is on a signed long, so an id with its top bit set reads as
                        // negative and gets no nested group.
                        if (node.getSubBlockId() > 0) {

                            RecordEntry subNode = findDescriptor(file.getPstFile().getBlockBTree(), node.getSubBlockId());

                            BlockGroup subGroup = readBlockIndex(file, subNode);
                            node.setBlockGroup(subGroup);

                        }

                    }

                }

                // Entries are keyed by the key value as a long; a second row with the same key
                // replaces the earlier node in the map.
                group.getEntries().put(node.getKey().longValue(), node);

            }

        }

        return group;

    }

    /**
     * Reads a block through readBlockData, so block lists are joined and decrypted, then picks the
     * Table class from the signature word at offset 2. blockGroup and entry are passed unchanged
     * to the chosen constructor. Returns null when the block is empty or its signature matches
     * none of the four values; entry must not be null, since readBlockData seeks to its offset
     * straight away.
     */
    static Table readTable(PstRandomAccessFile file, RecordEntry entry, BlockGroup blockGroup) throws IOException {

        Table table = null;

        byte[] blockData = readBlockData(file, entry);

        if (blockData != null && blockData.length > 0) {

            // Bytes 2 and 3 hold the signature in little-endian order; stored bytes EC BC give
            // 0xBCEC and select PropertyContext, while EC 7C give 0x7CEC and select PropertyTable.
            LittleEndianShort signature = new LittleEndianShort(blockData, 2);

            if (signature.intValue() == 0xBCEC) {
                table = new PropertyContext(file, blockData, blockGroup, entry);
            }
            else if (signature.intValue() == 0x7CEC) {
                table = new PropertyTable(file, blockData, blockGroup, entry);
            }
            else if (signature.intValue() == 0xACEC) {
                table = new TableContext(file, blockData, blockGroup, entry);
            }
            else if (signature.intValue() == 0x9CEC) {
                table = new NameIdTable(file, blockData, blockGroup, entry);
            }

        }

        return table;

    }

    /**
     * Finds the table stored under node key 0x671 of blockGroup. If that block is itself a table
     * it is built directly. If it starts with bytes 02 00 it is a list of row records: the first
     * row's data block becomes the table, then every row of this list and of any other 02 00 block
     * in the group is registered in table.getRows() by node id, which readAttachments uses to find
     * each attachment's own blocks. Returns null when the node, its block or a recognised
     * signature is missing.
     */
    private static Table loadTableFromIndex(PstRandomAccessFile file, BlockGroup blockGroup) throws IOException {

        Table table = null;
        // A null group is accepted and simply leads to a null result.
        BTreeNode attachmentNode = blockGroup != null ? blockGroup.getEntries().get(0x671L) : null;

        if (attachmentNode != null) {

            RecordEntry entry = file.getPstFile().getBlockBTree().find(attachmentNode.getDataBlockId());

            if (entry != null) {

                byte[] blockData = readBlockData(file, entry);

                if (blockData != null && blockData.length > 0) {

                    LittleEndianShort signature = new LittleEndianShort(blockData, 2);

                    if (signature.intValue() == 0xBCEC) {
                        table = new PropertyContext(file, blockData, blockGroup, entry);
                    }
                    else if (signature.intValue() == 0x7CEC) {
                        table = new PropertyTable(file, blockData, blockGroup, entry);
                    }
                    else if (signature.intValue() == 0xACEC) {
                        table = new TableContext(file, blockData, blockGroup, entry);
                    }
                    else if (signature.intValue() == 0x9CEC) {
                        table = new NameIdTable(file, blockData, blockGroup, entry);
                    }
                    else if (blockData[0] == 0x02 && blockData[1] == 0x00) {

                        // readTableRecords caps the row count by what the block holds, so rows may
                        // be empty; then nothing below runs and the method returns null.
                        RawIndexEntry[] rows = readTableRecords(file, blockData);

                        if (rows.length > 0) {

                            // The first row supplies both the bytes of the table and the sub-node
                            // group the table is built with.
                            RecordEntry subEntry = file.getPstFile().getBlockBTree().find(rows[0].getDataBlockId());

                            // findDescriptor clears the low bit of the sub-block id; when no
                            // descriptor matches, readBlockIndex receives null and subGroup stays
                            // null.
                            BlockGroup subGroup = readBlockIndex(file, findDescriptor(file.getPstFile().getBlockBTree(), rows[0].getSubBlockId()));

                            if (subEntry != null) {

                                // This block is read and decrypted in one piece with its own id,
                                // rather than through readBlockData.
                                byte[] data = new byte[subEntry.getSize().intValue()];
                                file.seek(subEntry.getOffset());
                                file.read(data);

                                byte[] subData = decrypt(file.getPstFile(), data, subEntry.getId());

                                if (subData != null && subData.length > 0) {

                                    LittleEndianShort subSignature = new LittleEndianShort(subData, 2);

                                    if (subSignature.intValue() == 0xBCEC) {
                                        table = new PropertyContext(file, subData, subGroup, subEntry);
                                    }
                                    else if (subSignature.intValue() == 0x7CEC) {
                                        table = new PropertyTable(file, subData, subGroup, subEntry);
                                    }
                                    else if (subSignature.intValue() == 0xACEC) {
                                        table = new TableContext(file, subData, subGroup, subEntry);
                                    }
                                    else if (subSignature.intValue() == 0x9CEC) {
                                        table = new NameIdTable(file, subData, subGroup, subEntry);
                                    }

                                }

                            }

                            // Rows are registered only when a table was built; a later row with
                            // the same node id replaces an earlier one.
                            if (table != null) {

                                for (int i = 0; i < rows.length; i++) {
                                    table.getRows().put(rows[i].getNodeId(), rows[i]);
                                }

                            }

                            // Every other node of the group is checked for a further 02 00 record
                            // block, and its rows are added to the same table, so the rows map can
                            // span several blocks.
                            for (Long keyLong : blockGroup.getEntries().keySet()) {

                                long key = keyLong.longValue();

                                // Node 0x671 is skipped here because its rows were already
                                // registered above.
                                if (key != 0x671L) {

                                    BTreeNode subNode = blockGroup.getEntries().get(key);

                                    if (subNode != null) {

                                        RecordEntry subNodeEntry = file.getPstFile().getBlockBTree().find(subNode.getDataBlockId());

                                        if (subNodeEntry != null) {

                                            byte[] subNodeData = readBlockData(file, subNodeEntry);

                                            if (subNodeData != null && subNodeData.length > 0) {

                                                // Only record-list blocks contribute; nodes whose
                                                // block is a table or anything else are left alone
                                                // in this pass.
                                                if (subNodeData[0] == 0x02 && subNodeData[1] == 0x00) {

                                                    RawIndexEntry[] subNodeRows = readTableRecords(file, subNodeData);

                                                    if (table != null) {

                                                        for (int i = 0; i < subNodeRows.length; i++) {
                                                            table.getRows().put(subNodeRows[i].getNodeId(), subNodeRows[i]);
                                                        }

                                                    }

                                                }
                                            }
                                        }

                                    }
                                }

                            }

                        }

                    }

                }

            }

        }

        return table;

    }

    /**
     * Splits a 02 00 record block into RawIndexEntry rows of fixed size: a 4-byte header and
     * 12-byte rows on 32-bit files, an 8-byte header and 24-byte rows on 64-bit ones. Each row is
     * copied into its own array and handed to RawIndexEntry, which decodes the fields. Data
     * shorter than the header yields an empty array rather than an exception.
     */
    private static RawIndexEntry[] readTableRecords(PstRandomAccessFile file, byte[] data) {

        byte[] recordsData;

        // Header and row sizes both double on 64-bit files because the ids inside each row widen
        // from four to eight bytes.
        int headerSize = file.getPstFile().is64Bit() ? 8 : 4;
        int recordSize = file.getPstFile().is64Bit() ? 24 : 12;

        if (data.length < headerSize) {
            return new RawIndexEntry[0];
        }

        LittleEndianShort count = new LittleEndianShort(data, 2);
        // The stored count at offset 2 is capped by what fits after the header: a 32-bit block of
        // 40 bytes claiming 5 rows gives min(5, (40 - 4) / 12) = 3 rows, so no copy below reads
        // past the end.
        int rowCount = Math.min(count.intValue(), (data.length - headerSize) / recordSize);
        RawIndexEntry[] rows = new RawIndexEntry[rowCount];

        if (file.getPstFile().is64Bit()) {

            LittleEndianInt signature = new LittleEndianInt(data, 4);

            for (int i = 0; i < rowCount; i++) {
                recordsData = new byte[24];
                // Row i starts at 8 + 24i; the length 4 * 6 is the same 24 bytes as the row size.
                System.arraycopy(data, 8 + i * 24, recordsData, 0, 4 * 6);
                rows[i] = new RawIndexEntry(recordsData);
            }

        }
        else {

            for (int i = 0; i < rowCount; i++) {
                recordsData = new byte[12];
                // Row i starts at 4 + 12i; the length 4 * 3 is the same 12 bytes as the row size.
                System.arraycopy(data, 4 + i * 12, recordsData, 0, 4 * 3);
                rows[i] = new RawIndexEntry(recordsData);
            }

        }

        return rows;

    }

    /**
     * Finds the table stored under node key 0x692, first directly among the entries of blockGroup
     * and otherwise through the rows map of the table built by loadTableFromIndex. The block found
     * is read with readBlockData and dispatched on its signature as in readTable. createItem turns
     * each row of the result into a Recipient; null is returned when blockGroup is null, no block
     * is found or the signature is unknown.
     */
    private static Table loadContentsTable(PstRandomAccessFile file, BlockGroup blockGroup) throws IOException {

        Table table = null;

        if (blockGroup != null) {

            // The direct lookup uses the data block id of the node; its sub-block id is not
            // followed here.
            BTreeNode node = blockGroup.getEntries().get(0x692L);

            RecordEntry entry = null;

            if (node != null) {

                entry = file.getPstFile().getBlockBTree().find(node.getDataBlockId());

            }
            else if (node == null) {

                // Fallback path: the key can exist only as a row of the 0x671 record lists, so
                // those lists are loaded and searched.
                Table indexTable = loadTableFromIndex(file, blockGroup);

                if (indexTable != null) {

                    // An empty rows map means the 0x671 block was a table rather than a record
                    // list, and the search ends.
                    if (indexTable.getRows().size() > 0) {

                        RawIndexEntry row = indexTable.getRows().get(0x692L);

                        if (row != null) {

                            entry = file.getPstFile().getBlockBTree().find(row.getDataBlockId());

                        }

                    }

                }

            }

            byte[] data;

            // The assignment inside the condition reads the block only when an entry was found; an
            // empty block, like a missing one, leaves the result null.
            if (entry != null && (data = readBlockData(file, entry)) != null && data.length > 0) {

                LittleEndianShort signature = new LittleEndianShort(data, 2);

                if (signature.intValue() == 0xBCEC) {
                    table = new PropertyContext(file, data, blockGroup, entry);
                }
                else if (signature.intValue() == 0x7CEC) {
                    table = new PropertyTable(file, data, blockGroup, entry);
                }
                else if (signature.intValue() == 0xACEC) {
                    table = new TableContext(file, data, blockGroup, entry);
                }
                else if (signature.intValue() == 0x9CEC) {
                    table = new NameIdTable(file, data, blockGroup, entry);
                }

            }

        }

        return table;

    }

    /**
     * Returns the decrypted contents of a block. A block starting 01 01 lists block ids whose
     * blocks are read, decrypted with their own ids and concatenated in order; 01 02 adds one more
     * level, where each child that is itself an 01 01 list is expanded the same way. Any other
     * block, or a list that RecordIndex rejects, is decrypted as a whole with entry's id. Children
     * whose ids are not in the block B-tree are skipped, so the result can be shorter than the
     * listed total.
     */
    static byte[] readBlockData(PstRandomAccessFile file, RecordEntry entry) throws IOException {

        file.seek(entry.getOffset());

        // The size is narrowed to int; each block and the joined result are held entirely in
        // memory.
        byte[] data = new byte[entry.getSize().intValue()];

        file.read(data);

        // The list markers are tested on the raw bytes before any decryption, so a list block
        // itself is never passed to decrypt.
        if (data.length > 1 && data[0] == 0x01 && (data[1] == 0x01 || data[1] == 0x02)) {

            boolean doubleLevel = false;

            if (data[1] == 0x02) {
                doubleLevel = true;
            }

            // RecordIndex decodes the id list using the file's bitness; getValues() gives the
            // child block ids in stream order.
            RecordIndex rootIndex = new RecordIndex(data, file.getPstFile().is64Bit());

            if (rootIndex.isValid()) {

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                for (int i = 0; i < rootIndex.getValues().length; i++) {

                    RecordEntry childEntry = file.getPstFile().getBlockBTree().find(rootIndex.getValues()[i]);

                    if (childEntry != null) {

                        file.seek(childEntry.getOffset());

                        // data is reused for each child, so after the loop it no longer holds the
                        // list block; the assignment after the loop replaces it with the joined
                        // stream.
                        data = new byte[childEntry.getSize().intValue()];

                        file.read(data);

                        // In a two-level list only children marked 01 01 are expanded, and each
                        // leaf is decrypted with its own id, matching decrypt's per-block keying.
                        if (doubleLevel && data.length > 1 && data[0] == 0x01 && data[1] == 0x01) {

                            RecordIndex childIndex = new RecordIndex(data, file.getPstFile().is64Bit());

                            ByteArrayOutputStream childStream = new ByteArrayOutputStream();

                            for (int j = 0; j < childIndex.getValues().length; j++) {

                                RecordEntry leafEntry = file.getPstFile().getBlockBTree().find(childIndex.getValues()[j]);

                                if (leafEntry != null) {

                                    file.seek(leafEntry.getOffset());

                                    byte[] leafData = new byte[leafEntry.getSize().intValue()];
                                    file.read(leafData);

                                    // Leaf bytes are decrypted before they are appended, so the
                                    // child stream holds plain data.
                                    byte[] decryptedData = decrypt(file.getPstFile(), leafData, leafEntry.getId());

                                    childStream.write(decryptedData, 0, decryptedData.length);

                                }

                            }

                            // The expanded child replaces its list bytes before it is appended to
                            // the outer stream.
                            data = childStream.toByteArray();

                        }

                        // Single-level children are decrypted here with their own ids; in the
                        // two-level case the leaves were already decrypted, so decryption is not
                        // applied a second time.
                        if (doubleLevel == false) {
                            data = decrypt(file.getPstFile(), data, childEntry.getId());
                        }

                        stream.write(data, 0, data.length);

                    }

                }

                // Children appear in the order the index lists them, so the result is the value's
                // bytes in sequence.
                data = stream.toByteArray();

            }
            else {

                // A list marker whose index fails validation is handled as ordinary data and
                // decrypted with the block's id.
                data = decrypt(file.getPstFile(), data, entry.getId());

            }

        }
        else {

            data = decrypt(file.getPstFile(), data, entry.getId());

        }

        return data;

    }

    /**
     * Ids 0x25 and 0x24 both resolve to the node stored under 0x24. The cast assumes the node map
     * holds RecordEntry values; null comes back when nothing matches, and readBlockIndex turns
     * that null into a null group.
     */
    static RecordEntry findDescriptor(BTreeIndex index, long nodeId) {

        // the lowest bit of the id is ignored
        return (RecordEntry)index.getNodes().get(nodeId >> 1 << 1);

    }

    /**
     * Splits a buffer laid out as a little-endian 32-bit count, then count 32-bit start offsets,
     * then the value bytes, into one array per slot. Slot i runs from its offset to the next
     * slot's offset, and the last slot runs to the end of the buffer. A 20-byte buffer with count
     * 2 and offsets 12 and 16 yields bytes 12..15 and 16..19. Malformed slots are dropped, so the
     * list can be shorter than the count and positions then no longer match slot numbers.
     */
    static List<byte[]> splitByOffsets(byte[] data) {

        // Fewer than four bytes cannot hold the count, so an empty list is returned.
        if (data == null || data.length < 4) {
            return new ArrayList<byte[]>();
        }

        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        int slotCount = bb.getInt();

        // Rejects a negative count, a count above 0xFFFF and an offset table that does not fit; a
        // count of 3 needs at least 16 bytes, four for the count and twelve for the offsets.
        if (slotCount > 0xFFFF || slotCount < 0 || ((long) slotCount << 2) + 4 > data.length) {
            return new ArrayList<byte[]>();
        }

        List<byte[]> buffers = new ArrayList<byte[]>();

        for (int i=0; i<slotCount; i++) {

            // getInt with an index is an absolute read, so it does not depend on the buffer
            // position left by the first getInt.
            int offset = bb.getInt((i << 2) + 4);
            int end = data.length;

            if (i < (slotCount-1)) {
                end = bb.getInt((i << 2) + 8);
            }

            // A slot whose end lies before its start, whose offset is negative or whose end passes
            // the buffer is skipped rather than failing the whole split.
            if (end < offset || offset < 0 || end > data.length) {
                continue;
            }

            byte[] propertyValue = new byte[end-offset];
            System.arraycopy(data, offset, propertyValue, 0, propertyValue.length);
            buffers.add(propertyValue);

        }

        return buffers;

    }

    /**
     * Builds an Item from a property table: the message class picks the subclass, then fixed MAPI
     * properties and file-specific named properties are copied into fields, extended properties
     * are collected, recipients come from the table under node 0x692 and attachments from the one
     * under node 0x671. Fields whose property is absent keep their defaults. A null blockGroup is
     * allowed and yields no recipients or attachments. Embedded messages reach this method again
     * through readAttachments, with 0 as parent id.
     */
    static Item createItem(PstRandomAccessFile file, BlockGroup blockGroup, Table table, long descriptorId, long parentDescriptorId) throws IOException {

        String messageClass = null;
        Item item = null;

        // An absent class leaves messageClass null, and every test below then falls through to a
        // plain Item.
        if (table.getEntry(MapiPropertyTag.PR_MESSAGE_CLASS) != null) {
            messageClass = table.getEntry(MapiPropertyTag.PR_MESSAGE_CLASS).getStringValue();
        }

        // Each test accepts the exact class or a dotted sub-class: IPM.Note.SMIME gives a Message,
        // while IPM.Notes matches neither the exact name nor the IPM.Note. prefix and ends up as a
        // plain Item.
        if (messageClass != null && (messageClass.equals("IPM.Note") || messageClass.startsWith("IPM.Note."))) {
            item = new Message();
        }
        else if (messageClass != null && (messageClass.equals("IPM.Appointment") || messageClass.startsWith("IPM.Appointment."))) {
            item = new Appointment();
        }
        else if (messageClass != null && (messageClass.equals("IPM.Contact") || messageClass.startsWith("IPM.Contact."))) {
            item = new Contact();
        }
        else if (messageClass != null && (messageClass.equals("IPM.Task") || messageClass.startsWith("IPM.Task."))) {
            item = new Task();
        }
        else if (messageClass != null && (messageClass.startsWith("IPM.Schedule.Meeting.") || messageClass.startsWith("IPM.TaskRequest."))) {
            // Order matters here: IPM.TaskRequest.X does not start with IPM.Task. because an R
            // follows Task, so it passes the Task test and lands in this branch.
            item = new CalendarMessage();
        }
        else if (messageClass != null && (messageClass.equals("IPM.Report") || messageClass.startsWith("IPM.Report.") || messageClass.startsWith("Report.") || messageClass.startsWith("REPORT."))) {
            item = new ReportMessage();
        }
        else if (messageClass != null && messageClass.startsWith("IPM.Document.")) {
            item = new Document();
        }
        else if (messageClass != null && messageClass.equals("IPM.Activity")) {
            item = new Journal();
        }
        else if (messageClass != null && messageClass.equals("IPM.Post")) {
            item = new Post();
        }
        else if (messageClass != null && messageClass.equals("IPM.StickyNote")) {
            item = new Note();
        }
        else if (messageClass != null && messageClass.equals("IPM.DistList")) {
            item = new DistributionList();
        }
        else if (messageClass != null && messageClass.equals("IPM.TaskRequest")) {
            // Only the exact class IPM.TaskRequest reaches this branch; its dotted forms were
            // already taken by the CalendarMessage test.
            item = new TaskRequest();
        }
        else {
            item = new Item();
        }

        item.id = descriptorId;
        item.parentId = parentDescriptorId;
        item.table = table;
        item.messageClass = messageClass;

        // Builds a 24-byte entry id: four zero bytes, the first 16 bytes of the store's record key
        // at positions 4..19, and the descriptor id as a little-endian int at 20..23. Without a
        // record key entryId stays unset.
        if (file.getPstFile().getMessageStore().getRecordKey() != null) {
            item.entryId = new byte[24];
            System.arraycopy(file.getPstFile().getMessageStore().getRecordKey(), 0, item.entryId, 4, 16);
            LittleEndianInt nid = new LittleEndianInt(descriptorId);
            System.arraycopy(nid.toBytes(), 0, item.entryId, 20, 4);
        }

        // The encoding is taken from the first of subject, body and display-to that exists, and
        // only that one is checked: a present subject of another type leaves the encoding
        // unchanged even when the body is a Unicode string.
        if (table.getEntry(MapiPropertyTag.PR_SUBJECT) != null) {
            TableEntry entry = table.getEntry(MapiPropertyTag.PR_SUBJECT);
            if (entry.getPropertyTag() != null && entry.getPropertyTag().getType() == PropertyType.STRING) {
                item.encoding = Encoding.UNICODE;
            }
        }
        else if (table.getEntry(MapiPropertyTag.PR_BODY) != null) {
            TableEntry entry = table.getEntry(MapiPropertyTag.PR_BODY);
            if (entry.getPropertyTag() != null && entry.getPropertyTag().getType() == PropertyType.STRING) {
                item.encoding = Encoding.UNICODE;
            }
        }
        else if (table.getEntry(MapiPropertyTag.PR_DISPLAY_TO) != null) {
            TableEntry entry = table.getEntry(MapiPropertyTag.PR_DISPLAY_TO);
            if (entry.getPropertyTag() != null && entry.getPropertyTag().getType() == PropertyType.STRING) {
                item.encoding = Encoding.UNICODE;
            }
        }

        if (table.getEntry(MapiPropertyTag.PR_SUBJECT) != null) {
            item.subject = table.getEntry(MapiPropertyTag.PR_SUBJECT).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SUBJECT_PREFIX) != null) {
            item.subjectPrefix = table.getEntry(MapiPropertyTag.PR_SUBJECT_PREFIX).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_CONVERSATION_TOPIC) != null) {
            item.conversationTopic = table.getEntry(MapiPropertyTag.PR_CONVERSATION_TOPIC).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_DISPLAY_BCC) != null) {
            item.displayBcc = table.getEntry(MapiPropertyTag.PR_DISPLAY_BCC).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_DISPLAY_CC) != null) {
            item.displayCc = table.getEntry(MapiPropertyTag.PR_DISPLAY_CC).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_DISPLAY_TO) != null) {
            item.displayTo = table.getEntry(MapiPropertyTag.PR_DISPLAY_TO).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_ORIGINAL_DISPLAY_TO) != null) {
            item.originalDisplayTo = table.getEntry(MapiPropertyTag.PR_ORIGINAL_DISPLAY_TO).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_NORMALIZED_SUBJECT) != null) {
            item.normalizedSubject = table.getEntry(MapiPropertyTag.PR_NORMALIZED_SUBJECT).getStringValue();
        }

        if (table.findEntryByTagAndType(MapiPropertyTag.PR_BODY.getTag(), PropertyType.STRING) != null) {
            item.body = table.findEntryByTagAndType(MapiPropertyTag.PR_BODY.getTag(), PropertyType.STRING).getStringValue();
        }

        // When the body exists in both string types the STRING8 value wins, because it is assigned
        // second.
        if (table.findEntryByTagAndType(MapiPropertyTag.PR_BODY.getTag(), PropertyType.STRING8) != null) {
            item.body = table.findEntryByTagAndType(MapiPropertyTag.PR_BODY.getTag(), PropertyType.STRING8).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HTML) != null) {
            item.bodyHtml = table.getEntry(MapiPropertyTag.PR_HTML).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RTF_COMPRESSED) != null) {
            item.rtfCompressed = table.getEntry(MapiPropertyTag.PR_RTF_COMPRESSED).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SEARCH_KEY) != null) {
            item.searchKey = table.getEntry(MapiPropertyTag.PR_SEARCH_KEY).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_CREATION_TIME) != null) {
            item.creationTime = table.getEntry(MapiPropertyTag.PR_CREATION_TIME).getDateTimeValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_LAST_MODIFICATION_TIME) != null) {
            item.lastModificationTime = table.getEntry(MapiPropertyTag.PR_LAST_MODIFICATION_TIME).getDateTimeValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_MESSAGE_DELIVERY_TIME) != null) {
            item.messageDeliveryTime = table.getEntry(MapiPropertyTag.PR_MESSAGE_DELIVERY_TIME).getDateTimeValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_CLIENT_SUBMIT_TIME) != null) {
            item.clientSubmitTime = table.getEntry(MapiPropertyTag.PR_CLIENT_SUBMIT_TIME).getDateTimeValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_PROVIDER_SUBMIT_TIME) != null) {
            item.providerSubmitTime = table.getEntry(MapiPropertyTag.PR_PROVIDER_SUBMIT_TIME).getDateTimeValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_REPORT_TIME) != null) {
            item.reportTime = table.getEntry(MapiPropertyTag.PR_REPORT_TIME).getDateTimeValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_REPORT_TEXT) != null) {
            item.reportText = table.getEntry(MapiPropertyTag.PR_REPORT_TEXT).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_CREATOR_NAME) != null) {
            item.creatorName = table.getEntry(MapiPropertyTag.PR_CREATOR_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_LAST_MODIFIER_NAME) != null) {
            item.lastModifierName = table.getEntry(MapiPropertyTag.PR_LAST_MODIFIER_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_INTERNET_MESSAGE_ID) != null) {
            item.internetMessageId = table.getEntry(MapiPropertyTag.PR_INTERNET_MESSAGE_ID).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_IN_REPLY_TO_ID) != null) {
            item.inReplyTo = table.getEntry(MapiPropertyTag.PR_IN_REPLY_TO_ID).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_INTERNET_REFERENCES) != null) {
            item.internetReferences = table.getEntry(MapiPropertyTag.PR_INTERNET_REFERENCES).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_MESSAGE_CODEPAGE) != null) {
            item.codePage = table.getEntry(MapiPropertyTag.PR_MESSAGE_CODEPAGE).getIntegerValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_ACTION) != null) {
            item.iconIndex = table.getEntry(MapiPropertyTag.PR_ACTION).getIntegerValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_MESSAGE_SIZE) != null) {
            item.size = table.getEntry(MapiPropertyTag.PR_MESSAGE_SIZE).getIntegerValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_INTERNET_CPID) != null) {
            item.internetCodePage = table.getEntry(MapiPropertyTag.PR_INTERNET_CPID).getIntegerValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_CONVERSATION_INDEX) != null) {
            item.conversationIndex = table.getEntry(MapiPropertyTag.PR_CONVERSATION_INDEX).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_ATTR_HIDDEN) != null) {
            item.hidden = table.getEntry(MapiPropertyTag.PR_ATTR_HIDDEN).getBooleanValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_ATTR_READONLY) != null) {
            item.readOnly = table.getEntry(MapiPropertyTag.PR_ATTR_READONLY).getBooleanValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_ATTR_SYSTEM) != null) {
            item.system = table.getEntry(MapiPropertyTag.PR_ATTR_SYSTEM).getBooleanValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_DISABLE_FULL_FIDELITY) != null) {
            item.disableFullFidelity = table.getEntry(MapiPropertyTag.PR_DISABLE_FULL_FIDELITY).getBooleanValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HASATTACH) != null) {
            item.hasAttachment = table.getEntry(MapiPropertyTag.PR_HASATTACH).getBooleanValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RTF_IN_SYNC) != null) {
            item.rtfInSync = table.getEntry(MapiPropertyTag.PR_RTF_IN_SYNC).getBooleanValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENSITIVITY) != null) {
            // Integer codes for sensitivity, importance, priority and the flag and object fields
            // below are turned into their enum values by the RecordIndex helpers.
            item.sensitivity = RecordIndex.toSensitivity(table.getEntry(MapiPropertyTag.PR_SENSITIVITY).getIntegerValue());
        }

        if (table.getEntry(MapiPropertyTag.PR_IMPORTANCE) != null) {
            item.importance = RecordIndex.toImportance(table.getEntry(MapiPropertyTag.PR_IMPORTANCE).getIntegerValue());
        }

        if (table.getEntry(MapiPropertyTag.PR_PRIORITY) != null) {
            item.priority = RecordIndex.toPriority(table.getEntry(MapiPropertyTag.PR_PRIORITY).getIntegerValue());
        }

        if (table.getEntry(MapiPropertyTag.PR_FLAG_ICON) != null) {
            item.flagIcon = RecordIndex.toFlagIcon(table.getEntry(MapiPropertyTag.PR_FLAG_ICON).getIntegerValue());
        }

        if (table.getEntry(MapiPropertyTag.PR_FLAG_STATUS) != null) {
            item.flagStatus = RecordIndex.toFlagStatus(table.getEntry(MapiPropertyTag.PR_FLAG_STATUS).getIntegerValue());
        }

        if (table.getEntry(MapiPropertyTag.PR_OBJECT_TYPE) != null) {
            item.objectType = RecordIndex.toObjectType(table.getEntry(MapiPropertyTag.PR_OBJECT_TYPE).getIntegerValue());
        }

        if (table.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_ADDRTYPE) != null) {
            item.receivedRepresentingAddressType = table.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_ADDRTYPE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_EMAIL_ADDRESS) != null) {
            item.receivedRepresentingEmailAddress = table.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_EMAIL_ADDRESS).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_ENTRYID) != null) {
            item.receivedRepresentingEntryId = table.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_ENTRYID).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_NAME) != null) {
            item.receivedRepresentingName = table.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_SEARCH_KEY) != null) {
            item.receivedRepresentingSearchKey = table.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_SEARCH_KEY).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RECEIVED_BY_ADDRTYPE) != null) {
            item.receivedByAddressType = table.getEntry(MapiPropertyTag.PR_RECEIVED_BY_ADDRTYPE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RECEIVED_BY_EMAIL_ADDRESS) != null) {
            item.receivedByEmailAddress = table.getEntry(MapiPropertyTag.PR_RECEIVED_BY_EMAIL_ADDRESS).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RECEIVED_BY_ENTRYID) != null) {
            item.receivedByEntryId = table.getEntry(MapiPropertyTag.PR_RECEIVED_BY_ENTRYID).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RECEIVED_BY_NAME) != null) {
            item.receivedByName = table.getEntry(MapiPropertyTag.PR_RECEIVED_BY_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RECEIVED_BY_SEARCH_KEY) != null) {
            item.receivedBySearchKey = table.getEntry(MapiPropertyTag.PR_RECEIVED_BY_SEARCH_KEY).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENDER_ADDRTYPE) != null) {
            item.senderAddressType = table.getEntry(MapiPropertyTag.PR_SENDER_ADDRTYPE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENDER_EMAIL_ADDRESS) != null) {
            item.senderEmailAddress = table.getEntry(MapiPropertyTag.PR_SENDER_EMAIL_ADDRESS).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENDER_ENTRYID) != null) {
            item.senderEntryId = table.getEntry(MapiPropertyTag.PR_SENDER_ENTRYID).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENDER_NAME) != null) {
            item.senderName = table.getEntry(MapiPropertyTag.PR_SENDER_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENDER_SEARCH_KEY) != null) {
            item.senderSearchKey = table.getEntry(MapiPropertyTag.PR_SENDER_SEARCH_KEY).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_ADDRTYPE) != null) {
            item.sentRepresentingAddressType = table.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_ADDRTYPE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_EMAIL_ADDRESS) != null) {
            item.sentRepresentingEmailAddress = table.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_EMAIL_ADDRESS).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_ENTRYID) != null) {
            item.sentRepresentingEntryId = table.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_ENTRYID).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_NAME) != null) {
            item.sentRepresentingName = table.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_SEARCH_KEY) != null) {
            item.sentRepresentingSearchKey = table.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_SEARCH_KEY).getBinaryValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_TRANSPORT_MESSAGE_HEADERS) != null) {
            item.transportMessageHeaders = table.getEntry(MapiPropertyTag.PR_TRANSPORT_MESSAGE_HEADERS).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_LAST_VERB_EXECUTION_TIME) != null) {
            item.lastVerbExecutionTime = table.getEntry(MapiPropertyTag.PR_LAST_VERB_EXECUTION_TIME).getDateTimeValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_LAST_VERB_EXECUTED) != null) {
            item.lastVerbExecuted = RecordIndex.toLastVerbExecuted(table.getEntry(MapiPropertyTag.PR_LAST_VERB_EXECUTED).getIntegerValue());
        }

        if (table.getEntry(MapiPropertyTag.PR_MESSAGE_FLAGS) != null) {
            item.messageFlags = RecordIndex.toMessageFlags(table.getEntry(MapiPropertyTag.PR_MESSAGE_FLAGS).getIntegerValue());
        }

        if (table.getEntry(MapiPropertyTag.PR_BIRTHDAY) != null) {
            item.birthday = table.getEntry(MapiPropertyTag.PR_BIRTHDAY).getDateTimeValue();
        }

        // Appends every element of the multi-valued property, in stored order, to the item's
        // existing list.
        if (table.getEntry(MapiPropertyTag.PR_CHILDRENS_NAMES) != null) {
            for (int i = 0; i < table.getEntry(MapiPropertyTag.PR_CHILDRENS_NAMES).getStringArrayValue().length; i++) {
                item.childrenNames.add(table.getEntry(MapiPropertyTag.PR_CHILDRENS_NAMES).getStringArrayValue()[i]);
            }
        }

        if (table.getEntry(MapiPropertyTag.PR_ASSISTANT) != null) {
            item.assistentName = table.getEntry(MapiPropertyTag.PR_ASSISTANT).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_ASSISTANT_TELEPHONE_NUMBER) != null) {
            item.assistentPhone = table.getEntry(MapiPropertyTag.PR_ASSISTANT_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_BUSINESS_TELEPHONE_NUMBER) != null) {
            item.businessPhone = table.getEntry(MapiPropertyTag.PR_BUSINESS_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_BUSINESS2_TELEPHONE_NUMBER) != null) {
            item.businessPhone2 = table.getEntry(MapiPropertyTag.PR_BUSINESS2_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_BUSINESS_FAX_NUMBER) != null) {
            item.businessFax = table.getEntry(MapiPropertyTag.PR_BUSINESS_FAX_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_BUSINESS_HOME_PAGE) != null) {
            item.businessHomePage = table.getEntry(MapiPropertyTag.PR_BUSINESS_HOME_PAGE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_CALLBACK_TELEPHONE_NUMBER) != null) {
            item.callbackPhone = table.getEntry(MapiPropertyTag.PR_CALLBACK_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_CAR_TELEPHONE_NUMBER) != null) {
            item.carPhone = table.getEntry(MapiPropertyTag.PR_CAR_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_CELLULAR_TELEPHONE_NUMBER) != null) {
            item.cellularPhone = table.getEntry(MapiPropertyTag.PR_CELLULAR_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_COMPANY_MAIN_PHONE_NUMBER) != null) {
            item.companyMainPhone = table.getEntry(MapiPropertyTag.PR_COMPANY_MAIN_PHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_COMPANY_NAME) != null) {
            item.companyName = table.getEntry(MapiPropertyTag.PR_COMPANY_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_COMPUTER_NETWORK_NAME) != null) {
            item.computerNetworkName = table.getEntry(MapiPropertyTag.PR_COMPUTER_NETWORK_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_CUSTOMER_ID) != null) {
            item.customerId = table.getEntry(MapiPropertyTag.PR_CUSTOMER_ID).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_DEPARTMENT_NAME) != null) {
            item.departmentName = table.getEntry(MapiPropertyTag.PR_DEPARTMENT_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME) != null) {
            item.displayName = table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME_PREFIX) != null) {
            item.displayNamePrefix = table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME_PREFIX).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_FTP_SITE) != null) {
            item.ftpSite = table.getEntry(MapiPropertyTag.PR_FTP_SITE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_GENERATION) != null) {
            item.generation = table.getEntry(MapiPropertyTag.PR_GENERATION).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_GIVEN_NAME) != null) {
            item.givenName = table.getEntry(MapiPropertyTag.PR_GIVEN_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_GOVERNMENT_ID_NUMBER) != null) {
            item.governmentId = table.getEntry(MapiPropertyTag.PR_GOVERNMENT_ID_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HOBBIES) != null) {
            item.hobbies = table.getEntry(MapiPropertyTag.PR_HOBBIES).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HOME2_TELEPHONE_NUMBER) != null) {
            item.homePhone2 = table.getEntry(MapiPropertyTag.PR_HOME2_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_CITY) != null) {
            item.homeAddressCity = table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_CITY).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_COUNTRY) != null) {
            item.homeAddressCountry = table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_COUNTRY).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_POSTAL_CODE) != null) {
            item.homeAddressPostalCode = table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_POSTAL_CODE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_POST_OFFICE_BOX) != null) {
            item.homeAddressPostOfficeBox = table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_POST_OFFICE_BOX).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_STATE_OR_PROVINCE) != null) {
            item.homeAddressState = table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_STATE_OR_PROVINCE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_STREET) != null) {
            item.homeAddressStreet = table.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_STREET).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HOME_FAX_NUMBER) != null) {
            item.homeFax = table.getEntry(MapiPropertyTag.PR_HOME_FAX_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_HOME_TELEPHONE_NUMBER) != null) {
            item.homePhone = table.getEntry(MapiPropertyTag.PR_HOME_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_INITIALS) != null) {
            item.initials = table.getEntry(MapiPropertyTag.PR_INITIALS).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_ISDN_NUMBER) != null) {
            item.isdn = table.getEntry(MapiPropertyTag.PR_ISDN_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_MANAGER_NAME) != null) {
            item.managerName = table.getEntry(MapiPropertyTag.PR_MANAGER_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_MIDDLE_NAME) != null) {
            item.middleName = table.getEntry(MapiPropertyTag.PR_MIDDLE_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_NICKNAME) != null) {
            item.nickname = table.getEntry(MapiPropertyTag.PR_NICKNAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_OFFICE_LOCATION) != null) {
            item.officeLocation = table.getEntry(MapiPropertyTag.PR_OFFICE_LOCATION).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_CITY) != null) {
            item.otherAddressCity = table.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_CITY).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_COUNTRY) != null) {
            item.otherAddressCountry = table.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_COUNTRY).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_POSTAL_CODE) != null) {
            item.otherAddressPostalCode = table.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_POSTAL_CODE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_STATE_OR_PROVINCE) != null) {
            item.otherAddressState = table.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_STATE_OR_PROVINCE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_STREET) != null) {
            item.otherAddressStreet = table.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_STREET).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_OTHER_TELEPHONE_NUMBER) != null) {
            item.otherPhone = table.getEntry(MapiPropertyTag.PR_OTHER_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_PAGER_TELEPHONE_NUMBER) != null) {
            item.pager = table.getEntry(MapiPropertyTag.PR_PAGER_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_PERSONAL_HOME_PAGE) != null) {
            item.personalHomePage = table.getEntry(MapiPropertyTag.PR_PERSONAL_HOME_PAGE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_POSTAL_ADDRESS) != null) {
            item.postalAddress = table.getEntry(MapiPropertyTag.PR_POSTAL_ADDRESS).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_COUNTRY) != null) {
            item.businessAddressCountry = table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_COUNTRY).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_CITY) != null) {
            item.businessAddressCity = table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_CITY).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_POSTAL_CODE) != null) {
            item.businessAddressPostalCode = table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_POSTAL_CODE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_POST_OFFICE_BOX) != null) {
            item.businessAddressPostOfficeBox = table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_POST_OFFICE_BOX).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_STATE_OR_PROVINCE) != null) {
            item.businessAddressState = table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_STATE_OR_PROVINCE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_STREET) != null) {
            item.businessAddressStreet = table.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_STREET).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_PRIMARY_FAX_NUMBER) != null) {
            item.primaryFax = table.getEntry(MapiPropertyTag.PR_PRIMARY_FAX_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_PRIMARY_TELEPHONE_NUMBER) != null) {
            item.primaryPhone = table.getEntry(MapiPropertyTag.PR_PRIMARY_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_PROFESSION) != null) {
            item.profession = table.getEntry(MapiPropertyTag.PR_PROFESSION).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_RADIO_TELEPHONE_NUMBER) != null) {
            item.radioPhone = table.getEntry(MapiPropertyTag.PR_RADIO_TELEPHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SPOUSE_NAME) != null) {
            item.spouseName = table.getEntry(MapiPropertyTag.PR_SPOUSE_NAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_SURNAME) != null) {
            item.surname = table.getEntry(MapiPropertyTag.PR_SURNAME).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_TELEX_NUMBER) != null) {
            item.telex = table.getEntry(MapiPropertyTag.PR_TELEX_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_TITLE) != null) {
            item.title = table.getEntry(MapiPropertyTag.PR_TITLE).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_TTYTDD_PHONE_NUMBER) != null) {
            item.ttyTddPhone = table.getEntry(MapiPropertyTag.PR_TTYTDD_PHONE_NUMBER).getStringValue();
        }

        if (table.getEntry(MapiPropertyTag.PR_WEDDING_ANNIVERSARY) != null) {
            item.weddingAnniversary = table.getEntry(MapiPropertyTag.PR_WEDDING_ANNIVERSARY).getDateTimeValue();
        }

        // Named properties follow one pattern: the file's named-property map turns a named id such
        // as 0x8554 into the property id this file assigned, and the tag is that id shifted into
        // the high 16 bits plus a type code in the low 16. If 0x8554 maps to 0x8010, the tag is
        // (0x8010 << 16) + 0x001E = 0x8010001E. A missing mapping or a negative id leaves the
        // field unset, and tagId is reset to 0 before each lookup.
        long tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8554) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8554);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                // The entry is looked up by the full tag, so a value stored under the same id with
                // a different type code is not found.
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.outlookVersion = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8552) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8552);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.outlookInternalVersion = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8516) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8516);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.commonStartTime = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8517) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8517);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.commonEndTime = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8560) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8560);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.flagDueBy = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8223) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8223);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x000B;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.recurring = table.getEntry(new PropertyTag(tagId)).getBooleanValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8502) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8502);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.reminderTime = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8501) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8501);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.reminderMinutesBeforeStart = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8539) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8539);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x101E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    for (int i = 0; i < table.getEntry(new PropertyTag(tagId)).getStringArrayValue().length; i++) {
                        item.companies.add(table.getEntry(new PropertyTag(tagId)).getStringArrayValue()[i]);
                    }
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x853A) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x853A);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x101E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    for (int i = 0; i < table.getEntry(new PropertyTag(tagId)).getStringArrayValue().length; i++) {
                        item.contactNames.add(table.getEntry(new PropertyTag(tagId)).getStringArrayValue()[i]);
                    }
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8535) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8535);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x101E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.billingInformation = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8534) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8534);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x101E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.mileage = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x851F) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x851F);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x101E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.reminderSoundFile = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8506) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8506);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x000B;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.privateFlag = table.getEntry(new PropertyTag(tagId)).getBooleanValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8503) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8503);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x000B;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.reminderSet = table.getEntry(new PropertyTag(tagId)).getBooleanValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x851C) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x851C);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x000B;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.reminderOverrideDefault = table.getEntry(new PropertyTag(tagId)).getBooleanValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x851E) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x851E);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x000B;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.reminderPlaySound = table.getEntry(new PropertyTag(tagId)).getBooleanValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x820D) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x820D);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.appointmentStartTime = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x820E) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x820E);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.appointmentEndTime = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8215) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8215);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x000B;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.allDayEvent = table.getEntry(new PropertyTag(tagId)).getBooleanValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8208) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8208);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.location = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8205) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8205);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.busyStatus = RecordIndex.toBusyStatus(table.getEntry(new PropertyTag(tagId)).getIntegerValue());
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8217) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8217);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.meetingStatus = RecordIndex.toMeetingStatus(table.getEntry(new PropertyTag(tagId)).getIntegerValue());
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8218) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8218);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.responseStatus = RecordIndex.toResponseStatus(table.getEntry(new PropertyTag(tagId)).getIntegerValue());
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8231) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8231);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.recurrenceType = RecordIndex.toRecurrenceType(table.getEntry(new PropertyTag(tagId)).getIntegerValue());
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x0024) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x0024);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.appointmentMessageClass = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8234) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8234);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.timeZone = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8232) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8232);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.recurrencePattern = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        // The test uses key 3 and the read uses key 0x0003, which is the same map key.
        if (file.getPstFile().getNamedPropertyIds().get(3) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x0003);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0102;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.guid = table.getEntry(new PropertyTag(tagId)).getBinaryValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8214) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8214);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.label = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8213) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8213);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.duration = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8104) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8104);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.taskStartDate = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8105) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8105);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.taskDueDate = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x811F) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x811F);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.owner = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8121) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8121);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.delegator = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8102) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8102);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0005;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.percentComplete = table.getEntry(new PropertyTag(tagId)).getDoubleValue();
                    // The stored value is a fraction that is scaled here to a percentage, so 0.25
                    // becomes 25.0.
                    item.percentComplete = item.percentComplete * 100;
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8110) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8110);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.actualWork = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8111) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8111);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.totalWork = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8103) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8103);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x000B;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.teamTask = table.getEntry(new PropertyTag(tagId)).getBooleanValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x811C) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x811C);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x000B;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.complete = table.getEntry(new PropertyTag(tagId)).getBooleanValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x810F) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x810F);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.dateCompleted = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8101) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8101);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.taskStatus = RecordIndex.toTaskStatus(table.getEntry(new PropertyTag(tagId)).getIntegerValue());
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8129) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8129);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.taskOwnership = RecordIndex.toTaskOwnership(table.getEntry(new PropertyTag(tagId)).getIntegerValue());
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x812A) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x812A);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.taskDelegationState = RecordIndex.toTaskDelegationState(table.getEntry(new PropertyTag(tagId)).getIntegerValue());
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8B02) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8B02);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.noteWidth = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8B03) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8B03);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.noteHeight = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8B04) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8B04);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.noteLeft = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8B05) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8B05);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.noteTop = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8B00) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8B00);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.noteColor = RecordIndex.toNoteColor(table.getEntry(new PropertyTag(tagId)).getIntegerValue());
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8706) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8706);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.journalStartTime = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8708) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8708);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0040;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.journalEndTime = table.getEntry(new PropertyTag(tagId)).getDateTimeValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8700) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8700);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.journalType = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8712) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8712);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.journalTypeDescription = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8707) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8707);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.journalDuration = table.getEntry(new PropertyTag(tagId)).getIntegerValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8022) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8022);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0003;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.selectedMailingAddress = RecordIndex.toSelectedMailingAddress(table.getEntry(new PropertyTag(tagId)).getIntegerValue());
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8015) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8015);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x000B;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.contactHasPicture = table.getEntry(new PropertyTag(tagId)).getBooleanValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8005) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8005);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.fileAs = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8062) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8062);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.instantMessengerAddress = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x80D8) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x80D8);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.internetFreeBusyAddress = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x801B) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x801B);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.businessAddress = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x801A) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x801A);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.homeAddress = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x801C) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x801C);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.otherAddress = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8083) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8083);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email1Address = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8093) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8093);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email2Address = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x80A3) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x80A3);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email3Address = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8084) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8084);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email1DisplayName = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8094) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8094);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email2DisplayName = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x80A4) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x80A4);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email3DisplayName = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8080) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8080);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email1DisplayAs = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8090) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8090);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email2DisplayAs = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x80A0) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x80A0);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email3DisplayAs = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8082) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8082);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email1Type = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8092) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8092);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email2Type = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x80A2) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x80A2);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x001E;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email3Type = table.getEntry(new PropertyTag(tagId)).getStringValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8085) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8085);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0102;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email1EntryId = table.getEntry(new PropertyTag(tagId)).getBinaryValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x8095) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x8095);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0102;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email2EntryId = table.getEntry(new PropertyTag(tagId)).getBinaryValue();
                }
            }
        }

        tagId = 0;

        if (file.getPstFile().getNamedPropertyIds().get(0x80A5) != null) {
            tagId = file.getPstFile().getNamedPropertyIds().get(0x80A5);
            if (tagId > -1) {
                tagId = (tagId << 16) + 0x0102;
                if (table.getEntry(new PropertyTag(tagId)) != null) {
                    item.email3EntryId = table.getEntry(new PropertyTag(tagId)).getBinaryValue();
                }
            }
        }

        // Fixed 16-byte GUID combined with the name Keywords through appendBigInteger, giving the
        // same form of string key that the extended-property loop below builds for named string
        // properties.
        byte[] publicStringsGuid = {0x29, 0x03, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x46};
        String key = appendBigInteger("Keywords", publicStringsGuid);

        if (file.getPstFile().getNamedPropertyIds().get(key) != null) {

            tagId = file.getPstFile().getNamedPropertyIds().get(key);

            // Unlike the blocks above, the mapped value is used directly as the tag for
            // findEntryByTag, with no type code added.
            if (table.findEntryByTag((int)tagId) != null) {

                for (int i = 0; i < table.findEntryByTag((int)tagId).getStringArrayValue().length; i++) {

                    item.keywords.add(table.findEntryByTag((int)tagId).getStringArrayValue()[i]);

                }

            }

        }

        // Walks every property name known to the file; each name that maps to a property present
        // in this table becomes an ExtendedProperty carrying the stored entry's type and raw value
        // buffer.
        int mapKey = 0;

        for (Integer keyInt : file.getPstFile().getPropertyMap().getProperties().keySet()) {

            mapKey = keyInt;

            PropertyName propertyName = null;

            if ((propertyName = file.getPstFile().getPropertyMap().getProperties().get(mapKey)) != null) {

                Object propertyKey = null;

                // A new ExtendedProperty is made for every name, using the file's charset, but it
                // is only added to the item when the table holds a matching entry.
                ExtendedProperty property = new ExtendedProperty(file.getPstFile().getCharset());

                // A numeric name is keyed by its id when the id is positive, and a string name by
                // appendBigInteger(name, guid); a name with no string and an id of 0 or less gets
                // no key and is skipped.
                if (propertyName.getName() == null && propertyName.getPropertyId() > 0) {

                    propertyKey = propertyName.getPropertyId();
                    property.setTag(new ExtendedPropertyId(propertyName.getPropertyId(), propertyName.getGuid()));

                }
                else if (propertyName.getName() != null) {

                    propertyKey = appendBigInteger(propertyName.getName(), propertyName.getGuid());
                    property.setTag(new ExtendedPropertyName(propertyName.getName(), propertyName.getGuid()));

                }

                if (propertyKey != null) {

                    // The named-property map is queried with both kinds of key, Integer ids and
                    // name strings, so both forms must be present in it for lookups to succeed.
                    if (file.getPstFile().getNamedPropertyIds().get(propertyKey) != null) {

                        int value = file.getPstFile().getNamedPropertyIds().get(propertyKey);

                        if (table.findEntryByTag(value) != null) {

                            TableEntry entry = table.findEntryByTag(value);
                            // The tag's type comes from the stored entry rather than from the
                            // property name.
                            property.getTag().setType(entry.getPropertyTag().getType());
                            property.setValue(entry.getValueBuffer());
                            item.getExtendedProperties().add(property);

                        }

                    }

                }

            }

        }

        // Each row of the table under node 0x692 becomes one Recipient, in row order; a property
        // missing from a row leaves that recipient's default.
        Table contentsTable = loadContentsTable(file, blockGroup);

        if (contentsTable != null) {

            for (int i = 0; i < contentsTable.getEntriesArray().length; i++) {

                TableEntryList entries = contentsTable.getEntriesArray()[i];

                Recipient recipient = new Recipient();

                if (entries.get(MapiPropertyTag.PR_DISPLAY_TYPE) != null) {
                    recipient.setDisplayType(RecordIndex.toDisplayType(entries.get(MapiPropertyTag.PR_DISPLAY_TYPE).getIntegerValue()));
                }

                if (entries.get(MapiPropertyTag.PR_OBJECT_TYPE) != null) {
                    recipient.setObjectType(RecordIndex.toObjectType(entries.get(MapiPropertyTag.PR_OBJECT_TYPE).getIntegerValue()));
                }

                if (entries.get(MapiPropertyTag.PR_RECIPIENT_TYPE) != null) {
                    recipient.setRecipientType(RecordIndex.toRecipientType(entries.get(MapiPropertyTag.PR_RECIPIENT_TYPE).getIntegerValue()));
                }

                if (entries.get(MapiPropertyTag.PR_DISPLAY_NAME) != null) {
                    recipient.setDisplayName(entries.get(MapiPropertyTag.PR_DISPLAY_NAME).getStringValue());
                }

                if (entries.get(MapiPropertyTag.PR_ADDRTYPE) != null) {
                    recipient.setAddressType(entries.get(MapiPropertyTag.PR_ADDRTYPE).getStringValue());
                }

                if (entries.get(MapiPropertyTag.PR_EMAIL_ADDRESS) != null) {
                    recipient.setEmailAddress(entries.get(MapiPropertyTag.PR_EMAIL_ADDRESS).getStringValue());
                }

                if (entries.get(MapiPropertyTag.PR_ENTRYID) != null) {
                    recipient.setEntryId(entries.get(MapiPropertyTag.PR_ENTRYID).getBinaryValue());
                }

                if (entries.get(MapiPropertyTag.PR_SEARCH_KEY) != null) {
                    recipient.setSearchKey(entries.get(MapiPropertyTag.PR_SEARCH_KEY).getBinaryValue());
                }

                if (entries.get(MapiPropertyTag.PR_INSTANCE_KEY) != null) {
                    recipient.setInstanceKey(entries.get(MapiPropertyTag.PR_INSTANCE_KEY).getBinaryValue());
                }

                if (entries.get(MapiPropertyTag.PR_SMTP_ADDRESS) != null) {
                    recipient.setSmtpAddress(entries.get(MapiPropertyTag.PR_SMTP_ADDRESS).getStringValue());
                }

                if (entries.get(MapiPropertyTag.PR_7BIT_DISPLAY_NAME) != null) {
                    recipient.setDisplayName7Bit(entries.get(MapiPropertyTag.PR_7BIT_DISPLAY_NAME).getStringValue());
                }

                if (entries.get(MapiPropertyTag.PR_TRANSMITABLE_DISPLAY_NAME) != null) {
                    recipient.setTransmitableDisplayName(entries.get(MapiPropertyTag.PR_TRANSMITABLE_DISPLAY_NAME).getStringValue());
                }

                if (entries.get(MapiPropertyTag.PR_ORG_ADDR_TYPE) != null) {
                    recipient.setOriginatingAddressType(entries.get(MapiPropertyTag.PR_ORG_ADDR_TYPE).getStringValue());
                }

                if (entries.get(MapiPropertyTag.PR_ORG_EMAIL_ADDR) != null) {
                    recipient.setOriginatingEmailAddress(entries.get(MapiPropertyTag.PR_ORG_EMAIL_ADDR).getStringValue());
                }

                if (entries.get(MapiPropertyTag.PR_RESPONSIBILITY) != null) {
                    recipient.setResponsibility(entries.get(MapiPropertyTag.PR_RESPONSIBILITY).getBooleanValue());
                }

                if (entries.get(MapiPropertyTag.PR_SEND_RICH_INFO) != null) {
                    recipient.setSendRichInfo(entries.get(MapiPropertyTag.PR_SEND_RICH_INFO).getBooleanValue());
                }

                if (entries.get(MapiPropertyTag.PR_SEND_INTERNET_ENCODING) != null) {
                    recipient.setSendInternetEncoding(entries.get(MapiPropertyTag.PR_SEND_INTERNET_ENCODING).getIntegerValue());
                }

                item.recipients.add(recipient);

            }

        }

        // Attachments are appended after recipients; each may carry an embedded item built by a
        // recursive createItem call.
        List<Attachment> attachments = readAttachments(file, blockGroup);

        for (int i = 0; i < attachments.size(); i++) {
            item.attachments.add(attachments.get(i));
        }

        return item;

    }

    /**
     * Builds one Attachment per row of the table under node 0x671. The integer property 0x67F20003
     * of each row is used as a node id: it is looked up in the rows map collected by
     * loadTableFromIndex when that map holds more than one row, otherwise among the entries of
     * blockGroup. The node's data block holds the attachment's own property table; when the node
     * also has a sub-block, its group is read so an embedded message can be parsed and built with
     * createItem. Rows that resolve nothing keep the attachment read from the row.
     */
    private static List<Attachment> readAttachments(PstRandomAccessFile file, BlockGroup blockGroup) throws IOException {

        // A null blockGroup or a missing 0x671 node gives a null table and an empty list.
        Table contentsTable = loadTableFromIndex(file, blockGroup);

        List<Attachment> attachments = new ArrayList<Attachment>();

        if (contentsTable != null) {

            for (int i = 0; i < contentsTable.getEntriesArray().length; i++) {

                TableEntryList entries = contentsTable.getEntriesArray()[i];

                // Initial values come from the row itself; the steps below may replace this object
                // with one read from the attachment's own table.
                Attachment attachment = readAttachment(entries);

                RecordEntry dataEntry = null;
                RecordEntry subNodeEntry = null;

                long dataEntryId = 0;

                // Without this property the row's attachment is added as read, with no data
                // lookup.
                if (entries.get(new PropertyTag(0x67F20003L)) != null) {

                    long id = entries.get(new PropertyTag(0x67F20003L)).getIntegerValue();

                    // The rows map is consulted only when it holds more than one row; with zero or
                    // one the node is looked up among the entries of blockGroup instead.
                    if (contentsTable.getRows().size() > 1) {

                        RawIndexEntry row;

                        if ((row = contentsTable.getRows().get(id)) != null) {

                            dataEntryId = row.getDataBlockId();
                            dataEntry = file.getPstFile().getBlockBTree().find(row.getDataBlockId());

                            subNodeEntry = findDescriptor(file.getPstFile().getBlockBTree(), row.getSubBlockId());

                        }

                    }
                    else {

                        // Same lookup against the block group's own nodes; the node gives the same
                        // three values as a row would.
                        BTreeNode node = null;

                        if (blockGroup != null && (node = blockGroup.getEntries().get(id)) != null) {

                            dataEntryId = node.getDataBlockId();
                            dataEntry = file.getPstFile().getBlockBTree().find(node.getDataBlockId());
                            subNodeEntry = findDescriptor(file.getPstFile().getBlockBTree(), node.getSubBlockId());

                        }

                    }

                    // Without a sub-node group only the data block is read, through readBlockData.
                    if (subNodeEntry == null) {

                        if (dataEntry != null) {

                            Table attachmentsTable = null;

                            byte[] data;

                            if ((data = readBlockData(file, dataEntry)) != null && data.length > 0) {

                                // The signature at offset 2 picks the Table class exactly as in
                                // readTable, here built with the item's own block group.
                                LittleEndianShort signature = new LittleEndianShort(data, 2);

                                if (signature.intValue() == 0xBCEC) {
                                    attachmentsTable = new PropertyContext(file, data, blockGroup, dataEntry);
                                }
                                else if (signature.intValue() == 0x7CEC) {
                                    attachmentsTable = new PropertyTable(file, data, blockGroup, dataEntry);
                                }
                                else if (signature.intValue() == 0xACEC) {
                                    attachmentsTable = new TableContext(file, data, blockGroup, dataEntry);
                                }
                                else if (signature.intValue() == 0x9CEC) {
                                    attachmentsTable = new NameIdTable(file, data, blockGroup, dataEntry);
                                }

                                // A recognised table replaces the whole attachment with one read
                                // from the table's entries, so values taken from the row are not
                                // kept; otherwise the raw block bytes become the attachment data.
                                if (attachmentsTable != null) {
                                    attachment = readAttachment(attachmentsTable.getEntries());
                                }
                                else {
                                    attachment.setData(data);
                                }

                            }

                        }

                    }
                    else {

                        // The sub-node group is needed both to build the attachment table and to
                        // reach the embedded message's own nodes.
                        BlockGroup subGroup = readBlockIndex(file, subNodeEntry);

                        RecordEntry dataEntry2 = null;

                        // Looked up again by the same data block id that produced dataEntry.
                        if ((dataEntry2 = file.getPstFile().getBlockBTree().find(dataEntryId)) != null) {

                            Table attachmentsTable = null;

                            byte[] data;

                            if ((data = readBlockData(file, dataEntry2)) != null && data.length > 0) {

                                LittleEndianShort signature = new LittleEndianShort(data, 2);

                                if (signature.intValue() == 0xBCEC) {
                                    attachmentsTable = new PropertyContext(file, data, subGroup, dataEntry2);
                                }
                                else if (signature.intValue() == 0x7CEC) {
                                    attachmentsTable = new PropertyTable(file, data, subGroup, dataEntry2);
                                }
                                else if (signature.intValue() == 0xACEC) {
                                    attachmentsTable = new TableContext(file, data, subGroup, dataEntry2);
                                }
                                else if (signature.intValue() == 0x9CEC) {
                                    attachmentsTable = new NameIdTable(file, data, subGroup, dataEntry2);
                                }

                                // Entered when the attachment read from the row already has the
                                // embedded message method; the method of the re-read attachment is
                                // not tested again in this branch.
                                if (attachmentsTable != null && attachment.getMethod() == AttachmentMethod.EMBEDDED_MESSAGE) {

                                    attachment = readAttachment(attachmentsTable.getEntries());

                                    // When findAssigned returns a node, that node's nested group
                                    // replaces subGroup, and the embedded item is then built
                                    // against it.
                                    BTreeNode assignedNode = subGroup.findAssigned();

                                    if (assignedNode != null) {

                                        subGroup = assignedNode.getBlockGroup();

                                    }

                                    // The data object holds the embedded message's property table;
                                    // its signature at offset 2 picks the Table class as
                                    // elsewhere.
                                    if (attachment.getDataObject() != null) {

                                        Table propertyTable = null;

                                        LittleEndianShort objectSignature = new LittleEndianShort(attachment.getDataObject(), 2);

                                        if (objectSignature.intValue() == 0xBCEC) {
                                            propertyTable = new PropertyContext(file, attachment.getDataObject(), subGroup, dataEntry2);
                                        }
                                        else if (objectSignature.intValue() == 0x7CEC) {
                                            propertyTable = new PropertyTable(file, attachment.getDataObject(), subGroup, dataEntry2);
                                        }
                                        else if (objectSignature.intValue() == 0xACEC) {
                                            propertyTable = new TableContext(file, attachment.getDataObject(), subGroup, dataEntry2);
                                        }
                                        else if (objectSignature.intValue() == 0x9CEC) {
                                            propertyTable = new NameIdTable(file, attachment.getDataObject(), subGroup, dataEntry2);
                                        }

                                        if (propertyTable != null) {

                                            // Recursion: the embedded item gets the data block's
                                            // id as its own id and 0 as its parent id.
                                            attachment.setEmbeddedItem(createItem(file, subGroup, propertyTable, dataEntry2.getId(), 0));

                                        }

                                    }

                                }
                                else if (attachmentsTable != null) {

                                    // Here the method of the attachment re-read from its own table
                                    // decides whether to descend into an embedded message.
                                    attachment = readAttachment(attachmentsTable.getEntries());

                                    if (attachment.getMethod() == AttachmentMethod.EMBEDDED_MESSAGE) {

                                        BTreeNode assignedNode = subGroup.findAssigned();

                                        if (assignedNode != null) {

                                            subGroup = assignedNode.getBlockGroup();

                                        }

                                        if (attachment.getDataObject() != null) {

                                            Table propertyTable = null;

                                            LittleEndianShort objectSignature = new LittleEndianShort(attachment.getDataObject(), 2);

                                            if (objectSignature.intValue() == 0xBCEC) {
                                                propertyTable = new PropertyContext(file, attachment.getDataObject(), subGroup, dataEntry2);
                                            }
                                            else if (objectSignature.intValue() == 0x7CEC) {
                                                propertyTable = new PropertyTable(file, attachment.getDataObject(), subGroup, dataEntry2);
                                            }
                                            else if (objectSignature.intValue() == 0xACEC) {
                                                propertyTable = new TableContext(file, attachment.getDataObject(), subGroup, dataEntry2);
                                            }
                                            else if (objectSignature.intValue() == 0x9CEC) {
                                                propertyTable = new NameIdTable(file, attachment.getDataObject(), subGroup, dataEntry2);
                                            }

                                            if (propertyTable != null) {

                                                attachment.setEmbeddedItem(createItem(file, subGroup, propertyTable, dataEntry2.getId(), 0));

                                            }

                                        }

                                    }

                                }
                                else {
                                    // A block that is not a recognised table becomes the
                                    // attachment's raw data.
                                    attachment.setData(data);
                                }

                            }

                        }

                    }

                }

                // Added even when every lookup failed, so the list always holds one attachment per
                // table row.
                attachments.add(attachment);

            }

        }

        return attachments;

    }

    /**
     * Reads attachment properties from one row's entries into a new Attachment. Numeric flag and
     * method values are mapped to enums, with unrecognised values falling back to NONE. Because
     * the method is set earlier in the same pass than the data-object test at the end, an OLE
     * attachment stores the object bytes as data while any other method stores them as the data
     * object, which readAttachments parses for embedded messages. An empty entry list returns an
     * Attachment holding only its defaults.
     */
    private static Attachment readAttachment(TableEntryList entries) {

        Attachment attachment = new Attachment();

        for (int i = 0; i < entries.size(); i++) {

            if (entries.get(MapiPropertyTag.PR_ATTACH_FLAGS) != null) {

                long value = entries.get(MapiPropertyTag.PR_ATTACH_FLAGS).getIntegerValue();

                // Only the exact values 1 and 2 are recognised; any other value, such as 3, maps
                // to NONE.
                if (value == 1) {
                    attachment.setFlags(AttachmentFlags.INVISIBLE_IN_HTML);
                }
                else if (value == 2) {
                    attachment.setFlags(AttachmentFlags.INVISIBLE_IN_RTF);
                }
                else {
                    attachment.setFlags(AttachmentFlags.NONE);
                }

            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_METHOD) != null) {

                long value = entries.get(MapiPropertyTag.PR_ATTACH_METHOD).getIntegerValue();

                // Values 0 to 6 map to the listed methods in order; any other value becomes NONE.
                if (value == 0) {
                    attachment.setMethod(AttachmentMethod.NO_ATTACHMENT);
                }
                else if (value == 1) {
                    attachment.setMethod(AttachmentMethod.ATTACH_BY_VALUE);
                }
                else if (value == 2) {
                    attachment.setMethod(AttachmentMethod.ATTACH_BY_REFERENCE);
                }
                else if (value == 3) {
                    attachment.setMethod(AttachmentMethod.ATTACH_BY_REFERENCE_RESOLVE);
                }
                else if (value == 4) {
                    attachment.setMethod(AttachmentMethod.ATTACH_BY_REFERENCE_ONLY);
                }
                else if (value == 5) {
                    attachment.setMethod(AttachmentMethod.EMBEDDED_MESSAGE);
                }
                else if (value == 6) {
                    attachment.setMethod(AttachmentMethod.OLE);
                }
                else {
                    attachment.setMethod(AttachmentMethod.NONE);
                }

            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_MIME_SEQUENCE) != null) {
                attachment.setMimeSequence(entries.get(MapiPropertyTag.PR_ATTACH_MIME_SEQUENCE).getIntegerValue());
            }

            if (entries.get(MapiPropertyTag.PR_RENDERING_POSITION) != null) {
                attachment.setRenderingPosition(entries.get(MapiPropertyTag.PR_RENDERING_POSITION).getIntegerValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_SIZE) != null) {
                attachment.setSize(entries.get(MapiPropertyTag.PR_ATTACH_SIZE).getIntegerValue());
            }

            if (entries.get(MapiPropertyTag.PR_OBJECT_TYPE) != null) {
                attachment.setObjectType(RecordIndex.toObjectType(entries.get(MapiPropertyTag.PR_OBJECT_TYPE).getIntegerValue()));
            }

            if (entries.get(MapiPropertyTag.PR_ATTACHMENT_HIDDEN) != null) {

                long value = entries.get(MapiPropertyTag.PR_ATTACHMENT_HIDDEN).getIntegerValue();

                // Zero is tested directly as an integer; any other value is read again through
                // getBooleanValue.
                if (value == 0) {
                    attachment.setHidden(false);
                }
                else {
                    attachment.setHidden(entries.get(MapiPropertyTag.PR_ATTACHMENT_HIDDEN).getBooleanValue());
                }

            }

            if (entries.get(MapiPropertyTag.PR_ATTACHMENT_CONTACTPHOTO) != null) {
                attachment.setContactPhoto(entries.get(MapiPropertyTag.PR_ATTACHMENT_CONTACTPHOTO).getBooleanValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_ADDITIONAL_INFO) != null) {
                attachment.setAdditionalInfo(entries.get(MapiPropertyTag.PR_ATTACH_ADDITIONAL_INFO).getBinaryValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_CONTENT_BASE) != null) {
                attachment.setContentBase(entries.get(MapiPropertyTag.PR_ATTACH_CONTENT_BASE).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_CONTENT_ID) != null) {
                attachment.setContentId(entries.get(MapiPropertyTag.PR_ATTACH_CONTENT_ID).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_CONTENT_LOCATION) != null) {
                attachment.setContentLocation(entries.get(MapiPropertyTag.PR_ATTACH_CONTENT_LOCATION).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_CONTENT_DISPOSITION) != null) {
                attachment.setContentDisposition(entries.get(MapiPropertyTag.PR_ATTACH_CONTENT_DISPOSITION).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_ENCODING) != null) {
                attachment.setEncoding(entries.get(MapiPropertyTag.PR_ATTACH_ENCODING).getBinaryValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_EXTENSION) != null) {
                attachment.setExtension(entries.get(MapiPropertyTag.PR_ATTACH_EXTENSION).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_FILENAME) != null) {
                attachment.setFileName(entries.get(MapiPropertyTag.PR_ATTACH_FILENAME).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_LONG_FILENAME) != null) {
                attachment.setLongFileName(entries.get(MapiPropertyTag.PR_ATTACH_LONG_FILENAME).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_LONG_PATHNAME) != null) {
                attachment.setLongPathName(entries.get(MapiPropertyTag.PR_ATTACH_LONG_PATHNAME).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_MIME_TAG) != null) {
                attachment.setMimeTag(entries.get(MapiPropertyTag.PR_ATTACH_MIME_TAG).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_PATHNAME) != null) {
                attachment.setPathName(entries.get(MapiPropertyTag.PR_ATTACH_PATHNAME).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_RENDERING) != null) {
                attachment.setRendering(entries.get(MapiPropertyTag.PR_ATTACH_RENDERING).getBinaryValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_TAG) != null) {
                attachment.setTag(entries.get(MapiPropertyTag.PR_ATTACH_TAG).getBinaryValue());
            }

            if (entries.get(MapiPropertyTag.PR_ATTACH_TRANSPORT_NAME) != null) {
                attachment.setTransportName(entries.get(MapiPropertyTag.PR_ATTACH_TRANSPORT_NAME).getStringValue());
            }

            if (entries.get(MapiPropertyTag.PR_DISPLAY_NAME) != null) {
                attachment.setDisplayName(entries.get(MapiPropertyTag.PR_DISPLAY_NAME).getStringValue());
            }

            // Binary data is matched by both tag and type, so an object-typed value under the same
            // tag is not taken here.
            if (entries.get(MapiPropertyTag.PR_ATTACH_DATA_BIN.getTag(), PropertyType.BINARY) != null) {
                attachment.setData(entries.get(MapiPropertyTag.PR_ATTACH_DATA_BIN.getTag(), PropertyType.BINARY).getBinaryValue());
            }

            // Depends on the method set earlier in this pass: OLE stores the object bytes as data,
            // any other method as the data object.
            if (entries.get(MapiPropertyTag.PR_ATTACH_DATA_OBJ.getTag(), PropertyType.OBJECT) != null && attachment.getMethod() == AttachmentMethod.OLE) {
                attachment.setData(entries.get(MapiPropertyTag.PR_ATTACH_DATA_OBJ.getTag(), PropertyType.OBJECT).getBinaryValue());
            }
            else if (entries.get(MapiPropertyTag.PR_ATTACH_DATA_OBJ.getTag(), PropertyType.OBJECT) != null) {
                attachment.setDataObject(entries.get(MapiPropertyTag.PR_ATTACH_DATA_OBJ.getTag(), PropertyType.OBJECT).getBinaryValue());
            }

        }

        return attachment;

    }

    /**
     * Decodes a string property buffer with the named charset. Only PR_SUBJECT is special: a
     * Unicode subject whose bytes start 01 00 skips its first four bytes, and an 8-bit subject
     * starting with 01 skips two, so decoding begins after that prefix. For example UTF-16LE bytes
     * 01 00 xx xx 52 00 65 00 decode from offset 4 as "Re". Other properties decode from offset 0,
     * and Charset.forName throws for an unknown or illegal charset name.
     */
    static String decodeString(PropertyTag propertyTag, byte[] buffer, String charset) {

        int offset = 0;

        if (propertyTag.getTag() == MapiPropertyTag.PR_SUBJECT.getTag() && propertyTag.getType() == PropertyType.STRING) {

            // length > 3 ensures the four skipped bytes exist; a shorter Unicode subject is
            // decoded whole.
            if (buffer.length > 3 && buffer[0] == 1 && buffer[1] == 0) {
                offset = 4;
            }

        }
        else if (propertyTag.getTag() == MapiPropertyTag.PR_SUBJECT.getTag() && propertyTag.getType() == PropertyType.STRING8 && buffer.length > 1 && buffer[0] == 1) {
            // length > 1 ensures the two skipped bytes exist before the offset is moved.
            offset = 2;
        }

        // The wrapped view covers offset to the end, so the decoded text excludes exactly the
        // skipped prefix bytes.
        return Charset.forName(charset).decode(ByteBuffer.wrap(buffer, offset, buffer.length - offset)).toString();

    }

    /**
     * Decodes a multi-valued string buffer laid out like splitByOffsets: a little-endian count,
     * count start offsets, then the string bytes, with the last string running to the end. Unlike
     * splitByOffsets a malformed slot keeps its position and is left null, so the array length
     * always equals the count and callers must expect null elements.
     */
    static String[] decodeStringArray(byte[] buffer, String charset) {

        if (buffer == null || buffer.length < 4) {
            return new String[0];
        }

        ByteBuffer bb = ByteBuffer.wrap(buffer);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        int slotCount = bb.getInt();

        // The cap of 32767 keeps count << 2 far inside int range; a count of 3 needs at least 16
        // bytes, four for the count and twelve for offsets.
        if (slotCount > 32767 || slotCount < 0 || (slotCount << 2) + 4 > buffer.length) {
            return new String[0];
        }

        Charset cs = Charset.forName(charset);
        String[] strings = new String[slotCount];

        for (int i=0; i<slotCount; i++) {

            int offset = bb.getInt((i << 2) + 4);

            int end = buffer.length;

            if (i < (slotCount-1)) {
                end = bb.getInt((i << 2) + 8);
            }

            // A slot that runs backwards, starts before 0 or ends past the buffer stays null
            // instead of failing the decode.
            if (end < offset || offset < 0 || end > buffer.length) {
                continue;
            }

            // Each slice is decoded on its own, so no string includes bytes belonging to its
            // neighbour.
            strings[i] = cs.decode(ByteBuffer.wrap(buffer, offset, end - offset)).toString();

        }

        return strings;

    }

    /**
     * Converts a little-endian 64-bit file time, counted in 100-nanosecond units from the
     * file-time epoch, to a Date. Dividing by 10000 gives milliseconds, and subtracting
     * 11644473600000 ms moves the origin to the Unix epoch: the stored value 116444736000000000
     * becomes 11644473600000 ms and then 0, the Unix epoch itself. Integer division drops
     * sub-millisecond precision, and the buffer needs at least eight bytes.
     */
    static Date fileTimeToDate(byte[] buffer) {

        long value = readLongLE(buffer, 0);

        // Long division truncates toward zero, so a stored value of 19999 gives 1 ms.
        long lDate = value / 10000L;
        lDate = lDate - 11644473600000L;
        return new Date(lDate);

    }

    /**
     * Assembles eight bytes at offset into a long, least significant first; each byte is masked to
     * 0..255 before shifting so sign extension cannot set higher bits. Bytes 01 02 00 00 00 00 00
     * 00 give 0x0201 = 513. The array must hold offset + 8 bytes, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    static long readLongLE(byte[] data, int offset) {

        return (((long)data[offset++] & 0xff) | (((long)data[offset++] & 0xff) << 8) |
                (((long)data[offset++] & 0xff) << 16) | (((long)data[offset++] & 0xff) << 24) |
                (((long)data[offset++] & 0xff) << 32) | (((long)data[offset++] & 0xff) << 40) |
                (((long)data[offset++] & 0xff) << 48) | (((long)data[offset] & 0xff) << 56));

    }

    /**
     * Builds the string key used for named properties: the name, a dash, and the GUID bytes read
     * as one signed big-endian BigInteger in decimal. Bytes {0x01, 0x02} give "Name-258", and a
     * first byte with its top bit set makes the number negative, so {(byte)0xFF} gives "Name--1".
     * A null guid returns the name unchanged.
     */
    static String appendBigInteger(String name, byte[] guid) {

        if (guid != null) {
            BigInteger value = new BigInteger(guid);
            return name + "-" + value.toString();
        }

        return name;

    }

    /**
     * Tests for a multiple of 16 by clearing the low four bits and comparing: 48 stays 48 and
     * returns true, while 50 becomes 48 and returns false. Sizes of 0xFFFF or more always return
     * false, and because the shift is arithmetic negative multiples such as -16 also return true.
     */
    static boolean isMultipleOf16(int size) {

        if (size >= 0xFFFF) {
            return false;
        }

        if (size == ((size >> 4) << 4)) {
            return true;
        }

        return false;

    }

    /**
     * Treats a table as a folder when any one of PR_SUBFOLDERS, PR_CONTAINER_CLASS or
     * PR_CONTENT_COUNT is present; one is enough.
     */
    static boolean isFolderTable(Table contentsTable) {

        if (contentsTable.getEntry(MapiPropertyTag.PR_SUBFOLDERS) != null || contentsTable.getEntry(MapiPropertyTag.PR_CONTAINER_CLASS) != null || contentsTable.getEntry(MapiPropertyTag.PR_CONTENT_COUNT) != null) {
            return true;
        }

        return false;

    }

    /**
     * Unpacks a compressed RTF buffer that begins with a 16-byte header of four little-endian
     * words. Magic 0x414C454D means the body is stored unchanged and is copied out; 0x75465A4C
     * means an LZ stream decoded against a 4096-byte window that starts filled with a fixed RTF
     * dictionary. Header errors throw IllegalArgumentException, while a stream that runs out of
     * input or refers outside the output returns an empty array; on success the result is exactly
     * rawSize bytes long.
     */
    static byte[] decompressRtf(byte[] buffer) {

        int index = 0;

        Charset charset = Charset.forName("US-ASCII");
        // The dictionary text seeds the window so references at the start of the stream can copy
        // common RTF words; its bytes sit at the front of output and are cut off at the end.
        byte[] dicto = charset.encode("{\\rtf1\\ansi\\mac\\deff0\\deftab720{\\fonttbl;}" +
                "{\\f0\\fnil \\froman \\fswiss \\fmodern \\fscript " +
                "\\fdecor MS Sans SerifSymbolArialTimes New RomanCourier" +
                "{\\colortbl\\red0\\green0\\blue0\r\n\\par " +
                "\\pard\\plain\\f0\\fs20\\b\\i\\u\\tab\\tx").array();

        // The 16 bytes are the header: two size words, the magic word, and a fourth word that is
        // skipped.
        if (buffer == null || buffer.length < 16) {
            throw new IllegalArgumentException("Invalid PR_RTF_COMPRESSION header");
        }

        int uncompressedSize = (int)readUnsignedInt(buffer, index);
        index += 4;
        int rawSize = (int)readUnsignedInt(buffer, index);
        index += 4;
        int magic = (int)readUnsignedInt(buffer, index);
        index +=4;
        index +=4;

        // The first word must count every byte after itself, so a 100-byte buffer needs the value
        // 96.
        if (uncompressedSize != (buffer.length-4)) {
            throw new IllegalArgumentException("Invalid PR_RTF_COMPRESSION size.");
        }

        // A header value of 2^31 or more turns negative in the int cast, and that case is rejected
        // here.
        if (rawSize < 0) {
            throw new IllegalArgumentException("Invalid PR_RTF_COMPRESSION size.");
        }

        byte[] result = null;

        if (magic == 0x414C454D) { //MELA
            // The stored length must fit within the bytes after the header.
            if (rawSize > buffer.length - 16) {
                throw new IllegalArgumentException("Invalid PR_RTF_COMPRESSION size.");
            }
            result = new byte[rawSize];
            System.arraycopy(buffer, 16, result, 0, rawSize);
        }
        else if (magic == 0x75465A4C) { //LZFu

            // every input byte expands to at most eight output bytes
            if ((long) rawSize > (long) (buffer.length - 16) * 8) {
                return new byte[0];
            }

            // Output positions double as window positions: the dictionary fills the front and
            // decoded bytes follow it.
            byte[] output = new byte[dicto.length + rawSize];

            System.arraycopy(dicto, 0, output, 0, dicto.length);

            int writeOffset = dicto.length;
            int bitCount = 0;
            int token = 0;

            // Decoding stops once rawSize bytes have been written; no separate end marker in the
            // stream is checked.
            while (writeOffset < output.length) {

                // Every eighth step loads a new control byte, whose bits are then consumed from
                // the least significant upward by shifting right once per token.
                if ((bitCount++ % 8) == 0) {
                    if (index >= buffer.length) {
                        return new byte[0];
                    }
                    token = buffer[index++] & 0xFF;
                }
                else {
                    token = token >> 1;
                }

                // A set bit means a two-byte reference; a clear bit means one literal byte.
                if ((token & 1) == 1) {

                    if (index + 1 >= buffer.length) {
                        return new byte[0];
                    }

                    int ptr1 = buffer[index++] & 0xFF;
                    int ptr2 = buffer[index++] & 0xFF;
                    // The top 12 bits give a window offset and the low 4 bits a length of 2 to 17:
                    // bytes 0x12 0x34 give offset 0x123 and length 4 + 2 = 6.
                    int offset = (ptr1 << 4) | (ptr2 >> 4);
                    int length = (ptr2 & 0xF) + 2;

                    // The offset is placed in the current 4096-byte window, and a result at or
                    // past the write position refers to the previous window. With writeOffset
                    // 0x1234, offset 0x100 gives 0x1100, while offset 0x300 gives 0x1300 and is
                    // moved back to 0x0300.
                    int srcOffset = (writeOffset / 0x1000) * 0x1000 + offset;

                    if (srcOffset >= writeOffset) {
                        srcOffset -= 0x1000;
                    }

                    int copyLength = length;

                    // Bytes are copied one at a time so a reference may overlap the bytes it is
                    // producing and repeat a short run; any index outside output ends decoding
                    // with an empty result.
                    for (int i = 0; i < copyLength; i++) {

                        try {
                            output[writeOffset++] = output[srcOffset++];
                        }
                        catch (ArrayIndexOutOfBoundsException ex) {
                            return new byte[0];
                        }

                    }

                }
                else {
                    // Copies one literal byte from the input; reading past the end of the input
                    // also ends decoding with an empty result.
                    try {
                        output[writeOffset++] = buffer[index++];
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        return new byte[0];
                    }
                }

            }

            // The dictionary prefix is dropped, leaving exactly rawSize decoded bytes.
            result = new byte[rawSize];
            System.arraycopy(output, dicto.length, result, 0, rawSize);

        }
        else {
            throw new IllegalArgumentException("Wrong magic number.");
        }

        return result;

    }

    /**
     * Reads a little-endian 32-bit value at offset and returns it zero-extended, so bytes FF FF FF
     * FF give 4294967295 rather than -1; the caller needs four bytes from offset.
     */
    private static long readUnsignedInt(byte[] data, int offset) {

        int value = ((data[offset++] & 0xff) | ((data[offset++] & 0xff) << 8) |
                ((data[offset++] & 0xff) << 16) | ((data[offset++] & 0xff) << 24));

        // The int holds the raw bits, and masking with 0xFFFFFFFFL removes the sign extension a
        // plain widening to long would add.
        return value & 0xFFFFFFFFL;

    }

}
