import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.microemu.app.Headless;

/** Runs MicroMail in MicroEmulator, in this JVM, and works its screens as the device does. */
public class Device {

	private static File data;

	/**
	 * starts the MIDlet on a new, empty data folder and returns the folder; the MIDlet keeps its
	 * state in static fields, so the tests of one class (one JVM) share one start
	 */
	static File start() throws Exception {
		if (data == null) {
			data = Files.createTempDirectory("micromail").toFile();
			// The property is set before Headless.main so the MIDlet finds its data folder when it
			// starts.
			System.setProperty("micromail.data", data.getPath());
			// The system class loader lets the tests and the MIDlet share the same static fields.
			Headless.main(new String[] {"--usesystemclassloader", "MicroMail"});
		}
		return data;
	}

	/** the screen shown once the events already queued are handled */
	static Displayable current() throws InterruptedException {
		CountDownLatch handled = new CountDownLatch(1);
		// The latch opens only after the events queued before it are handled. On a timeout the
		// screen current at that moment is returned.
		MicroMail.display.callSerially(handled::countDown);
		handled.await(5, TimeUnit.SECONDS);
		return MicroMail.display.getCurrent();
	}

	static void command(Displayable screen, Command command) {
		((CommandListener) screen).commandAction(command, screen);
	}

	/** selects a row of a list with the fire key */
	static void select(List list, int index) {
		list.setSelectedIndex(index, true);
		// This is the command an implicit List sends for the fire key.
		command(list, List.SELECT_COMMAND);
	}

	static void key(int gameAction) {
		// The game action is mapped to the emulator's key code, as a real key press would be.
		MicroMail.mainScreen.keyPressed(MicroMail.mainScreen.getKeyCode(gameAction));
	}

	/** the header the main menu draws */
	static String header() {
		final String[] header = new String[1];
		MicroMail.mainScreen.paint(new Graphics() {
			public void drawString(String text, int x, int y, int anchor) {
				if (header[0] == null)
					header[0] = text;
			}
			public void setColor(int rgb) {}
			public void setFont(Font font) {}
			public void fillRect(int x, int y, int width, int height) {}
			public void drawRect(int x, int y, int width, int height) {}
			public void drawLine(int x1, int y1, int x2, int y2) {}
			public void drawImage(Image image, int x, int y, int anchor) {}
		});
		return header[0];
	}

	/** waits until the status line of a download or send contains the text, returns the status */
	static String status(DownloadScreen screen, String part) throws InterruptedException {
		String status = "";
		// 300 waits of 100 ms give up to 30 seconds. If the text never appears, the last status is
		// returned for the caller to check.
		for (int wait = 0; wait < 300 && status.indexOf(part) < 0; wait++) {
			Thread.sleep(100);
			status = ((StringItem) screen.get(1)).getText();
		}
		return status;
	}

	/** points the Demo account at a local server and makes it the only active one */
	static void useDemoAccount(String host, int pop3Port, int smtpPort) {
		for (int i = AccountStore.countAccounts() - 1; i >= 0; i--) {
			Account account = AccountStore.readAccount(i);
			account.active = account.accountName.equals("Demo");
			// POP3 and SMTP both go to the same local host.
			account.pop3Host = account.smtpHost = host;
			account.pop3Port = pop3Port;
			account.smtpPort = smtpPort;
			AccountStore.writeAccount(account, account.accountName);
		}
	}

	static String[] rows(List list) {
		String[] rows = new String[list.size()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = list.getString(i);
		return rows;
	}

	/**
	 * answers one connection on the port with the steps of the script, 200 ms apart; a step that
	 * begins with '<' is sent after a line from the client is read; the step "RST" resets the
	 * connection; at the end the server reads what the client still sends
	 */
	static void serve(int port, String... script) throws Exception {
		// The socket is bound before serve returns, so a client that connects right after is not
		// refused. It listens on loopback only, with a backlog of 1.
		ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			// The try statement closes the listener after the one connection.
			try (ServerSocket listener = server; Socket client = listener.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
				OutputStream out = client.getOutputStream();
				for (String step : script) {
					if (step.equals("RST")) {
						// Closing with a linger time of 0 sends a reset instead of a normal close.
						client.setSoLinger(true, 0);
						return;
					}
					if (step.startsWith("<")) {
						in.readLine();
						step = step.substring(1);
					}
					// ISO-8859-1 writes each character as one byte.
					out.write(step.getBytes("ISO-8859-1"));
					out.flush();
					Thread.sleep(200);
				}
				while (in.readLine() != null);
			}
			catch (Exception e) {
			}
		}).start();
	}
}
