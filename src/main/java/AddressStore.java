import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * <p>Der AdressStore übernimmt die Verwaltung der persistenten Daten in den "Address.cst" Dateien.</p>
 * 
 * @see Contact
 * @see AccountStore
 */
public class AddressStore {
	/**
	 * All methods share MailClient.fileHandle, tempHandle and buffer, so only one file operation
	 * may be in progress at a time.
	 */
	private static int reserved;
	/**
	 * Anzahl der Datensätze in allen Records
	 */
	static private int recordCount = 0;
	/**
	 * Name der Datei, die Informationen enthält zu allen Empfängern
	 */
	private final static String addressFileName = "Address" + MailClient.fileSuffix;
	/**
	 * Name der Datei, in die Informationen zu den Empfängern kopiert werden zwischen verschiedenen 
	 * Operationen
	 */
	private final static String tempFileName = "Address.tmp";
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
	private final static int RECORD_SIZE = 80;
	
	/**
	 * Schließen der Daten-Datei
	 */
	public static void closeFile() {
		try {
			MailClient.fileApi.close(MailClient.fileHandle);
		}
		catch (Exception ex) {
		}
	}
	
	
	/**
	 * Löschen eines Datensatzes aus der Kontaktdatei
	 * @param index Eindeutige Nummer der zu löschenden Adresse
	 */
	public static void deleteRecord(int index) {
		try {
			//	lösche evtl. bestehende temporäre Datei
			try {
				MailClient.fileApi.delete(tempFileName);
			}
			catch (Exception e) {}

			//	und erstelle eine neue temporäre Datei
			MailClient.fileHandle = MailClient.fileApi.open(addressFileName);
			MailClient.tempHandle = MailClient.tempFileApi.open(tempFileName);

			//	von 0 bis Index unverändert in die neue Datei kopieren
			for (int i = 0; i < index; i++) {
				// Record i lives at i * 80 bytes; records before the index keep their offsets.
				MailClient.fileApi.seek(MailClient.fileHandle, i * RECORD_SIZE);
				MailClient.fileApi.read(MailClient.fileHandle, MailClient.buffer, 0, RECORD_SIZE);
				MailClient.tempFileApi.seek(MailClient.tempHandle, i * RECORD_SIZE);
				MailClient.tempFileApi.write(MailClient.tempHandle, MailClient.buffer, 0, RECORD_SIZE);
			}
		
			//	Index+1 bis zum Ende in die neue Datei kopieren
			for (int i = index + 1; i < recordCount; i++) {
				// recordCount must have been set by openFile; while it is 0, nothing after the
				// index is copied.
				MailClient.fileApi.seek(MailClient.fileHandle, i * RECORD_SIZE);
				MailClient.fileApi.read(MailClient.fileHandle, MailClient.buffer, 0, RECORD_SIZE);
				// Later records shift down one slot to close the gap.
				MailClient.tempFileApi.seek(MailClient.tempHandle, (i - 1) * RECORD_SIZE);
				MailClient.tempFileApi.write(MailClient.tempHandle, MailClient.buffer, 0, RECORD_SIZE);
			}

			//	lösche die alte Datei und benenne die temporäre Datei um
			MailClient.fileApi.close(MailClient.fileHandle);
			MailClient.tempFileApi.close(MailClient.tempHandle);
			MailClient.fileApi.delete(addressFileName);
			MailClient.tempFileApi.rename(tempFileName, addressFileName);
			// Decremented only once the rename has run without an exception.
			recordCount--;
		}
		catch (Exception ex) {
		}
	}


	/**
	 * Liest einen Kontakt aus der Datei "Address.cst" ein.
	 * @param index Index des Kontaktes, der gelesen werden soll
	 * @return der gefundene Kontakt
	 */
	public static Contact readRecord(int index) {
		Contact currentContact = new Contact();

		try {
			// Expects the file opened by openFile; this method neither opens nor closes it.
			MailClient.fileApi.seek(MailClient.fileHandle, index * RECORD_SIZE);
			MailClient.fileApi.read(MailClient.fileHandle, MailClient.buffer, 0, RECORD_SIZE);
			// recordReader reads MailClient.buffer from its start; the field order must match
			// writeRecord.
			recordReader.reset();
			currentContact.index = index;
			currentContact.name = recordReader.readUTF();
			currentContact.address = recordReader.readUTF();
		}
		catch (Exception e) {
		}
		// If a read fails, index is already set while name and address may keep their defaults.
		return currentContact;
	}
	
	
	/**
	 * liest alle Datensätze ein und schreibt diese in einen Vector
	 * @return Vector mit allen Datensätzen
	 */
	public static Vector readAllRecords() {
		Vector newVec;
		
		try {
			// Reads recordCount records from the already open file; the caller closes it.
			int size = recordCount;
			newVec = new Vector(size);
			
			for (int i=0; i<size; i++) {
				Contact currentContact = readRecord(i);
				newVec.addElement(currentContact);
			}
			return newVec;
		}
		catch (Exception ex) {
		}
		return null;
	}


	/**
	 * Öffnen der Datei "Address.cst" und Ermitteln der Anzahl an Datensätzen
	 */
	public static void openFile() {
		try {
			MailClient.fileHandle = MailClient.fileApi.open(addressFileName);
			//	Anzahl an Datensätzen berechnen
			recordCount = MailClient.fileApi.length(MailClient.fileHandle) / RECORD_SIZE;
		}
		catch (Exception ex) {
		}
	}


	/**
	 * Schreibt den übergebenen Kontakt in die Datei "Address.cst" zurück.
	 * @param currentContact der zu die Daten für den zu speichernden Kontakt
	 */
	public static void writeRecord(Contact currentContact) {
		// Leaves the file open, so closeFile must be called afterwards.
		ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteArrayStream);

		try {
			//	Daten in einen DataOutputStream schreiben
			dataStream.writeUTF(currentContact.name);
			dataStream.writeUTF(currentContact.address);
			// Pads to exactly 80 bytes. Name and address may use at most 76 encoded bytes
			// together, or the padding size is negative and nothing is written.
			dataStream.write(new byte[RECORD_SIZE - byteArrayStream.size()]);

			//	Daten aus dem Ausgabepuffer holen
			byte[] accountData = byteArrayStream.toByteArray();
			dataStream.close();
			dataStream = null;
			byteArrayStream.close();
			byteArrayStream = null;

			//	wenn es sich um einen neuen Kontakt handelt, diesen am Ende der Datei einfügen
			if (currentContact.index < 0) {
				MailClient.fileApi.seek(MailClient.fileHandle, MailClient.fileApi.length(MailClient.fileHandle));
				MailClient.fileApi.write(MailClient.fileHandle, accountData, 0, RECORD_SIZE);
				// A new contact gets the old count as its index, and then the count grows by one.
				currentContact.index = recordCount++;
			}
			//	ansonsten den vorhanden Kontakt überschreiben
			else {
				MailClient.fileApi.seek(MailClient.fileHandle, currentContact.index * RECORD_SIZE);
				MailClient.fileApi.write(MailClient.fileHandle, accountData, 0, RECORD_SIZE);
			}
			accountData = null;
		}
		catch (Exception e) {
		}		
	}

}
