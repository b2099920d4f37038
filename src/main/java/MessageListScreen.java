/*
 * Shows one page of a MailCache folder as an implicit list, each row a label with an unread or
 * read icon. Commands depend on the folder number: 1 adds get-mail, 2 adds new and send-all, and
 * every folder gets back, delete, delete-all, next and prev. reloadList asks MailCache to load the
 * folder, rebuilds the title from FolderInfo and refills the rows. removeItem and setItem let a
 * detail form change one row without a reload. Selecting a row opens a MessageDetailForm for that
 * index, with this list as its previous screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Shows a list of messages and their individual read/unread status.
 * All messages or all unread messages can be viewed. Individual messages can be 
 * deleted.
 */
public class MessageListScreen extends List implements CommandListener
{
    private MicroMail midlet;
    private Displayable previousScreen;
    int folder;

    private Image unreadIcon = null;
    private String unreadIconPath = "/EmailUnread.png";
    private String readIconPath = "/EmailRead.png";
    
    private Image readIcon = null;

    StringBuffer titleBuffer = new StringBuffer( 20 );
    
    Command backCommand = new Command( MicroMail.r.getText( Resource.BACK ), Command.BACK, 4 );
    Command getMailCommand = new Command( MicroMail.r.getText( Resource.GET_MAIL ), Command.SCREEN, 1 );
    Command sendAllCommand = new Command( MicroMail.r.getText( Resource.SEND_ALL ), Command.SCREEN, 1 );
    Command newCommand = new Command( MicroMail.r.getText( Resource.NEW_MESSAGE ), Command.SCREEN, 2 );
    Command deleteCommand = new Command( MicroMail.r.getText( Resource.DELETE ), Command.SCREEN, 3 );
    Command deleteAllCommand = new Command( MicroMail.r.getText( Resource.DELETE_ALL ), Command.SCREEN, 4 );
    /**
     * Next and prev labels end with " 20"; the commands call reloadList with 1 and -1.
     */
    Command nextCommand = new Command( MicroMail.r.getText( Resource.NEXT ) + " " + 20, Command.SCREEN, 5 );
    Command prevCommand = new Command( MicroMail.r.getText( Resource.PREV ) + " " + 20, Command.SCREEN, 6 );

    public MessageListScreen( MicroMail midlet, int folder, int length )
    {
        super( null, Choice.IMPLICIT );

        this.folder = folder;
        this.midlet = midlet;
        
        try
        {
            // An IOException is ignored; any icon not yet loaded stays null, and its rows show
            // text only.
            this.unreadIcon = Image.createImage( unreadIconPath );
            this.readIcon = Image.createImage( this.readIconPath );
        }
        catch( IOException ioX )
        {
        }

        this.setCommandListener( this );

        if( this.folder == 1 )
        {
            this.addCommand( getMailCommand );
        }
        else if( this.folder == 2 )
        {
            this.addCommand( newCommand );
            this.addCommand( sendAllCommand );
        }

        this.addCommand( backCommand );
        this.addCommand( deleteCommand );
        this.addCommand( deleteAllCommand );
        this.addCommand( nextCommand );
        this.addCommand( prevCommand );
        this.reloadList( this.folder, 0 );
        System.gc();
    }

    public void addItem( String subject )
    {
        this.append( subject, this.unreadIcon );
    }
    
    public void commandAction( Command c, Displayable d )
    {
        // Every command first re-enables input on the main screen, before any branch runs.
        MicroMail.mainScreen.setInputEnabled ( true );
        
        if( c == backCommand )
        {
            MicroMail.display.setCurrent( MicroMail.mainScreen );
            MicroMail.dispose( this );
        }
        else if( c == getMailCommand )
        {
            DownloadScreen d1 = new DownloadScreen( this.midlet, true );
            MicroMail.display.setCurrent( d1 );
            MicroMail.dispose( this );
        }
        else if( c == sendAllCommand )
        {
            DownloadScreen d2 = new DownloadScreen( this.midlet, false );
            MicroMail.display.setCurrent( d2 );
            MicroMail.dispose( this );
        }
        else if( c == newCommand )
        {
            MessageEditForm d3 = new MessageEditForm( this.midlet, this, null, -1 );
            MicroMail.display.setCurrent( d3 );
        }
        else if( c == deleteCommand )
        {
            int index = this.getSelectedIndex();

            // With no selection the index is -1 and nothing happens; otherwise the message is
            // moved through MailCache and the list is reloaded with start 0.
            if( index > -1 )
            {
                MailItem mi = MailCache.getMessage( folder, index );
                MailCache.moveMessage( this.folder, index, mi );
                mi = null;
                this.reloadList( this.folder, 0 );
            }
        }
        else if( c == deleteAllCommand )
        {
            MailCache.resetFolder( this.folder );
            MicroMail.display.setCurrent( MicroMail.mainScreen );
            MicroMail.dispose( this );
        }
        else if( c == nextCommand )
        {
            this.reloadList( this.folder, 1 );
        }
        else if( c == prevCommand )
        {
            this.reloadList( this.folder, -1 );
        }
        else if( c.equals( List.SELECT_COMMAND ) )
        {
            // The implicit list's select action opens the detail form without disposing this list,
            // which the form returns to.
            int index = this.getSelectedIndex();

            if( index > -1 )
            {
                MessageDetailForm f2 = new MessageDetailForm( this.midlet, this, this.folder, index );
                MicroMail.display.setCurrent( f2 );
            }
        }
    }

    public void removeItem( int index )
    {
        // Later rows shift up by one, so their indexes change; the title is rebuilt to match the
        // new count.
        this.delete( index );
        this.updateTitle();
    }

    public int reloadList( int folderType, int start )
    {
        Option entry;
        int status = 0;

        // The start argument goes straight to MailCache: 0 on first load and after a delete, 1 for
        // next and -1 for prev.
        MailCache.loadFolder( folderType, start );
        this.updateTitle();
        // Rows are deleted from the last index down, so each index still exists when it is
        // deleted.
        for( int i = this.size() - 1; i >= 0; i-- )
        {
            this.delete( i );
        }
        System.gc();

        int count = MailCache.countEntries( folderType );
        if( count > 0 )
        {
            for( int i = 0; i < count; i++ )
            {
                entry = MailCache.getEntry( folderType, i );
                // An enabled entry gets the unread icon and a disabled one the read icon.
                if( entry.enabled )
                {
                    this.append( entry.label, this.unreadIcon );
                }
                else
                {
                    this.append( entry.label, this.readIcon );
                }
                entry = null;
            }
        }

        System.gc();
        // status is never changed, so the result is always 0.
        return status;
    }

    private void updateTitle()
    {
        // Builds the folder name, the total in brackets and, when rangeCount is positive, a
        // 1-based range; for example total 45, rangeStart 20 and 20 entries give the name followed
        // by "(45) 21-40".
        titleBuffer.delete( 0,titleBuffer.length() );
        titleBuffer.append( FolderInfo.folderName( this.folder ) );
        titleBuffer.append( '(' );
        titleBuffer.append( FolderInfo.totalCount() );
        titleBuffer.append( ") " );
        if( FolderInfo.rangeCount > 0 )
        {
            titleBuffer.append( FolderInfo.rangeStart + 1 );
            titleBuffer.append( '-' );
            titleBuffer.append( FolderInfo.rangeStart + MailCache.countEntries( this.folder ) );
        }
        this.setTitle( titleBuffer.toString() );
        System.gc();
    }

    public void setItem( int index, String text, boolean read )
    {
        // true selects the read icon and false the unread icon; the text replaces the row's old
        // text.
        if( read )
        {
            this.set( index, text, this.readIcon );
        }
        else
        {
            this.set( index, text, this.unreadIcon );
        }
    }
    
}
