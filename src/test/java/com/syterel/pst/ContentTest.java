/*
 * Checks content read from sample pst files: plain, HTML and RTF bodies, transport headers,
 * recipients of 32-bit and 64-bit stores, attachment data, messages nested inside embedded
 * messages, and that a store with high encryption reads the same as its compressible copy. Items
 * are fetched by node id through Samples.load, and attachment data is checked by length, leading
 * bytes and MD5 digest.
 */
package com.syterel.pst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContentTest
{
	/**
	 * The first four bytes of a PNG file, compared with the start of each picture attachment.
	 */
	private static final byte[] PNG = { (byte) 0x89, 0x50, 0x4E, 0x47 };

	static String md5(byte[] data) throws NoSuchAlgorithmException
	{
		// Signum 1 keeps the digest positive and %032x pads leading zeros, so a digest whose first
		// byte is below 0x10 still gives 32 hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	static String text(byte[] data)
	{
		// ISO-8859-1 maps each byte to one char, so RTF bytes become a String of the same length
		// for startsWith and contains.
		return new String(data, StandardCharsets.ISO_8859_1);
	}

	@Test
	public void bodies() throws IOException
	{
		assertEquals("This is message alpha.\r\n", Samples.load("alpha-beta-gamma-delta.pst").getItem(2097188).getBody());
		assertTrue(Samples.load("sample2.pst").getItem(2097188).getBody().startsWith("With a sample attachment. It's my daughter and our puppy. Aren't they cute?"));

		Item sample = Samples.load("sample1.pst").getItem(2097188);
		assertTrue(sample.getBody().startsWith("With a sample attachment. It\u2019s my daughter"));
		// Checks only the length of the HTML body bytes, not their content.
		assertEquals(1701, sample.getBodyHtml().length);
		assertTrue(sample.getBodyHtmlText().startsWith("<html xmlns:v="));
		assertTrue(sample.getTransportMessageHeaders().startsWith("Received: from TK5EX14MBXC114"));

		String rtf = text(Samples.load("contacts.pst").getItem(2097188).getBodyRtf());
		// The RTF bytes must read as text starting with the rtf1 header and a code page.
		assertTrue(rtf.startsWith("{\\rtf1\\adeflang1025\\ansi\\ansicpg932"));
		// line breaks copied from the decompression dictionary read CR LF, as the file's own do
		assertFalse(rtf.contains("\n\r"));
		assertTrue(text(Samples.load("dist-list.pst").getItem(2097348).getBodyRtf()).startsWith("{\\rtf1\\adeflang1025\\ansi\\ansicpg1252"));
	}

	@Test
	public void recipientsOf64BitAnd32BitStores() throws IOException
	{
		for (String name : Arrays.asList("sample1.pst", "sample2.pst"))
		{
			List<Recipient> recipients = Samples.load(name).getItem(2097188).getRecipients();
			// The file name is the assertion message, so a failure shows which store broke.
			assertEquals(name, 1, recipients.size());
			Recipient recipient = recipients.get(0);
			assertEquals("Terry Mahaffey", recipient.getDisplayName());
			assertEquals("EX", recipient.getAddressType());
			assertEquals("/O=MICROSOFT/OU=Northamerica/cn=Recipients/cn=terrymah1", recipient.getEmailAddress());
			assertEquals(RecipientType.TO, recipient.getRecipientType());
		}
	}

	@Test
	public void attachmentInOneBlockAndInSeveral() throws Exception
	{
		List<Attachment> alpha = Samples.load("alpha-beta-gamma-delta.pst").getItem(2097188).getAttachments();
		assertEquals(2, alpha.size());
		assertEquals("alpha.png", alpha.get(0).getLongFileName());
		assertEquals(AttachmentMethod.ATTACH_BY_VALUE, alpha.get(0).getMethod());
		assertEquals(237, alpha.get(0).getData().length);
		assertArrayEquals(PNG, Arrays.copyOf(alpha.get(0).getData(), 4));
		assertEquals("27b78ad03b39bb052236b2a2854fa4e0", md5(alpha.get(0).getData()));
		// The second attachment carries a message instead of file data.
		assertEquals(AttachmentMethod.EMBEDDED_MESSAGE, alpha.get(1).getMethod());

		for (String name : Arrays.asList("sample1.pst", "sample2.pst"))
		{
			List<Attachment> attachments = Samples.load(name).getItem(2097188).getAttachments();
			assertEquals(1, attachments.size());
			Attachment picture = attachments.get(0);
			assertEquals("leah_thumper.jpg", picture.getLongFileName());
			assertEquals(AttachmentMethod.ATTACH_BY_VALUE, picture.getMethod());
			assertEquals(93142, picture.getData().length);
			assertEquals("ebf3b666f48665188894443118c0bc6b", md5(picture.getData()));
		}

		List<Attachment> exceptions = Samples.load("dist-list.pst").getItem(2097348).getAttachments();
		assertEquals(2, exceptions.size());

		for (Attachment exception : exceptions)
		{
			assertEquals(AttachmentMethod.EMBEDDED_MESSAGE, exception.getMethod());
			assertNotNull(exception.getEmbeddedItem());
		}
	}

	@Test
	public void embeddedMessagesInsideEmbeddedMessages() throws IOException
	{
		Item item = Samples.load("alpha-beta-gamma-delta.pst").getItem(2097188);

		for (String name : Arrays.asList("alpha", "beta", "gamma", "delta"))
		{
			assertEquals(Character.toUpperCase(name.charAt(0)) + name.substring(1), item.getSubject());
			assertEquals("This is message " + name + ".\r\n", item.getBody());
			// Only alpha, fetched by id, is not embedded; each deeper message came through
			// setEmbeddedItem.
			assertEquals(!name.equals("alpha"), item.isEmbedded());

			Attachment picture = item.getAttachments().get(0);
			assertEquals(name + ".png", picture.getLongFileName());
			assertArrayEquals(PNG, Arrays.copyOf(picture.getData(), 4));

			if (name.equals("delta"))
			{
				// Delta nests nothing further, so it has only its picture.
				assertEquals(1, item.getAttachments().size());
			}
			else
			{
				// Each level's second attachment holds the next message, so the loop walks alpha,
				// beta, gamma, delta.
				item = item.getAttachments().get(1).getEmbeddedItem();
			}
		}
	}

	@Test
	public void highEncryptionGivesTheSameStore() throws IOException
	{
		PstFile plain = Samples.load("contacts.pst");
		PstFile high = Samples.load("contacts-high.pst");
		assertEquals(EncryptionType.COMPRESSIBLE, plain.getEncryptionType());
		assertEquals(EncryptionType.HIGH, high.getEncryptionType());

		// Compared as name sets, so folder order does not matter.
		assertEquals(FolderTest.names(plain.getMailboxRoot().getFolders()), FolderTest.names(high.getMailboxRoot().getFolders()));

		Contact contact = (Contact) FolderTest.child(high.getMailboxRoot(), "連絡先 (Contact dedicated)").getItems().get(0);
		assertEquals("コム ドット イグザンプル 殿", contact.getSubject());
		assertEquals("コム", contact.getGivenName());
		assertEquals("イグザンプル", contact.getSurname());
		assertEquals("06-0001-0001", contact.getHomePhone());
		assertEquals("080-0001-0001", contact.getCellularPhone());
		// The RTF must come out byte for byte the same whichever encryption the store uses.
		assertArrayEquals(plain.getItem(2097188).getBodyRtf(), contact.getBodyRtf());
		assertTrue(text(contact.getBodyRtf()).startsWith("{\\rtf1\\adeflang1025\\ansi\\ansicpg932"));
	}
}
