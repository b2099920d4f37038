/**
 * Address-book entry with a name and an email address; index starts at -1.
 */
public class Contact{

	public  int index = -1;
	public  String name;
	public String address;

    public Contact(){
    }
}
