import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * <p>Der AccountStore übernimmt die Verwaltung der persistenten Daten in den "Accounts.cst" und 
 * "&lt;account.name&gt;.cst" Dateien.</p>
 * 
 * @see MailClient
 * @see AddressStore
 */
public class AccountStore {
	/**
	 * All methods share MailClient.fileHandle, tempHandle and buffer, so only one file operation
	 * may be in progress at a time.
	 */
	private static int reserved;
	/**
	 * Anzahl der Datensätze in allen Records
	 */
	static private int recordCount = -1;
	/**
	 * Name der Datei, die die Informationen zu allen Konten enthält
	 */
	private final static String accountsFileName = "Accounts" + MailClient.fileSuffix;
	/**
	 * Name der Datei, in die Informationen zu den Konten kopiert werden zwischen verschiedenen 
	 * Operationen
	 */
	private final static String accountsTempName = "Accounts.tmp";
	/**
	 * in-memory Puffer zum Einlesen der Daten eines Records aus der Datei
	 */
	static private ByteArrayInputStream recordBuffer = new ByteArrayInputStream(MailClient.buffer);
	/**
	 * InputReader zum zerlegen des in-memory Puffers, in dem die Daten enthalten sind, die aus einem 
	 * Record gelesen wurden
	 */
	private static DataInputStream recordReader = new DataInputStream(recordBuffer);
    /**
     * Gesamtgröße eines Datensatzes
     */
	private final static int RECORD_SIZE = 500;

	/**
	 * Schließen der Daten-Datei
	 */
	private static void closeFile() {
		// Failures on close are ignored, so this can be called on any path, including after a
		// failed open.
		try {
			MailClient.fileApi.close(MailClient.fileHandle);
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Schließen der temporären Datei
	 */
	public static void closeTempFile() {
		try {
			MailClient.tempFileApi.close(MailClient.tempHandle);
		}
		catch (Exception ex) {
		}
	}
	

	/**
	 * Löschen eines Kontos aus der Datei "Accounts.cst" samt seiner Nachrichtendatei
	 * @param account das zu löschende Konto
	 */
	public static void removeAccount(Account account) {
		// Any exception ends the method without a report.
		try {
			//	lösche evtl. bestehende temporäre Datei
			try {
				//	erst die Datei mit den gecacheten Nachrichten löschen
				MailClient.tempFileApi.delete(account.accountName + MailClient.fileSuffix);
				//	dann die temporäre Datei
				MailClient.fileApi.delete(accountsTempName);
			}
			catch (Exception ex) {}

			//	und erstelle eine neue temporäre Datei
			MailClient.fileHandle = MailClient.fileApi.open(accountsFileName);
			// Records have a fixed size; record i starts at i * RECORD_SIZE, so record 3 starts at
			// byte 1500.
			MailClient.tempHandle = MailClient.tempFileApi.open(accountsTempName);

			//	von 0 bis Index unverändert in die neue Datei kopieren
			for (int i = 0; i < account.index; i++) {
				MailClient.fileApi.seek(MailClient.fileHandle, i * RECORD_SIZE);
				MailClient.fileApi.read(MailClient.fileHandle, MailClient.buffer, 0, RECORD_SIZE);
				MailClient.tempFileApi.seek(MailClient.tempHandle, i * RECORD_SIZE);
				MailClient.tempFileApi.write(MailClient.tempHandle, MailClient.buffer, 0, RECORD_SIZE);
			}
		
			//	Index+1 bis zum Ende in die neue Datei kopieren
			for (int i = account.index + 1; i < recordCount; i++) {
				// recordCount comes from the last loadCount call and is not refreshed here; with
				// its initial -1 nothing after the index is copied.
				MailClient.fileApi.seek(MailClient.fileHandle, i * RECORD_SIZE);
				MailClient.fileApi.read(MailClient.fileHandle, MailClient.buffer, 0, RECORD_SIZE);
				// Later records move down one slot, so record i lands at (i - 1) * RECORD_SIZE and
				// the gap closes.
				MailClient.tempFileApi.seek(MailClient.tempHandle, (i - 1) * RECORD_SIZE);
				MailClient.tempFileApi.write(MailClient.tempHandle, MailClient.buffer, 0, RECORD_SIZE);
			}

			//	lösche die alte Datei und benenne die temporäre Datei um
			MailClient.fileApi.close(MailClient.fileHandle);
			MailClient.tempFileApi.close(MailClient.tempHandle);
			// The old file is deleted only after both handles are closed, and then the temp file
			// takes its name.
			MailClient.fileApi.delete(accountsFileName);
			MailClient.tempFileApi.rename(accountsTempName, accountsFileName);
		}
		catch (Exception ex) {
		}
	}


	/**
	 * Liest ein Konto aus der Datei "Accounts.cst" ein.
	 * @param index Index des Kontos, das gelesen werden soll
	 * @return das gefundene Konto
	 */
	public static Account readAccount(int index) {
		// Opens the accounts file into MailClient.fileHandle and refreshes recordCount; closeFile
		// below closes it again.
		loadCount();

		try {
			// The check compares the file length with the record's start offset, so index 2 needs
			// a length of at least 1000.
			if (MailClient.fileApi.length(MailClient.fileHandle) < index * RECORD_SIZE) {
				return null;
			}
		}
		catch (Exception e) { 
		}
		
		// Returned even if reading stops partway; fields not yet read keep the defaults of
		// Account.
		Account currentAccount = new Account();
		try {
			MailClient.fileApi.seek(MailClient.fileHandle, index * RECORD_SIZE);
			MailClient.fileApi.read(MailClient.fileHandle, MailClient.buffer, 0, RECORD_SIZE);
			// recordReader wraps MailClient.buffer, so reset() rewinds it to byte 0 of the record
			// just read. The field order must match writeAccount exactly.
			recordReader.reset();
			currentAccount.index = index;
			currentAccount.accountName = recordReader.readUTF();
			currentAccount.pop3Host = recordReader.readUTF();
			currentAccount.pop3Port = recordReader.readInt();
			currentAccount.smtpHost = recordReader.readUTF();
			currentAccount.smtpPort = recordReader.readInt();
			currentAccount.active = recordReader.readBoolean();
			currentAccount.downloadMail = recordReader.readBoolean();
			currentAccount.emailName = recordReader.readUTF();
			currentAccount.emailAddress = recordReader.readUTF();
			currentAccount.replyAddress = recordReader.readUTF();
			currentAccount.userName = recordReader.readUTF();
			currentAccount.pop3Password = recordReader.readUTF();
		}
		catch (Exception e) {
		}
		closeFile();
		return currentAccount;
	}
	
	public static void resetCache() {
	}

	/**
	 * Liefert die Anzahl der angelegten Konten zurück. 
	 * Erwartet wird an dieser Stelle "Accounts.cst" oder nichts.
	 * 
	 * @return die Anzahl der angelegten Konten
	 */
	public static int countAccounts() {
		// loadCount leaves the file open, so it is closed before returning. The result is -1 if
		// the file cannot be opened.
		int result = loadCount();
		closeFile();
		return result;
	}

	/**
	 * Läd die Anzahl der Datensätze und gibt diese zurück.
	 * 
	 * @return die Anzahl der bestehenden Records, -1 bei einem Fehler
	 */
	private static int loadCount() {
		try {
			MailClient.fileHandle = MailClient.fileApi.open(accountsFileName);
			int length = MailClient.fileApi.length(MailClient.fileHandle);
			// The count covers whole records only: 1250 bytes give 2, and a trailing partial
			// record is ignored.
			recordCount = length / RECORD_SIZE;
			return recordCount;
		}
		catch (Exception ex) {
		}
		// On failure recordCount keeps its previous value.
		return -1;
	}

	/**
	 * Öffnet die übergebene Datei als temporäre Datei.
	 * @param fileName Dateiname
	 */
	public static void openTempFile(String fileName) {
		try {
			MailClient.tempHandle = MailClient.tempFileApi.open(fileName);
		}
		catch (Exception ex) {
		}
	}

	
	/**
	 * liest aus der geöffneten Datei die gespeicherte String-Liste der bereits beschriebenen Daten ein
	 * 
	 * @return das Array der eingelesenen Strings
	 */
	public static String[] readStringList() {
		try {
			// An empty or unreadable temp file yields null, not an empty array.
			if (MailClient.tempFileApi.length(MailClient.tempHandle) > 0) {
				//	Datei-Zeiger wieder auf den ersten Eintrag setzen
				MailClient.tempFileApi.seek(MailClient.tempHandle, 0);
			}
			else {
				return null;
			}
			
			// The layout is a 2-byte count followed by that many length-prefixed strings. If
			// readCount fails with -1, the array allocation throws and null is returned.
			int nCheck = readCount();
			String[] result = new String[nCheck];

			for (int i = 0; i < result.length; i++) {
				result[i] = readString();
			}
			
			return result;
		}
		catch (Exception ex) {
			return null;
		}
	}

	
	/**
	 * liest eine Ganzzahl mit 2 Byte Größe aus der offenen Datei
	 * @return die gelesene Zahl
	 */
	public static int readCount() {
		try {
			// Reads two bytes at the current temp-file position as an unsigned big-endian number
			// in 0..65535: 0x01 0x2C gives 300. The result is -1 on failure.
			MailClient.tempFileApi.read(MailClient.tempHandle, MailClient.buffer, 0, 2);

			//	gelesene bytes in Zahl umwandeln
			//	vorzeichenloses short zusammensetzen
			int result;
			// Masking turns a sign-extended negative byte back into 0..255.
			int i1 = MailClient.buffer[0];
			if (i1 < 0)
				i1 = i1 & 0xFF;
			int i2 = MailClient.buffer[1];
			if (i2 < 0)
				i2 = i2 & 0xFF;
			result = (i1) << 8;
			result = result | i2;
			return result;
		}
		catch (Exception ex) {
		}
		return -1;
	}


	/**
	 * liest aus der geöffneten Datei einen einzelnen String
	 * 
	 * @return der eingelesene String
	 */
	public static String readString() {
		try {
			//	Länge des Strings auslesen
			int length = readCount();

			//	String lesen
			MailClient.tempFileApi.read(MailClient.tempHandle, MailClient.buffer, 0, length);
			// The layout is a 2-byte length, then that many bytes, decoded with the platform
			// default charset. The result is null on failure.
			String result = new String(MailClient.buffer, 0, length);
			return result;
		}
		catch (Exception ex) {
		}
		return null;
	}


	/**
	 * merged alle noch nicht abgeschlossenen temporären Dateien in die eigentlichen Datensätze
	 * 
	 */
	public static void mergePending() {
		Account account;
		// countAccounts closes the accounts file again, so each readAccount below reopens it.
		int count = countAccounts();
		if (count <=0)
			return;
		for (int i=0; i<count; i++) {
			account = readAccount(i);
			
			// Pending lines for an account are kept in accountName + ".tmp" and appended to
			// accountName + ".cst".
			String tempName = account.accountName + MailClient.tempSuffix;
			int exists = 0;
			try {
				// exists is an int flag where any non-zero value means present; an exception
				// counts as absent.
				exists = MailClient.fileApi.exists(tempName);
			}
			catch (Exception ex){
				exists = 0;
			}			

			if (exists != 0) {
				//	temporäre Datei öffnen
				AccountStore.openTempFile(tempName);
				//	Array mit erstellten Zeilen auslesen
				String[] msgStrings = AccountStore.readStringList();
				//	temporäre Datei wieder schließen
				AccountStore.closeTempFile();
				
				//	wenn Zeilen gelesen wurden, diese in die eigentliche Datei eintragen
				if (msgStrings != null) {
					//	Nachrichtendatei des Kontos öffnen
					AccountStore.openTempFile(account.accountName + MailClient.fileSuffix);

					//	Anzahl der vorhandenen Zeilen auslesen
					int nCount = AccountStore.readCount();
					// A failed read gives -1, which is treated as zero existing lines.
					if (nCount < 0)
						nCount = 0;
	
					//	alle aufgearbeiteten Zeilen aus der temporären Datei einlesen und 
					//	in die endgültige Datei eintragen
					for (int j=0; j<msgStrings.length; j++) {
						// Each call rewrites the header to the running total before appending, so
						// 5 existing lines plus 3 new ones end with a header of 8.
						AccountStore.insertLine(msgStrings[j], nCount+j+1);
					}
					//	Datei wieder schließen
					AccountStore.closeTempFile();
				}
				// The temp file is deleted even when no lines could be read from it.
				try {
					//	temporäre Datei löschen
					MailClient.fileApi.delete(tempName);
				}
				catch (Exception ex) {}
			}
		}
	}
	

	/**
	 * Schreibt das übergebene Konto in die Datei "Accounts.cst" zurück.
	 * @param currentAccount das zu speichernde Konto
	 * @param oldName bisheriger Name des Kontos, nach dem die Nachrichtendatei umbenannt wird
	 */
	public static void writeAccount(Account currentAccount, String oldName) {
		ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteArrayStream);
		
		// Opens the accounts file and sets recordCount; both branches below rely on that handle
		// and count.
		loadCount();
		try {
			//	Daten in einen DataOutputStream schreiben
			dataStream.writeUTF(currentAccount.accountName);
			dataStream.writeUTF(currentAccount.pop3Host);
			dataStream.writeInt(currentAccount.pop3Port);
			dataStream.writeUTF(currentAccount.smtpHost);
			dataStream.writeInt(currentAccount.smtpPort);
			dataStream.writeBoolean(currentAccount.active);
			dataStream.writeBoolean(currentAccount.downloadMail);
			dataStream.writeUTF(currentAccount.emailName);
			dataStream.writeUTF(currentAccount.emailAddress);
			dataStream.writeUTF(currentAccount.replyAddress);
			dataStream.writeUTF(currentAccount.userName);
			dataStream.writeUTF(currentAccount.pop3Password);
			// Pads the record with zeros to exactly RECORD_SIZE bytes. Each writeUTF adds a 2-byte
			// prefix; if the fields exceed 500 bytes the array size is negative, the write throws
			// and nothing is stored.
			dataStream.write(new byte[RECORD_SIZE - byteArrayStream.size()]);
			
			//	Daten aus dem Ausgabepuffer holen
			byte[] pBuffer = byteArrayStream.toByteArray();
			dataStream.close();
			dataStream = null;
			byteArrayStream.close();
			byteArrayStream = null;
			
			//	wenn es sich um ein neues Konto handelt, dieses am Ende der Datei einfügen
			if (currentAccount.index < 0) {
				// A new account (index < 0) is appended at the current end of the file.
				MailClient.fileApi.seek(MailClient.fileHandle, MailClient.fileApi.length(MailClient.fileHandle));
				MailClient.fileApi.write(MailClient.fileHandle, pBuffer, 0, RECORD_SIZE);
				// Post-increment: with 3 records the new account gets index 3 and recordCount
				// becomes 4.
				currentAccount.index = recordCount++;
			}
			//	ansonsten das vorhanden Konto überschreiben
			else {
				// An existing record is overwritten in place, and its message file is then renamed
				// from oldName to the current name.
				MailClient.fileApi.seek(MailClient.fileHandle, currentAccount.index * RECORD_SIZE);
				MailClient.fileApi.write(MailClient.fileHandle, pBuffer, 0, RECORD_SIZE);
				//	Datei mit den gecacheten Nachrichten ebenfalls umbenennen
				MailClient.tempFileApi.rename(oldName + MailClient.fileSuffix, currentAccount.accountName + MailClient.fileSuffix);
			}
		}
		catch (Exception e) {
		}
		// Reached on every path, so the file is closed even after an exception.
		closeFile();
		System.gc();
	}

	
	/**
	 * hängt die übergebene Zeile an die geöffnete Datei an und trägt die neue Zeilenanzahl am Dateianfang ein
	 * @param aString String, der in die Datei geschrieben werden soll
	 * @param lineNumber neue Anzahl der Zeilen in der Datei
	 */
	public static void insertLine(String aString, int lineNumber) {
		try {
			//	zunächst den Datei-Zeiger wieder auf die Anzahl der eingetragenen Strings setzen
			MailClient.tempFileApi.seek(MailClient.tempHandle, 0);
			// The header at offset 0 is set to lineNumber first; the string is then appended at
			// the end of the file.
			writeShort(lineNumber);
			//	Datei-Zeiger wieder an das Ende der Datei setzen
			MailClient.tempFileApi.seek(MailClient.tempHandle, MailClient.tempFileApi.length(MailClient.tempHandle));
			writeString (aString);
		}
		catch (Exception ex) {
		}
	}
	
	
	/**
	 * erzeugt die Bytefolge, die den übergebenen short repräsentiert und schreibt diese in die offene Datei
	 * @param i einzutragende Zahl
	 */
	public static void writeShort(int i) {
		// Big-endian, low 16 bits only: 300 is written as 0x01 0x2C, and higher bits are lost.
		// This overwrites MailClient.buffer[0..1].
		MailClient.buffer[0] = (byte) ((i&0xFF00)>>8);
		MailClient.buffer[1] = (byte) (i&0xFF);
		try {
			MailClient.tempFileApi.write(MailClient.tempHandle, MailClient.buffer, 0, 2);
		}
		catch (Exception ex) {
		}
	}


	/**
	 * Schreibt die übergebene Zeile mit vorangestellter Länge in die geöffnete Datei.
	 * @param aString String, der in die Datei geschrieben werden soll
	 */
	public static void writeString(String aString) {
		// Written as a 2-byte length followed by the string's bytes, the layout readString reads.
		try {
			// Länge des Strings auslesen
			int length = aString.length();

			// Länge abspeichern
			writeShort(length);

			// String schreiben
			MailClient.tempFileApi.write(MailClient.tempHandle, aString.getBytes(), 0, length);
		}
		catch (Exception ex) {
		}
	}

}
