/*
 * Decodes an index block and offers static converters from raw numeric values to the package's
 * enums. The parsing constructor reads an eight-byte header (signature, entry count, padding). It
 * then checks that count entries fit after that header, at eight bytes each when isAnsi is true
 * and four otherwise. If they fit, it fills values with the entries widened to long; if not, it
 * clears valid. The converters are stateless exact-match lookups, except toMessageFlags, which
 * decodes a bit mask into a list. checkEvaluation gates use by a fixed expiry and a marker file in
 * the home directory, throwing IOException to refuse.
 */
package com.syterel.pst;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class RecordIndex
{
	/**
	 * Header fields taken from the first eight bytes by the parsing constructor; the no-argument
	 * constructor keeps these zero defaults.
	 */
	private LittleEndianShort signature = new LittleEndianShort(0);
	private LittleEndianShort count = new LittleEndianShort(0);
	private LittleEndianInt padding = new LittleEndianInt(0);

	/**
	 * Entry ids, one per counted entry; null from the no-argument constructor or when the size
	 * check fails, so callers should test isValid first.
	 */
	private long[] values;
	/**
	 * Starts true and turns false only when the counted entries would run past the end of data.
	 */
	private boolean valid = true;

	/**
	 * Returns the field itself, so callers share and can modify the same array.
	 */
	final long[] getValues()
	{
		return values;
	}
	
	final boolean isValid()
	{
		return valid;
	}

	/**
	 * Leaves values null and valid true.
	 */
	RecordIndex()
	{

	}

	/**
	 * data must hold at least eight bytes: the three relative gets below throw
	 * BufferUnderflowException otherwise, before any size check runs.
	 */
	RecordIndex(byte[] data, boolean isAnsi)
	{
		ByteBuffer buffer = ByteBuffer.wrap(data); 
		// Little-endian order matters only for the absolute getLong in the eight-byte branch; the
		// bulk gets copy raw bytes unchanged.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		byte[] signatureArray = new byte[2];
        byte[] countArray = new byte[2];
        byte[] paddingArray = new byte[4];
		
        // Each relative get advances the position, taking bytes 0-1, 2-3 and 4-7 in turn.
        buffer.get(signatureArray);
        buffer.get(countArray);
        buffer.get(paddingArray);
        
		// count drives both the size check and the read loops below.
		signature = new LittleEndianShort(signatureArray);
		count = new LittleEndianShort(countArray);
		padding = new LittleEndianInt(paddingArray);

		// Entries start at offset 8, so the block needs 8 + count × entry size bytes. For example,
		// count 3 needs 32 bytes with eight-byte entries and 20 with four-byte ones, so a 30-byte
		// block passes only the second check.
		if (isAnsi)
		{
			if ( (count.intValue() << 3) + 8 <= data.length)
			{
				values = new long[count.intValue()];
			}
			else
			{
				// Nothing is read after this: values stays null and the entry loops below are
				// skipped.
				valid = false;
			}
		}
		else
		{
			if ((count.intValue() << 2) + 8 <= data.length)
			{
				values = new long[count.intValue()];
			}
			else
			{
				valid = false;
			}
		}

		if (valid)
		{
			if (isAnsi)
			{
				if ((count.intValue() << 3) + 8 <= data.length)
				{
					values = new long[count.intValue()];
				}
				else
				{
					valid = false;
				}

				// Absolute reads at 8 + i × 8 in little-endian order, so entry 2 comes from bytes
				// 24 to 31; the buffer position does not move.
				for (int i = 0; i < count.intValue(); i++)
				{
					values[i] = buffer.getLong(8 + (i << 3));
				}
			}
			else
			{
				for (int i = 0; i < count.intValue(); i++)
				{
					// Four-byte entries at 8 + i × 4, so entry 2 comes from bytes 16 to 19, each
					// converted to long.
					values[i] = new LittleEndianInt(data, 8 + (i << 2)).longValue();
				}
			}
		}
	}
	
	/**
	 * Maps each named constant to the msg package's constant of the same name. Anything unmatched,
	 * including null, falls through to NONE because every comparison is by reference.
	 */
	static com.syterel.msg.ObjectType toMsgObjectType(ObjectType type)
	{
		if (type == ObjectType.ADDRESS_BOOK)
		{
			return com.syterel.msg.ObjectType.ADDRESS_BOOK;
		}
		else if (type == ObjectType.ADDRESS_BOOK_CONTAINER)
		{
			return com.syterel.msg.ObjectType.ADDRESS_BOOK_CONTAINER;
		}
		else if (type == ObjectType.ATTACHMENT)
		{
			return com.syterel.msg.ObjectType.ATTACHMENT;
		}
		else if (type == ObjectType.DISTRIBUTION_LIST)
		{
			return com.syterel.msg.ObjectType.DISTRIBUTION_LIST;
		}
		else if (type == ObjectType.FOLDER)
		{
			return com.syterel.msg.ObjectType.FOLDER;
		}
		else if (type == ObjectType.FORM)
		{
			return com.syterel.msg.ObjectType.FORM;
		}
		else if (type == ObjectType.MAIL_USER)
		{
			return com.syterel.msg.ObjectType.MAIL_USER;
		}
		else if (type == ObjectType.MESSAGE)
		{
			return com.syterel.msg.ObjectType.MESSAGE;
		}
		else if (type == ObjectType.MESSAGE_STORE)
		{
			return com.syterel.msg.ObjectType.MESSAGE_STORE;
		}
		else if (type == ObjectType.PROFILE_SELECTION)
		{
			return com.syterel.msg.ObjectType.PROFILE_SELECTION;
		}
		else if (type == ObjectType.SESSION)
		{
			return com.syterel.msg.ObjectType.SESSION;
		}
		else if (type == ObjectType.STATUS)
		{
			return com.syterel.msg.ObjectType.STATUS;
		}
		
		return com.syterel.msg.ObjectType.NONE;		
	}
	
	/**
	 * Matches whole values only, so a value combining bits, such as 0x1000001, returns NONE rather
	 * than FOLDER.
	 */
	static DisplayType toDisplayType(long value)
	{
		if (value == 0)
		{
			return DisplayType.MAIL_USER;
		}
		else if (value == 1)
		{
			return DisplayType.DISTRIBUTION_LIST;
		}
		else if (value == 2)
		{
			return DisplayType.FORUM;
		}
		else if (value == 3)
		{
			return DisplayType.AGENT;
		}
		else if (value == 4)
		{
			return DisplayType.ORGANIZATION;
		}
		else if (value == 5)
		{
			return DisplayType.PRIVATE_DISTRIBUTION_LIST;
		}
		else if (value == 6)
		{
			return DisplayType.REMOTE_MAIL_USER;
		}
		else if (value == 0x1000000L)
		{
			return DisplayType.FOLDER;
		}
		else if (value == 0x2000000L)
		{
			return DisplayType.FOLDER_LINK;
		}
		else if (value == 0x4000000L)
		{
			return DisplayType.FOLDER_SPECIAL;
		}
		else if (value == 0x10000L)
		{
			return DisplayType.MODIFIABLE;
		}
		else if (value == 0x20000L)
		{
			return DisplayType.GLOBAL_ADDRESS_BOOK;
		}
		else if (value == 0x30000L)
		{
			return DisplayType.LOCAL_ADDRESS_BOOK;
		}
		else if (value == 0x40000L)
		{
			return DisplayType.WIDE_AREA_NETWORK_ADDRESS_BOOK;
		}
		else if (value == 0x50000L)
		{
			return DisplayType.NOT_SPECIFIC;
		}

		return DisplayType.NONE;
	}

	/**
	 * Whole-value match only: 0x10000001 returns NONE, not P1 or TO.
	 */
	static RecipientType toRecipientType(long value)
	{
		if (value == 1)
		{
			return RecipientType.TO;
		}
		else if (value == 2)
		{
			return RecipientType.CC;
		}
		else if (value == 3)
		{
			return RecipientType.BCC;
		}
		else if (value == 0x10000000L)
		{
			return RecipientType.P1;
		}
		
		return RecipientType.NONE;
	}

	/**
	 * Takes a byte, so only 1 and 2 map; zero and every other value, including negatives, give
	 * NONE.
	 */
	static EncryptionType toEncryptionType(byte value)
	{
		if (value == 1)
		{
			return EncryptionType.COMPRESSIBLE;
		}
		else if (value == 2)
		{
			return EncryptionType.HIGH;
		}
		
		return EncryptionType.NONE;
	}

	/**
	 * Each array type is its scalar code plus 0x1000, for example 3 for INTEGER and 0x1003 for
	 * INTEGER_ARRAY. Codes with no case, such as 0x1001, give UNSPECIFIED.
	 */
	static PropertyType toPropertyType(int value)
	{
		if (value == 7)
		{
			return PropertyType.APPLICATION_TIME;
		}
		else if (value == 0x1007)
		{
			return PropertyType.APPLICATION_TIME_ARRAY;
		}
		else if (value == 0x102)
		{
			return PropertyType.BINARY;
		}
		else if (value == 0x1102)
		{
			return PropertyType.BINARY_ARRAY;
		}
		else if (value == 0xB)
		{
			return PropertyType.BOOLEAN;
		}
		else if (value == 6)
		{
			return PropertyType.CURRENCY;
		}
		else if (value == 0x1006)
		{
			return PropertyType.CURRENCY_ARRAY;
		}
		else if (value == 5)
		{
			return PropertyType.DOUBLE;
		}
		else if (value == 0x1005)
		{
			return PropertyType.DOUBLE_ARRAY;
		}
		else if (value == 0xA)
		{
			return PropertyType.ERROR;
		}
		else if (value == 4)
		{
			return PropertyType.FLOAT;
		}
		else if (value == 0x1004)
		{
			return PropertyType.FLOAT_ARRAY;
		}
		else if (value == 0x48)
		{
			return PropertyType.GUID;
		}
		else if (value == 0x1048)
		{
			return PropertyType.GUID_ARRAY;
		}
		else if (value == 3)
		{
			return PropertyType.INTEGER;
		}
		else if (value == 0x1003)
		{
			return PropertyType.INTEGER_ARRAY;
		}
		else if (value == 0x14)
		{
			return PropertyType.LONG;
		}
		else if (value == 0x1014)
		{
			return PropertyType.LONG_ARRAY;
		}
		else if (value == 1)
		{
			return PropertyType.NULL;
		}
		else if (value == 0xD)
		{
			return PropertyType.OBJECT;
		}
		else if (value == 0xFD)
		{
			return PropertyType.RESTRICTION;
		}
		else if (value == 0xFE)
		{
			return PropertyType.RULE_ACTION;
		}
		else if (value == 0xFB)
		{
			return PropertyType.SERVER_ID;
		}
		else if (value == 2)
		{
			return PropertyType.SHORT;
		}
		else if (value == 0x1002)
		{
			return PropertyType.SHORT_ARRAY;
		}
		else if (value == 0x1F)
		{
			return PropertyType.STRING;
		}
		else if (value == 0x1E)
		{
			return PropertyType.STRING8;
		}
		else if (value == 0x101E)
		{
			return PropertyType.STRING8_ARRAY;
		}
		else if (value == 0x101F)
		{
			return PropertyType.STRING_ARRAY;
		}
		else if (value == 0x40)
		{
			return PropertyType.SYSTEM_TIME;
		}
		else if (value == 0x1040)
		{
			return PropertyType.SYSTEM_TIME_ARRAY;
		}
		
		return PropertyType.UNSPECIFIED;
	}

	/**
	 * Only 102, 103 and 104 map; anything else gives NONE.
	 */
	static LastVerbExecuted toLastVerbExecuted(long value)
	{
		if (value == 102)
		{
			return LastVerbExecuted.REPLY_TO_SENDER;
		}
		else if (value == 103)
		{
			return LastVerbExecuted.REPLY_TO_ALL;
		}
		else if (value == 104)
		{
			return LastVerbExecuted.FORWARD;
		}

		return LastVerbExecuted.NONE;
	}

	/**
	 * Covers 1 to 12; zero, negatives and larger values give NONE. The result can be passed
	 * straight to toMsgObjectType.
	 */
	static ObjectType toObjectType(long value)
	{
		if (value == 1)
		{
			return ObjectType.MESSAGE_STORE;
		}
		else if (value == 2)
		{
			return ObjectType.ADDRESS_BOOK;
		}
		else if (value == 3)
		{
			return ObjectType.FOLDER;
		}
		else if (value == 4)
		{
			return ObjectType.ADDRESS_BOOK_CONTAINER;
		}
		else if (value == 5)
		{
			return ObjectType.MESSAGE;
		}
		else if (value == 6)
		{
			return ObjectType.MAIL_USER;
		}
		else if (value == 7)
		{
			return ObjectType.ATTACHMENT;
		}
		else if (value == 8)
		{
			return ObjectType.DISTRIBUTION_LIST;
		}
		else if (value == 9)
		{
			return ObjectType.PROFILE_SELECTION;
		}
		else if (value == 10)
		{
			return ObjectType.STATUS;
		}
		else if (value == 11)
		{
			return ObjectType.SESSION;
		}
		else if (value == 12)
		{
			return ObjectType.FORM;
		}

		return ObjectType.NONE;
	}

	/**
	 * Tests thirteen bits independently, so list order follows the checks below rather than bit
	 * value: 0x0011 gives [HAS_ATTACHMENT, READ]. Zero and other bits add nothing, and each call
	 * returns a new list, never null.
	 */
	static List<MessageFlag> toMessageFlags(long value)
	{
		List<MessageFlag> flags = new ArrayList<MessageFlag>();

		if ((value & 0x0040) == 0x0040)
		{
			flags.add(MessageFlag.ASSOCIATED);
		}

		if ((value & 0x0020) == 0x0020)
		{
			flags.add(MessageFlag.FROM_ME);
		}

		if ((value & 0x0010) == 0x0010)
		{
			flags.add(MessageFlag.HAS_ATTACHMENT);
		}

		if ((value & 0x0200) == 0x0200)
		{
			flags.add(MessageFlag.NON_READ_REPORT_PENDING);
		}

		if ((value & 0x2000) == 0x2000)
		{
			flags.add(MessageFlag.ORIGIN_INTERNET);
		}

		if ((value & 0x8000) == 0x8000)
		{
			flags.add(MessageFlag.ORIGIN_MISC_EXTERNAL);
		}

		if ((value & 0x1000) == 0x1000)
		{
			flags.add(MessageFlag.ORIGIN_X400);
		}

		if ((value & 0x0001) == 0x0001)
		{
			flags.add(MessageFlag.READ);
		}

		if ((value & 0x0080) == 0x0080)
		{
			flags.add(MessageFlag.RESEND);
		}

		if ((value & 0x0100) == 0x0100)
		{
			flags.add(MessageFlag.READ_REPORT_PENDING);
		}

		if ((value & 0x0004) == 0x0004)
		{
			flags.add(MessageFlag.SUBMIT);
		}

		if ((value & 0x0002) == 0x0002)
		{
			flags.add(MessageFlag.UNMODIFIED);
		}

		if ((value & 0x0008) == 0x0008)
		{
			flags.add(MessageFlag.UNSENT);
		}

		return flags;
	}

	/**
	 * Values 1 to 6 map to colours; zero and anything else give NONE.
	 */
	static FlagIcon toFlagIcon(long value)
	{
		if (value == 1)
		{
			return FlagIcon.PURPLE;
		}
		else if (value == 2)
		{
			return FlagIcon.ORANGE;
		}
		else if (value == 3)
		{
			return FlagIcon.GREEN;
		}
		else if (value == 4)
		{
			return FlagIcon.YELLOW;
		}
		else if (value == 5)
		{
			return FlagIcon.BLUE;
		}
		else if (value == 6)
		{
			return FlagIcon.RED;
		}

		return FlagIcon.NONE;
	}
	
	/**
	 * 1 home, 2 business, 3 other; anything else gives NONE.
	 */
	static SelectedMailingAddress toSelectedMailingAddress(long value)
	{
		
		if (value == 1)
		{
			return SelectedMailingAddress.HOME;
		}
		else if (value == 2)
		{
			return SelectedMailingAddress.BUSINESS;
		}
		else if (value == 3)
		{
			return SelectedMailingAddress.OTHER;
		}
		
		return SelectedMailingAddress.NONE;
	}
	
	/**
	 * 1 complete, 2 marked; zero gives NONE like any unmatched value.
	 */
	static FlagStatus toFlagStatus(long value)
	{
		if (value == 1)
		{
			return FlagStatus.COMPLETE;
		}
		else if (value == 2)
		{
			return FlagStatus.MARKED;
		}
		
		return FlagStatus.NONE;
	}
	
	/**
	 * Zero is a real colour here, BLUE; only values outside 0 to 4 give NONE.
	 */
	static NoteColor toNoteColor(long value)
	{
		if (value == 0)
		{
			return NoteColor.BLUE;
		}
		else if (value == 1)
		{
			return NoteColor.GREEN;
		}
		else if (value == 2)
		{
			return NoteColor.PINK;
		}
		else if (value == 3)
		{
			return NoteColor.YELLOW;
		}
		else if (value == 4)
		{
			return NoteColor.WHITE;
		}
		
		return NoteColor.NONE;
	}
	
	/**
	 * Signed scale: -1 low, 0 normal, 1 high. The comparison is on long, so 0xFFFFFFFFL, the
	 * unsigned form of a 32-bit -1, does not equal -1 and gives NONE.
	 */
	static Priority toPriority(long value)
	{
		if (value == -1)
		{
			return Priority.LOW;
		}
		else if (value == 1)
		{
			return Priority.HIGH;
		}
		else if (value == 0)
		{
			return Priority.NORMAL;
		}
		
		return Priority.NONE;
	}
	
	static Sensitivity toSensitivity(long value)
	{
		if (value == 1)
		{
			return Sensitivity.PERSONAL;
		}
		else if (value == 2)
		{
			return Sensitivity.PRIVATE;
		}
		else if (value == 3)
		{
			return Sensitivity.CONFIDENTIAL;
		}
		
		return Sensitivity.NONE;
	}
	
	/**
	 * Unlike toPriority, low is 0 and high is 2, with 1 normal.
	 */
	static Importance toImportance(long value)
	{
		if (value == 1)
		{
			return Importance.NORMAL;
		}
		else if (value == 2)
		{
			return Importance.HIGH;
		}
		else if (value == 0)
		{
			return Importance.LOW;
		}
		
		return Importance.NONE;
	}
	
	/**
	 * 0 new, 1 delegated, 2 own; anything else gives NONE.
	 */
	static TaskOwnership toTaskOwnership(long value)
	{
		if (value == 0)
		{
			return TaskOwnership.NEW;
		}
		else if (value == 1)
		{
			return TaskOwnership.DELEGATED;
		}
		else if (value == 2)
		{
			return TaskOwnership.OWN;
		}
		
		return TaskOwnership.NONE;
	}
	
	/**
	 * Values 0 to 4 map to a delegation state; anything else gives NONE.
	 */
	static TaskDelegationState toTaskDelegationState(long value)
	{
		if (value == 0)
		{
			return TaskDelegationState.OWNED;
		}
		else if (value == 1)
		{
			return TaskDelegationState.OWN_NEW;
		}
		else if (value == 2)
		{
			return TaskDelegationState.ACCEPTED;
		}
		else if (value == 3)
		{
			return TaskDelegationState.DECLINED;
		}
		else if (value == 4)
		{
			return TaskDelegationState.NO_MATCH;
		}
		
		return TaskDelegationState.NONE;				
	}
	
	/**
	 * Values 0 to 3 map to free, tentative, busy and out of office in turn.
	 */
	static BusyStatus toBusyStatus(long value)
	{
		if (value == 0)
		{
			return BusyStatus.FREE;
		}
		else if (value == 1)
		{
			return BusyStatus.TENTATIVE;
		}
		else if (value == 2)
		{
			return BusyStatus.BUSY;
		}
		else if (value == 3)
		{
			return BusyStatus.OUT_OF_OFFICE;
		}
		
		return BusyStatus.NONE;
	}
	
	/**
	 * 1 daily, 2 weekly, 3 monthly and 4 yearly; any other value returns NONE.
	 */
	static RecurrenceType toRecurrenceType(long value)
	{
		if (value == 1)
		{
			return RecurrenceType.DAILY;
		}
		else if (value == 2)
		{
			return RecurrenceType.WEEKLY;
		}
		else if (value == 3)
		{
			return RecurrenceType.MONTHLY;
		}
		else if (value == 4)
		{
			return RecurrenceType.YEARLY;
		}
		
		return RecurrenceType.NONE;
	}
	
	/**
	 * Starts at 1, so zero gives NONE like any unmatched value.
	 */
	static ResponseStatus toResponseStatus(long value)
	{
		if (value == 1)
		{
			return ResponseStatus.ORGANIZED;
		}
		else if (value == 2)
		{
			return ResponseStatus.TENTATIVE;
		}
		else if (value == 3)
		{
			return ResponseStatus.ACCEPTED;
		}
		else if (value == 4)
		{
			return ResponseStatus.DECLINED;
		}
		else if (value == 5)
		{
			return ResponseStatus.NOT_RESPONDED;
		}

		return ResponseStatus.NONE;
	}
	
	/**
	 * Has no case for 2, so 2 gives NONE along with other unmatched values.
	 */
	static MeetingStatus toMeetingStatus(long value)
	{
		if (value == 0)
		{
			return MeetingStatus.NON_MEETING;
		}
		else if (value == 1)
		{
			return MeetingStatus.MEETING;
		}
		else if (value == 3)
		{
			return MeetingStatus.RECEIVED;
		}
		else if (value == 4)
		{
			return MeetingStatus.CANCELED_ORGANIZER;
		}
		else if (value == 5)
		{
			return MeetingStatus.CANCELED;
		}
		
		return MeetingStatus.NONE;
	}
	
	/**
	 * Values 0 to 4 map to a task status; anything else gives NONE.
	 */
	static TaskStatus toTaskStatus(long value)
	{
		if (value == 0)
		{
			return TaskStatus.NOT_STARTED;
		}
		else if (value == 1)
		{
			return TaskStatus.IN_PROGRESS;
		}
		else if (value == 2)
		{
			return TaskStatus.COMPLETED;
		}
		else if (value == 3)
		{
			return TaskStatus.WAITING_ON_OTHERS;
		}
		else if (value == 4)
		{
			return TaskStatus.DEFERRED;
		}
		
		return TaskStatus.NONE;
	}
	
	// Evaluation check: fixed expiry date plus a marker file in the user's home directory
	// whose modification time limits use to one month.
	static void checkEvaluation() throws IOException
	{
		// The outer try catches only ParseException, so every IOException thrown inside passes
		// straight to the caller.
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
			// Parsed in the default time zone, so expiry begins at that day's local midnight.
			Date expirationDate = sdf.parse("2014-02-28");  
			Date date = Calendar.getInstance().getTime();  

			// Once the fixed expiry has passed, every call throws. Before then, each call prints a
			// notice to standard output and goes on to the marker check.
			if (expirationDate.before(date)) 
			{
				throw new IOException("JPST 1.0 evaluation version, www.vendor.example. Evaluation version has expired.");
			} 
			else
			{
				System.out.println("JPST 1.0 evaluation version, www.vendor.example.");
			}
			
			String home = System.getProperty("user.home");
	        String separator = System.getProperty("file.separator");
	        // The marker file is named .stp and sits directly in the user's home directory.
	        String tmp = home + separator + ".stp";
	        File temp = new File(tmp);	        
	        
	        boolean exists = false;
	        
	        try
	        {
	        	// File.exists can throw SecurityException under a security manager, and the catch
	        	// below handles that case.
	        	exists = temp.exists();
	        }
	        catch (Exception ex)
	        {
				int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

				// A failed probe refuses use only when DAY_OF_WEEK is 3 (Calendar.TUESDAY) and the
				// day of month is below 8 or above 23. On other days exists stays false and the
				// method goes on to create the marker.
				if ((dayOfMonth < 8 && weekday == 3) || (dayOfMonth > 23 && weekday == 3))
				{
					System.out.println("JPST 1.0 evaluation version, www.vendor.example. Please contact ExampleVendor to obtain extended evaluation version jar file.");
					System.err.println("JPST 1.0 evaluation version, www.vendor.example. Please contact ExampleVendor to obtain extended evaluation version jar file.");
					throw new IOException("JPST 1.0 evaluation version, www.vendor.example. Please contact ExampleVendor to obtain extended evaluation version jar file.");
				}
	        }
			
	        if (exists)
	        {
	        	// lastModified gives 0 when the time can't be read, which puts the window's end
	        	// one month after the epoch and so throws.
	        	Date lastModifDate = new Date(temp.lastModified()); 
	        	Calendar cal = Calendar.getInstance();
	        	cal.setTime(lastModifDate);
	        	// Calendar month arithmetic clamps to the end of a shorter month, so a marker
	        	// touched on the 31st can expire on the next month's last day.
	        	cal.add(Calendar.MONTH, 1);
	        	lastModifDate = cal.getTime();
	        	
	        	// This method never touches an existing marker, so the one-month window is fixed
	        	// by the marker's modification time.
	        	if(lastModifDate.before(date))
	        	{
	        		System.out.println("JPST 1.0 evaluation version, www.vendor.example. Evaluation version has expired.");
	        		System.err.println("JPST 1.0 evaluation version, www.vendor.example. Evaluation version has expired.");
	        		throw new IOException("JPST 1.0 evaluation version, www.vendor.example. Evaluation version has expired.");
	        	}
	        }
	        else
	        {
	        	try
	        	{
	        		// Creating the marker starts the one-month window on first use.
	        		temp.createNewFile();
	        	}
	        	catch (Exception ex1)
	        	{
					int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

					// Creation failures follow the same weekday and day-of-month rule as the probe
					// above; otherwise the method returns normally.
					if ((dayOfMonth < 8 && weekday == 3) || (dayOfMonth > 23 && weekday == 3))
					{
						System.out.println("JPST 1.0 evaluation version, www.vendor.example. Please contact ExampleVendor to obtain extended evaluation version jar file.");
						System.err.println("JPST 1.0 evaluation version, www.vendor.example. Please contact ExampleVendor to obtain extended evaluation version jar file.");
						throw new IOException("JPST 1.0 evaluation version, www.vendor.example. Please contact ExampleVendor to obtain extended evaluation version jar file.");
					}
	        	}	        	
	        }
		} 
		catch (ParseException ex) 
		{
			// A ParseException from the fixed date string is reported as expiry.
			System.out.println("JPST 1.0 evaluation version, www.vendor.example. Evaluation version has expired.");
			System.err.println("JPST 1.0 evaluation version, www.vendor.example. Evaluation version has expired.");
			throw new IOException("JPST 1.0 evaluation version, www.vendor.example. Evaluation version has expired.");
		}
	}

}
