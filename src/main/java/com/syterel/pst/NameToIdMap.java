/*
 * Builds named-property records from three binary streams in a Table: tag 3 holds 8-byte entries,
 * tag 2 the guids they refer to, and tag 4 length-prefixed UTF-16LE names. Each entry is keyed by
 * its index plus 0x8000, and both find methods scan that map linearly.
 */
package com.syterel.pst;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

final class NameToIdMap
{
    private HashMap<Integer, PropertyName> properties = new HashMap<Integer, PropertyName>();

    NameToIdMap(Table properties) 
    {
        load(properties);
    }

    private void load(Table properties)
    {
        TableEntry guidEntry = properties.findEntryByTagAndType(2, PropertyType.BINARY);
        TableEntry idEntry = properties.findEntryByTagAndType(3, PropertyType.BINARY);
        TableEntry stringEntry = properties.findEntryByTagAndType(4, PropertyType.BINARY);

        byte[] guidData = null;
        byte[] idData = null;
        byte[] stringData = null;

        if (guidEntry != null)
        {
            guidData = guidEntry.getValueBuffer();
        }

        if (idEntry != null)
        {
            idData = idEntry.getValueBuffer();
        }

        if (stringEntry != null)
        {
            stringData = stringEntry.getValueBuffer();
        }

        Charset charset = Charset.forName("UTF-16LE");

        if(idData != null)
        {
            // Each entry is 8 bytes: a 4-byte identifier, a 2-byte pattern at +4 and a 2-byte
            // index at +6, so entry 2 reads bytes 16 to 23.
            for (int i = 0; i < idData.length; i += 8)
            {
                LittleEndianInt identifier = new LittleEndianInt(idData, i);

                LittleEndianShort pattern = new LittleEndianShort(idData, i + 4);

                LittleEndianShort index = new LittleEndianShort(idData, i + 6);

                // Shifting left 15 and casting to short keeps only bit 0, now as the sign bit:
                // pattern 7 gives -32768 (string) and pattern 6 gives 0 (numerical).
                short kindBit = (short)(pattern.shortValue() << 15); //the lowest bit set means a string-named property

                PropertyName pn = new PropertyName();

                if (pattern.shortValue() == 0x0005) //PS_PUBLIC_STRINGS
                {
                    byte[] guid = new byte[]{0x29, 0x03, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x46};

                    pn.setGuid(guid);
                }
                else if (pattern.shortValue() > 0x0005)
                {
                    try
                    {
                        // The guid slot is the pattern shifted right by one, minus 3, times 16:
                        // pattern 8 gives slot 1, bytes 16 to 31. A missing or short guid stream
                        // lands in the catch and leaves the guid null.
                        short offset = (short)((pattern.shortValue() >> 1) - 3);
                        byte[] guid = new byte[16];
                        System.arraycopy(guidData, offset << 4, guid, 0, 16);
                        pn.setGuid(guid);
                    }
                    catch (Exception ex)
                    {

                    }
                }

                if (kindBit == 0x0)
                {
                	pn.setPropertyId(identifier.intValue());
                	pn.setKind(PropertyNameKind.NUMERICAL);
                }
                else
                {
                	pn.setPropertyId(identifier.intValue());
                	pn.setKind(PropertyNameKind.STRING);

                    try
                    {
                        // For string names the identifier is a byte offset into the string stream,
                        // pointing at a 4-byte length followed by that many UTF-16LE bytes, e.g.
                        // length 8 decodes four characters; any failure leaves the name null.
                        int offset = identifier.intValue();

                        int length = new LittleEndianInt(stringData, offset).intValue();
                        
                        String value = charset.decode(ByteBuffer.wrap(stringData, offset + 4 , length)).toString();
                        
                        pn.setName(value);
                    }
                    catch (Exception ex)
                    {

                    }

                }

                // Index 0 maps to 0x8000, while index 0x7FFF gives 0xFFFF and is dropped by the
                // check below; a repeated index overwrites the earlier entry.
                int numericIndex = index.intValue() + 0x8000; //named property ids start at 0x8000

                if (numericIndex <= 0xFFFE)
                {
                    this.properties.put(numericIndex, pn);
                }
            }
        }
    }

    /**
     * Returns the first key whose entry has this id, in unspecified HashMap order, or -1; for
     * string-named entries the id is their string offset.
     */
    final int findKeyByPropertyId(int propertyId)
    {
        Set<Integer> keys = this.properties.keySet();

        for (Iterator<Integer> i = keys.iterator(); i.hasNext();)
        {
            int key = i.next();

            PropertyName pn = this.properties.get(key);

            if(pn.getPropertyId() == propertyId)
            {
                return key;
            }
        }

        return -1;
    }
    
    /**
     * Only entries with both a name and a guid can match, and the guid must equal the given one
     * byte for byte; null arguments or no match give -1.
     */
    final int findKeyByName(String name, byte[] guid)
    {
    	if (name == null || guid == null)
    	{
    		return -1;
    	}
    	
        Set<Integer> keys = this.properties.keySet();

        for (Iterator<Integer> i = keys.iterator(); i.hasNext();)
        {
            int key = i.next();

            PropertyName pn = this.properties.get(key);
            
            if (pn != null && pn.getName() != null && pn.getGuid() != null 
            		&& pn.getName().equals(name) && pn.getGuid().length == guid.length)
            {
            	boolean match = true;

            	for (int guidIndex = 0; guidIndex < guid.length; guidIndex++)
            	{
            		if (pn.getGuid()[guidIndex] != guid[guidIndex])
            		{
            			match = false;
            			break;
            		}
            	}
            	
            	if (match)
            	{
                    return key;
            	}
            }
        }

        return -1;
    }    

	final HashMap<Integer, PropertyName> getProperties() 
	{
		return properties;
	}
}
