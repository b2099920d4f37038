/*
 * Presses arrow keys on the main menu canvas and reads its selection and the header it paints,
 * then opens the address book, the accounts and the Outbox with fire and returns from each with
 * Back. One Outbox message is stored first so that the Outbox list has a row to check.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The main menu. */
public class MenuTest {

	@Test
	public void arrowKeysMoveWithinTheIconsAndFireOpensEachScreen() throws Exception {
		Device.start();
		MainMenuScreen menu = MicroMail.mainScreen;
		MailItem message = new MailItem();
		message.subject = "waiting";
		MailCache.updateMessage(2, message, -1);

		// Left then up is expected to end on the first icon, selection 0.
		Device.key(Canvas.LEFT);
		Device.key(Canvas.UP);
		assertEquals(0, menu.selection);
		Device.key(Canvas.RIGHT);
		// The header names the selected icon; for this icon it also carries a count.
		assertEquals("Folder:1", Device.header());
		Device.key(Canvas.DOWN);
		// Two downs reach selection 4, and two rights stop at 5, so 5 is the last icon on that
		// row.
		Device.key(Canvas.DOWN);
		assertEquals(4, menu.selection);
		assertEquals("Accounts", Device.header());
		Device.key(Canvas.RIGHT);
		Device.key(Canvas.RIGHT);
		assertEquals(5, menu.selection);
		assertEquals("Address book", Device.header());

		Device.key(Canvas.FIRE);
		AddressListScreen book = (AddressListScreen) Device.current();
		Device.command(book, book.backCommand);
		assertSame(menu, Device.current());
		Device.key(Canvas.LEFT);
		Device.key(Canvas.FIRE);
		AccountListScreen accounts = (AccountListScreen) Device.current();
		Device.command(accounts, accounts.backCommand);
		Device.key(Canvas.UP);
		Device.key(Canvas.FIRE);
		MessageListScreen outbox = (MessageListScreen) Device.current();
		assertEquals(2, outbox.folder);
		assertEquals("waiting", outbox.getString(0));
		Device.command(outbox, outbox.backCommand);
		assertSame(menu, Device.current());
		// Back from the Outbox must leave the menu accepting keys again.
		assertTrue(menu.inputEnabled);
	}
}
