/*
 * Tests sending every message in folder 2 over SMTP. Each test starts the device with a demo
 * account on local ports, empties folders 2 and 3, and runs a GreenMail SMTP server that needs no
 * login. Messages are written through folder 2's editor and sent from a DownloadScreen. The checks
 * cover the final status text, the folder counts and what the server received.
 */
import static org.junit.Assert.*;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/** Send all through a local GreenMail SMTP server. */
public class SendAllTest {

	private GreenMail server;

	@Before
	public void startServer() throws Exception {
		Device.start();
		Device.useDemoAccount("127.0.0.1", 3110, 3025);
		// Both folders are emptied so the counts asserted later start from zero whatever earlier
		// tests left behind.
		FolderInfo.clearFolder(2);
		FolderInfo.clearFolder(3);
		server = new GreenMail(ServerSetupTest.SMTP).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void compose(String to, String subject, String body) throws Exception {
		MessageListScreen outbox = new MessageListScreen(MicroMail.mainScreen.midlet, 2, 20);
		// The new command must leave the editor as the current screen, which the cast on the next
		// line relies on.
		Device.command(outbox, outbox.newCommand);
		MessageEditForm editor = (MessageEditForm) Device.current();
		editor.toField.setString(to);
		editor.subjectField.setString(subject);
		editor.bodyField.setString(body);
		Device.command(editor, editor.saveCommand);
	}

	private static String sendAll() throws Exception {
		DownloadScreen screen = new DownloadScreen(MicroMail.mainScreen.midlet, false);
		return Device.status(screen, "sen");
	}

	@Test
	public void sendsEveryOutboxMessageAndMovesItToSent() throws Exception {
		// The semicolon splits two recipients. With the one in the next message that makes three
		// deliveries. The body holds a line that is a single dot.
		compose("ann@a.example;bob@b.example", "Lunch", "At noon?\n.\nBye");
		compose("Carl <carl@c.example>", "Re: Hello", "Thanks");
		assertEquals(MicroMail.r.getText(Resource.MESSAGES_SENT), sendAll());
		assertEquals(0, FolderInfo.countItems(2));
		assertEquals(2, FolderInfo.countItems(3));

		MimeMessage[] received = server.getReceivedMessages();
		// GreenMail keeps one copy per recipient: 2 for the first message plus 1 for the second
		// gives 3.
		assertEquals(3, received.length);
		assertEquals("Lunch", received[0].getSubject());
		assertEquals("Demo User <demo.user@mail.example>", received[0].getFrom()[0].toString());
		assertEquals(2, received[0].getRecipients(Message.RecipientType.TO).length);
		assertEquals("demo.user@mail.example", received[0].getReplyTo()[0].toString());
		// The lone dot line comes through intact, and the bare line feeds arrive as CRLF.
		assertEquals("At noon?\r\n.\r\nBye", ((String) received[0].getContent()).trim());
		// Looked up by domain rather than by index, so the check does not rest on delivery order.
		MimeMessage reply = server.getReceivedMessagesForDomain("c.example")[0];
		assertEquals("Re: Hello", reply.getSubject());
		assertEquals("Thanks", ((String) reply.getContent()).trim());
	}

	@Test
	public void anEmptyOutboxEndsWithItsResultAndTheKeyBack() throws Exception {
		DownloadScreen screen = new DownloadScreen(MicroMail.mainScreen.midlet, false);
		assertEquals(MicroMail.r.getText(Resource.MESSAGES_SENT), Device.status(screen, "sen"));
		// After the result the continue command returns to the list screen of folder 2.
		Device.command(screen, screen.continueCommand);
		assertEquals(2, ((MessageListScreen) Device.current()).folder);
	}

	@Test
	public void aServerThatAnswersAuthWithAnotherCodeIsGreetedWithHelo() throws Exception {
		Device.useDemoAccount("127.0.0.1", 3110, 3026);
		// The scripted replies answer the greeting with an AUTH LOGIN offer, refuse the login with
		// 454, then accept a new greeting, the sender, the recipient and the data, and end with
		// quit.
		Device.serve(3026, "220 fake\r\n", "<250-fake\r\n250 AUTH LOGIN\r\n", "<454 4.7.0 try later\r\n",
				"<250 fake\r\n", "<250 ok\r\n", "<250 ok\r\n", "<354 go\r\n", "<250 queued\r\n", "<221 bye\r\n");
		compose("ann@mail.example", "Later", "Text");
		assertEquals(MicroMail.r.getText(Resource.MESSAGES_SENT), sendAll());
		assertEquals(1, FolderInfo.countItems(3));
	}

	@Test
	public void withTheServerDownTheOutboxKeepsItsMessages() throws Exception {
		// Stopped before sending, so the connection fails, the message stays in folder 2 and
		// nothing reaches folder 3.
		server.stop();
		compose("ann@mail.example", "Later", "Text");
		assertEquals(MicroMail.r.getText(Resource.ERROR_SENDING), sendAll());
		assertEquals(1, FolderInfo.countItems(2));
		assertEquals(0, FolderInfo.countItems(3));
	}
}
