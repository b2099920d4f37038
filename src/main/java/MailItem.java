/**
 * <p>One message of a folder: the header fields MicroMail shows and its body.</p>
 *
 * @see FolderInfo
 * @see Pop3Client
 */
public class MailItem {
	/**
	 * header names in the order of the field indexes of addHeader
	 */
	private final static String[] headerNames = {"from:", "to:", "reply-to:", "date:", "subject:", "content-type:"};

	public String from = "";
	public String to = "";
	public String replyTo = "";
	public String date = "";
	public String subject = "";
	/** Content-Type, as the header line has it after the name */
	public String contentType = "";
	public String body = "";
	public boolean unread = false;
	/**
	 * Record number in the folder file, -1 until stored
	 */
	public int position = -1;

	/**
	 * @param line a header line
	 * @return which of From, To, Reply-To, Date, Subject, Content-Type the line is, -1 for others
	 */
	public static int headerIndex(String line) {
		// Lowercasing makes the match ignore case, so "Subject:" and "SUBJECT:" both give 4.
		String lower = line.toLowerCase();
		for (int i = 0; i < headerNames.length; i++) {
			if (lower.startsWith(headerNames[i]))
				return i;
		}
		return -1;
	}

	/**
	 * stores the value of a header line
	 * @param line the header line
	 * @param index the field, as headerIndex gives it
	 */
	public void addHeader(String line, int index) {
		// The value is what follows the header name. Only Content-Type keeps its leading and
		// trailing spaces.
		String value = line.substring(headerNames[index].length());
		if (index == 5)
			contentType = value;
		else
			setField(index, value.trim());
	}

	/**
	 * adds a folded continuation line to the field of the header before it
	 * @param line the continuation line
	 * @param index the field, -1 for a header that is not kept
	 */
	public void appendHeader(String line, int index) {
		// Content-Type is handled first because getField and setField cover only indexes 0 to 4.
		// Its continuation is joined with no space, while the other fields get one space.
		if (index == 5)
			contentType = contentType + line;
		else if (index > -1)
			setField(index, getField(index) + " " + line.trim());
	}

	private String getField(int index) {
		// The array holds indexes 0 to 4 only. Index 5 would throw ArrayIndexOutOfBoundsException.
		String[] fields = {from, to, replyTo, date, subject};
		return fields[index];
	}

	private void setField(int index, String value) {
		switch (index) {
			case 0: from = value; break;
			case 1: to = value; break;
			case 2: replyTo = value; break;
			case 3: date = value; break;
			case 4: subject = value; break;
		}
	}
}
