/*
 * Canvas main menu. It shows a splash logo until setSplashShown(false), then a 3x2 grid of six
 * icons with a title header and a footer image. keyPressed moves selection within 0..lastIndex. On
 * FIRE it marks the screen busy, disables input, forces a repaint and opens a folder list, the
 * account list or the address book. drawSelection frames the selected icon; while busy it flashes
 * the alternate image first. Other screens re-enable input through setInputEnabled.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

class MainMenuScreen extends Canvas implements CommandListener{

	// Config
	final int lastIndex = 5;
	final int columns = 3;
	final int iconSpacing = 13;
	final int padding = 2;
	final int margin = 2;
	
	int previousSelection;
	int selection;
	boolean busy;
    boolean inputEnabled;
	boolean splashShown = true;
	Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,Font.SIZE_SMALL);
	/**
	 * Icons start 3 pixels below the header text height.
	 */
	final int iconTop = font.getHeight() + 3;
	int separatorY;
    int iconWidth;
    int iconHeight;

    MicroMail midlet;
	
	/**
	 * Slots 0-5 hold the menu icons, 6-11 their alternates and 12 the footer image. drawSelection
	 * finds an alternate as selection + 13/2, which is selection + 6.
	 */
	Image icons[] = new Image[13];
    Image logo;
    
	Command aboutCommand; 
	Command helpCommand;
	Command exitCommand;

	public MainMenuScreen(MicroMail midlet){
		
		aboutCommand = new Command(MicroMail.r.getText(Resource.ABOUT),Command.SCREEN,1);
		helpCommand = new Command(MicroMail.r.getText(Resource.HELP),Command.SCREEN,2); 
		exitCommand = new Command(MicroMail.r.getText(Resource.EXIT),Command.BACK,3);
	    
	    this.midlet = midlet;
		previousSelection = 0;
		selection = 0;
		busy = false;
        inputEnabled = true;
		
		// icons
		try{
            logo = Image.createImage("/MicroMail.png");                        
			icons[0] = Image.createImage("/Inbox.png");
	        icons[1] = Image.createImage("/Outbox.png");
            icons[2] = Image.createImage("/Sent.png");
            icons[3] = Image.createImage("/Deleted.png");
            icons[4] = Image.createImage("/Account.png");
            icons[5] = Image.createImage("/AddressBook.png");
            icons[6] = Image.createImage("/Inbox_p.png");
            icons[7] = Image.createImage("/Outbox_p.png");
            icons[8] = Image.createImage("/Sent_p.png");
            icons[9] = Image.createImage("/Deleted_p.png");
            icons[10] = Image.createImage("/Account_p.png");
            icons[11] = Image.createImage("/AddressBook_p.png");
            icons[12] = Image.createImage("/cocoasoft.png");

			iconWidth = icons[0].getWidth();
			iconHeight = icons[0].getHeight();
			// The separator lies below two icon rows of iconHeight+2 each. For example, iconTop 13
			// and icon height 20 give 13+1+44 = 58.
			separatorY = iconTop+1+((iconHeight+2)*2);
		}
	
		catch (Exception ioe) {}
		
		// menu
		this.setCommandListener(this);
		this.addCommand(aboutCommand);
		this.addCommand(helpCommand);
		this.addCommand(exitCommand);
	}

	public void commandAction(Command c, Displayable d) {
		
		if (c == aboutCommand) {
			Alert a = new Alert("MicroMail",MicroMail.r.getText(Resource.ABOUT_TEXT),null,null);
			a.setTimeout(Alert.FOREVER);
			MicroMail.display.setCurrent(a,this);
		}
		else if (c == helpCommand) {
			Alert a = new Alert("Help",MicroMail.r.getText(Resource.HELP_TEXT),null,null);
			a.setTimeout(Alert.FOREVER);
			MicroMail.display.setCurrent(a,this);
		}
		else if (c == exitCommand) {
			try {
				// The application is destroyed, then the platform is notified; any exception is
				// ignored.
				midlet.destroyApp(false);
				midlet.notifyDestroyed();
			}
			catch (Exception ce) {}
		}
	}

	// Paint the currently selected icon
    private void drawSelection(Graphics g)
	{
		int previousIconRow = previousSelection/columns;
	    int previousIconColumn = previousSelection%columns;
		int previousIconLeft = previousIconColumn*(iconWidth+iconSpacing)+padding;
		int previousIconTop = (previousIconRow*(iconHeight+margin))+(iconTop-margin+1);
		g.setColor(0xffffff);
	
		// Grid position of the selection: for example, selection 4 gives row 1 and column 1.
		int iconRow = selection/columns;
	    int iconColumn = selection%columns;
		int iconLeft = iconColumn*(iconWidth+iconSpacing)+margin-1;
		int iconTop = (iconRow*(iconHeight+margin))+(this.iconTop-margin+1);
		
		g.setColor(0x000000);
	
        // When not busy, a black rectangle is drawn one pixel around the selected icon.
        if (!busy) g.drawRect(iconLeft - 1, iconTop, iconWidth + 2, iconHeight+1);
		else{
			//Invert the icon to show progress
			g.drawImage(icons[selection+(icons.length/2)], iconLeft+1, iconTop+1, Graphics.TOP|Graphics.LEFT);
			try{
				// The 50 ms pause blocks painting so that the alternate image stays on screen
				// briefly.
				Thread.sleep(50);
			}catch(Exception e){}
			
			// busy is cleared so that the header and frame return to normal on the next paint.
			busy = false;
			g.drawImage(icons[selection], iconLeft+1, iconTop+1, Graphics.TOP|Graphics.LEFT);
			g.drawRect(iconLeft - 1, iconTop,iconWidth + 2, iconHeight+1);
		}
	}
	
	// Handle keypresses for icon navigation
	public void keyPressed(int keyCode){

		// Keys are ignored while the splash shows, and after FIRE until another screen calls
		// setInputEnabled(true).
		if(splashShown) return;
        if(!inputEnabled) return;
	
		int gameAction = getGameAction(keyCode);

		// The position before the key is kept in previousSelection.
		previousSelection = selection;

		switch(gameAction){
			case UP:
	            // UP moves one row: 4 becomes 1, while 1 would give -2 and stays put.
	            if ((selection-columns) > -1){
					selection = selection-columns;
				}
				this.repaint();
                this.serviceRepaints();
				break;
	        case DOWN:
	            // DOWN moves one row: 2 becomes 5, while 3 would give 6, beyond lastIndex, and
	            // stays put.
	            if ((selection+columns) <= lastIndex){
	                selection = selection+columns;
				}
				this.repaint();
                this.serviceRepaints();
				break;
			case LEFT:
				// LEFT and RIGHT step through the linear order, so LEFT on 3 wraps to 2 at the end
				// of the top row.
				if ((selection-1) > -1) {
					selection = selection-1;
				}
				this.repaint();
                this.serviceRepaints();
				break;
			case RIGHT:
				if ((selection+1) <= lastIndex) {
					selection = selection+1;
				}
				this.repaint();
                this.serviceRepaints();
				break;
			case FIRE:
				busy = true;
                inputEnabled = false;
				// Painting immediately shows the busy header and the flashed icon before the
				// blocking screen creation below.
				this.repaint();
                this.serviceRepaints();

				// invoke action for selected icon
				if(selection < 4){
					// Icons 0-3 map to folders 1-4. The folder is opened and closed once before
					// the list is built.
					FolderInfo.openFolder(selection+1);
					FolderInfo.closeFolder();
					MessageListScreen messageList = new MessageListScreen(midlet,selection+1,20);
                    MicroMail.display.setCurrent(messageList);
				}
				else if(selection == 4){
					AccountListScreen accountList = new AccountListScreen(midlet);
					MicroMail.display.setCurrent(accountList);
				}
				else if(selection == 5){
					AddressListScreen addressList = new AddressListScreen(midlet,this);
					MicroMail.display.setCurrent(addressList);
				}
			break;
		}
		System.gc();
		
	}

	public void paint(Graphics g){
		if(splashShown){
            try{
                g.drawImage(logo, 0, 0, Graphics.TOP|Graphics.LEFT);
            }catch (Exception e) {}
        }
        else{
            try{
                // Clear the canvas
                g.setColor(0xffffff);
                // A fixed 101x81 area is cleared, whatever size the canvas is.
                g.fillRect(0, 0, 101, 81);

                // Header
                g.setColor(0x000000);
                g.setFont(font);

                String title = null;
                if(!busy){
					if(selection < 4){
						// The header for a folder icon is the FOLDER text followed by the item
						// count of folder selection+1.
						int sum = FolderInfo.countItems(selection+1);
                        title = new StringBuffer(MicroMail.r.getText(Resource.FOLDER))
								.append(sum)
								.toString();	
					}
					else if(selection == 4){
						title = MicroMail.r.getText(Resource.ACCOUNTS);
					}
					else if(selection == 5){
						title = MicroMail.r.getText(Resource.ADDRESS_BOOK);
					}
				}
				else title = MicroMail.r.getText(Resource.PLEASE_WAIT);

	            g.drawString(title,0, 0, Graphics.TOP|Graphics.LEFT);
		
				// Header separator
	            g.drawLine(0,iconTop - 4,101, iconTop - 4);
		
				// Icons
				g.drawImage(icons[0], padding, iconTop, Graphics.TOP|Graphics.LEFT);
				g.drawImage(icons[1], padding+iconWidth+iconSpacing, iconTop, Graphics.TOP|Graphics.LEFT);
				g.drawImage(icons[2], padding+(iconWidth+iconSpacing)*2, iconTop, Graphics.TOP|Graphics.LEFT);
				g.drawImage(icons[3], padding, iconTop+iconHeight+margin, Graphics.TOP|Graphics.LEFT);
				g.drawImage(icons[4], padding+iconWidth+iconSpacing, iconTop+iconHeight+margin, Graphics.TOP|Graphics.LEFT);
				g.drawImage(icons[5], padding+(iconWidth+iconSpacing)*2, iconTop+iconHeight+margin, Graphics.TOP|Graphics.LEFT);
		
				// Footer
				g.drawLine(0,separatorY,101,separatorY);
				// The footer image sits 3 pixels below the separator line.
				g.drawImage(icons[12], 0, separatorY+3, Graphics.TOP|Graphics.LEFT);
		
				// The selection frame is drawn last so that it lies over the icons.
				drawSelection(g);
			}catch(Exception e){}
		}
	}

    public void setInputEnabled(boolean flag){
        inputEnabled = flag;
    }

    public void setSplashShown(boolean flag){
        // The change is repainted at once, so clearing the flag replaces the logo with the menu
        // grid.
        splashShown = flag;
        this.repaint();
        this.serviceRepaints();
    }
}
