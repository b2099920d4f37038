import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/** message editing screen */
public class e extends Form implements CommandListener {

//	************************************************************************************
//	*****************************************************
//		class variables
//	*****************************************************
//	************************************************************************************
	private MicroMail midlet;
	/**
	 * Screen shown again after Back or Save.
	 */
	private Displayable previous;
	private a message;
	private int accountIndex;
	/**
	 * Built when the object is created, so MicroMail.resource must already be loaded.
	 */
	Command backCommand = new Command(MicroMail.resource.getText(Resource.BACK), Command.BACK, 3);
	Command saveCommand = new Command(MicroMail.resource.getText(Resource.SAVE), Command.SCREEN, 1);
 	Command addressBookCommand = new Command(MicroMail.resource.getText(Resource.ADDRESS_BOOK), Command.SCREEN, 2);
	TextField toField;
	TextField subjectField;
	TextField bodyField;
//	************************************************************************************
//	*****************************************************
//		constructor
//	*****************************************************
//	************************************************************************************
	public e(MicroMail m, Displayable previousScreen, a messageToEdit, int newAccountIndex  ) {
		super(MicroMail.resource.getText(Resource.MESSAGE));
		midlet = m;
		previous = previousScreen;
		message=messageToEdit;
		accountIndex=newAccountIndex;
		this.setCommandListener(this);
		this.addCommand(backCommand);
		this.addCommand(saveCommand);
		this.addCommand(addressBookCommand);
		a() ;
	}


	// appends an address to the recipient field
	public void a(String newAddress){
		String currentText = toField.getString();
		String addressToUse = "";
		// Addresses are joined with ";"; for example, "a@x" plus "b@y" becomes "a@x;b@y".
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
			k addressBookScreen = new k(midlet, this);
			MicroMail.display.setCurrent(addressBookScreen);
		}else if (com == saveCommand) {

			// A new message is created only on save, so cancelling an edit stores nothing.
			if(message==null)message=new a();
			message.if_=toField.getString();
			message.int_=subjectField.getString();
			message.char_=bodyField.getString();

			l.a(
								2,
								message,
							accountIndex);
			if (previous instanceof u) {
                    //if parent is folder, update status
                    u folderScreen = (u) previous;
                    // Refreshes the folder only when it is showing folder 2, the folder the
                    // message was just saved to.
                    if (folderScreen.int_ == 2) {
                    	folderScreen.a(2, 0);}
			}
                        message = null;

			MicroMail.display.setCurrent(previous);
			MicroMail.dispose(this);
		}

	}

	public void a(){

		String  t ="";
		String  s ="";
		String  b ="";

		if(message!=null) {
			// Cuts the text to fit the field limits. Note that substring(0, 99) keeps 99
			// characters, one fewer than the field allows.
			if(message.if_.length() >100) t =message.if_.substring(0, 99);
			else t =message.if_;
			if(message.int_.length() > 30) s =message.int_.substring(0, 29);
			else s =message.int_;
		}

		toField = new TextField(MicroMail.resource.getText(Resource.TO), t, 100, 0);
		this.append(toField);
		System.gc();
		subjectField = new TextField(MicroMail.resource.getText(Resource.SUBJECT), s, 30, 0);
		this.append(subjectField);
		System.gc();
		// The body is always empty, even when an existing message is edited, so saving replaces
		// its char_ with the new text.
		bodyField = new TextField(MicroMail.resource.getText(Resource.BODY), b, 500, 0);
		this.append(bodyField);
		System.gc();
	}


}
