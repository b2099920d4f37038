import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * When user clicks on a message, this shows the full details in a form. 
 * Delete, edit, reply/forward and mark-as-unread options are available.
 */
public class MessageDetailForm extends Form implements CommandListener
{
    private MicroMail midlet;
    private MessageListScreen list;
    private int mode;
    private int index;
    private MailItem item;
    
    Command backCommand = new Command( MicroMail.r.getText( Resource.BACK ), Command.BACK, 6 );
    Command editCommand = new Command( MicroMail.r.getText( Resource.EDIT ), Command.SCREEN, 1 );
    Command replyCommand = new Command ( MicroMail.r.getText( Resource.REPLY ), Command.SCREEN, 2 );
    Command deleteCommand = new Command( MicroMail.r.getText( Resource.DELETE ), Command.SCREEN, 3 );
    Command markUnreadCommand = new Command( MicroMail.r.getText( Resource.MARK_UNREAD ), Command.SCREEN, 5 );

    /**
     * Loads the message at index from the cache for this mode. The index must be valid both in the
     * cache and in the list's rows, because the same index is passed back to the list.
     */
    public MessageDetailForm( MicroMail midlet, MessageListScreen previous, int mode, int index )
    {
        super( MicroMail.r.getText( Resource.MESSAGE ) );
        this.midlet = midlet;
        this.list = previous;
        this.mode = mode;
        this.index = index;
        this.item = MailCache.getMessage( this.mode, this.index );
        this.setCommandListener( this );
        this.addCommand( backCommand );

        // Only mode 2 offers editing, and only mode 1 offers reply or forward. Delete and mark are
        // offered in every mode.
        if( this.mode == 2 )
        {
            this.addCommand( editCommand );
        }
        
        if( this.mode == 1 )
        {
            this.addCommand( replyCommand );
        }
        
        this.addCommand( deleteCommand );
        this.addCommand( markUnreadCommand );

        this.showDetails();
        // Opening the message marks it as read in the cache, after the details have been built
        // from the item.
        MailCache.setMessageFlag( this.mode, this.item, this.index, true );

        // The row's text becomes the message subject and its icon the read icon, so the list matches
        // the cache without being reloaded.
        this.list.setItem( this.index, this.item.subject, true );
    }

    public void commandAction( Command c, Displayable d )
    {
        if( c == backCommand )
        {
            MicroMail.display.setCurrent( list );
        }
        else if( c == editCommand )
        {
            MessageEditForm form = new MessageEditForm( midlet, list, this.item, this.index );
            MicroMail.display.setCurrent( form );
        }
        else if( c == replyCommand )
        {
            // Reply reuses this item and changes its fields directly. The new recipient is
            // replyTo if it is non-empty, otherwise from, and the old address is kept
            // in from.
            String temp = item.to;
            if( item.replyTo != null && item.replyTo.length() > 0 )
            {
                item.to = item.replyTo;
            }
            else
            {
                item.to = item.from;
            }
            
            item.from = temp;
            // The body and position are cleared so the edit form starts an empty message instead
            // of reopening this one.
            item.body = "";
            item.position = -1;
            
            // An index of -1 is passed to the edit form, and the list is its previous screen: this
            // item now is the reply, no longer the message this form shows.
            MessageEditForm form = new MessageEditForm( midlet, list, this.item, -1 );
            
            MicroMail.display.setCurrent( form );
        }
        else if( c == deleteCommand )
        {
            // Delete moves the message in the cache and then removes the row at the same index, so
            // cache and list stay aligned.
            MailCache.moveMessage( this.mode, this.index, item );
            this.list.removeItem( this.index );
            MicroMail.display.setCurrent( this.list );
        }
        else if( c == markUnreadCommand )
        {
            // Mark as unread undoes what the constructor did: the cache flag is set to false and
            // the unread icon is shown.
            MailCache.setMessageFlag( this.mode, this.item, this.index, false );
            this.list.setItem( this.index, this.item.subject, false ); 
            MicroMail.display.setCurrent( this.list );
        }
        
        // This runs after every command, whichever branch was taken.
        MicroMail.dispose(this);
    }

    /**
     * Modes 1 and 4 show both addresses, from first, as three separate form items. Other
     * modes show only to, using two items and "\r\n" line ends.
     */
    public void showDetails()
    {
       StringBuffer details = new StringBuffer( 500 );

       if( this.mode == 1 || this.mode == 4 )
       {
           details.append( MicroMail.r.getText( Resource.FROM ) );
           details.append( item.from );
           details.append( '\r' );
           details.append( MicroMail.r.getText( Resource.TO ) );
           details.append( item.to );
           details.append( '\r' );
           // This only requests a collection between steps to ease memory use. Nothing depends on
           // it running.
           System.gc();
           this.append( details.toString() );

           // The buffer is reused, so it is emptied before each section. Otherwise every item
           // would repeat the earlier text.
           details.delete( 0, details.length() );
           details.append( MicroMail.r.getText( Resource.DATE ) );
           details.append( this.item.date );
           details.append( '\r' );
           details.append( MicroMail.r.getText( Resource.SUBJECT ) );
           details.append( this.item.subject );
           details.append( '\r' );
           System.gc();
           this.append( details.toString() );

           details.delete( 0, details.length() );
           details.append( MicroMail.r.getText( Resource.BODY ) );
           details.append( this.item.body );
           details.append( '\r' );
           this.append( details.toString() );
           System.gc();
       }
       else
       {
           details.append( MicroMail.r.getText( Resource.TO ) );
           details.append( item.to );
           details.append( "\r\n" );
           System.gc();
           details.append( MicroMail.r.getText( Resource.DATE ) );
           details.append( this.item.date );
           details.append( "\r\n" );
           System.gc();
           details.append( MicroMail.r.getText( Resource.SUBJECT ) );
           details.append( this.item.subject );
           details.append( "\r\n" );
           this.append( details.toString() );

           details.delete( 0, details.length() );
           System.gc();
           details.append( MicroMail.r.getText( Resource.BODY ) );
           details.append( this.item.body );
           details.append( "\r\n" );
           this.append( details.toString() );
           System.gc();
       }
 
       details = null;
       System.gc();
    }

}
