/**
 * <p>Sends the messages of the Outbox by SMTP and moves each one that went to Sent.</p>
 *
 * @see MailClient
 * @see MailDownloader
 */
public class ServerChecker {

	/**
	 * Sends every Outbox message through the first active account.
	 * @param form screen that shows the progress
	 * @return true when all messages went; false when no account is active, the login fails or
	 * 		the server refuses a message, which stays in the Outbox with the rest
	 */
	public static boolean check(DownloadScreen form) {
		Account account = null;
		int accountCount = AccountStore.countAccounts();
		// The loop stops at the first active account, and later accounts are not read.
		for (int i = 0; i < accountCount && account == null; i++) {
			account = AccountStore.readAccount(i);
			if (!account.active)
				account = null;
		}
		if (account == null)
			return false;

		int messageCount = FolderInfo.countItems(2);
		// a gauge needs a maximum above 0; an empty Outbox has nothing to send
		if (messageCount == 0)
			return true;
		// The gauge's maximum is the number of Outbox messages counted before sending starts.
		form.updateProgress(messageCount, 0, account.smtpHost, MicroMail.r.getText(Resource.CONNECTING), null);
		MailClient.setAccount(account);
		if (!MailClient.login(false))
			return false;
		form.updateProgress(-1, -1, null, MicroMail.r.getText(Resource.SEND_MAIL), null);

		// each message that went leaves the Outbox, so the next one is always the first
		MailCache.loadFolder(2, 0);
		for (int i = 0; i < messageCount; i++) {
			MailItem message = MailCache.getMessage(2, 0);
			if (!send(account, message)) {
				MailClient.logout(false);
				return false;
			}
			// A message leaves the Outbox only after the server accepted it.
			MailCache.moveToSent(2, message);
			form.updateProgress(-1, i + 1, null, null, null);
		}
		MailClient.logout(false);
		return true;
	}

	/**
	 * Sends one message on the open SMTP connection.
	 */
	private static boolean send(Account account, MailItem message) {
		MailClient.writeLine(MailClient.cmdMailFrom + "<" + account.emailAddress + ">");
		if (!MailClient.awaitReply(MailClient.replyMailOk, false))
			return false;

		// addresses are separated by ';', one may be written "Name <address>"
		String to = message.to;
		int start = 0;
		while (start < to.length()) {
			int end = to.indexOf(';', start);
			if (end < 0)
				end = to.length();
			String recipient = to.substring(start, end).trim();
			int bracket = recipient.indexOf('<');
			if (bracket > -1)
				recipient = recipient.substring(bracket + 1, recipient.indexOf('>', bracket));
			// Empty parts, such as "a@x;;b@y" or a trailing ';', send no RCPT.
			if (recipient.length() > 0) {
				MailClient.writeLine(MailClient.cmdRcptTo + "<" + recipient + ">");
				if (!MailClient.awaitReply(MailClient.replyRcptOk, false))
					return false;
			}
			start = end + 1;
		}

		MailClient.writeLine(MailClient.cmdData);
		if (!MailClient.awaitReply(MailClient.replyDataStart, false))
			return false;
		MailClient.writeUtfLine("From: " + account.emailName + " <" + account.emailAddress + ">");
		// The header lists the recipients separated by commas.
		MailClient.writeUtfLine("To: " + to.replace(';', ','));
		MailClient.writeUtfLine("Subject: " + message.subject);
		if (account.replyAddress.length() > 0)
			MailClient.writeUtfLine("Reply-To: " + account.replyAddress);
		// The empty line ends the headers.
		MailClient.writeLine("");

		// the body goes line by line; a line that starts with the terminator is doubled
		String body = message.body;
		start = 0;
		// An empty body sends no lines, only the terminator.
		while (start < body.length()) {
			int end = body.indexOf('\n', start);
			if (end < 0)
				end = body.length();
			String line = body.substring(start, end);
			// A trailing CR is removed, so CRLF and LF bodies send the same lines.
			if (line.endsWith("\r"))
				line = line.substring(0, line.length() - 1);
			if (line.startsWith(MailClient.dotTerminator))
				line = MailClient.dotTerminator + line;
			MailClient.writeUtfLine(line);
			start = end + 1;
		}
		MailClient.writeLine(MailClient.dotTerminator);
		return MailClient.awaitReply(MailClient.replyDataOk, false);
	}
}
