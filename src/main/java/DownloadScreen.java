/*
 * Shows a progress screen for either downloading or sending mail, chosen by the constructor flag.
 * The constructor builds a gauge and a status line, then starts a thread whose run method calls
 * MailDownloader.download or ServerChecker.check with this screen. When the call returns, run
 * writes the result text and swaps the cancel command for the continue command. Continue opens the
 * matching message list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

/**
 * While downloading, the progress of the operation is shown on the screen.
 * Download of messages can be aborted in mid.
 */
public class DownloadScreen extends Form implements CommandListener, Runnable 
{

    private MicroMail midlet;
    private Gauge progressGauge;
    private StringItem statusItem;
    public static StringItem statusText;
    private boolean downloadNew;

    /**
     * Both commands are of type BACK at priority 1 but never appear together: cancel is added in
     * the constructor, and this one, labelled with the BACK text, replaces it when run finishes.
     */
    Command continueCommand = new Command( MicroMail.r.getText( Resource.BACK ), Command.BACK, 1 );
    Command cancelCommand = new Command( MicroMail.r.getText( Resource.CANCEL ), Command.BACK, 1 );

    public DownloadScreen( MicroMail midlet, boolean downloadNew )
    {
        super( "" );
        
        this.midlet = midlet;
        this.downloadNew = downloadNew;
        if( downloadNew )
        {
            this.setTitle( MicroMail.r.getText( Resource.DOWNLOAD_MAIL ) );
        }
        else
        {
            this.setTitle( MicroMail.r.getText( Resource.SEND_MAIL ) );
        }
        
        // Non-interactive gauge starting at 0 of 10, which updateProgress may later rescale.
        progressGauge = new Gauge( " ", false, 10, 0 );
        this.append( progressGauge );
        statusItem = new StringItem( "","" );
        this.append( statusItem );
        this.setCommandListener( this );
        this.addCommand( this.cancelCommand );

        // The worker thread starts last, so run finds every field and item already set.
        Thread t = new Thread( this );
        t.start();
    }

    public void commandAction(Command c, Displayable d)
    {
        if( c == this.continueCommand )
        {
            // Download results open folder 1 and send results folder 2, each with length 20; this
            // screen is disposed afterwards.
            if( this.downloadNew )
            {
                MessageListScreen f2 = new MessageListScreen( this.midlet, 1, 20 );
                MicroMail.display.setCurrent( f2 );
            }
            else
            {
                MessageListScreen f2 = new MessageListScreen( this.midlet, 2, 20 );
                MicroMail.display.setCurrent( f2 );
            }
            
            MicroMail.dispose( this );
        }
        else if( c == this.cancelCommand )
        {
            // The thread is not stopped here; the shared end flag is set and the finishing text
            // shown, and the screen stays until run returns.
            MicroMail.setEndConnection( true );
            
            this.updateProgress(
                -1, 
                -1, 
                null, 
                MicroMail.r.getText( Resource.FINISHING_MESSAGE ),
                null );
        }
    }

    public void run()
    {
        if( this.downloadNew )
        {
            int status = MailDownloader.download( this );
            
            // A negative status leaves the status text as it was; otherwise status 3 with tooLarge
            // 1 gives " 3" plus the new-messages text, a line break, then " 1" plus the too-big
            // text.
            if( status > -1 )
            {
                String t = " " + Integer.toString( status ) + MicroMail.r.getText( Resource.NEW_MESSAGES );
                    
                if( MailDownloader.tooLarge > 0 )
                {
                    t += "\n " + Integer.toString( MailDownloader.tooLarge ) + 
                        MicroMail.r.getText( Resource.TOO_BIG );
                }
                    
                this.statusItem.setText( t );
            }
            else
            {
                System.out.println( "error in downloading" );
            }
        }
        else
        {
            boolean status = ServerChecker.check( this );
            
            if( status )
            {
                this.statusItem.setText( MicroMail.r.getText( Resource.MESSAGES_SENT ) );
            }
            else
            {
                this.statusItem.setText( MicroMail.r.getText( Resource.ERROR_SENDING ) );
            }
        }

        this.addCommand( continueCommand );
        this.removeCommand( this.cancelCommand );
    }

    public void updateProgress( int range, int value, String title, String status, String body )
    {
        // An argument of -1 or null leaves its field unchanged, so the cancel call (-1, -1, null,
        // text, null) changes only the status line.
        if( range > -1 )
        {
            this.progressGauge.setMaxValue( range );
        }
        
        if( value > -1 )
        {
            this.progressGauge.setValue( value );
        }
        
        if( title != null )
        {
            this.progressGauge.setLabel( title );
        }

        // the status text is taken from the fourth argument; the last one is unused
        if( status != null )
        {
            this.statusItem.setText( status );
        }
    }

}
