/*
 * Checks how folders and items are found in sample pst files: the store's name and record key, the
 * folder trees under the root and mailbox root, items typed by message class with their fields,
 * lookups by node id and by entry id, null for absent or wrong-kind ids, rejection of bad entry
 * ids, and the charset for an ANSI store. Small helpers gather folder names, find a child by name,
 * render dates in UTC and parse hex.
 */
package com.syterel.pst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class FolderTest
{
	static Set<String> names(List<Folder> folders)
	{
		// A set lets checks ignore folder order; equal names collapse into one and a null name is
		// kept.
		Set<String> names = new HashSet<String>();

		for (Folder folder : folders)
		{
			names.add(folder.getDisplayName());
		}

		return names;
	}

	static Folder child(Folder parent, String name) throws IOException
	{
		for (Folder folder : parent.getFolders())
		{
			// Returns the first match; calling equals on the wanted name means a folder without a
			// display name never throws.
			if (name.equals(folder.getDisplayName()))
			{
				return folder;
			}
		}

		// AssertionError fails the test with both names instead of handing the caller a null.
		throw new AssertionError("no folder " + name + " in " + parent.getDisplayName());
	}

	static String utc(Date date)
	{
		// Drops fractional seconds, so 2010-03-15T17:12:05.123Z becomes 2010-03-15T17:12:05Z; an
		// instant without a fraction passes unchanged.
		return date.toInstant().toString().replaceAll("\\.\\d+Z$", "Z");
	}

	static byte[] hex(String text)
	{
		// Two hex digits per byte; an odd length drops the last digit.
		byte[] bytes = new byte[text.length() / 2];

		for (int i = 0; i < bytes.length; i++)
		{
			// Parsed as an int then cast, so "ff" gives 255 and ends up as byte -1.
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}

		return bytes;
	}

	@Test
	public void messageStoreNameAndRecordKey() throws IOException
	{
		MessageStore contacts = Samples.load("contacts.pst").getMessageStore();
		assertEquals("contacts", contacts.getDisplayName());
		// Folder.getEntryId copies bytes 0-15 of this key into bytes 4-19 of every entry id.
		assertArrayEquals(hex("7d296b8d1e9e014382028a300b06363b"), contacts.getRecordKey());

		MessageStore distList = Samples.load("dist-list.pst").getMessageStore();
		assertEquals("Personal Folders", distList.getDisplayName());
		assertArrayEquals(hex("a41d63dbc53b8e4ab8071e15e55750ce"), distList.getRecordKey());
	}

	@Test
	public void folderTreeOfDistList() throws IOException
	{
		PstFile pst = Samples.load("dist-list.pst");

		// Node 290 is the root; the mailbox root below it sits at 32802 in each store tested.
		assertEquals(290, pst.getRoot().getId());
		Set<String> underRoot = names(pst.getRoot().getFolders());
		// containsAll lets the root hold more folders than the ones listed.
		assertTrue(underRoot.toString(), underRoot.containsAll(Arrays.asList("Top of Personal Folders", "Search Root", "Reminders", "Freebusy Data", "SPAM Search Folder 2")));

		Folder mailbox = pst.getMailboxRoot();
		assertEquals(32802, mailbox.getId());
		assertEquals(290, mailbox.getParentId());
		assertEquals("Top of Personal Folders", mailbox.getDisplayName());
		assertEquals(new HashSet<String>(Arrays.asList("Deleted Items", "Inbox", "Outbox", "Sent Items", "Calendar", "Contacts", "Journal", "Notes", "Tasks", "Drafts", "RSS Feeds", "Junk E-mail")), names(mailbox.getFolders()));
		assertEquals(33090, child(mailbox, "Contacts").getId());
		// An existing but empty folder yields an empty list, not null.
		assertEquals(0, child(mailbox, "Inbox").getItems().size());
	}

	@Test
	public void folderTreeOfContactsWithJapaneseNames() throws IOException
	{
		PstFile pst = Samples.load("contacts.pst");

		assertEquals(new HashSet<String>(Arrays.asList("SPAM Search Folder 2", "Outlook データ ファイルのトップ", "検索ルート", "IPM_COMMON_VIEWS")), names(pst.getRoot().getFolders()));

		Folder mailbox = child(pst.getRoot(), "Outlook データ ファイルのトップ");
		assertEquals(32802, mailbox.getId());
		assertEquals(new HashSet<String>(Arrays.asList("削除済みアイテム", "連絡先 (Contact dedicated)")), names(mailbox.getFolders()));

		Folder deleted = child(mailbox, "削除済みアイテム");
		assertEquals(32866, deleted.getId());
		assertEquals(new HashSet<String>(Arrays.asList("Contacts Dedicated")), names(deleted.getFolders()));
		// A leaf folder gives an empty list.
		assertEquals(0, child(deleted, "Contacts Dedicated").getFolders().size());

		Folder contacts = child(mailbox, "連絡先 (Contact dedicated)");
		assertEquals(32962, contacts.getId());
		// Properties without a getter of their own stay readable from the folder's table.
		assertEquals("IPF.Contact", contacts.getTable().getEntry(MapiPropertyTag.PR_CONTAINER_CLASS).getStringValue());
	}

	@Test
	public void itemsComeTypedByMessageClass() throws IOException
	{
		Folder distList = Samples.load("dist-list.pst").getMailboxRoot();

		List<String> contacts = new ArrayList<String>();

		for (Item item : child(distList, "Contacts").getItems())
		{
			contacts.add(item.getClass().getSimpleName() + " " + item.getMessageClass() + " " + item.getSubject());
		}

		// Sorted by natural order so the result does not depend on the order getItems returns.
		contacts.sort(null);
		assertEquals(Arrays.asList("Contact IPM.Contact contact name 1", "DistributionList IPM.DistList test dist list"), contacts);

		List<Item> calendar = child(distList, "Calendar").getItems();
		assertEquals(1, calendar.size());
		assertTrue(calendar.get(0) instanceof Appointment);
		assertEquals("Test appointment", calendar.get(0).getSubject());
		// Flags are compared as a list, so their order matters too.
		assertEquals(Arrays.asList(MessageFlag.HAS_ATTACHMENT, MessageFlag.READ), calendar.get(0).getMessageFlags());

		List<Item> sample = child(Samples.load("sample1.pst").getMailboxRoot(), "Sample1").getItems();
		assertEquals(1, sample.size());
		Item message = sample.get(0);
		assertTrue(message instanceof Message);
		assertEquals(2097188, message.getId());
		assertEquals(32898, message.getParentId());
		assertEquals("IPM.Note", message.getMessageClass());
		assertEquals("Here is a sample message", message.getSubject());
		assertEquals("Terry Mahaffey", message.getSenderName());
		// Compared as UTC text through utc, which hides milliseconds.
		assertEquals("2010-03-15T17:12:05Z", utc(message.getClientSubmitTime()));
		assertEquals(Arrays.asList(MessageFlag.FROM_ME, MessageFlag.HAS_ATTACHMENT, MessageFlag.READ), message.getMessageFlags());

		Folder unicode = Samples.load("test_unicode.pst").getMailboxRoot();
		// Copied so the subfolder's items can be appended after the mailbox root's own.
		List<Item> posts = new ArrayList<Item>(unicode.getItems());
		posts.addAll(child(unicode, "Folder").getItems());
		assertEquals(2, posts.size());
		// The first post sits in the mailbox root, the second in its subfolder.
		assertTrue(posts.get(0) instanceof Post && posts.get(1) instanceof Post);
		assertEquals("Test", posts.get(0).getSubject());
		assertEquals("Post", posts.get(1).getSubject());
		assertEquals("IPM.Post", posts.get(1).getMessageClass());

		Item alpha = Samples.load("alpha-beta-gamma-delta.pst").getMailboxRoot().getItems().get(0);
		assertEquals("Alpha", alpha.getSubject());
		assertEquals("2022-07-25T10:38:02Z", utc(alpha.getMessageDeliveryTime()));
		assertEquals(Arrays.asList(MessageFlag.HAS_ATTACHMENT, MessageFlag.READ, MessageFlag.UNSENT), alpha.getMessageFlags());

		Item contact = Samples.load("contacts.pst").getItem(2097188);
		assertEquals("xmailuser", contact.getSenderName());
		assertEquals("xmailuser@xmailserver.test", contact.getSenderEmailAddress());
		assertEquals("2022-07-20T17:36:16Z", utc(contact.getCreationTime()));
	}

	@Test
	public void foldersAndItemsByIdAndEntryId() throws IOException
	{
		PstFile pst = Samples.load("dist-list.pst");

		Folder calendar = pst.getFolder(33058);
		assertEquals("Calendar", calendar.getDisplayName());
		// Round trip: the entry id holds the store's record key and node id 33058, and getFolder
		// resolves it back.
		assertEquals(33058, pst.getFolder(calendar.getEntryId()).getId());

		Item contact = pst.getItem(2097252);
		assertEquals("contact name 1", contact.getSubject());
		Item again = pst.getItem(contact.getEntryId());
		assertEquals(2097252, again.getId());
		assertEquals("contact name 1", again.getSubject());
	}

	@Test
	public void absentIdsAndIdsOfTheOtherKindGiveNull() throws IOException
	{
		PstFile pst = Samples.load("dist-list.pst");

		// An id no node has gives null rather than an exception.
		assertNull(pst.getItem(999999));
		assertNull(pst.getFolder(999999));
		// 33058 is a folder and 2097252 an item, so asking for the other kind gives null.
		assertNull(pst.getItem(33058));
		assertNull(pst.getFolder(2097252));
	}

	@Test
	public void entryIdOfTheWrongLengthOrAnotherStore() throws IOException
	{
		PstFile pst = Samples.load("dist-list.pst");
		byte[] otherStore = Samples.load("contacts.pst").getMailboxRoot().getEntryId();

		// One array a byte short of 24 and one entry id carrying another store's record key; both
		// must be rejected.
		for (byte[] entryId : Arrays.asList(new byte[23], otherStore))
		{
			try
			{
				pst.getFolder(entryId);
				fail("getFolder took an invalid entry id");
			}
			catch (IllegalArgumentException expected)
			{
				// Both lookups must throw IllegalArgumentException with this exact message.
				assertEquals("Invalid EntryId.", expected.getMessage());
			}

			try
			{
				pst.getItem(entryId);
				fail("getItem took an invalid entry id");
			}
			catch (IllegalArgumentException expected)
			{
				assertEquals("Invalid EntryId.", expected.getMessage());
			}
		}
	}

	@Test
	public void charsetOfAnAnsiStore() throws IOException
	{
		// The charset passed at load decodes the ANSI store's strings.
		PstFile shiftJis = Samples.load("contacts97-2002.pst", "Shift_JIS");
		assertEquals("Outlook データ ファイルのトップ", shiftJis.getMailboxRoot().getDisplayName());
		assertEquals(new HashSet<String>(Arrays.asList("削除済みアイテム", "連絡先 (Contact dedicated)")), names(shiftJis.getMailboxRoot().getFolders()));
		assertEquals("コム ドット イグザンプル 殿", shiftJis.getItem(2097188).getSubject());

		PstFile switched = Samples.load("contacts97-2002.pst");
		// Setting the charset after loading still applies to folders and items read later.
		switched.setCharset("Shift_JIS");
		Folder mailbox = child(switched.getRoot(), "Outlook データ ファイルのトップ");
		assertEquals("コム ドット イグザンプル 殿", child(mailbox, "連絡先 (Contact dedicated)").getItems().get(0).getSubject());

		Contact garbled = (Contact) Samples.load("contacts97-2002.pst").getItem(2097188);
		// Without a charset the Japanese subject does not decode, while ASCII fields still read
		// correctly.
		assertTrue(!"コム ドット イグザンプル 殿".equals(garbled.getSubject()));
		assertEquals("Mr.", garbled.getDisplayNamePrefix());
		assertEquals("test@example.com", garbled.getEmail1Address());
		assertEquals("06-0001-0001", garbled.getHomePhone());
	}
}
