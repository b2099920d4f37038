/*
 * Shows a message form with recipient, subject and body fields, filled from a given MailItem or
 * left empty when none is given. The constructor stores its arguments before building the fields,
 * so buildForm sees the message to edit. Save copies the field texts into the message, stores it
 * through MailCache.updateMessage, refreshes a previous MessageListScreen on folder 2 and returns
 * to the previous screen; Back returns without storing. The address book screen receives this
 * form, and setAddress appends a chosen address.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/** message editing screen */
public class MessageEditForm extends Form implements CommandListener {

//	************************************************************************************
//	*****************************************************
//		class variables
//	*****************************************************
//	************************************************************************************
	private MicroMail midlet;
	/**
	 * Screen shown again after Back or Save; on Save it is also reloaded when it is a
	 * MessageListScreen.
	 */
	private Displayable previous;
	private MailItem message;
	/**
	 * Passed unchanged to MailCache.updateMessage when saving.
	 */
	private int messageIndex;
	/**
	 * Built when the object is created, so MicroMail.r must already be loaded.
	 */
	Command backCommand = new Command(MicroMail.r.getText(Resource.BACK), Command.BACK, 3);
	/**
	 * In MIDP a lower priority number ranks a command higher, so Save (1) comes before Address
	 * book (2) and Back (3).
	 */
	Command saveCommand = new Command(MicroMail.r.getText(Resource.SAVE), Command.SCREEN, 1);
 	Command addressBookCommand = new Command(MicroMail.r.getText(Resource.ADDRESS_BOOK), Command.SCREEN, 2);
	/**
	 * Created by buildForm; setAddress and the Save command read them, so buildForm must run
	 * first, as the constructor ensures.
	 */
	TextField toField;
	TextField subjectField;
	TextField bodyField;
//	************************************************************************************
//	*****************************************************
//		constructor
//	*****************************************************
//	************************************************************************************
	public MessageEditForm(MicroMail m, Displayable previousScreen, MailItem messageToEdit, int newMessageIndex  ) {
		super(MicroMail.r.getText(Resource.MESSAGE));
		midlet = m;
		previous = previousScreen;
		message=messageToEdit;
		messageIndex=newMessageIndex;
		this.setCommandListener(this);
		this.addCommand(backCommand);
		this.addCommand(saveCommand);
		this.addCommand(addressBookCommand);
		buildForm() ;
	}


	// appends an address to the recipient field
	public void setAddress(String newAddress){
		String currentText = toField.getString();
		String addressToUse = "";
		// Addresses are joined with a semicolon: a field holding "a@x" plus "b@y" becomes
		// "a@x;b@y", while an empty field takes the new address alone.
		if (currentText.length() > 0) {
				addressToUse = currentText + ";";
		}
		addressToUse += newAddress;
		toField.setString(addressToUse);

	}
	public void commandAction(Command com, Displayable dis) {

		if (com == backCommand) {
			// return to previous screen
			MicroMail.display.setCurrent(previous);
			MicroMail.dispose(this);
		} else if (com == addressBookCommand) {
			// go to address book
			AddressListScreen addressBookScreen = new AddressListScreen(midlet, this);
			MicroMail.display.setCurrent(addressBookScreen);
		}else if (com == saveCommand) {

			// A form opened without a message saves a new MailItem.
			if(message==null)message=new MailItem();
			message.to=toField.getString();
			message.subject=subjectField.getString();
			message.body=bodyField.getString();

			MailCache.updateMessage(
								2,
								message,
							messageIndex);
			if (previous instanceof MessageListScreen) {
                    //if parent is folder, update status
                    MessageListScreen folderScreen = (MessageListScreen) previous;
                    // Only a list screen on folder 2 is reloaded, starting at position 0.
                    if (folderScreen.folder == 2) {
                    	folderScreen.reloadList(2, 0);}
			}
                        message = null;

			MicroMail.display.setCurrent(previous);
			MicroMail.dispose(this);
		}

	}

	public void buildForm(){

		String  t ="";
		String  s ="";
		String  b ="";

		if(message!=null) {
			// Initial texts are cut to fit the field limits set below, since a TextField rejects
			// longer text: a 120-character recipient keeps its first 99 characters, a long subject
			// its first 29, a long body its first 500.
			if(message.to.length() >100) t =message.to.substring(0, 99);
			else t =message.to;
			if(message.subject.length() > 30) s =message.subject.substring(0, 29);
			else s =message.subject;
			if(message.body.length() > 500) b =message.body.substring(0, 500);
			else b =message.body;
		}

		toField = new TextField(MicroMail.r.getText(Resource.TO), t, 100, 0);
		this.append(toField);
		System.gc();
		subjectField = new TextField(MicroMail.r.getText(Resource.SUBJECT), s, 30, 0);
		this.append(subjectField);
		System.gc();
		bodyField = new TextField(MicroMail.r.getText(Resource.BODY), b, 500, 0);
		this.append(bodyField);
		System.gc();
	}


}
