/*
 * Covers the message screens over the four folders: composing into the Outbox, reading and paging
 * the Inbox, replying, and deleting through the Deleted folder. Before each test every folder file
 * is cleared, and receive writes unread Inbox messages through MailCache as a download would, so
 * each test starts from known folders. Screens are driven by Device commands and checked through
 * their rows and titles, the detail form's text, and the stored messages read back through
 * MailCache and FolderInfo.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

/** Compose, read, reply and delete. */
public class MessagesTest {

	@Before
	public void emptyFolders() throws Exception {
		Device.start();
		for (int folder = 1; folder <= 4; folder++)
			FolderInfo.clearFolder(folder);
	}

	/** puts a message into the Inbox as a download does */
	private static void receive(String from, String replyTo, String subject) {
		MailItem message = new MailItem();
		message.from = from;
		message.to = "demo.user@mail.example";
		message.replyTo = replyTo;
		message.date = "Sat, 12 Dec 2026 10:00:00 +0000";
		message.subject = subject;
		message.body = "Text of " + subject;
		message.unread = true;
		MailCache.updateMessage(1, message, -1);
	}

	/**
	 * Builds a list screen for one folder with 20 rows per page.
	 */
	private static MessageListScreen list(int folder) {
		return new MessageListScreen(MicroMail.mainScreen.midlet, folder, 20);
	}

	/**
	 * Joins the texts of all form items; each item is expected to be a StringItem.
	 */
	private static String text(Form form) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < form.size(); i++)
			text.append(((StringItem) form.get(i)).getText());
		return text.toString();
	}

	@Test
	public void composeSavesToTheOutboxAndEditOverwrites() throws Exception {
		MessageListScreen outbox = list(2);
		Device.command(outbox, outbox.newCommand);
		MessageEditForm editor = (MessageEditForm) Device.current();
		editor.toField.setString("ann@mail.example");
		editor.subjectField.setString("Lunch");
		editor.bodyField.setString("At noon?");
		Device.command(editor, editor.saveCommand);
		assertSame(outbox, Device.current());
		assertArrayEquals(new String[] {"Lunch"}, Device.rows(outbox));

		Device.select(outbox, 0);
		MessageDetailForm details = (MessageDetailForm) Device.current();
		// An Outbox message shows To, Date, Subject and Body but no From, each line ending in
		// CRLF.
		assertEquals("To:ann@mail.example\r\nDate:\r\nSubject:Lunch\r\nBody:At noon?\r\n", text(details));
		Device.command(details, details.editCommand);
		editor = (MessageEditForm) Device.current();
		assertEquals("ann@mail.example", editor.toField.getString());
		assertEquals("Lunch", editor.subjectField.getString());
		assertEquals("At noon?", editor.bodyField.getString());
		editor.subjectField.setString("Lunch at one");
		// Saving an edited message writes over its own record, so the Outbox still holds exactly
		// one message.
		Device.command(editor, editor.saveCommand);
		assertArrayEquals(new String[] {"Lunch at one"}, Device.rows(outbox));
		assertEquals(1, FolderInfo.countItems(2));
		assertEquals("At noon?", MailCache.getMessage(2, 0).body);
	}

	@Test
	public void readMarksReadAndPagesThroughTwentyAtATime() throws Exception {
		// Twenty-five messages fill one page of 20 and leave 5 for a second page.
		for (int i = 1; i <= 25; i++)
			receive("sender" + i + "@mail.example", "", "Message " + i);
		assertEquals("Folder:25", Device.header());
		MessageListScreen inbox = list(1);
		assertEquals("Inbox(25) 1-20", inbox.getTitle());
		assertEquals(20, inbox.size());
		Device.command(inbox, inbox.nextCommand);
		assertEquals("Inbox(25) 21-25", inbox.getTitle());
		// Next on the last page leaves it in place, matching FolderInfo.readItems, which moves on
		// only while rangeStart + 20 < count (20 + 20 < 25 fails).
		Device.command(inbox, inbox.nextCommand);
		assertEquals("Inbox(25) 21-25", inbox.getTitle());
		// Row 1 of the second page is message 22, the 21st message being row 0.
		assertEquals("Message 22", inbox.getString(1));

		Device.select(inbox, 1);
		MessageDetailForm details = (MessageDetailForm) Device.current();
		// The Inbox view shows From and ends each line with CR alone.
		assertEquals("From:sender22@mail.example\rTo:demo.user@mail.example\r"
				+ "Date:Sat, 12 Dec 2026 10:00:00 +0000\rSubject:Message 22\rBody:Text of Message 22\r", text(details));
		// Opening the message cleared its stored unread flag; Mark unread sets it again and
		// returns to the list.
		assertFalse(MailCache.getMessage(1, 1).unread);
		Device.command(details, details.markUnreadCommand);
		assertSame(inbox, Device.current());
		assertTrue(MailCache.getMessage(1, 1).unread);

		// Prev twice: the second press stays on the first page, since the start never goes below
		// 0.
		Device.command(inbox, inbox.prevCommand);
		assertEquals("Inbox(25) 1-20", inbox.getTitle());
		Device.command(inbox, inbox.prevCommand);
		assertEquals("Message 1", inbox.getString(0));
		// Message 1 was never opened, so its cached entry is still enabled, the flag that marks
		// unread messages.
		assertTrue(MailCache.getEntry(1, 0).enabled);
	}

	@Test
	public void replyGoesToReplyToElseFromAndLandsInTheOutbox() throws Exception {
		receive("Ann <ann@mail.example>", "list@mail.example", "With reply-to");
		receive("Bob <bob@mail.example>", "", "Without");
		MessageListScreen inbox = list(1);
		// With Reply-To set the reply goes there; without it, it goes to the whole From value,
		// display name included.
		String[] expected = {"list@mail.example", "Bob <bob@mail.example>"};
		for (int row = 0; row < 2; row++) {
			Device.select(inbox, row);
			MessageDetailForm details = (MessageDetailForm) Device.current();
			Device.command(details, details.replyCommand);
			MessageEditForm editor = (MessageEditForm) Device.current();
			assertEquals(expected[row], editor.toField.getString());
			Device.command(editor, editor.saveCommand);
			assertSame(inbox, Device.current());
		}
		// Deleting from the detail form moves the message to Deleted and leaves the other one in
		// the Inbox.
		Device.select(inbox, 1);
		MessageDetailForm details = (MessageDetailForm) Device.current();
		Device.command(details, details.deleteCommand);
		assertArrayEquals(new String[] {"With reply-to"}, Device.rows(inbox));
		assertArrayEquals(new String[] {"Without"}, Device.rows(list(4)));
		// The two replies are stored in order, so Outbox row 1 is the reply to the second message,
		// sent to its From and with its subject unchanged.
		MailCache.loadFolder(2, 0);
		assertEquals(2, FolderInfo.countItems(2));
		assertEquals("Bob <bob@mail.example>", MailCache.getMessage(2, 1).to);
		assertEquals("Without", MailCache.getMessage(2, 1).subject);
	}

	@Test
	public void deleteMovesToDeletedWhichRemovesForGood() throws Exception {
		receive("a@mail.example", "", "A");
		receive("b@mail.example", "", "B");
		receive("c@mail.example", "", "C");
		MessageListScreen inbox = list(1);
		// Opening C clears its unread flag; B is then only selected, not opened, and deleted from
		// the list.
		Device.select(inbox, 2);
		inbox.setSelectedIndex(1, true);
		Device.command(inbox, inbox.deleteCommand);
		assertArrayEquals(new String[] {"A", "C"}, Device.rows(inbox));
		// C moves up to row 1 keeping its body and its read state, while A, never opened, stays
		// unread.
		assertEquals("Text of C", MailCache.getMessage(1, 1).body);
		assertFalse(MailCache.getMessage(1, 1).unread);
		assertTrue(MailCache.getMessage(1, 0).unread);

		Device.select(inbox, 0);
		MessageDetailForm details = (MessageDetailForm) Device.current();
		Device.command(details, details.deleteCommand);
		assertSame(inbox, Device.current());
		assertArrayEquals(new String[] {"C"}, Device.rows(inbox));
		assertEquals("Inbox(1) 1-1", inbox.getTitle());

		MessageListScreen deleted = list(4);
		// Deleted lists B before A, the order in which they were deleted.
		assertArrayEquals(new String[] {"B", "A"}, Device.rows(deleted));
		// Delete in the Deleted folder removes the selected row, here B, for good instead of
		// moving it.
		Device.command(deleted, deleted.deleteCommand);
		assertArrayEquals(new String[] {"A"}, Device.rows(deleted));
		assertEquals(1, FolderInfo.countItems(4));
		// Delete all empties the folder file and returns to the main menu.
		Device.command(deleted, deleted.deleteAllCommand);
		assertEquals(0, FolderInfo.countItems(4));
		assertSame(MicroMail.mainScreen, Device.current());
	}
}
