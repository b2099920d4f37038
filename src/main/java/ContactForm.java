/*
 * Form for adding, editing or deleting one address-book contact. The constructor takes the contact
 * at index from MailCache.contacts, or creates a new one for -1. Save writes through
 * MailCache.saveContact and updates or appends the AddressListScreen row. Delete removes the
 * contact from the cache and the list. Every command returns to the address book and disposes the
 * form.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class ContactForm extends Form implements CommandListener{
	
	private MicroMail midlet;
	private AddressListScreen addressBook;
	private Contact contact;
    private int index;
	
	TextField nameField;
	TextField addressField;
	
	Command cancelCommand = new Command(MicroMail.r.getText(Resource.BACK),Command.BACK,3);
	Command saveCommand = new Command(MicroMail.r.getText(Resource.SAVE),Command.SCREEN,1);
    Command deleteCommand = new Command(MicroMail.r.getText(Resource.DELETE),Command.SCREEN,2);
	
	public ContactForm(MicroMail midlet, AddressListScreen addressBook, int index){
		super(MicroMail.r.getText(Resource.ADDRESS));
		this.midlet = midlet;
		this.addressBook = addressBook;
        this.index = index;
        // index must be a valid position in MailCache.contacts, so address-book rows must keep the
        // vector's order.
        if(this.index > -1) contact  = (Contact)MailCache.contacts.elementAt(this.index);
		else contact = new Contact();
        
        // menu
		this.setCommandListener(this);
		this.addCommand(cancelCommand);
		this.addCommand(saveCommand);
		this.addCommand(deleteCommand);
	
		buildForm();
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == deleteCommand){
			// A contact that was never saved has nothing to remove, so Delete just closes the
			// form.
			if(index > -1){
				MailCache.removeContact(contact,index);
				addressBook.deleteItem(index);
			}
		}
		else if(c == saveCommand){
			contact.address = addressField.getString();
			contact.name = nameField.getString();
			// The cache is saved before the list row changes, and saveContact appends new contacts
			// so the new last row matches the vector.
			MailCache.saveContact(contact,index);
			if(index > -1) addressBook.setItem(index, contact.name);
			else addressBook.appendItem(contact.name);
		}
		MicroMail.display.setCurrent(addressBook);
		MicroMail.dispose(this);
	}
	
	public void buildForm(){
        String placeHolder = "xx";
        String placeHolderAddress = "xx@xx.xxx";
        String name = placeHolder ;
        String address = placeHolderAddress;
        if(contact != null){
            name = contact.name;
            address = contact.address;
        }
		// The initial text must fit the maxSize, 20 characters for the name and 40 for the
		// address, or TextField rejects it.
		nameField = new TextField(MicroMail.r.getText(Resource.NAME),name,20,TextField.ANY);	
		addressField = new TextField(MicroMail.r.getText(Resource.EMAIL),address,40,TextField.EMAILADDR);
		
		this.append(nameField);
		this.append(addressField);	
	}
}
