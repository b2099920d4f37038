/**
 * <p>Datenstruktur für ein Optionselemnt</p>
 */
public class Option {
	/**
	 * A new option has no label and is enabled by default.
	 */
	public String label = null;
	public boolean enabled = true;
}
