import com.siemens.mp.io.File;

/** Class for receiving messages from the server */
/** uses j, s  */

public class b {

	/**
	 * Counts messages skipped in the last download because they exceed 4096 bytes; reset on each
	 * call.
	 */
	public static int tooLarge;
//	************************************************************************************
	/** downloads new messages of all active accounts, returns the number received or -1 if an account can't be reached */
	public static int a(v form) {	
		int messageCount = 0;	
		tooLarge=0;

		StringBuffer nStr = new StringBuffer(100);
		/* VARIABLES */
		String[] serverMessageList = null;
		int[] serverSizeList = null;
		//LOOP THROUGH ALL ACCOUNTS
		MicroMail.setEndConnection(false);

		int accountCount = j.if__2();
		for (int accountIndex = 0; accountIndex < accountCount; accountIndex++) {

			i.int_ = j.if_(accountIndex);

			String inFile,outFile;
			// inFile holds the ids already downloaded for this account; outFile receives the new
			// list, which replaces inFile at the end.
			inFile=i.int_.char_+i.w;
			/* OPEN FROM FILE FOR INTERNALIZE MESSAGE LIST */
			j.a(inFile);
			String[] messageMailIdList = j.for_();
			j.byte_();
			outFile=i.int_.char_+i.null_;
			if ((i.int_ != null) && (i.int_.for_ == true)) {
				form.a(-1, 0, i.int_.if_, null,null);
				if (!i.a(true)) {
					form.a(-1, -1, null, MicroMail.resource.getText(Resource.CANT_CONNECT)+i.int_.char_ ,  null);
					MicroMail.printInfo(MicroMail.resource.getText(Resource.CANT_CONNECT) + i.int_.char_);
					// Returns at once; later accounts are not tried.
					return -1;
				}

				/* FORM MESSAGE  BOX*/
				form.a(-1, -1, null, MicroMail.resource.getText(Resource.GET_MESSAGE_COUNT), null);
				int numberOfMessages = s.a();
				// The list is fetched in blocks of 30; for example, 65 messages give three passes
				// of 30, 30 and 5.
				int forCount=numberOfMessages/30;

				/* GETS LIST OF messages TO CONTROL */
				nStr.delete(0, nStr.length());
				nStr.append(" 0/");
				nStr.append(numberOfMessages);
				nStr.append(" ");
				nStr.append(MicroMail.resource.getText(Resource.MESSAGES));
				form.a(-1, -1, null, nStr.toString(), null);
				//open file for writing the new message list
				j.a(outFile);
				// read the list in parts of 30 messages
				int itemCount;
				for(int forLoop=0;forLoop<=forCount;forLoop++){

					// On the last pass only the remainder is fetched; if the count is a multiple
					// of 30, that pass fetches nothing.
					if(forLoop==forCount){itemCount=numberOfMessages%30;}
					else itemCount= 30;
					System.gc();
					if(itemCount>0){
					form.a(numberOfMessages, -1, null, null, null);
					serverMessageList = s.if__2(itemCount,forLoop*30);
					serverSizeList = s.a(itemCount,forLoop*30);
					}
					System.gc();
					int currlast=forLoop*30;
					for (int iLoop = 0; iLoop < itemCount; iLoop++) {
						/* NOTIFY */
						nStr.delete(0, nStr.length());
						nStr.append(" ");
						nStr.append(iLoop+1+currlast);
						nStr.append("/");
						nStr.append(numberOfMessages);
						nStr.append(" ");
						nStr.append(MicroMail.resource.getText(Resource.MESSAGES));
						form.a(-1, iLoop+1+currlast, null, nStr.toString(), null);
						//if message not downloaded before (not in file)
						if (!a(messageMailIdList, serverMessageList[iLoop])){
							/*GET Size */
							if(serverSizeList[iLoop]<=4 * 1024){//4k
								l.a(1, s.for_(iLoop+1+currlast,serverSizeList[iLoop]), -1);
								messageCount++;
							}
							else tooLarge++;
						}
						// Every server id is written to the new list, downloaded or not, so
						// skipped messages are not offered again.
						j.a(serverMessageList[iLoop],iLoop+1+currlast);
						if (MicroMail.getAppShutdown()||(MicroMail.getEndConnection()==true)){
							MicroMail.printInfo(MicroMail.resource.getText(Resource.CANCELED));
							break;
						}//stop by half of list
						System.gc();
					}//1 part of list
					serverMessageList = null;
					serverSizeList = null;
					System.gc();
					if (MicroMail.getAppShutdown()||(MicroMail.getEndConnection()==true)){
						MicroMail.printInfo(MicroMail.resource.getText(Resource.CANCELED));
						break;
					}//stop by whole list
				}//wthole list
					/* CLEAN UP */
					j.byte_();
					i.if_(true);
					i.int_ = null;
					serverMessageList = null;
					serverSizeList = null;
                                 
				try{
				//delete MailList;
                                File dirA = i.b;
				// Failures here are ignored, so the old list can remain if the rename does not
				// happen.
				dirA.delete(inFile);
				//rename(from,to);
                                File dirB = i.b;
				dirB.rename(outFile,inFile);
				 }catch(Exception e){}
				System.gc();
				/* FINISH */
				form.a(-1, -1, null, MicroMail.resource.getText(Resource.DISCONNECTED), null);
				/* ************************ */
			}
			else MicroMail.printInfo("ACCOUNT NOT ACTIVE:" + i.int_.char_);
			if (MicroMail.getAppShutdown()||(MicroMail.getEndConnection()==true)){
				MicroMail.printInfo(MicroMail.resource.getText(Resource.CANCELED));
				break;
			}

		} 			/* FOR ALL ACCOUNTS */

			System.gc();
		return messageCount;
     }
 //	************************************************************************************
	/** checks if message with the name in messageList is already downloaded to the device */
	protected static boolean a(String[] messageList, String fileName) {
		int listSize;

		// A null list means nothing was downloaded before, so every message counts as new.
		if (messageList != null) {
			listSize = messageList.length;
		}
		else
			return false;

		for (int i = 0; i < listSize; i++) {
			if (messageList[i].equals(fileName)) {
				return true;
			}
		}
		return false;
	}

}
