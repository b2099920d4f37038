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
	TextField smtpHostField;
	TextField smtpPortField;
	TextField emailNameField;
	TextField emailField;
	TextField replyAddressField;
	ChoiceGroup downloadChoice;
	ChoiceGroup activeChoice;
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
			account.emailName = emailNameField.getString();
			account.userName = userNameField.getString();
			account.pop3Password = passwordField.getString();
			account.pop3Host = pop3HostField.getString();
			// an empty port field gives the default port, as a new form shows it
			try { account.pop3Port =  Integer.parseInt(pop3PortField.getString()); }
			catch (NumberFormatException e) { account.pop3Port = 110; }
		    account.replyAddress = replyAddressField.getString();
			account.smtpHost = smtpHostField.getString();
			try { account.smtpPort = Integer.parseInt(smtpPortField.getString()); }
			catch (NumberFormatException e) { account.smtpPort = 25; }
			if(activeChoice.getSelectedIndex() == 0) account.active = true;
			else account.active = false;
			if(downloadChoice.getSelectedIndex() == 0) account.downloadMail = true;
			else account.downloadMail = false;			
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
        System.gc();
        if (index > -1) {
        accountName = account.accountName;
        pop3Host = account.pop3Host;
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
		smtpHostField= new TextField(MicroMail.r.getText(39),smtpHost,30,TextField.ANY);
		this.append(smtpHostField);

        System.gc();
		smtpPortField = new TextField(MicroMail.r.getText(40),smtpPort,4,TextField.NUMERIC);
		this.append(smtpPortField);

        System.gc();
		emailNameField = new TextField(MicroMail.r.getText(41),emailName,30,TextField.ANY);
		this.append(emailNameField);

        System.gc();
		emailField = new TextField(MicroMail.r.getText(42),emailAddress,40,TextField.ANY);
		this.append(emailField);

        System.gc();
		replyAddressField = new TextField(MicroMail.r.getText(43),replyAddress,40,TextField.ANY);
		this.append(replyAddressField);

        System.gc();
		activeChoice = new ChoiceGroup(MicroMail.r.getText(44),Choice.EXCLUSIVE,choices,null);
		if(active == false) activeChoice.setSelectedIndex(1,true);
		this.append(activeChoice);

        System.gc();
		downloadChoice = new ChoiceGroup(MicroMail.r.getText(45),Choice.EXCLUSIVE,choices,null);
		if(downloadMail == false) downloadChoice.setSelectedIndex(1,true);
		this.append(downloadChoice);
        System.gc();
	}
}
