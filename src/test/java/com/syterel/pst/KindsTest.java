/*
 * Checks that items read from the sample stores come out as the right kinds with their contact and
 * appointment fields. It also builds task, sticky note and journal items from hand-made property
 * tables through create, which enters each named property in the store's map before
 * PstObjectLoader.createItem reads the table. Other tests read extended properties, categories and
 * keywords. The rest check the text that saving writes: its lines, the nesting of embedded
 * messages, the attachment data by MD5, and the refusal to replace an existing file unless told
 * to. saved is the shared way to get that text in memory.
 */
package com.syterel.pst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.syterel.msg.Encoding;

public class KindsTest
{
	/**
	 * Gives each test a new empty directory that is removed afterwards, so files saved here never
	 * meet those of another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void contactFields() throws IOException
	{
		// The cast fails the test if getItem returns another kind for that number.
		Contact contact = (Contact) Samples.load("contacts.pst").getItem(2097188);
		assertEquals("Mr. イグザンプル ドット コム 殿", contact.getDisplayName());
		assertEquals("Mr.", contact.getDisplayNamePrefix());
		assertEquals("コム", contact.getGivenName());
		assertEquals("イグザンプル", contact.getSurname());
		assertEquals("殿", contact.getGeneration());
		assertEquals("My position", contact.getTitle());
		assertEquals("06-0001-0001", contact.getHomePhone());
		assertEquals("080-0001-0001", contact.getCellularPhone());
		assertEquals("06-0001-0002", contact.getBusinessPhone());
		assertEquals("06-0001-0003", contact.getBusinessFax());
		assertEquals("My work company", contact.getCompanyName());
		assertEquals("My division", contact.getDepartmentName());
		assertEquals("イグザンプル, コム ドット", contact.getFileAs());
		assertEquals("test@example.com", contact.getEmail1Address());

		Contact other = (Contact) Samples.load("dist-list.pst").getItem(2097252);
		assertEquals("contact", other.getGivenName());
		assertEquals("1", other.getSurname());
		assertEquals("c.n.1.", other.getInitials());
		assertEquals("1, contact name", other.getFileAs());
		assertEquals("contact1@rjohnson.id.au", other.getEmail1Address());
	}

	@Test
	public void appointmentFields() throws IOException
	{
		Appointment appointment = (Appointment) Samples.load("dist-list.pst").getItem(2097348);
		assertEquals("2016-08-02T15:00:00Z", FolderTest.utc(appointment.getStartTime()));
		assertEquals("2016-08-02T15:30:00Z", FolderTest.utc(appointment.getEndTime()));
		// 30 is the half hour between the start and end checked above.
		assertEquals(30, appointment.getDuration());
		assertTrue(appointment.isRecurring());
		assertEquals(RecurrenceType.WEEKLY, appointment.getRecurrenceType());
		assertTrue(appointment.isReminderSet());
		assertEquals(15, appointment.getReminderMinutesBeforeStart());
		assertEquals(BusyStatus.BUSY, appointment.getBusyStatus());
	}

	private static TableEntry entry(long tag, byte[] value)
	{
		TableEntry entry = new TableEntry("UTF-8");
		entry.setPropertyTag(new PropertyTag(tag));
		entry.setValueBuffer(value);
		return entry;
	}

	private static byte[] unicode(String text)
	{
		return text.getBytes(StandardCharsets.UTF_16LE);
	}

	/**
	 * A Double is written with putDouble, 8 bytes whatever size says. Other numbers become a long
	 * when size is 8 and an int otherwise, so little(4, 200) gives C8 00 00 00.
	 */
	private static byte[] little(int size, Number value)
	{
		ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);

		if (value instanceof Double)
		{
			buffer.putDouble(value.doubleValue());
		}
		else if (size == 8)
		{
			buffer.putLong(value.longValue());
		}
		else
		{
			buffer.putInt(value.intValue());
		}

		return buffer.array();
	}

	private static byte[] fileTime(String instant)
	{
		// Milliseconds since 1970, plus the 11644473600000 ms from 1601 to 1970, times 10000 give
		// 100-nanosecond ticks since 1601. 2016-09-01T12:00:00Z is 1472731200000 ms and so becomes
		// 131172048000000000.
		return little(8, (Date.from(java.time.Instant.parse(instant)).getTime() + 11644473600000L) * 10000L);
	}

	/**
	 * Builds an item from a table that holds the message class and the given named properties,
	 * each mapped in the store's named property ids to a free id from 0xF000 up.
	 */
	private static Item create(PstFile pst, String messageClass, Object... named) throws IOException
	{
		// A tag holds the type in its low 16 bits and the id in its high 16. Type 0x001F values
		// are UTF-16LE strings, and the id 0x0037 entry is the one expected back as the subject.
		Table table = new PropertyContext();
		table.getEntries().add(entry(0x001A001FL, unicode(messageClass)));
		table.getEntries().add(entry(0x0037001FL, unicode("made by the test")));

		// named holds triples of key, type and value. Because the ids step with i, they are
		// 0xF000, 0xF003, 0xF006 and so on, and every call starts again at 0xF000.
		for (int i = 0; i < named.length; i += 3)
		{
			int id = 0xF000 + i;
			// The mapping goes into the store's own map, so it stays in pst for every later call
			// and item on that store.
			pst.getNamedPropertyIds().put(named[i], id);
			// For the first task triple this gives (0xF000 << 16) | 0x0003 = 0xF0000003.
			table.getEntries().add(entry(((long) id << 16) | (Integer) named[i + 1], (byte[]) named[i + 2]));
		}

		PstRandomAccessFile file = new PstRandomAccessFile(new File(Samples.DIRECTORY, "dist-list.pst"), "r");
		file.setPstFile(pst);

		// The file is closed whether createItem returns or throws.
		try
		{
			return PstObjectLoader.createItem(file, null, table, 2097999, 33186);
		}
		finally
		{
			file.close();
		}
	}

	/**
	 * Saves the item to memory and decodes the result as UTF-8, so tests can search for whole
	 * lines.
	 */
	static String saved(Item item) throws IOException
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		item.save(stream);
		return new String(stream.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void taskNoteAndJournalFromATable() throws IOException
	{
		PstFile pst = Samples.load("dist-list.pst");

		Item task = create(pst, "IPM.Task", 0x8101, 0x0003, little(4, 1), 0x8105, 0x0040, fileTime("2016-09-01T12:00:00Z"), 0x8102, 0x0005, little(8, 0.25), 0x811F, 0x001F, unicode("Task Owner"));
		assertTrue(task instanceof Task);
		assertEquals("made by the test", task.getSubject());
		assertEquals(TaskStatus.IN_PROGRESS, ((Task) task).getStatus());
		assertEquals("2016-09-01T12:00:00Z", FolderTest.utc(((Task) task).getDueDate()));
		// The stored 0.25 is expected back as 25.0, with no tolerance.
		assertEquals(25.0, ((Task) task).getPercentComplete(), 0);
		assertEquals("Task Owner", ((Task) task).getOwner());

		Item note = create(pst, "IPM.StickyNote", 0x8B00, 0x0003, little(4, 3), 0x8B02, 0x0003, little(4, 200));
		assertTrue(note instanceof Note);
		// Each saved call writes the item afresh; the newline on each side makes the check match a
		// whole line.
		assertTrue(saved(note).contains("\nNoteColor: YELLOW\n"));
		assertTrue(saved(note).contains("\nNoteWidth: 200\n"));

		Item journal = create(pst, "IPM.Activity", 0x8700, 0x001F, unicode("Phone call"), 0x8706, 0x0040, fileTime("2016-09-02T08:30:00Z"));
		assertTrue(journal instanceof Journal);
		assertTrue(saved(journal).contains("\nJournalType: Phone call\n"));
		assertTrue(saved(journal).contains("\nJournalStartTime: 2016-09-02T08:30:00Z\n"));
	}

	@Test
	public void extendedPropertiesAndCategories() throws IOException
	{
		Item contact = Samples.load("contacts.pst").getItem(2097188);
		byte[] addressSet = { 0x04, 0x20, 0x06, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x46 };
		boolean email = false;

		// Every tag must be of one of the two kinds and carry a 16-byte GUID; only the entry with
		// id 0x8083 is checked further.
		for (ExtendedProperty property : contact.getExtendedProperties())
		{
			assertTrue(property.getTag() instanceof ExtendedPropertyId || property.getTag() instanceof ExtendedPropertyName);
			assertEquals(16, property.getTag().getGuid().length);

			if (property.getTag() instanceof ExtendedPropertyId && ((ExtendedPropertyId) property.getTag()).getId() == 0x8083)
			{
				email = true;
				assertArrayEquals(addressSet, property.getTag().getGuid());
				assertEquals(PropertyType.STRING, property.getTag().getType());
				assertEquals("test@example.com", new String(property.getValue(), StandardCharsets.UTF_16LE));
			}
		}

		// Without this flag, a contact lacking the 0x8083 property would pass, since the checks
		// inside the loop would never run.
		assertTrue(email);

		assertEquals(Arrays.asList("Green Category", "Blue Category"), Samples.load("sample1.pst").getItem(2097188).getCategories());
		assertEquals(Arrays.asList("Green Category", "Red Category"), Samples.load("sample2.pst").getItem(2097188).getKeywords());
	}

	@Test
	public void saveAMessageWithItsRecipientAndAttachment() throws Exception
	{
		Item item = Samples.load("sample1.pst").getItem(2097188);
		File file = new File(folder.getRoot(), "sample.msg");
		item.save(file.getPath());

		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("\nSubject: Here is a sample message\n"));
		assertTrue(text.contains("\nRecipients:\n    AddressType: EX\n    DisplayName: Terry Mahaffey\n"));

		String data = null;

		// The loop keeps the last Data line, so with several attachments the last one is hashed.
		// With none, data stays null and decoding fails.
		for (String line : text.split("\n"))
		{
			if (line.startsWith("    Data: "))
			{
				data = line.substring("    Data: ".length());
			}
		}

		assertEquals("ebf3b666f48665188894443118c0bc6b", ContentTest.md5(Base64.getDecoder().decode(data)));

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		item.getMessageFile().save(stream);
		// Saving the message file to a stream must give exactly the text that item.save wrote to
		// the file.
		assertEquals(text, new String(stream.toByteArray(), StandardCharsets.UTF_8));
	}

	@Test
	public void saveNestedEmbeddedMessagesToAStream() throws IOException
	{
		String text = saved(Samples.load("alpha-beta-gamma-delta.pst").getItem(2097188));

		assertTrue(text.startsWith("Encoding: UNICODE\nMessageClass: IPM.Note\nSubject: Alpha\n"));
		// Each embedded message is indented 8 spaces more than the one holding it: Beta's fields
		// at 8, Gamma's at 16 and Delta's at 24.
		assertTrue(text.contains("\n    EmbeddedMessage:\n        Encoding: UNICODE\n        MessageClass: IPM.Note\n        Subject: Beta\n"));
		assertTrue(text.contains("\n                Subject: Gamma\n"));
		assertTrue(text.contains("\n                        Subject: Delta\n"));
	}

	@Test
	public void saveKeepsAnExistingFileUnlessToldToOverwrite() throws IOException
	{
		Item item = Samples.load("sample2.pst").getItem(2097188);
		File file = folder.newFile("existing.msg");
		Files.write(file.toPath(), "keep".getBytes(StandardCharsets.UTF_8));

		try
		{
			// Without the overwrite flag, an existing file makes save throw, and the file must
			// still hold "keep".
			item.save(file.getPath());
			fail("save replaced an existing file");
		}
		catch (IOException expected)
		{
			assertEquals("keep", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}

		// With overwrite set the file is replaced. The default encoding is expected to be UTF8,
		// and the three-argument form writes the encoding it is given.
		item.save(file.getPath(), true);
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("Encoding: UTF8\n"));

		item.save(file.getPath(), true, Encoding.UNICODE);
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("Encoding: UNICODE\n"));
	}
}
