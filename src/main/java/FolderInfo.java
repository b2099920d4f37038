import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * <p>FolderInfo keeps the messages of the four folders (1 Inbox, 2 Outbox, 3 Sent, 4 Deleted),
 * one file "Folder&lt;n&gt;.cst" each, in records of fixed size.</p>
 *
 * @see MailCache
 * @see AccountStore
 */
public class FolderInfo {
	/**
	 * Index of the first message of the page last read
	 */
	public static int rangeStart = 0;
	/**
	 * Number of messages on the page last read
	 */
	public static int rangeCount = 0;
	/**
	 * Folder whose page was read last
	 */
	private static int listedFolder = 1;
	/**
	 * Messages on one page
	 */
	private final static int PAGE_SIZE = 20;
	/**
	 * Size of one record: a message of at most BUFFER_SIZE bytes, each byte taking up to three
	 * bytes in UTF, and room for the fields the user adds
	 */
	private final static int RECORD_SIZE = 3 * MailClient.BUFFER_SIZE + 1024;
	/**
	 * Name of the file a record is removed through
	 */
	private final static String tempFileName = "Folder.tmp";
	/**
	 * Handle of the open folder file
	 */
	private static int handle = 0;
	/**
	 * Buffer for one record; MailClient.buffer may hold a fetched message
	 */
	private static byte[] record = new byte[RECORD_SIZE];
	/**
	 * reset() moves the stream back to the start of record, so each decode reads the record just
	 * loaded and not where the last one stopped.
	 */
	private static DataInputStream recordReader = new DataInputStream(new ByteArrayInputStream(record));

	/**
	 * Folder 3, for example, gives "Folder3" followed by MailClient.fileSuffix.
	 */
	private static String fileName(int folder) {
		return "Folder" + folder + MailClient.fileSuffix;
	}

	/**
	 * Opens the file of a folder, creating it when absent
	 */
	public static void openFolder(int folder) {
		try {
			// A failed open is ignored, and handle keeps the previous folder's value.
			handle = MailClient.fileApi.open(fileName(folder));
		}
		catch (Exception ex) {
		}
	}

	public static void closeFolder() {
		try {
			MailClient.fileApi.close(handle);
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Reads one page of the open folder.
	 * @param folder the folder
	 * @param start 0 the first page, 1 the next page, -1 the page before
	 * @return Options of the messages: label the subject, enabled when unread
	 */
	public static Vector readItems(int folder, int start) {
		Vector items = new Vector(PAGE_SIZE);
		int count = openCount();
		// Next moves on only when another page exists. With 45 messages the pages start at 0, 20
		// and 40, and Next on the last page stays at 40. Previous never goes below 0.
		if (start == 0)
			rangeStart = 0;
		else if (start > 0 && rangeStart + PAGE_SIZE < count)
			rangeStart += PAGE_SIZE;
		else if (start < 0)
			rangeStart = Math.max(0, rangeStart - PAGE_SIZE);
		// totalCount counts this folder from now on.
		listedFolder = folder;
		for (int i = rangeStart; i < count && i < rangeStart + PAGE_SIZE; i++) {
			MailItem item = readRecord(i);
			Option option = new Option();
			option.label = item.subject;
			option.enabled = item.unread;
			items.addElement(option);
		}
		// This is less than PAGE_SIZE on a short last page, and 0 for an empty folder.
		rangeCount = items.size();
		return items;
	}

	/**
	 * @param key row of the page last read
	 * @return the message of that row in the open folder
	 */
	public static MailItem getItem(int key) {
		// With rangeStart 20, row 3 is record 23.
		return readRecord(rangeStart + key);
	}

	private static int openCount() {
		try {
			// Bytes after the last whole record are not counted. A failure counts as an empty
			// folder.
			return MailClient.fileApi.length(handle) / RECORD_SIZE;
		}
		catch (Exception ex) {
		}
		return 0;
	}

	private static MailItem readRecord(int position) {
		MailItem item = new MailItem();
		try {
			MailClient.fileApi.seek(handle, position * RECORD_SIZE);
			MailClient.fileApi.read(handle, record, 0, RECORD_SIZE);
			recordReader.reset();
			item.position = position;
			// The fields are read in the order writeItem writes them. Both methods must change
			// together.
			item.unread = recordReader.readBoolean();
			item.subject = recordReader.readUTF();
			item.from = recordReader.readUTF();
			item.to = recordReader.readUTF();
			item.replyTo = recordReader.readUTF();
			item.date = recordReader.readUTF();
			item.body = recordReader.readUTF();
		}
		catch (Exception ex) {
		}
		// After a failed read, the fields not yet read keep the MailItem defaults.
		return item;
	}

	/**
	 * Writes a message into the open folder: appended when its position is -1, else over its record.
	 * A message without body takes MailClient.bodyLength bytes at MailClient.bodyOffset of
	 * MailClient.buffer, where Pop3Client.parseMessage found it.
	 */
	public static void writeItem(MailItem item, int folder) {
		if (item == null)
			return;
		ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteArrayStream);
		try {
			if (item.body == null)
				item.body = new String(MailClient.buffer, MailClient.bodyOffset, MailClient.bodyLength);
			dataStream.writeBoolean(item.unread);
			dataStream.writeUTF(item.subject);
			dataStream.writeUTF(item.from);
			dataStream.writeUTF(item.to);
			dataStream.writeUTF(item.replyTo);
			dataStream.writeUTF(item.date);
			dataStream.writeUTF(item.body);
			// Padding makes every record exactly RECORD_SIZE bytes, so record n starts at n *
			// RECORD_SIZE. If the fields take more than RECORD_SIZE, the array size is negative,
			// the exception is caught and nothing is written.
			dataStream.write(new byte[RECORD_SIZE - byteArrayStream.size()]);
			if (item.position < 0)
				item.position = openCount();
			MailClient.fileApi.seek(handle, item.position * RECORD_SIZE);
			MailClient.fileApi.write(handle, byteArrayStream.toByteArray(), 0, RECORD_SIZE);
			dataStream.close();
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Removes a message from a folder by copying the others through a temporary file.
	 */
	public static void deleteMessage(int folder, int position) {
		try {
			// The temporary file is emptied first, so the copy does not follow records left from
			// an earlier run.
			MailClient.fileApi.delete(tempFileName);
			int source = MailClient.fileApi.open(fileName(folder));
			int target = MailClient.tempFileApi.open(tempFileName);
			int count = MailClient.fileApi.length(source) / RECORD_SIZE;
			for (int i = 0; i < count; i++) {
				// A position outside 0..count-1 matches no record, so all records are kept.
				if (i != position) {
					MailClient.fileApi.seek(source, i * RECORD_SIZE);
					MailClient.fileApi.read(source, record, 0, RECORD_SIZE);
					MailClient.tempFileApi.write(target, record, 0, RECORD_SIZE);
				}
			}
			MailClient.fileApi.close(source);
			MailClient.tempFileApi.close(target);
			// The folder file is deleted before the rename puts the copy in its place.
			MailClient.fileApi.delete(fileName(folder));
			MailClient.tempFileApi.rename(tempFileName, fileName(folder));
		}
		catch (Exception ex) {
		}
	}

	public static void clearFolder(int folder) {
		try {
			MailClient.fileApi.delete(fileName(folder));
		}
		catch (Exception ex) {
		}
	}

	public static int countItems(int folder) {
		int count = 0;
		try {
			int countHandle = MailClient.fileApi.open(fileName(folder));
			count = MailClient.fileApi.length(countHandle) / RECORD_SIZE;
			MailClient.fileApi.close(countHandle);
		}
		catch (Exception ex) {
		}
		return count;
	}

	/**
	 * @return the number of messages in the folder being listed
	 */
	public static int totalCount() {
		// Folder 1 is counted until readItems has run.
		return countItems(listedFolder);
	}

	public static String folderName(int folder) {
		// Folder 3 gives Resource.INBOX + 2. The four names must follow INBOX in folder order.
		return MicroMail.r.getText(Resource.INBOX + folder - 1);
	}
}
