/**
 * Runs POP3 commands through MailClient's shared line buffer and stream, so only one exchange can
 * run at a time.
 */
public class Pop3Client{	

	protected static int retryCount;
	protected static boolean connected = false;
	protected static long lastActivity = 0;

	/*
	 *Fetch and parse a single message 
	 */
    public static MailItem fetchMessage(int messageNumber, int messageSize){
        MailItem mailItem = null;

		// A message is parsed only after it has been read completely into the buffer; otherwise
		// the result is null.
		if(retrieveMessage(messageNumber, messageSize)){
			mailItem = parseMessage(messageSize);
		}
        System.gc();
		//unread state
		if(mailItem != null) mailItem.unread = true;	
        return mailItem;
    }

    /**
	 * Fetch a range of message ids
	 *and return teh result in an string array
	 */
    public static String[] fetchIds(int length, int index){
		String[] ids = new String[length];

		// Read message numbers
		MailClient.writeLine(MailClient.cmdUidl);
		if(!MailClient.awaitReply(MailClient.replyOk,true)) return null;

		int lineLength; 
		int i = 0;
		while((lineLength = MailClient.readLine()) > -1){
			// A line starting with "." ends the multi-line reply.
			if(MailClient.matchesChar('.',0)) break;
			if(i >= (index) && i < (length+index)){
				int pos = MailClient.indexOfChar((char)32, 0, lineLength);
				if(pos > -1){
					ids[i-index] = new String(MailClient.buffer, pos+1, lineLength-(pos+1));
				}
				else{
					ids[i-index] = null;
				}
			}
			i++;
		}
        System.gc();
		return ids;
	}

    /*
     * Fetch a range of message sizes. 
     */
    public static int[] fetchSizes(int length, int index){
		int pos;
		int val;
		int[] sizes = new int[length];

		MailClient.writeLine(MailClient.cmdList);
		if(!MailClient.awaitReply(MailClient.replyOk,true)) return null;
		
		int lineLength; 
		int i = 0;
		while((lineLength = MailClient.readLine()) > -1){
			if(MailClient.matchesChar('.',0)) break;
			if(i >= index && i < (length+index)){	
				pos = MailClient.indexOfChar((char)32, 0, lineLength)+1;
				if(pos > -1){
					val = MailClient.parseDigits(pos, lineLength-1);
					sizes[i-index] = val;
				}
			}
			i++;
		}
        System.gc();
        return sizes;
	}

    /*
     * Return the number of messages on server 
     */
    public static int readLength(){
        int length = -1;
        MailClient.writeLine(MailClient.cmdStat);
        // The STAT reply has the form "+OK count size", so the count starts at offset 4, after
        // "+OK ".
        int blankIndex = MailClient.indexOfChar((char)32,4,MailClient.readLine());
        length = MailClient.parseDigits(4,blankIndex-1);
        System.gc();
        return length; 
    }

    /*
     * Read / parse a message header 
     */
    public static MailItem parseMessage(int endIndex)
	{
		int p = 0;
        int t = 0;
        int d = 0;
        int c = 1;
        int i = 0;
        MailItem mailItem = new MailItem();
        mailItem.body = null;
		String boundary = null;

        while((p < endIndex)  & (d == 0)){
			c = MailClient.indexOfChar((char)10, p, endIndex);
			if(c < 0) c = endIndex;
			// A line starting with a space or tab continues the previous header, type t.
			if(MailClient.matchesChar((char)32, p) | MailClient.matchesChar((char)9,p)){ // header continues on to next line
				String header = new String(MailClient.buffer, p, c-p);
				mailItem.appendHeader(header,t);
			}
			else{
				// Parse out the line and check if a valid mail header
				String header = new String(MailClient.buffer, p, c-p);
				t = MailItem.headerIndex(header);
				if(t > -1) mailItem.addHeader(header,t);
			}
			// A line with one character before its LF, the CR, is the blank line that ends the
			// headers.
			if(c == p+1){ // end of header reached
				d = 1;
			}
			p = c+1;
		}
		System.gc();

		// Fetch out the boundaries from the header info
		String contentType = mailItem.contentType;

		// Look for appropriate boundary info
		if(contentType.startsWith(" multipart")){
			t = contentType.indexOf("boundary");
			// This expects boundary="..." to be quoted. It skips the 10 characters of boundary="
			// and drops the last two characters of the value.
			boundary = contentType.substring(t+10, (contentType.length()-2));
		}

		// Look for the first sub type
		if(boundary != null){
			MailClient.bodyLength = 0; // no text/plain part: the body stays empty
			d = 0;
			i = MailClient.indexOfString(boundary, c, endIndex)+boundary.length();
			while(d == 0){
				t = MailClient.indexOfString(boundary, i, endIndex);
				if(t > -1){
					// A part's own headers end at the first blank line after the boundary, and its
					// text runs up to the next boundary.
					c = MailClient.indexOfString("\n\r\n", i, endIndex);
					if(MailClient.indexOfString("text/plain",i,c) > -1){
						MailClient.bodyOffset = c+2; // the mail body
						MailClient.bodyLength = t-c-4;
						d = 1;
					}	
                    i = t+boundary.length();
				}
				else{
					d = 1;
				}
			}
		}
		// Otherwise we assume default content
		else{
			MailClient.bodyOffset = p;
			MailClient.bodyLength = endIndex-p;
		}
		System.gc();
        return mailItem;
    }

	/*
	 * Write a message to client buffer.
	 */
    public static boolean retrieveMessage(int messageNumber, int messageSize){
		
		// the message has to fit into the client buffer
		if(messageSize < 3 || messageSize > MailClient.buffer.length) return false;

		MailClient.writeLine(MailClient.cmdRetr + messageNumber);
		if(!MailClient.awaitReply(MailClient.replyOk, true)) return false;

		try{
			// Read the whole message into the buffer
			MailClient.input.readFully(MailClient.buffer, 0, messageSize);
			// flush the terminating "." line that follows the message
			int ch;
			do { ch = MailClient.input.read(); } while(ch != 10 && ch != -1);
			System.gc();
			return true;
		}
		catch(Exception e){
			return false;
		}
	}

    /**
     * Delete message from server
     * Errors are only reported, the result is always true
     */
    public static boolean deleteMessage(int messageNumber){
        MailClient.writeLine(MailClient.cmdDele + messageNumber);
        if(!MailClient.awaitReply(MailClient.replyOk, true)){
            MicroMail.printInfo(new StringBuffer("Error deleting message #")
                    .append(messageNumber)
                    .append("  from server").toString());     
        }
        // dont die, always return true
        return true;
    }
}
