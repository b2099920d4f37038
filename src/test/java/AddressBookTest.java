/*
 * Drives the address book from the main menu and compares its rows with the contacts AddressStore
 * reads back from the address file, so each add, edit and delete is checked both on screen and as
 * stored. The second test opens the book from a message editor and checks that picking a contact
 * appends its address to the To field after a ';'.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The address book. */
public class AddressBookTest {

	/**
	 * Adds one contact through the New command and the contact form; saving is expected to return
	 * to the book.
	 */
	private static void add(AddressListScreen book, String name, String address) throws Exception {
		Device.command(book, book.newCommand);
		ContactForm form = (ContactForm) Device.current();
		form.nameField.setString(name);
		form.addressField.setString(address);
		Device.command(form, form.saveCommand);
	}

	/** the contacts in the address file, as the next start reads them */
	private static String storedNames() {
		// Opening the file again for each check means a screen list that disagrees with the stored
		// records shows up as a mismatch.
		AddressStore.openFile();
		Vector contacts = AddressStore.readAllRecords();
		AddressStore.closeFile();
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < contacts.size(); i++)
			names.append(((Contact) contacts.elementAt(i)).name).append(' ');
		return names.toString().trim();
	}

	@Test
	public void addEditAndDeleteContactsKeptAcrossStarts() throws Exception {
		Device.start();
		Device.key(Canvas.DOWN);
		Device.key(Canvas.RIGHT);
		Device.key(Canvas.RIGHT);
		Device.key(Canvas.FIRE);
		AddressListScreen book = (AddressListScreen) Device.current();
		assertArrayEquals(new String[] {"Demo"}, Device.rows(book));
		add(book, "Ann", "ann@mail.example");
		add(book, "Bob", "bob@mail.example");
		add(book, "Cy", "cy@mail.example");
		assertArrayEquals(new String[] {"Demo", "Ann", "Bob", "Cy"}, Device.rows(book));

		// deleting after adding in the same run keeps the new contacts
		book.setSelectedIndex(0, true);
		Device.command(book, book.deleteCommand);
		assertEquals("Ann Bob Cy", storedNames());
		// editing a contact that moved up writes its own record
		Device.select(book, 2);
		ContactForm form = (ContactForm) Device.current();
		assertEquals("cy@mail.example", form.addressField.getString());
		form.nameField.setString("Cyd");
		Device.command(form, form.saveCommand);
		assertArrayEquals(new String[] {"Ann", "Bob", "Cyd"}, Device.rows(book));
		assertEquals("Ann Bob Cyd", storedNames());

		// two deletes in a row, the second from the form
		book = new AddressListScreen(MicroMail.mainScreen.midlet, MicroMail.mainScreen);
		book.setSelectedIndex(0, true);
		Device.command(book, book.deleteCommand);
		Device.select(book, 0);
		form = (ContactForm) Device.current();
		Device.command(form, form.deleteCommand);
		assertArrayEquals(new String[] {"Cyd"}, Device.rows(book));
		assertEquals("Cyd", storedNames());
	}

	@Test
	public void fromTheEditorSelectPutsTheAddressIntoTo() throws Exception {
		Device.start();
		// Builds an Outbox list directly, with 20 rows per page, only to reach the editor through
		// its New command.
		MessageListScreen outbox = new MessageListScreen(MicroMail.mainScreen.midlet, 2, 20);
		Device.command(outbox, outbox.newCommand);
		MessageEditForm editor = (MessageEditForm) Device.current();
		editor.toField.setString("first@mail.example");
		Device.command(editor, editor.addressBookCommand);
		AddressListScreen book = (AddressListScreen) Device.current();
		Device.select(book, 0);
		assertSame(editor, Device.current());
		// The expected address comes from the first cached contact, so the check holds whichever
		// contact is in row 0.
		String picked = ((Contact) MailCache.contacts.elementAt(0)).address;
		assertEquals("first@mail.example;" + picked, editor.toField.getString());
	}
}
