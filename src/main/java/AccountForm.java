/*
 * Form for creating or editing one mail account. The constructor loads the stored account when
 * index is above -1, or starts a fresh Account, and buildForm fills the fields with its values or
 * with defaults (ports 110 and 25). Save copies the field text back into the account, updates or
 * appends the AccountListScreen row, and writes through AccountStore. Delete removes the account
 * from both the store and the list. Every command then shows the list again and disposes this
 * form.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class AccountForm extends Form implements CommandListener{
	
	private MicroMail midlet;
	private AccountListScreen accountList;
	private Account account;
	/**
	 * Row of the edited account in accountList, or -1 for a new account. The same value is used to
	 * read the store, so list rows and stored records must stay in the same order.
	 */
	private int index;
	
	TextField accountNameField;
	TextField pop3HostField;
	TextField pop3PortField;
	TextField userNameField;
	TextField passwordField;
	TextField smtpHostField;
	TextField smtpPortField;
	TextField emailNameField;
	TextField emailField;
	TextField replyAddressField;
	ChoiceGroup downloadChoice;
	ChoiceGroup activeChoice;
	/**
	 * Index 0 means "Yes" and index 1 means "No"; commandAction and buildForm both depend on this
	 * order.
	 */
	String[] choices = {"Yes","No"}; 
	
	Command backCommand = new Command(MicroMail.r.getText(Resource.BACK),Command.BACK,2);
	Command saveCommand = new Command(MicroMail.r.getText(Resource.SAVE),Command.SCREEN,1);
    Command deleteCommand = new Command(MicroMail.r.getText(Resource.DELETE),Command.SCREEN,2);
	
	public AccountForm(MicroMail midlet,AccountListScreen accountList, int index){
		super(MicroMail.r.getText(Resource.ACCOUNT));
		this.midlet = midlet;
		this.accountList = accountList;
		this.index = index;
		// The store is read by list row, so index must be a valid record position in AccountStore.
		if(this.index > -1) account  = AccountStore.readAccount(index);
		else account = new Account();
		
		 // menu
		this.setCommandListener(this);
		this.addCommand(backCommand);
		this.addCommand(saveCommand);
		this.addCommand(deleteCommand);
	
		buildForm();
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == deleteCommand){
			// A new account has nothing stored, so Delete on it just returns to the list.
			if(index > -1){
				AccountStore.removeAccount(account);
				accountList.removeItem(index);
			}
		}
		else if(c == saveCommand){
			// The name before editing is kept and handed to writeAccount together with the changed
			// account.
			String oldName = account.accountName;
			account.accountName = accountNameField.getString();
			account.emailAddress = emailField.getString();
			account.emailName = emailNameField.getString();
			account.userName = userNameField.getString();
			account.pop3Password = passwordField.getString();
			account.pop3Host = pop3HostField.getString();
			// an empty port field gives the default port, as a new form shows it
			try { account.pop3Port =  Integer.parseInt(pop3PortField.getString()); }
			catch (NumberFormatException e) { account.pop3Port = 110; }
		    account.replyAddress = replyAddressField.getString();
			account.smtpHost = smtpHostField.getString();
			// The SMTP port falls back the same way: an empty or unparsable field stores 25.
			try { account.smtpPort = Integer.parseInt(smtpPortField.getString()); }
			catch (NumberFormatException e) { account.smtpPort = 25; }
			// Selected index 0 is "Yes", so the account is active; index 1 makes it inactive.
			if(activeChoice.getSelectedIndex() == 0) account.active = true;
			else account.active = false;
			if(downloadChoice.getSelectedIndex() == 0) account.downloadMail = true;
			else account.downloadMail = false;			
			 // This branch tests the Account's own index field. An account without one gets a new
			 // last row rather than an update in place.
			 if(account.index > -1) accountList.setItemText(index, account.accountName);
		    else accountList.addItem(account.accountName);			
			// The list row is changed before the store write, so the list shows the new name even
			// if the write fails.
			AccountStore.writeAccount(account,oldName);
			
		}
		// Back, Save and Delete all end here, returning to the account list and releasing this
		// form.
		MicroMail.display.setCurrent(accountList);
		MicroMail.dispose(this);
	}
	
	public void buildForm(){
        // A new account starts with empty text in every field except the two ports.
        String placeHolder = "";
        String accountName,
                pop3Host,
                pop3Port,
                userName,
                pop3Password,
                smtpHost,
                smtpPort,
                emailName,
                emailAddress,
                replyAddress ;
		accountName = pop3Host = userName = pop3Password = smtpHost = emailName = emailAddress = replyAddress =  placeHolder;
        pop3Port = "110";
        smtpPort = "25";
        boolean downloadMail = true;
        boolean active = true;
        // Each System.gc() asks the VM to collect garbage between the allocations of the form
        // items.
        System.gc();
        if (index > -1) {
        accountName = account.accountName;
        pop3Host = account.pop3Host;
        // Integer ports become field text, so a stored 995 appears as "995".
        pop3Port = account.pop3Port + "";
        userName = account.userName;
        pop3Password = account.pop3Password;
        smtpHost = account.smtpHost;
        smtpPort = account.smtpPort + "";
        emailName = account.emailName;
        emailAddress = account.emailAddress;
        replyAddress = account.replyAddress;
        active = account.active;
        downloadMail = account.downloadMail;
        }
        // The initial text must fit maxSize 15; TextField rejects longer text with
        // IllegalArgumentException.
        accountNameField = new TextField(MicroMail.r.getText(Resource.ACCOUNT_NAME),accountName,15,TextField.ANY);
		this.append(accountNameField);
        System.gc();
	
		pop3HostField = new TextField(MicroMail.r.getText(Resource.POP_HOST),pop3Host,30,TextField.URL);
		this.append(pop3HostField);

        System.gc();
		// A NUMERIC field of 4 characters, so ports up to 9999 can be entered.
		pop3PortField = new TextField(MicroMail.r.getText(Resource.POP_PORT),pop3Port,4,TextField.NUMERIC);
		this.append(pop3PortField);

        System.gc();
		userNameField = new TextField(MicroMail.r.getText(Resource.POP_USERNAME),userName,30,TextField.ANY);
		this.append(userNameField);

        System.gc();
		// The PASSWORD constraint makes the field mask what is typed.
		passwordField= new TextField(MicroMail.r.getText(Resource.POP_PASSWORD),pop3Password,30,TextField.PASSWORD);
		this.append(passwordField);

        System.gc();
		smtpHostField= new TextField(MicroMail.r.getText(Resource.SMTP_HOST),smtpHost,30,TextField.ANY);
		this.append(smtpHostField);

        System.gc();
		smtpPortField = new TextField(MicroMail.r.getText(Resource.SMTP_PORT),smtpPort,4,TextField.NUMERIC);
		this.append(smtpPortField);

        System.gc();
		emailNameField = new TextField(MicroMail.r.getText(Resource.EMAIL_NAME),emailName,30,TextField.ANY);
		this.append(emailNameField);

        System.gc();
		emailField = new TextField(MicroMail.r.getText(Resource.EMAIL_ADDRESS),emailAddress,40,TextField.ANY);
		this.append(emailField);

        System.gc();
		replyAddressField = new TextField(MicroMail.r.getText(Resource.REPLY_ADDRESS),replyAddress,40,TextField.ANY);
		this.append(replyAddressField);

        System.gc();
		activeChoice = new ChoiceGroup(MicroMail.r.getText(Resource.ACCOUNT_ACTIVE),Choice.EXCLUSIVE,choices,null);
		// An EXCLUSIVE ChoiceGroup selects its first element, "Yes", by default, so only a false
		// value needs index 1 set.
		if(active == false) activeChoice.setSelectedIndex(1,true);
		this.append(activeChoice);

        System.gc();
		downloadChoice = new ChoiceGroup(MicroMail.r.getText(Resource.DOWNLOAD_MAIL),Choice.EXCLUSIVE,choices,null);
		if(downloadMail == false) downloadChoice.setSelectedIndex(1,true);
		this.append(downloadChoice);
        System.gc();
	}
}
