/*
 * Tests the first and later starts of the app on a fresh data folder. The splash runs at least
 * three seconds before the main screen shows, and the default accounts and one contact get stored.
 * A resume keeps the shown screen. A new start adds no accounts and folds a pending id list into
 * the stored one.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** The start. */
public class StartTest {

	@Test
	public void firstStartStoresTheDefaultsAndShowsTheMenuAfterTheSplash() throws Exception {
		long started = System.currentTimeMillis();
		File data = Device.start();
		// The splash must hold for at least 3000 ms before the main screen is current.
		assertTrue(System.currentTimeMillis() - started >= 3000);
		assertSame(MicroMail.mainScreen, Device.current());
		assertFalse(MicroMail.mainScreen.splashShown);
		assertEquals("Folder:0", Device.header());

		assertEquals(2, AccountStore.countAccounts());
		Account demo = AccountStore.readAccount(0);
		assertEquals("Demo", demo.accountName);
		assertEquals("demo.user@mail.example", demo.userName);
		assertEquals(110, demo.pop3Port);
		assertEquals("HotPop", AccountStore.readAccount(1).accountName);
		AddressStore.openFile();
		Vector contacts = AddressStore.readAllRecords();
		AddressStore.closeFile();
		assertEquals(1, contacts.size());
		assertEquals("Demo", ((Contact) contacts.elementAt(0)).name);
		assertEquals("demo.user@mail.example", ((Contact) contacts.elementAt(0)).address);

		// a resume after a pause keeps the screen that was shown
		Device.key(Canvas.FIRE);
		// FIRE leaves the main screen, and calling startApp again on the same midlet must not
		// replace this screen.
		Displayable inbox = Device.current();
		MicroMail.mainScreen.midlet.startApp();
		assertSame(inbox, Device.current());

		// a later start adds no account and merges the id list a download left pending
		AccountStore.openTempFile("Demo.cst");
		AccountStore.insertLine("id-1", 1);
		AccountStore.closeTempFile();
		AccountStore.openTempFile("Demo.tmp");
		AccountStore.insertLine("id-2", 1);
		AccountStore.insertLine("id-3", 2);
		AccountStore.closeTempFile();
		new MicroMail().startApp();
		assertEquals(2, AccountStore.countAccounts());
		// The pending file is deleted once its ids are merged.
		assertFalse(new File(data, "Demo.tmp").exists());
		AccountStore.openTempFile("Demo.cst");
		// Stored ids come first, then the pending ones in their written order.
		assertArrayEquals(new String[] {"id-1", "id-2", "id-3"}, AccountStore.readStringList());
		AccountStore.closeTempFile();
	}
}
