import com.siemens.mp.io.File;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * <p>Legt Standardbefehle und Server-Antworten für POP3 und SMTP fest.
 * Außerdem werden die Funktionen für die Anmeldung und Abmeldung bei den eigentlichen Servern
 * bereitgestellt.</p>
 */
public class MailClient {
	/**
	 * Verbindungsparameter (Wird auch in anderen Klassen benötigt)
	 */

	public static String fileSuffix = ".cst";
	public static String tempSuffix = ".tmp";

	/**
	 * POP-Benutzername
	 */
	public static String cmdUser = "USER ";
	/**
	 * POP-Passwort
	 */
	public static String cmdPass = "PASS ";
	/**
	 * POP-Befehl zum Auflisten der serverseitig zwischen gespeicherten Nachrichten
	 */
	public static String cmdList = "LIST";
	/**
	 * POP STAT Befehl
	 */
	public static String cmdStat = "STAT";
	/**
	 * POP-Befehl um Nachrichten auf dem Server zu lesen
	 */
	public static String cmdRetr = "RETR ";
	/**
	 * Einzigartiger ID-Befehl
	 */
	public static String cmdUidl = "UIDL";
	/**
	 * Nur Kopfzeilen Befehl
	 */
	public static String cmdTop = "TOP ";
	/**
	 * Löschbefehl
	 */
	public static String cmdDele = "DELE ";
	/**
	 * Befehl zum Abmelden
	 */
	public static String cmdQuit = "QUIT";
	/**
	 * POP OK Antwort
	 */
	public static String replyOk = "+OK";
	/**
	 * POP Fehlerantwort
	 */
	public static String replyErr = "-ERR";
	/**
	 * Terminierungszeichen für Nachrichtentext
	 */
	public static String dotTerminator = ".";
	/**
	 * SMTP Helo Befehl
	 */
	public static String cmdHelo = "HELO";
	/**
	 * SMTP Befehl zum Abmelden
	 */
	public static String cmdQuitSmtp = "QUIT";
	/**
	 * SMTP-Befehl zur Angabe des Absenders
	 */
	public static String cmdMailFrom = "MAIL FROM:";
	/**
	 * SMTP-Befehl zur Angabe des Empfängers
	 */
	public static String cmdRcptTo = "RCPT TO:";
	/**
	 * SMTP Befehl um Nachrichtendaten zu senden
	 */
	public static String cmdData = "DATA";
	/**
	 * Antwort der Versandbereitschaft
	 */
	public static String replyReady = "220";
	/**
	 * Helo-Antwort
	 */
	public static String replyHeloOk = "250";
	/**
	 * Absenderadress-Antwort
	 */
	public static String replyMailOk = "250";
	/**
	 * Empfängerbestätigung
	 */
	public static String replyRcptOk = "250";
	/**
	 * Daten-Antwort
	 */
	public static String replyDataStart = "354";
	/**
	 * Daten-Antwort
	 */
	public static String replyDataOk = "250";
	/**
	 * schließen der E-Mail Verbindung
	 */
	public static String replyClosing = "221";
	
	public static final int DEFAULT_TIMEOUT = 30;
	/**
	 * A server line longer than this is cut off, and every file record must fit as well (500 bytes
	 * for accounts).
	 */
	public static final int BUFFER_SIZE = 4096;
	
	/**
	 * gemeinsamer Puffer, in den Zeilen vom Server und Datensätze aus Dateien eingelesen werden
	 */
	public static byte[] buffer = new byte[BUFFER_SIZE];
	/**
	 * Anzahl der gepufferten Zeichen im Puffer
	 */
	static int charsRead = 0;
	public static int bodyOffset = 0;
	public static int bodyLength = 0;
	public static int retryCount = 0;
	/**
	 * aktuell ausgewähltes Konto
	 */
	public static Account account = null;
	/**
	 * Verbindung, die mit dem aktuellen Konto verwendet wird
	 */
	public static StreamConnection connection = null;
	/**
	 * Der Eingabestream, von dem die Daten vom Server abgerufen werden
	 */
	public static DataInputStream input = null;
	/**
	 * Ausgabestream, der zum Senden von Daten an den Server verwendet wird
	 */
	public static DataOutputStream output = null;
	/**
	 * Zeilenumbruch und Zeilenvorschub Sequenz
	 */
	static byte[] crlf = {13, 10};
	/**
	 * Contains the file API 
	 */
	public static File fileApi = new File();

	/**
	 * Datei-API für die temporären Dateien
	 */
	public static File tempFileApi = new File();
	/**
	 * Referenznummer der aktuell geöffneten Datendatei (z.B. "Accounts.cst")
	 */
	public static int fileHandle = 0;
	/**
	 * Referenznummer der aktuell geöffneten temporären Datei (z.B. "Accounts.tmp")
	 */
	public static int tempHandle = 0;


	/**
	 * Anmeldung beim POP oder SMTP-Server. Wenn POP-Schalter auf true gesetzt ist, wird 
	 * versichert, dass die Verbindung auf den POP-Server verweist. Andernfalls zielt die 
	 * Verbindung auf den SMTP-Server. In beiden Fällen wird eine Verbindung zum SMTP- oder 
	 * POP-Server hergestellt.
	 * @param pop das Flag für den einzuschlagenden Anmeldevorgang
	 * @return <code>boolean</code>, ob die Anmeldung erfolgreich war
	 * <p>
	 */
	public static boolean login(boolean pop) {
		// Any exception closes the streams and returns false.
		try {
			//	wenn wir uns anmelden, um die Nachrichten zu erhalten, dann verbinden wir
			//	uns mit dem POP-Servernamen auf dem POP-Port
			if (pop) 
				connection = (StreamConnection)Connector.open("socket://" + account.pop3Host + ":" + account.pop3Port);
			//	andernfalls melden wir uns zum Senden einer E-Mail an und verbinden sich deshalb mit dem
			//	SMTP-Host auf dem SMTP-Port
			else
				connection = (StreamConnection)Connector.open("socket://" + account.smtpHost + ":" + account.smtpPort);

			//	Eingabe- und Ausgabestreams abrufen		
			output = connection.openDataOutputStream();
			input = connection.openDataInputStream();

			//	erwartete Nachrichten sind anders, wenn wir uns beim POP-Server oder dem SMTP-Server anmelden
			if (pop) {
				//	nur die OK-Antwort abwarten
				if (!awaitReply(replyOk, pop))
					return false;
				
				//	Benutzernamen senden und auf OK hoffen
				writeLine(cmdUser + account.userName);
				if (!awaitReply(replyOk, pop))
					return false;

				//	Passwort senden und auf OK hoffen
				writeLine(cmdPass + account.pop3Password);
				// POP login succeeds only when the server answers +OK to PASS.
				return awaitReply(replyOk, pop);
			}
			else {
				//	warten auf Bereitschaftsantwort (z.B. „220“)
				if (!awaitReply(replyReady, pop))
					return false;

				//	einleitende Begrüßung des SMTP-Servers senden (hier EHLO) und auf OK hoffen
				writeLine("EHLO MicroMail");
				
				//	antwortet der Server nicht mit 250, ohne Erweiterungen per HELO anmelden
				if (!awaitReply("250", pop)) { 
					// A server that rejects EHLO gets a plain HELO and no authentication.
					writeLine(cmdHelo + " MicroMail");
					return awaitReply(replyHeloOk, pop);
				}

				//	Anmeldung per AUTH LOGIN anfordern
				writeLine ("AUTH LOGIN");
				
				//	die restlichen 250-Zeilen der EHLO-Antwort lesen, bis 334 (Anmeldung möglich),
				//	eine andere Antwort (z.B. 50x oder 454) oder das Ende der Daten kommt
				while (matchesAt("250",0) && readLine() > -1);
				// The loop skips the remaining 250 lines of the EHLO reply. If the first other
				// answer is not 334, the session goes on unauthenticated after a HELO.
				if (!matchesAt("334",0)) {
					writeLine (cmdHelo + " MicroMail");
					return awaitReply(replyHeloOk, pop);
				}
				
				//	den Benutzernamen senden und nach OK horchen 
				writeLine (base64Encode (account.userName.getBytes(), account.userName.length()));
				if (!awaitReply("334",pop)) {
					return false;
				}
				
				//	das Passwort senden und nach OK horchen
				writeLine (base64Encode (account.pop3Password.getBytes(), account.pop3Password.length()));
				if (!awaitReply("235",pop)) {
					return false;
				}

				//	wir melden uns erfolgreich beim Server an
				return true;
			}
		}
		catch (Exception ex) {
			//	wenn bei der Anmeldung ein Fehler auftrat, Streams und Verbindungen schließen
			//	und zurückkehren
			try {
				// If the connection failed before the streams opened, output is null and this
				// throws; the inner catch absorbs it.
				output.close();
				input.close();
			}
			catch (Exception e) {
			}
			output = null;
			input = null;
			return false;
		}
	}

	/**
	 * Logout vom SMTP oder POP3-Server. Wenn pop auf true gesetzt ist, dann loggen wir uns vom
	 * POP-Server aus. Andernfalls melden wir uns aus dem SMTP- Server ab. In beiden Fällen wird
	 * die Methode true zurückgeben, wenn die Abmeldung erfolgreich war.
	 * @param pop Flag that signifies whether we are logging out from the POP or SMTP server
	 * @return whether the logout was successful or not
	 * <p>
	 */
	public static boolean logout (boolean pop) {
		try {
			if (pop) {
				//	Befehl zum Abmelden senden und auf "+OK" horchen
				writeLine (cmdQuit);
			 	// The reply is awaited but not checked; the streams are closed either way.
			 	awaitReply (replyOk, pop);
			}
			else {
				//	Befehl zum Abmelden senden und auf "221" horchen
				writeLine (cmdQuitSmtp);
			 	awaitReply (replyClosing, pop);
			}
			//	alle Streams und Verbindungen schließen
			if (output != null) {
				output.close();
				output = null;
			}
			if (input != null) {
				input.close();
				input = null;
			}
			if (connection != null) {
				connection.close();
				connection = null;
			}
			System.gc();
		}
		catch (Exception ex) {
			// false only if sending QUIT or closing throws.
			return false;
		}
		return true;
	}


	/**
	 * Ändert das aktuelle Konto auf null.
	 */
	public static void clearAccount() {
		account = null;
	}

	
	/** 
	 * Kodiert Daten aus einem Bytearray nach Base64 (benötigt für die SMTP-Anmeldung per AUTH LOGIN)<br>
	 * 3 Bytes ergeben 4 Textzeichen<br>
	 * <b>nicht vorhandene Zeichen werden durch '=' repräsentiert</b>
	 * @param aArray Bytearray, das umgewandelt werden muss
	 * @param aLength Anzahl der umzuwandelnden Bytes
	 * @return String, der kodierte Inhalt des Arrays
	 */
	private static String base64Encode (byte [] aArray, int aLength) { 
	    // Each 3-byte group becomes 24 bits split into four 6-bit indexes into the Base64
	    // alphabet. "Man" gives 010011 010110 000101 101110, that is 19, 22, 5 and 46, which
	    // encode as "TWFu".
	    StringBuffer helpString = new StringBuffer();
	    String binString;
	    //für alle Bytes im übergebenen Byte[] arrays
	    for (int z = 0; z < aLength; z+=3) {
	    	if (z+2 < aLength) {	//wenn wir noch 3 Bytes einlesen können
	        	binString = byteToBinary (aArray[z]) + byteToBinary (aArray[z+1]) + byteToBinary (aArray[z+2]);
		        helpString.append (	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(
		        		Integer.parseInt("00"+binString.substring(0,6), 2)));
		        helpString.append (	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(
		        		Integer.parseInt("00"+binString.substring(6,12), 2)));
		        helpString.append (	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(
		        		Integer.parseInt("00"+binString.substring(12,18), 2)));
		        helpString.append (	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(
		        		Integer.parseInt("00"+binString.substring(18,24), 2)));
	        } else {
	        	if (z+1 < aLength) {	//wenn wir noch 2 Bytes einlesen können
		        	// Two remaining bytes are padded from 16 to 18 bits, giving three characters
		        	// plus one '='.
		        	binString = byteToBinary (aArray[z]) + byteToBinary (aArray[z+1]) + "00";
			        helpString.append (	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(
			        		Integer.parseInt("00"+binString.substring(0,6), 2)));
			        helpString.append (	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(
			        		Integer.parseInt("00"+binString.substring(6,12), 2)));
			        helpString.append (	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(
			        		Integer.parseInt("00"+binString.substring(12,18), 2)));
			        helpString.append ('=');
	        	} else {
		        	// One remaining byte is padded from 8 to 12 bits, giving two characters plus
		        	// "==", so "M" becomes "TQ==".
		        	binString = byteToBinary (aArray[z]) + "0000";
			        helpString.append (	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(
			        		Integer.parseInt("00"+binString.substring(0,6), 2)));
			        helpString.append (	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(
			        		Integer.parseInt("00"+binString.substring(6,12), 2)));
			        helpString.append ('=');
			        helpString.append ('=');
	        	}
	        }
	    }
		return helpString.toString();
	}
	    
	
	/**
	 * sucht ein Zeichen im Puffer
	 * @param ch das gesuchte Zeichen
	 * @param offset Position, ab der gesucht werden soll
	 * @param until Position, bis zu der gesucht werden soll
	 * @return Position des Zeichens, bei -1 wurde das Zeichen nicht gefunden
	 */
	public static int indexOfChar (char ch, int offset, int until) {
		int i = offset;
		// buffer[i] is read before the bound check, so until must be below buffer.length. until is
		// exclusive.
		while (	(ch != buffer[i]) && i < until) {
			i++;
		}
		// A match at or beyond until also counts as not found.
		if (i >= until) {
			return -1;
		}
		return i;
	}
	
	/**
	 * sucht einen String innerhalb des Puffers
	 * @param searchFor der String, nach dem gesucht werden soll
	 * @param offset Zeichenposition, ab der im Puffer gesucht werden soll
	 * @param until Zeichenposition, bis zu der im Puffer gesucht werden soll
	 * @return Position des Strings im Puffer, bei -1 wurde der Sting nicht gefunden
	 * @see java.lang.String#indexOf(String)
	 */
	public static int indexOfString (String searchFor, int offset, int until) {
		int i = offset;
		while (	i < until ) {
			i = indexOfChar (searchFor.charAt(0), i, until);
			if (i <= -1) {
				return -1;
			}
			int c = 0;
			// The comparison may read up to searchFor.length() - 1 bytes past until.
			while (	(c < searchFor.length()) && (searchFor.charAt(c) == buffer[i+c])) {
				c++;
			}
			if (c == searchFor.length()) {
				return i;
			}
			// The scan restarts one position after the failed start.
			i++;
		}
		return -1;
	}

	/** 
	 * Wandelt die Ziffern im Puffer Byte für Byte in eine Zahl um.
	 * @param offset erstes, von <code>parseDigits ()</code> zu parsendes Byte
	 * @param until letzes, von <code>parseDigits ()</code> zu parsendes Byte
	 * @return Ganzzahl, die den Ziffern im Puffer entspricht
	 *
	 */
	public static int parseDigits (int offset , int until) {
		int value = 0;
		// until is inclusive. Each byte is taken as an ASCII digit ('0' is 48) without a check, so
		// "123" gives 123; more than 9 digits can overflow int.
		for (int p=offset; p <= until; p++) {
			value *= 10;
			value += ((int) buffer[p] - 48);
		}
		return value;
	}
	
	
	/**
	 * liest eine Zeile mit ASCII-Zeichen vom Server an den Anfang des Puffers ein
	 * @return Position des letzten in den Puffer eingelesenen Zeichens
	 * @see MailClient#charsRead
	 */
	public static int readLine() {
		return readLineAt(-1);
	}

	/**
	 * liest eine Zeile vom Server in den Puffer; das erste Zeichen landet hinter <code>offset</code>
	 * @param offset Position vor dem ersten zu schreibenden Zeichen
	 * @return Position des letzten in den Puffer eingelesenen Zeichens, -1 bei Ende der Daten
	 */
	public static int readLineAt(int offset) {
		boolean end = false;
		boolean cr = false;
		char ch = 0;
		// Counts every byte taken from the stream, CR and LF included, so an empty line "\r\n"
		// counts 2 and is not reported as end of data.
		charsRead = 0;
		int c = 0;
		do {
			try {
				c = input.read();
			}
			catch (IOException ioe) {
				//	ein Lesefehler beendet die Zeile wie das Ende der Daten
				c = -1;
			}
			switch (c) {
				case -1:
					end = true;
					break;
				// A CR is held back and stored only if a byte other than LF follows, so the CRLF
				// terminator never lands in the buffer.
				case 13:
					cr = true;
					charsRead++;
					break;
				case 10:	
					charsRead++;
					if (cr) {
						// On CRLF the offset moves once more past the content, so readLine() on
						// "+OK\r\n" returns 3. If the stream ends without CRLF, the index of the
						// last character is returned instead.
						if (offset < buffer.length - 1) {
							offset++;
						}
						end = true;
					}
					else if (offset < buffer.length - 1) {
						offset++;
						buffer[offset] = 10; 
					}
					break;
				default:
					charsRead++;
					ch = (char) c;
					if (cr) {
						// A CR not followed by LF is written back as data before the current byte.
						if (offset < buffer.length - 1) {
							offset++;
							buffer[offset] =  13; // Return
						}
						cr = false;
					}
					// Bytes beyond the buffer's end are dropped but still consumed, so the line
					// always ends at its CRLF.
					if (offset < buffer.length - 1) {
						offset++;
						buffer[offset] = (byte) ch;
					}
					break;
			}
		}
		while (!end);
		//	wurde kein Zeichen gepuffert
		if (charsRead == 0)
		{
			// -1 means the stream ended with nothing read.
			return -1;
		}
		//	zeigt das erste Zeichen einen Punkt, ist das Ende einer mehrzeiligen
		//	Antwort erreicht
		if (buffer[0] == 46)
			return -1;
		// Reached only if buffer[0] is not '.'. That check reads buffer[0] even when the line was
		// stored at a higher offset.
		return offset;
	}


	/**
	 * Mit setAccount wird ermittelt, welches Konto momentan verwendet wird.
	 * @param aAccount das Konto, das den Verbindungen zugeordnet werden soll
	 */
	public static void setAccount (Account aAccount) {
		account = aAccount;
	}

	
	/**
	 * Matcht ein Zeichen des Puffers gegen das übergebene Zeichen
	 * @param aChar Zeichen, gegen das gepruft werden soll
	 * @param offset Position des zu prüfenden Zeichens im Puffer (i.Allg. 0)
	 * @return true: Zeichen stimmen überein-, false: Zeichen stimmen nicht überein
	 */
	public static boolean matchesChar (char aChar, int offset) {
		if (aChar != buffer[offset]) {
			return false;
		}
		return true;
	}

	/**
	 * Matcht die Zeichen des Puffers ab dem übergebenen Index gegen ein Set von Zeichen.
	 * @param aString der String mit den Zeichen mit deren Hilfe gematcht werden soll
	 * @param offset der Ort im Puffer an welchem der Match starten sollte
	 * @return <code>true</code> wenn das gematchte String mit dem String, ab der gegebenen Position übereinstimmt
	 * 		<code>false</code> wenn das gematchte String nicht mit dem String, ab der gegebenen Position übereinstimmt
	 */
	public static boolean matchesAt (String aString, int offset) {
		// There is no bounds check, so offset + aString.length() must stay within the buffer. A
		// char above 127 never equals a signed byte.
		int len = aString.length();
		for (int i=0; i < len; i++) {
			if (aString.charAt(i) != buffer[i+offset]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Wandelt Bytecode in Bitstring um<br>
	 * Für negative Byte-Werte muss hier noch die Länge auf 8 Bit beschnitten werden, da die 
	 * Methode <code>Integer.toBinaryString(...)</code> sonst 32 Bit zurückgibt
	 * @param aByte umzuwandelnder Eingabewert
	 * @return String mit der Binärcodedarstellung des Eingabebytes
	 */
	private static String byteToBinary (byte aByte) {
		byte help = aByte;
		// For a negative byte, toBinaryString returns 32 bits of the sign-extended int, and the
		// last 8 are the byte's bits: -1 gives "11111111".
		String helpString = Integer.toBinaryString (help);
		if (help < 0) {
			helpString = helpString.substring(helpString.length()-8);
		}
		// Short results are left-padded: 5 becomes "00000101".
		while (helpString.length() < 8) {
			helpString = "0" + helpString;
		}
		return helpString;
	}


	/**
	 * Wartet auf eine spezielle Antwort, wobei die Nachrichten eine bestimmte <code>pop</code>
	 * Wahrheitsbedingung erfüllen müssen.
	 * @param expected Erwartete Antwort
	 * @param pop Flag, dass anzeigt, ob die auf den POP- oder SEMTP-Server zugegriffen wird
	 * @return Flag, ob die erwartete Antwort empfangen wurde oder nicht
	 */
	protected static boolean awaitReply (String expected, boolean pop) {
		int offset;
		while (true) {
			// POP skips lines until the expected prefix or -ERR appears; SMTP decides on the first
			// line alone. A line starting with '.' or the end of data returns false.
			offset = readLine();
			if (offset <= -1) {
				return false;
			}
			if (matchesAt (expected, 0)) {
				return true;
			}
			if (!pop) {
				return false;
			}
			else if (matchesAt (replyErr, 0)) {
				return false;
			}
		}
	}

	/**
	 * setzt die "output"-Hilfsfunktion ein, um eine UTF-8-kodierte Textzeile auf den Server zu schreiben.
	 * @param aString Text, der an die ausgehende Nachricht gesendet werden soll
	 */
	public static void writeUtfLine (String aString) {
		ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteArrayStream);
		
		try {
			//	Daten in einen DataOutputStream schreiben
			dataStream.writeUTF(aString);
			
			//	Daten aus dem Ausgabepuffer holen
			byte[] pBuffer = byteArrayStream.toByteArray();
			dataStream.close();
			dataStream = null;
			byteArrayStream.close();
			byteArrayStream = null;
			
			//	Daten ohne die vorangestellte Längenangabe in Stream übertragen
			output.write(pBuffer, 2, pBuffer.length-2);
			output.write(crlf); 
		}
		catch (Exception e) {
		}
		System.gc();
	}

	
	/**
	 * setzt die "output"-Hilfsfunktion ein, um eine Textzeile auf den Server zu schreiben.
	 * @param aString Text, der an die ausgehende Nachricht gesendet werden soll
	 */
	public static void writeLine (String aString) {
		try {
			// getBytes uses the platform default encoding, and write errors are ignored here.
			output.write (aString.getBytes());
			output.write (crlf); 
		}
		catch (Exception e) {
		}
	}
}
