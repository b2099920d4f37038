/*
 * Runs Get mail against local POP3 servers. A shell script starts a real server in a temporary
 * folder, and the Demo account is pointed at port 3110 so that deliver can drop messages into its
 * Maildir. Device.serve plays scripted replies for a message that arrives in two pieces and for a
 * connection reset. Each run builds a DownloadScreen, waits for its status line, and then reads
 * the Inbox through MailCache and the account's stored id list.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Get mail from a local dovecot POP3 server. */
public class GetMailTest {

	private static File server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = Files.createTempDirectory("pop3").toFile();
		// The script must exit with 0 before the MIDlet starts; the pid file it leaves under run/
		// is what stopServer kills.
		Process start = new ProcessBuilder("bash", "local-servers.sh", "pop3", server.getPath()).inheritIO().start();
		assertEquals(0, start.waitFor());
		Device.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		new ProcessBuilder("bash", "-c", "kill $(cat " + server + "/run/master.pid)").start().waitFor();
	}

	/**
	 * A file written into Maildir/new is delivered mail; it is then made writable for every user,
	 * not only the owner.
	 */
	private static void deliver(String name, String message) throws Exception {
		File file = new File(server, "Maildir/new/" + name);
		Files.write(file.toPath(), message.getBytes("ISO-8859-1"));
		file.setWritable(true, false);
	}

	private static DownloadScreen getMail() {
		return new DownloadScreen(MicroMail.mainScreen.midlet, true);
	}

	@Test
	public void storesNewMessagesOnceAndSkipsTooBigOnes() throws Exception {
		Device.useDemoAccount("127.0.0.1", 3110, 3025);
		deliver("1.host", "From: Ann <ann@mail.example>\nTo: demo.user@mail.example\n"
				+ "Date: Sat, 12 Dec 2026 10:00:00 +0000\nSubject: Plain\n\nFirst line\nLast line ends with a dot.\n");
		deliver("2.host", "From: bob@mail.example\nTo: demo.user@mail.example\nReply-To: list@mail.example\n"
				+ "Subject: Folded\n subject\nDate: Sat, 12 Dec 2026 11:00:00 +0000\n"
				+ "Content-Type: multipart/alternative;\n\tboundary=\"XYZ\"\n\n"
				+ "--XYZ\nContent-Type: text/plain\n\nPlain part\n--XYZ\nContent-Type: text/html\n\n<p>Html part</p>\n--XYZ--\n");
		// Lines are added until the text reaches 5000 characters, which the run is expected to
		// report as too big to download.
		StringBuffer big = new StringBuffer("From: big@mail.example\nSubject: Big\n\n");
		while (big.length() < 5000)
			big.append("0123456789012345678901234567890123456789\n");
		deliver("3.host", big.toString());

		String status = Device.status(getMail(), "new message(s)");
		assertEquals(" 2 new message(s)\n 1 message(s) too big to download", status);
		MailCache.loadFolder(1, 0);
		MailItem plain = MailCache.getMessage(1, 0);
		assertTrue(plain.unread);
		assertEquals("Ann <ann@mail.example>", plain.from);
		assertEquals("demo.user@mail.example", plain.to);
		assertEquals("Sat, 12 Dec 2026 10:00:00 +0000", plain.date);
		assertEquals("Plain", plain.subject);
		// The stored body has CRLF line ends although the delivered text used LF alone.
		assertEquals("First line\r\nLast line ends with a dot.\r\n", plain.body);
		MailItem multipart = MailCache.getMessage(1, 1);
		// The folded Subject continuation is joined to its header with one space, and only the
		// text/plain part of the multipart body is kept.
		assertEquals("Folded subject", multipart.subject);
		assertEquals("list@mail.example", multipart.replyTo);
		assertEquals("Plain part", multipart.body.trim());
		// The account file lists three ids, the too-big message included, which is why the next
		// run finds nothing new.
		AccountStore.openTempFile("Demo.cst");
		assertEquals(3, AccountStore.readStringList().length);
		AccountStore.closeTempFile();

		assertEquals(" 0 new message(s)", Device.status(getMail(), "new message(s)"));
		assertEquals(2, FolderInfo.countItems(1));

		// Cancel after the first message keeps the ids that the run did not reach; a multipart
		// message without a text/plain part gets an empty body
		deliver("4.host", "From: shop@mail.example\nSubject: Html only\nContent-Type: multipart/alternative; "
				+ "boundary=\"XYZ\"\n\n--XYZ\nContent-Type: text/html\n\n<p>Html part</p>\n--XYZ--\n");
		// Cancel is pressed from inside updateProgress as soon as the progress value reaches 1, so
		// the run stops after its first message.
		DownloadScreen canceled = new DownloadScreen(MicroMail.mainScreen.midlet, true) {
			public void updateProgress(int range, int value, String title, String status, String body) {
				super.updateProgress(range, value, title, status, body);
				if (value == 1)
					Device.command(this, cancelCommand);
			}
		};
		// The canceled run stores nothing, yet the next run stores the message as new, and its
		// html-only content leaves an empty body.
		assertEquals(" 0 new message(s)", Device.status(canceled, "new message(s)"));
		assertEquals(" 1 new message(s)", Device.status(getMail(), "new message(s)"));
		assertEquals("", MailCache.getMessage(1, 2).body);
	}

	@Test
	public void aMessageThatArrivesInPartsIsReadWhole() throws Exception {
		Device.useDemoAccount("127.0.0.1", 3112, 3025);
		String message = "Subject: Slow\r\n\r\nFirst part\r\nSecond part\r\n";
		// Each step starting with '<' answers one client line; the message is split after 27
		// characters, so its reply comes in two writes 200 ms apart that must be read as one
		// message.
		Device.serve(3112, "+OK\r\n", "<+OK\r\n", "<+OK\r\n", "<+OK 1 42\r\n", "<+OK\r\n1 slow-1\r\n.\r\n",
				"<+OK\r\n1 42\r\n.\r\n", "<+OK\r\n" + message.substring(0, 27), message.substring(27) + ".\r\n", "<+OK\r\n");
		assertEquals(" 1 new message(s)", Device.status(getMail(), "new message(s)"));
		assertEquals("First part\r\nSecond part\r\n", MailCache.getMessage(1, FolderInfo.countItems(1) - 1).body);
		// Clearing the Inbox afterwards keeps this message out of the counts that later tests see.
		FolderInfo.clearFolder(1);
	}

	@Test
	public void anUnreachableAccountEndsTheRun() throws Exception {
		// Port 1 on the local host is expected to refuse the connection, so the status shows the
		// can't-connect text followed by the account name.
		Device.useDemoAccount("127.0.0.1", 1, 3025);
		DownloadScreen screen = getMail();
		String cantConnect = MicroMail.r.getText(Resource.CANT_CONNECT) + "Demo";
		assertEquals(cantConnect, Device.status(screen, cantConnect));
		// Calling download directly on the same screen returns -1 for this failure.
		assertEquals(-1, MailDownloader.download(screen));

		// a connection reset in the middle of the greeting ends the line as the end of the data does
		Device.useDemoAccount("127.0.0.1", 3111, 3025);
		Device.serve(3111, "+OK hel", "RST");
		assertEquals(cantConnect, Device.status(getMail(), cantConnect));
	}
}
