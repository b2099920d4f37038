public class Account{

    public int index = -1;
    public String accountName = null;
    public String pop3Host = null;
    public int pop3Port;
    public String smtpPassword =  null;
    public int smtpPort;
    public boolean keepCopies= true;
    public boolean useTls= true;
    public String smtpHost= null;
    public String emailAddress= null;
    public String displayName= null;
    public String userName = null;
    public String pop3Password= null;

    public Account(){
    }
}
