/*
 * IMPLICIT list with one row per stored account, where row i matches AccountStore record i.
 * loadAccounts fills it when the screen is built. New and item selection open an AccountForm,
 * which keeps the rows in step through addItem, setItemText and removeItem. Delete removes the
 * selected account from the store and the list, and Back returns to the main menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class AccountListScreen extends List implements CommandListener{
	
	private MicroMail midlet;
	private String iconPath = "/Account1.png";
	private Image accountIcon;
	
	Command backCommand = new Command(MicroMail.r.getText(Resource.BACK),Command.BACK,1);
	Command newCommand = new Command(MicroMail.r.getText(Resource.NEW),Command.SCREEN,1);
	Command deleteCommand = new Command(MicroMail.r.getText(Resource.DELETE),Command.SCREEN,2);
	
	
	public AccountListScreen(MicroMail midlet){
		super(MicroMail.r.getText(Resource.ACCOUNTS),List.IMPLICIT);
		this.midlet = midlet;
		
		// menu
		this.setCommandListener(this);
		this.addCommand(backCommand);
		this.addCommand(newCommand);
		this.addCommand(deleteCommand);
		
		// If the icon cannot be loaded, the IOException is ignored and rows are added with a null
		// image, showing text only.
		accountIcon = null;
        try {
            accountIcon = Image.createImage(iconPath);
        }
        catch (IOException ioe) {}
		loadAccounts();
	}
	
	public void addItem(String text){
		this.append(text,accountIcon);
	}
	
	public void removeItem(int index){
		this.delete(index);
	}
	
	public void setItemText(int index, String text){
		this.set(index, text,accountIcon);
	}
	
	public void commandAction(Command c, Displayable d) {
		// Every command turns main-menu input back on, which MainMenuScreen switched off when FIRE
		// opened this list.
		MicroMail.mainScreen.setInputEnabled(true);
		if(c == backCommand){
			MicroMail.display.setCurrent(MicroMail.mainScreen);
			MicroMail.dispose(this);
		}
		else if(c == newCommand){
			AccountForm accountForm = new AccountForm(midlet,this,-1);
			MicroMail.display.setCurrent(accountForm);
		}
		else if(c == deleteCommand){
			int index = this.getSelectedIndex();
			if(index > -1){
				// The Account is read at the selected row so that removeAccount receives the
				// stored record for it.
				Account account = AccountStore.readAccount(index);
				AccountStore.removeAccount(account);
				this.removeItem(index);
				account = null;
			}
		}
		else if(c.equals(List.SELECT_COMMAND)){
			System.gc();
			int index = this.getSelectedIndex();	
			if(index > -1){
				// The selected row is passed as the form's index, so the form edits the stored
				// account at that position.
				AccountForm accountForm = new AccountForm(midlet,this,this.getSelectedIndex());
				MicroMail.display.setCurrent(accountForm);
			}
		}
	}
	
	public void loadAccounts(){
		// A count of zero leaves the list empty. Otherwise records 0 to sum-1 are appended in
		// store order.
		int sum = AccountStore.countAccounts();
		if(sum > 0){
			Account account = null;
			for (int i = 0; i < sum; i++){
				account = AccountStore.readAccount(i);
				this.append(account.accountName,accountIcon);
				account = null;
			}
		}
	}
}
