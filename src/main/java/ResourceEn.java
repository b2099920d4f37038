/** contains resources (used for localization) EN version */
public class ResourceEn extends Resource {
    /**
     * Each position matches an id constant in Resource: index 20, CANT_CONNECT, holds " can't
     * connect to account:", which MailDownloader.download follows with the account name. The
     * three-line help text is a single entry, and the about entry takes Resource.version when the
     * class is initialized.
     */
    private static String[] texts ={
      "Exit",
   "Back",
   "Save",
   "Delete",
   "New",   
   "Edit",   
   "Reply",
   "Mark as read",
   "Mark as unread", 
   "Get mail",
   "Send all",
   "New message",
   "Address book",
   "Select address",
   "Account",
   "Accounts",
   "Address", 
   "Name", 
   "Email", 
   " connecting", 
   " can't connect to account:",
   " disconnected",
   " get number of messages",
   " Canceled",
   "messages",
   "Message", 
   "To:", 
   "From:", 
   "Date:",
   "Subject:",
   "Body:", 
   "Cancel",
   "Folder:",
   "Please wait...",
   "Account name",
   "POP host",
   "POP port",
   "POP username",
   "POP password",
   "SMTP host",
   "SMTP port",
   "Email name",
   "Email address",
   "Reply address",
   "Account active",
   "Download mail",
   " messages sent",
   " new message(s)",
   "About",
   "Send mail",
   "error sending mail",
   "Delete all",
   "Inbox",
   "Outbox",
   "Sent", 
   "Deleted",
   "Start", 
   "Help",
   "Done",
   "finishing current message", 

    "Use navi keys up/down/left/right and select the desired operation with selector softkey.\r\n"+    
   "If you want to download mail, go to Inbox folder and select \"Get messages\" from menu\r\n"+
   "If you want to send mail go to Outbox folder and select \"Send mail\" ",

   "ver "+version+"\n(c)2001 Acme Mobile\nwww.\nacme-mobile.example",
   " message(s) too big to download",
    "Next ",
    "Prev "

 };
    /**
     * Returns texts[id] directly, so ids must lie in 0 to 64; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public  String getText(int id) {
     return texts[id];
    }

}
