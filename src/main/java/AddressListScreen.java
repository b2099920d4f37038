import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * <p>Dieser AddressListScreen zeigt eine Liste aller gesammelten Adressen.</p>
 */ 
public class AddressListScreen extends List implements CommandListener {
	/**
	 * Referenz auf die Hauptapplikation
	 */
	private MicroMail app;
	/**
	 * vorhergehende Displayable
	 */
	private Displayable previous;
	/**
	 * Icon der Listeneinträge
	 */
	private Image icon;
	/**
	 * Pfad des Iconbildes
	 */
	private String iconPath = "/AddressBook1.png";
	/**
	 * Zurück-Befehl
	 */
	Command backCommand = new Command(MicroMail.r.getText(Resource.BACK), Command.BACK, 4);
	/**
	 * Neuer-Befehl
	 */
	Command newCommand = new Command(MicroMail.r.getText(Resource.NEW), Command.SCREEN, 2);
	/**
	 * Löschen-Befehl
	 */
	Command deleteCommand = new Command(MicroMail.r.getText(Resource.DELETE), Command.SCREEN, 3);

	
	/** Konstruktor
	 * @param app Referenz auf die Hauptapplikation
	 * @param previous vorhergehender View
	 */
	public AddressListScreen (MicroMail app, Displayable previous) {
		super (	MicroMail.r.getText(Resource.ADDRESS_BOOK),
				Choice.IMPLICIT);
		this.app = app;
		this.previous = previous;
		setCommandListener (this);
		addCommand (backCommand);
		// When opened from the message editor, this list only picks a recipient, so new and delete
		// are not offered.
		if (!(this.previous instanceof MessageEditForm)) {
			addCommand (newCommand);
			addCommand (deleteCommand);
		}
		icon = null;
		try {
			// If the image cannot be loaded, icon stays null and entries show as text only.
			icon = Image.createImage (iconPath);
		}
		catch (IOException ioe) {}
		refresh();
	}

	
	/** 
	 * Hinzufügen eines Elements am Ende der Liste.
	 * @param aString Inhalt des neuen Listenelements
	 */
	public void appendItem (String aString) {
		append (aString, icon);
	}


	/** 
	 * Verarbeitung der Befehle dieser Ansicht.
	 * @param c ausgelöster Befehl
	 * @param disp das Displayable, in dem der Befehl ausgelöst wurde
	 */
	public void commandAction(Command c, Displayable disp) {
		MicroMail.mainScreen.setInputEnabled(true);

		if (c == backCommand) {
			MicroMail.display.setCurrent(previous);
			MicroMail.dispose (this);
		}
    	else if (c == newCommand) {
			ContactForm contactForm = new ContactForm(app, this, -1);
			MicroMail.display.setCurrent (contactForm);
    	}
    	else if (c == deleteCommand) {
    		int pos = getSelectedIndex();
    		if (pos > -1) {
    			// List positions and MailCache.contacts share indexes, so the entry is removed
    			// from both at the same position.
    			Contact currentContact = (Contact) MailCache.contacts.elementAt(getSelectedIndex());
    			MailCache.removeContact(currentContact, pos);
    			this.deleteItem(pos);
    			currentContact = null; 
    		}
    	}
		else if (c.equals(SELECT_COMMAND)) {
			// Reached through List.SELECT_COMMAND, which this IMPLICIT list fires when an entry is
			// chosen. From the editor, the chosen address is handed back and this screen is
			// disposed.
			if (previous instanceof MessageEditForm) {
				MessageEditForm msgEditForm = (MessageEditForm) previous;
	    		// The size check avoids elementAt(-1) on an empty list, where getSelectedIndex
	    		// returns -1.
	    		if (MailCache.contacts.size() > 0) {
			    	Contact currentContact = (Contact) MailCache.contacts.elementAt(getSelectedIndex());
			    	msgEditForm.setAddress(currentContact.address);
	    		}
				MicroMail.display.setCurrent(previous);
				MicroMail.dispose (this);
			}
			else {
		    		// The list position is passed as the contact index, matching
		    		// MailCache.contacts.
		    		ContactForm contactForm = new ContactForm(app, this, getSelectedIndex());
					MicroMail.display.setCurrent (contactForm);
			}
		}
	}


	/**
	 * Ein Element wird hier aus der aktuellen Ansicht entfernt.
	 * @param index der Index des zu löschenden Listenelements
	 */
	public void deleteItem (int index) {
		delete (index);
	}


	/**
	 * rebauen der Liste, nachdem sich irgendeine Einstellung geändert hat
	 */
	public void refresh() {
		//	aktuelle Kontakte laden
		MailCache.init();
		// Entries are appended after any already shown; the list is not cleared first.
		Contact currentContact = new Contact();

		if (MailCache.contacts.size()>0) {
			for (int i = 0; i < MailCache.contacts.size(); i++) {
				currentContact = (Contact) MailCache.contacts.elementAt(i);
				append (currentContact.name, icon);
			}
		}
	}


	/**
	 * Ersetzt das aktuelle Element.
	 * @param index der Index des zu bearbeitenden Elements
	 * @param aString der String, mit dem das Element ersetzt werden soll
	 */
	public void setItem (int index, String aString) {
		set(index, aString, icon);
	}
}
