package com.syterel.pst;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class represents the TC information for a single property that
 * can be used though either a local or vector TC.
 */
public class TableEntry {

	private PropertyTag propertyTag;
	private byte[] valueBuffer;
	
	private String charset = "UTF-8"; // unicode

	/**
	 * The charset is used only for STRING8 and STRING8_ARRAY values; STRING values always decode
	 * as UTF-16LE.
	 */
	TableEntry(String charset) {
		this.charset = charset;
	}

	/**
	 * Returns a boolean value for an entry property value.
	 */
	public boolean getBooleanValue() {
		// Null or any length other than 2 gives false. Any nonzero two-byte value is true, for
		// example 01 00 or 00 01.
		if (valueBuffer == null || valueBuffer.length != 2) {
			return false;
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		short value = buffer.getShort();

		if (value == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns a short value for an entry property value.
	 */
	public short getShortValue() {
		// The fallback MIN_VALUE cannot be told apart from a stored MIN_VALUE. The int and long
		// getters share this rule.
		if (valueBuffer == null || valueBuffer.length != 2) {
			return Short.MIN_VALUE;
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		return buffer.getShort();
	}

	/**
	 * Returns an short array value for an entry property value.
	 */
	public short[] getShortArrayValue() {
		if (valueBuffer == null) {
			return new short[] {};
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		// Trailing bytes that do not fill an element are dropped; for example, 7 bytes give 3
		// shorts.
		short[] array = new short[valueBuffer.length / 2];

		for (int i = 0; i < array.length; i++) {
			// Uses absolute reads, so the buffer position never moves. The other array getters
			// follow the same pattern.
			array[i] = buffer.getShort(i * 2);
		}

		return array;
	}

	/**
	 * Returns an integer value for an entry property value.
	 */
	public int getIntegerValue() {
		if (valueBuffer == null || valueBuffer.length != 4) {
			return Integer.MIN_VALUE;
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		return buffer.getInt();
	}

	/**
	 * Returns an integer array value for an entry property value.
	 */
	public int[] getIntegerArrayValue() {
		if (valueBuffer == null) {
			return new int[] {};
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		int[] array = new int[valueBuffer.length / 4];

		for (int i = 0; i < array.length; i++) {
			array[i] = buffer.getInt(i * 4);
		}

		return array;
	}

	/**
	 * Returns an float value for an entry property value.
	 */
	public float getFloatValue() {
		// Float.MIN_VALUE is the smallest positive float, not a negative value. getDoubleValue
		// uses Double.MIN_VALUE the same way.
		if (valueBuffer == null || valueBuffer.length != 4) {
			return Float.MIN_VALUE;
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		return buffer.getFloat();
	}

	/**
	 * Returns an float array value for an entry property value.
	 */
	public float[] getFloatArrayValue() {
		if (valueBuffer == null) {
			return new float[] {};
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		float[] array = new float[valueBuffer.length / 4];

		for (int i = 0; i < array.length; i++) {
			array[i] = buffer.getFloat(i * 4);
		}

		return array;
	}

	/**
	 * Returns an long value for an entry property value.
	 */
	public long getLongValue() {
		if (valueBuffer == null || valueBuffer.length != 8) {
			return Long.MIN_VALUE;
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		return buffer.getLong();
	}

	/**
	 * Returns an long array value for an entry property value.
	 */
	public long[] getLongArrayValue() {
		if (valueBuffer == null) {
			return new long[] {};
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		long[] array = new long[valueBuffer.length / 8];

		for (int i = 0; i < array.length; i++) {
			array[i] = buffer.getLong(i * 8);
		}

		return array;
	}

	/**
	 * Returns an double value for an entry property value.
	 */
	public double getDoubleValue() {
		if (valueBuffer == null || valueBuffer.length != 8) {
			return Double.MIN_VALUE;
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		return buffer.getDouble();
	}

	/**
	 * Returns an double array value for an entry property value.
	 */
	public double[] getDoubleArrayValue() {
		if (valueBuffer == null) {
			return new double[] {};
		}

		ByteBuffer buffer = ByteBuffer.wrap(valueBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		double[] array = new double[valueBuffer.length / 8];

		for (int i = 0; i < array.length; i++) {
			array[i] = buffer.getDouble(i * 8);
		}

		return array;
	}

	/**
	 * Returns a string value for an entry property value.
	 */
	public String getStringValue() {
		if (valueBuffer != null) {
			if (propertyTag.getType() == PropertyType.STRING) {
				// STRING values are always decoded as UTF-16LE, whatever charset was given.
				return PstObjectLoader.decodeString(propertyTag, valueBuffer, "UTF-16LE");
			} else if (propertyTag.getType() == PropertyType.STRING8) {
				return PstObjectLoader.decodeString(propertyTag, valueBuffer, charset);
			} else {
				// Any property type other than the two string types gives null.
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns a string array value for an entry property value.
	 */
	public String[] getStringArrayValue() {
		if (valueBuffer != null) {
			if (propertyTag.getType() == PropertyType.STRING_ARRAY) {
				return PstObjectLoader.decodeStringArray(valueBuffer, "UTF-16LE");
			} else if (propertyTag.getType() == PropertyType.STRING8_ARRAY) {
				return PstObjectLoader.decodeStringArray(valueBuffer, charset);
			} else {
				// Returns an empty array, not null, for non-string-array types.
				return new String[] {};
			}
		} else {
			return new String[] {};
		}
	}

	/**
	 * Returns a binary value for an entry property value.
	 */
	public byte[] getBinaryValue() {
		// Returns the stored array itself, so changes made by the caller alter this entry.
		// getGuidValue and getValueBuffer do the same.
		return valueBuffer;
	}

	/**
	 * Returns an binary array value for an entry property value.
	 */
	public List<byte[]> getBinaryArrayValue() {
		if (valueBuffer != null) {
			return PstObjectLoader.splitByOffsets(valueBuffer);
		} else {
			return new ArrayList<byte[]>();
		}
	}

	/**
	 * Returns a GUID value for an entry property value.
	 */
	public byte[] getGuidValue() {
		return valueBuffer;
	}

	/**
	 * Returns an GUID array value for an entry property value.
	 */
	public List<byte[]> getGuidArrayValue() {
		if (valueBuffer != null) {
			List<byte[]> list = new ArrayList<byte[]>();

			// Values are split into 16-byte chunks; for example, 40 bytes give 2 GUIDs and the
			// last 8 bytes are ignored.
			for (int i = 0; i < valueBuffer.length / 16; i++) {
				byte[] data = new byte[16];
				System.arraycopy(valueBuffer, i * 16, data, 0, 16);
				list.add(data);
			}

			return list;
		} else {
			return new ArrayList<byte[]>();
		}
	}

	/**
	 * Returns an datetime value for an entry property value.
	 */
	public Date getDateTimeValue() {
		// Exactly 8 bytes are required; any other length gives null instead of a date.
		if (valueBuffer == null || valueBuffer.length != 8) {
			return null;
		}

		return PstObjectLoader.fileTimeToDate(valueBuffer);
	}

	/**
	 * Gets the property tag of the current entry.
	 */
	public PropertyTag getPropertyTag() {
		return propertyTag;
	}

	final void setPropertyTag(PropertyTag propertyTag) {
		this.propertyTag = propertyTag;
	}

	/**
	 * Gets the byte buffer value of the current entry.
	 */
	public byte[] getValueBuffer() {
		return valueBuffer;
	}

	final void setValueBuffer(byte[] valueBuffer) {
		this.valueBuffer = valueBuffer;
	}

}
