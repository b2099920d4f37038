/*
 * Static in-memory cache between the screens and the stores. contacts holds every address-book
 * record, loaded once by init from AddressStore. entries holds the Option list of the folder most
 * recently loaded from FolderInfo. Each store operation opens the folder or file, acts on it and
 * closes it again. Moving a message deletes it from its source folder and writes it into another
 * folder.
 */
import java.util.Vector;

public class MailCache{

    static Vector contacts = new Vector();
    static Vector entries = new Vector();
    /**
     * init reads AddressStore only on its first call; after that, contacts is changed only through
     * saveContact and removeContact.
     */
    static boolean initialized = false;
    
    public static void init(){
        if(!initialized){    
            AddressStore.openFile();
            contacts = AddressStore.readAllRecords();
            AddressStore.closeFile();
            initialized = true;
        }
    }

    /**
     * Replaces entries with the items of folder read from position start.
     */
    public static void loadFolder(int folder, int start){
        // Old entries are cleared before the read so that their memory can be reclaimed first.
        entries.removeAllElements();
        System.gc();
        FolderInfo.openFolder(folder);
        entries = FolderInfo.readItems(folder,start);
        FolderInfo.closeFolder();
        System.gc();
    }

    public static void updateMessage(int folder, MailItem message, int index){
        FolderInfo.openFolder(folder);
        FolderInfo.writeItem(message,folder);
        FolderInfo.closeFolder();
        message = null;
    }

    public static void setMessageFlag(int folder, MailItem message, int index, boolean flag){
        // Example: flag true on an unread message sets unread to false and writes it; flag true on
        // a message already read writes nothing.
        if((flag && message.unread) | (!flag && !message.unread)){
            // store only if the read state changes
            message.unread = !flag;
            updateMessage(folder,message,index);
        }
    }

    public static MailItem getMessage(int folder, int key){
        MailItem mailItem = null;
        FolderInfo.openFolder(folder);
        mailItem = FolderInfo.getItem(key);
        FolderInfo.closeFolder();
    	return mailItem;
    }

    public static Option getEntry(int folder, int key){
        Option mo = null;    
        // key is a position in entries, not a store key. A null label becomes "" so that callers
        // always get a string.
        mo = (Option)entries.elementAt(key);
        if(mo.label == null) mo.label = "";
        return mo;
    }

    // Messages
    public static int countEntries(int folder){
        int count = entries.size();
	    return count;
    }

    // Moves a message from the outbox (2) to the sent folder (3)
    public static void moveToSent(int srcFolder, MailItem message){
        FolderInfo.deleteMessage(2, message.position);
        // The position is reset to -1 before the message is written into folder 3.
        message.position = -1;
        updateMessage(3, message,-1);
    }

    public static void moveMessage(int srcFolder, int index, MailItem message){
	    // folder 4 holds deleted messages, they are removed for good
	    if(srcFolder == 4){
            FolderInfo.deleteMessage(srcFolder,message.position);
	        // index is the message's position in entries and must match the list row shown for it.
	        entries.removeElementAt(index);
	    }
	    else{
            FolderInfo.deleteMessage(srcFolder,message.position);
            entries.removeElementAt(index);
            // Outside folder 4, the message is removed from its folder and written into folder 4
            // with its position reset.
            message.position = -1;
            updateMessage(4,message,-1);
        }
    }

    public static void resetFolder(int folder){
        FolderInfo.clearFolder(folder);
	    entries.removeAllElements();
        System.gc();
    }

    // Contacts
    public static void saveContact(Contact contact, int position){
        AddressStore.openFile();
        AddressStore.writeRecord(contact);
        AddressStore.closeFile();    

        if(position > -1){
            // A position above -1 replaces the existing cached contact; -1 appends a new one.
            contacts.setElementAt(contact,position);
        }
        else{
            contacts.addElement(contact);
        }    
    }

     public static void removeContact(Contact contact, int position){
        AddressStore.deleteRecord(contact.index);
        contacts.removeElementAt(position);
        // Contacts after the removed one have their index lowered by one. For example, removing
        // position 2 of 5 decrements the indexes of the contacts at 2 and 3 after the shift.
        for (int i = position; i < contacts.size(); i++) ((Contact) contacts.elementAt(i)).index--;
    }
}
