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
	private int index;
	
	TextField accountNameField;
	TextField pop3HostField;
	TextField pop3PortField;
	TextField userNameField;
	TextField passwordField;
	TextField smtpPasswordField;
	TextField smtpPortField;
	TextField smtpHostField;
	TextField emailField;
	TextField displayNameField;
	ChoiceGroup tlsChoice;
	ChoiceGroup keepChoice;
	String[] choices = {"Yes","No"}; 
	
	Command backCommand = new Command(MicroMail.r.getText(1),Command.BACK,2);
	Command saveCommand = new Command(MicroMail.r.getText(2),Command.SCREEN,1);
    Command deleteCommand = new Command(MicroMail.r.getText(3),Command.SCREEN,2);
	
	public AccountForm(MicroMail midlet,AccountListScreen accountList, int index){
		super(MicroMail.r.getText(14));
		this.midlet = midlet;
		this.accountList = accountList;
		this.index = index;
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
			if(index > -1){
				AccountStore.removeAccount(account);
				accountList.removeItem(index);
			}
		}
		else if(c == saveCommand){
			String oldName = account.accountName;
			account.accountName = accountNameField.getString();
			account.emailAddress = emailField.getString();
			account.smtpHost = smtpHostField.getString();
			account.userName = userNameField.getString();
			account.pop3Password = passwordField.getString();
			account.pop3Host = pop3HostField.getString();
			// an empty port field gives the default port, as a new form shows it
			try { account.pop3Port =  Integer.parseInt(pop3PortField.getString()); }
			catch (NumberFormatException e) { account.pop3Port = 110; }
		    account.displayName = displayNameField.getString();
			account.smtpPassword = smtpPasswordField.getString();
			try { account.smtpPort = Integer.parseInt(smtpPortField.getString()); }
			catch (NumberFormatException e) { account.smtpPort = 25; }
			if(keepChoice.getSelectedIndex() == 0) account.keepCopies = true;
			else account.keepCopies = false;
			if(tlsChoice.getSelectedIndex() == 0) account.useTls = true;
			else account.useTls = false;			
			 if(account.index > -1) accountList.setItemText(index, account.accountName);
		    else accountList.addItem(account.accountName);			
			AccountStore.writeAccount(account,oldName);
			
		}
		MicroMail.display.setCurrent(accountList);
		MicroMail.dispose(this);
	}
	
	public void buildForm(){
        String placeHolder = "";
        String accountName,
                pop3Host,
                pop3Port,
                userName,
                pop3Password,
                smtpPassword,
                smtpPort,
                smtpHost,
                emailAddress,
                displayName ;
		accountName = pop3Host = userName = pop3Password = smtpPassword = smtpHost = emailAddress = displayName =  placeHolder;
        pop3Port = "110";
        smtpPort = "25";
        boolean useTls = true;
        boolean keepCopies = true;
        System.gc();
        if (index > -1) {
        accountName = account.accountName;
        pop3Host = account.pop3Host;
        pop3Port = account.pop3Port + "";
        userName = account.userName;
        pop3Password = account.pop3Password;
        smtpPassword = account.smtpPassword;
        smtpPort = account.smtpPort + "";
        smtpHost = account.smtpHost;
        emailAddress = account.emailAddress;
        displayName = account.displayName;
        keepCopies = account.keepCopies;
        useTls = account.useTls;
        }
        accountNameField = new TextField(MicroMail.r.getText(34),accountName,15,TextField.ANY);
		this.append(accountNameField);
        System.gc();
	
		pop3HostField = new TextField(MicroMail.r.getText(35),pop3Host,30,TextField.URL);
		this.append(pop3HostField);

        System.gc();
		pop3PortField = new TextField(MicroMail.r.getText(36),pop3Port,4,TextField.NUMERIC);
		this.append(pop3PortField);

        System.gc();
		userNameField = new TextField(MicroMail.r.getText(37),userName,30,TextField.ANY);
		this.append(userNameField);

        System.gc();
		passwordField= new TextField(MicroMail.r.getText(38),pop3Password,30,TextField.PASSWORD);
		this.append(passwordField);

        System.gc();
		smtpPasswordField= new TextField(MicroMail.r.getText(39),smtpPassword,30,TextField.ANY);
		this.append(smtpPasswordField);

        System.gc();
		smtpPortField = new TextField(MicroMail.r.getText(40),smtpPort,4,TextField.NUMERIC);
		this.append(smtpPortField);

        System.gc();
		smtpHostField = new TextField(MicroMail.r.getText(41),smtpHost,30,TextField.ANY);
		this.append(smtpHostField);

        System.gc();
		emailField = new TextField(MicroMail.r.getText(42),emailAddress,40,TextField.ANY);
		this.append(emailField);

        System.gc();
		displayNameField = new TextField(MicroMail.r.getText(43),displayName,40,TextField.ANY);
		this.append(displayNameField);

        System.gc();
		keepChoice = new ChoiceGroup(MicroMail.r.getText(44),Choice.EXCLUSIVE,choices,null);
		if(keepCopies == false) keepChoice.setSelectedIndex(1,true);
		this.append(keepChoice);

        System.gc();
		tlsChoice = new ChoiceGroup(MicroMail.r.getText(45),Choice.EXCLUSIVE,choices,null);
		if(useTls == false) tlsChoice.setSelectedIndex(1,true);
		this.append(tlsChoice);
        System.gc();
	}
}
