import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MicroMail extends MIDlet {

	/**
	 * Set once in the constructor so every screen can switch views through this static reference.
	 */
	public static Display display;
	private static boolean shutdown = false;
	private static boolean endConnection = false;
	public static MainMenuScreen mainScreen;
	public static Resource r;
	/**
	 * Minimum time in milliseconds the first screen stays up before it is updated.
	 */
	private static int splashDelay = 3000;

//	************************************************************************************
//	*****************************************************
//		Constructor
//	*****************************************************
//	************************************************************************************
	public MicroMail() {
		// Display.getDisplay needs the MIDlet instance, so this cannot move into a static
		// initializer.
		display = Display.getDisplay(this);
	}
//	************************************************************************************
//	*****************************************************
//		Methods from Midlet  (startApp, destroyApp, pauseApp)
//	*****************************************************
//	************************************************************************************

	protected void destroyApp(boolean unconditional) {
		// Sets the shutdown flag only; the download loops poll it between messages and stop early.
		shutdown = true;
	}

//	************************************************************************************

	protected void startApp() {
		long startTime ;
		long runTime;
		// a resume after pauseApp calls startApp again: the screens are already built
		if (display.getCurrent() != null)
			return;
		/* LOAD LANGUAGE */
		loadResource();
		/* CREATE DEFAULT ENTRIES WHEN NO ACCOUNT EXISTS */
		if (AccountStore.countAccounts() == 0) {

			//default address book entry
			Contact newAddress = new Contact();
			newAddress.address = "demo.user@mail.example";
			newAddress.name = "Demo";
			newAddress.index = -1;
			MailCache.saveContact(newAddress,-1);
			//default account
			Account newAccount = new Account();
			newAccount.index = -1;
			newAccount.accountName="Demo";
			newAccount.pop3Host="pop.gmx.net";
			newAccount.pop3Port=110;
			newAccount.smtpHost="mail.gmx.net";
			newAccount.smtpPort=25;
			newAccount.userName="demo.user@mail.example";
			newAccount.pop3Password="PASSWORD";
			newAccount.active =true;
			newAccount.downloadMail =false;
			newAccount.emailName="Demo User";
			newAccount.emailAddress="demo.user@mail.example";
			newAccount.replyAddress="demo.user@mail.example";

			// Stores the account; the second account reuses the variable only after this call
			// returns.
			AccountStore.writeAccount(newAccount,null);
			//second default account
                        newAccount = null;
			newAccount = new Account();
			newAccount.index = -1;
			newAccount.accountName="HotPop";
			newAccount.pop3Host="pop.hotpop.com";
			newAccount.pop3Port=110;
			newAccount.smtpHost="smtp.hotpop.com";
			newAccount.smtpPort=25;
			newAccount.userName="sampleuser";
			newAccount.pop3Password="PASSWORD";
			newAccount.active =true;
			newAccount.downloadMail =false;
			newAccount.emailName="hotpop";
			newAccount.emailAddress="sample.user@mail.example";
			newAccount.replyAddress="sample.user@mail.example";
			AccountStore.writeAccount(newAccount,null);
			newAccount = null;
		}
		mainScreen = new MainMenuScreen(this);

		display.setCurrent(mainScreen);
		// Timing starts after the screen is shown, so work done by AccountStore.mergePending counts toward the
		// splash delay.
		startTime = System.currentTimeMillis();
		AccountStore.mergePending();
		System.gc();
		runTime = System.currentTimeMillis() - startTime;
		// Sleeps only for what is left of the delay; for example, 1200 ms of work leaves a 1800 ms
		// sleep.
		if (runTime < splashDelay) {
			try {
				Thread.sleep(splashDelay - runTime);
			} catch (Exception e) {
				// do nothing
			}
		}
		// Runs only after the delay, so the first screen is visible for at least splashDelay.
		mainScreen.setSplashShown(false);
		System.gc();
	}

//	************************************************************************************
	protected void pauseApp() {
		// nothing
	}

//	************************************************************************************
//	*****************************************************
//		Class Methods
//	*****************************************************
//	************************************************************************************
	/**
	 * frees up some memory
	 */
	public static void dispose(Object obj) {
		// Clearing the parameter affects only this local copy; the caller's reference stays as it
		// was.
		obj = null;
		System.gc();
	}

//	************************************************************************************
	//check for shutdown
	public static boolean getAppShutdown() {
		return shutdown;
	}
       public static boolean getEndConnection() {
		return endConnection;
	}

//	************************************************************************************
	/** loads the texts for the current locale */
	public static void loadResource() {
		// A null locale, an unlisted one or a regional tag such as "de-de" falls back to English.
		String language = System.getProperty("microedition.locale");
		try {
			if (language == null)
				r = (Resource) Class.forName("ResourceEn").newInstance();
			else if (language.equals("en") || language.equals("en-us"))
				r = (Resource) Class.forName("ResourceEn").newInstance();
			else if (language.equals("de"))
				r = (Resource) Class.forName("ResourceDe").newInstance();
			else if (language.equals("es"))
				r = (Resource) Class.forName("ResourceEs").newInstance();
			else if (language.equals("fr"))
				r = (Resource) Class.forName("ResourceFr").newInstance();
			else if (language.equals("it"))
				r = (Resource) Class.forName("ResourceIt").newInstance();
			else  // default to EN
				r = (Resource) Class.forName("ResourceEn").newInstance();
		} catch (Exception e) {
		}
	}
	// ************************************************************************************
	/** prints message to system.out */
	public static void printInfo(String message) {
		System.out.println(message);
	}
//	*****************************************************	setEndConnection	*****************************************************
	/** indicates to connect to stop receiving current list if user wants to exit */
	public static void setEndConnection(boolean flag){
		// Set to true to make the download in MailDownloader stop after the current message; MailDownloader.download clears it at
		// start.
		endConnection = flag;
	}

}
