import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MicroMail extends MIDlet {

	/**
	 * Set once in the constructor so every screen can switch views through this static reference.
	 */
	public static Display display;
	private static boolean shutdown = false;
	private static boolean endConnection = false;
	public static n mainScreen;
	public static Resource resource;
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
		/* LOAD LANGUAGE */
		loadResource();
		/* CREATE DEFAULT ENTRIES WHEN NO ACCOUNT EXISTS */
		if (j.if__2() == 0) {

			//default address book entry
			r newAddress = new r();
			newAddress.if_ = "demo.user@mail.example";
			newAddress.do_ = "Demo";
			newAddress.a = -1;
			l.if__3(newAddress,-1);
			//default account
			p newAccount = new p();
			newAccount.byte_ = -1;
			newAccount.char_="Demo";
			newAccount.   if_="pop.gmx.net";
			newAccount.  new_=110;
			newAccount. int_="mail.gmx.net";
			newAccount. case_=25;
			newAccount.   do_="demo.user@mail.example";
			newAccount. else_="PASSWORD";
			newAccount. for_ =true;
			newAccount. try_ =false;
			newAccount.goto_="Demo User";
			newAccount.a="demo.user@mail.example";
			newAccount.long_="demo.user@mail.example";

			// Stores the account; the second account reuses the variable only after this call
			// returns.
			j.a(newAccount,null);
			//second default account
                        newAccount = null;
			newAccount = new p();
			newAccount.byte_ = -1;
			newAccount.char_="HotPop";
			newAccount.   if_="pop.hotpop.com";
			newAccount.  new_=110;
			newAccount. int_="smtp.hotpop.com";
			newAccount. case_=25;
			newAccount.   do_="sampleuser";
			newAccount. else_="PASSWORD";
			newAccount. for_ =true;
			newAccount. try_ =false;
			newAccount.goto_="hotpop";
			newAccount.a="sample.user@mail.example";
			newAccount.long_="sample.user@mail.example";
			j.a(newAccount,null);
			newAccount = null;
		}
		mainScreen = new n(this);

		display.setCurrent(mainScreen);
		// Timing starts after the screen is shown, so work done by j.case_ counts toward the
		// splash delay.
		startTime = System.currentTimeMillis();
		j.case_();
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
		mainScreen.a(false);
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
				resource = (Resource) Class.forName("ResourceEn").newInstance();
			else if (language.equals("en") || language.equals("en-us"))
				resource = (Resource) Class.forName("ResourceEn").newInstance();
			else if (language.equals("de"))
				resource = (Resource) Class.forName("ResourceDe").newInstance();
			else if (language.equals("es"))
				resource = (Resource) Class.forName("ResourceEs").newInstance();
			else if (language.equals("fr"))
				resource = (Resource) Class.forName("ResourceFr").newInstance();
			else if (language.equals("it"))
				resource = (Resource) Class.forName("ResourceIt").newInstance();
			else  // default to EN
				resource = (Resource) Class.forName("ResourceEn").newInstance();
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
		// Set to true to make the download in b stop after the current message; b.a clears it at
		// start.
		endConnection = flag;
	}

}
