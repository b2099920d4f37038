/**
 * Mutable record of one mail account's POP3 and SMTP settings. The forms read and write its fields
 * directly. index starts at -1, which AccountForm treats as not yet stored.
 */
public class Account{

    public int index = -1;
    public String accountName = null;
    public String pop3Host = null;
    public int pop3Port;
    public String smtpHost =  null;
    public int smtpPort;
    public boolean active= true;
    public boolean downloadMail= true;
    public String emailName= null;
    public String emailAddress= null;
    public String replyAddress= null;
    public String userName = null;
    public String pop3Password= null;

    public Account(){
    }
}
