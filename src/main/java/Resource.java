/** base class for resources */
abstract class Resource {

	/**
	 * Not final, so each subclass reads it when its static text array is built and copies it into
	 * the ABOUT_TEXT entry; a later change does not alter that entry.
	 */
	public static String version= "1.109";

	/**
	 * Number the languages; MicroMail.loadResource picks a subclass by locale string, not by these
	 * values.
	 */
	public static final int LANG_EN = 0 ;
	public static final int LANG_DE = 1 ;
	public static final int LANG_ES = 2 ;
	public static final int LANG_FR  = 3 ;
	public static final int LANG_IT = 4 ;

	// text ids for getText
	public static final int EXIT = 0 ;
	/**
	 * Each id, from EXIT at 0 to PREV at 64 with no gaps, is the position of its string in every
	 * subclass's array, so a new id needs a string at that same position in all of them.
	 */
	public static final int BACK = 1 ;
	public static final int SAVE = 2 ;
	public static final int DELETE = 3 ;
	public static final int NEW = 4 ;
	public static final int EDIT = 5 ;
	public static final int REPLY = 6 ;
	public static final int MARK_READ = 7 ;
	public static final int MARK_UNREAD = 8 ;
	public static final int GET_MAIL = 9 ;
	public static final int SEND_ALL  = 10 ;
	public static final int NEW_MESSAGE = 11 ;
	public static final int ADDRESS_BOOK = 12 ;
	public static final int SELECT_ADDRESS= 13 ;
	public static final int ACCOUNT = 14 ;
	public static final int ACCOUNTS = 15 ;
	public static final int ADDRESS = 16 ;
	public static final int NAME = 17 ;
	public static final int EMAIL = 18 ;
	public static final int CONNECTING = 19 ;
	/**
	 * MailDownloader.download follows this text directly with the account name, adding no space.
	 */
	public static final int CANT_CONNECT = 20 ;
	public static final int DISCONNECTED = 21 ;
	public static final int GET_MESSAGE_COUNT = 22 ;
	public static final int CANCELED = 23 ;
	public static final int MESSAGES= 24 ;
	public static final int MESSAGE = 25 ;
	public static final int TO = 26 ;
	public static final int FROM = 27 ;
	public static final int DATE = 28 ;
	public static final int SUBJECT = 29 ;
	public static final int BODY = 30 ;
	public static final int CANCEL = 31 ;
	public static final int FOLDER = 32 ;
	public static final int PLEASE_WAIT = 33 ;
	public static final int ACCOUNT_NAME = 34 ;
	public static final int POP_HOST= 35 ;
	public static final int POP_PORT = 36 ;
	public static final int POP_USERNAME = 37 ;
	public static final int POP_PASSWORD = 38 ;
	public static final int SMTP_HOST = 39 ;
	public static final int SMTP_PORT = 40 ;
	public static final int EMAIL_NAME = 41 ;
	public static final int EMAIL_ADDRESS = 42 ;
	public static final int REPLY_ADDRESS = 43 ;
	public static final int ACCOUNT_ACTIVE = 44 ;
	public static final int DOWNLOAD_MAIL = 45 ;
	public static final int MESSAGES_SENT = 46 ;
	public static final int NEW_MESSAGES = 47 ;
	public static final int ABOUT = 48 ;
	public static final int SEND_MAIL = 49 ;
	public static final int ERROR_SENDING = 50 ;
	public static final int DELETE_ALL = 51 ;
	public static final int INBOX = 52 ;
	public static final int OUTBOX = 53 ;
	public static final int SENT = 54 ;
	public static final int DELETED = 55 ;
	public static final int START = 56 ;
	public static final int HELP = 57 ;
	public static final int DONE = 58 ;
	public static final int FINISHING_MESSAGE = 59 ;
	/**
	 * These two entries are single strings joined with + in each subclass, so their line breaks
	 * add no array positions.
	 */
	public static final int HELP_TEXT = 60 ;
	public static final int ABOUT_TEXT = 61 ;
	public static final int TOO_BIG = 62 ;
	public static final int NEXT = 63 ;
	public static final int PREV = 64 ;

	/**
	 * Subclasses are created by MicroMail.loadResource through Class.forName and newInstance, so
	 * each needs a public no-argument constructor; the subclasses shown index their array with the
	 * id directly, so an id outside 0 to 64 throws ArrayIndexOutOfBoundsException.
	 */
	public abstract  String getText(int id) ;

}
