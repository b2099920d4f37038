/** Class for receiving messages from the server */
/** uses AccountStore, Pop3Client  */

public class MailDownloader {

	/**
	 * Counts messages skipped in the last download because they exceed 4096 bytes; reset on each
	 * call.
	 */
	public static int tooLarge;
//	************************************************************************************
	/** downloads new messages of all active accounts, returns the number received or -1 if an account can't be reached */
	public static int download(DownloadScreen form) {	
		int messageCount = 0;	
		// The counter covers only this call.
		tooLarge=0;

		StringBuffer nStr = new StringBuffer(100);
		/* VARIABLES */
		String[] serverMessageList = null;
		int[] serverSizeList = null;
		//LOOP THROUGH ALL ACCOUNTS
		MicroMail.setEndConnection(false);

		int accountCount = AccountStore.countAccounts();
		for (int accountIndex = 0; accountIndex < accountCount; accountIndex++) {

			MailClient.account = AccountStore.readAccount(accountIndex);

			String inFile,outFile;
			// inFile holds the ids already downloaded for this account; outFile receives the new
			// list, which replaces inFile at the end of a run that was not canceled.
			inFile=MailClient.account.accountName+MailClient.fileSuffix;
			/* OPEN FROM FILE FOR INTERNALIZE MESSAGE LIST */
			AccountStore.openTempFile(inFile);
			// These ids are read before login and checked against every id on the server.
			String[] messageMailIdList = AccountStore.readStringList();
			AccountStore.closeTempFile();
			outFile=MailClient.account.accountName+MailClient.tempSuffix;
			if ((MailClient.account != null) && (MailClient.account.active == true)) {
				form.updateProgress(-1, 0, MailClient.account.pop3Host, null,null);
				if (!MailClient.login(true)) {
					form.updateProgress(-1, -1, null, MicroMail.r.getText(Resource.CANT_CONNECT)+MailClient.account.accountName ,  null);
					MicroMail.printInfo(MicroMail.r.getText(Resource.CANT_CONNECT) + MailClient.account.accountName);
					// Returns at once; later accounts are not tried.
					return -1;
				}

				/* FORM MESSAGE  BOX*/
				form.updateProgress(-1, -1, null, MicroMail.r.getText(Resource.GET_MESSAGE_COUNT), null);
				int numberOfMessages = Pop3Client.readLength();
				// The list is fetched in blocks of 30; for example, 65 messages give three passes
				// of 30, 30 and 5.
				int forCount=numberOfMessages/30;

				/* GETS LIST OF messages TO CONTROL */
				nStr.delete(0, nStr.length());
				nStr.append(" 0/");
				nStr.append(numberOfMessages);
				nStr.append(" ");
				nStr.append(MicroMail.r.getText(Resource.MESSAGES));
				form.updateProgress(-1, -1, null, nStr.toString(), null);
				//open file for writing the new message list
				AccountStore.openTempFile(outFile);
				// read the list in parts of 30 messages
				int itemCount;
				// The pass count is forCount + 1 so that the remainder is fetched. 65 messages
				// give passes 0, 1 and 2.
				for(int forLoop=0;forLoop<=forCount;forLoop++){

					// On the last pass only the remainder is fetched; if the count is a multiple
					// of 30, that pass fetches nothing.
					if(forLoop==forCount){itemCount=numberOfMessages%30;}
					else itemCount= 30;
					System.gc();
					if(itemCount>0){
					form.updateProgress(numberOfMessages, -1, null, null, null);
					// Ids and sizes come for the same itemCount messages from the same offset, so
					// index iLoop refers to one message in both lists.
					serverMessageList = Pop3Client.fetchIds(itemCount,forLoop*30);
					serverSizeList = Pop3Client.fetchSizes(itemCount,forLoop*30);
					}
					System.gc();
					// Server message numbers start at 1. The first message of the second block is
					// 31.
					int currlast=forLoop*30;
					for (int iLoop = 0; iLoop < itemCount; iLoop++) {
						/* NOTIFY */
						nStr.delete(0, nStr.length());
						nStr.append(" ");
						nStr.append(iLoop+1+currlast);
						nStr.append("/");
						nStr.append(numberOfMessages);
						nStr.append(" ");
						nStr.append(MicroMail.r.getText(Resource.MESSAGES));
						form.updateProgress(-1, iLoop+1+currlast, null, nStr.toString(), null);
						//if message not downloaded before (not in file)
						if (!isDownloaded(messageMailIdList, serverMessageList[iLoop])){
							/*GET Size */
							if(serverSizeList[iLoop]<=MailClient.BUFFER_SIZE){//4k
								// Folder 1 is the Inbox. -1 is the position a new message has
								// before it is stored.
								MailCache.updateMessage(1, Pop3Client.fetchMessage(iLoop+1+currlast,serverSizeList[iLoop]), -1);
								messageCount++;
							}
							else tooLarge++;
						}
						// Every server id is written to the new list, downloaded or not, so
						// skipped messages are not offered again.
						AccountStore.insertLine(serverMessageList[iLoop],iLoop+1+currlast);
						// The check comes after insertLine, so the id of the message just handled
						// is already kept.
						if (MicroMail.getAppShutdown()||(MicroMail.getEndConnection()==true)){
							MicroMail.printInfo(MicroMail.r.getText(Resource.CANCELED));
							break;
						}//stop by half of list
						System.gc();
					}//1 part of list
					// Both lists are dropped so the collector can free them before the next block
					// is fetched.
					serverMessageList = null;
					serverSizeList = null;
					System.gc();
					if (MicroMail.getAppShutdown()||(MicroMail.getEndConnection()==true)){
						MicroMail.printInfo(MicroMail.r.getText(Resource.CANCELED));
						break;
					}//stop by whole list
				}//wthole list
					/* CLEAN UP */
					AccountStore.closeTempFile();
					// The session is closed before the id list files are swapped.
					MailClient.logout(true);
					MailClient.account = null;
					serverMessageList = null;
					serverSizeList = null;
                                 
				try{
				// A canceled run saw only part of the server's ids, so they are added to the old
				// list, as a start does with a list left pending.
				if (MicroMail.getAppShutdown()||(MicroMail.getEndConnection()==true)) AccountStore.mergePending();
				else {
				//delete MailList;
				// Failures here are ignored, so the old list can remain if the rename does not
				// happen.
				MailClient.fileApi.delete(inFile);
				//rename(from,to);
				MailClient.fileApi.rename(outFile,inFile);
				}
				 }catch(Exception e){}
				System.gc();
				/* FINISH */
				form.updateProgress(-1, -1, null, MicroMail.r.getText(Resource.DISCONNECTED), null);
				/* ************************ */
			}
			else MicroMail.printInfo("ACCOUNT NOT ACTIVE:" + MailClient.account.accountName);
			// A cancel also stops the remaining accounts.
			if (MicroMail.getAppShutdown()||(MicroMail.getEndConnection()==true)){
				MicroMail.printInfo(MicroMail.r.getText(Resource.CANCELED));
				break;
			}

		} 			/* FOR ALL ACCOUNTS */

			System.gc();
		return messageCount;
     }
 //	************************************************************************************
	/** checks if message with the name in messageList is already downloaded to the device */
	protected static boolean isDownloaded(String[] messageList, String fileName) {
		int listSize;

		// A null list means nothing was downloaded before, so every message counts as new.
		if (messageList != null) {
			listSize = messageList.length;
		}
		else
			return false;

		for (int i = 0; i < listSize; i++) {
			// Every entry in the list must be non-null.
			if (messageList[i].equals(fileName)) {
				return true;
			}
		}
		return false;
	}

}
