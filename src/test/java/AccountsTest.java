/*
 * Walks the account list from the main menu and checks every change twice: against the list rows
 * and against what AccountStore and the data folder hold. A new account gets its fields and
 * default ports from the form, saving it under a new name renames its .cst file, and deleting it
 * from the list or from its form removes it from the store. Device.start returns the data folder,
 * so the test can create and check account files there directly.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Accounts. */
public class AccountsTest {

	@Test
	public void newSelectRenameAndDeleteAccounts() throws Exception {
		File data = Device.start();
		// Down then right moves the menu to the Accounts icon, the one MenuTest reaches as
		// selection 4.
		Device.key(Canvas.DOWN);
		Device.key(Canvas.RIGHT);
		Device.key(Canvas.FIRE);
		AccountListScreen list = (AccountListScreen) Device.current();
		assertArrayEquals(new String[] {"Demo", "HotPop"}, Device.rows(list));

		Device.command(list, list.newCommand);
		AccountForm form = (AccountForm) Device.current();
		assertEquals("", form.accountNameField.getString());
		assertEquals("110", form.pop3PortField.getString());
		assertEquals("25", form.smtpPortField.getString());
		form.accountNameField.setString("Work");
		form.pop3HostField.setString("pop.work.example");
		// The empty POP3 port is saved as the default 110, as the reopened form shows below.
		form.pop3PortField.setString("");
		form.smtpPortField.setString("587");
		// Index 1 of the active choice is stored as inactive, which the stored account confirms
		// further down.
		form.activeChoice.setSelectedIndex(1, true);
		Device.command(form, form.saveCommand);
		assertSame(list, Device.current());
		assertArrayEquals(new String[] {"Demo", "HotPop", "Work"}, Device.rows(list));

		Device.select(list, 2);
		form = (AccountForm) Device.current();
		assertEquals("pop.work.example", form.pop3HostField.getString());
		assertEquals("110", form.pop3PortField.getString());
		assertEquals("587", form.smtpPortField.getString());
		assertEquals(1, form.activeChoice.getSelectedIndex());
		// An empty file under the old account name lets the test see that saving under a new name
		// renames it to the new .cst name.
		new File(data, "Work.cst").createNewFile();
		form.accountNameField.setString("Office");
		Device.command(form, form.saveCommand);
		assertArrayEquals(new String[] {"Demo", "HotPop", "Office"}, Device.rows(list));
		assertTrue(new File(data, "Office.cst").exists());
		assertFalse(new File(data, "Work.cst").exists());

		// The same check for a delete: the file of the account deleted from the list must be gone
		// afterwards.
		new File(data, "HotPop.cst").createNewFile();
		list.setSelectedIndex(1, true);
		Device.command(list, list.deleteCommand);
		assertArrayEquals(new String[] {"Demo", "Office"}, Device.rows(list));
		assertFalse(new File(data, "HotPop.cst").exists());
		// After the delete, the renamed account is at index 1 in the store, so stored order
		// follows list order with the gap closed.
		Account office = AccountStore.readAccount(1);
		assertEquals("Office", office.accountName);
		assertEquals("pop.work.example", office.pop3Host);
		assertEquals(587, office.smtpPort);
		assertFalse(office.active);

		Device.select(list, 0);
		form = (AccountForm) Device.current();
		Device.command(form, form.deleteCommand);
		assertArrayEquals(new String[] {"Office"}, Device.rows(list));
		assertEquals(1, AccountStore.countAccounts());
		assertEquals("Office", AccountStore.readAccount(0).accountName);
	}
}
