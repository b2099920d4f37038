/*
 * Drives the main menu's About, Help and Exit commands and checks that About and Help each show an
 * Alert holding their resource text and that Exit ends the MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** About, Help and Exit. */
public class AboutHelpExitTest {

	@Test
	public void aboutAndHelpShowTheirTextsAndExitEndsTheMidlet() throws Exception {
		Device.start();
		MainMenuScreen menu = MicroMail.mainScreen;
		Device.command(menu, menu.aboutCommand);
		// Device.current first waits for the queued display events, so the Alert is already on
		// screen when it is read.
		assertEquals(MicroMail.r.getText(Resource.ABOUT_TEXT), ((Alert) Device.current()).getString());
		Device.command(menu, menu.helpCommand);
		assertEquals(MicroMail.r.getText(Resource.HELP_TEXT), ((Alert) Device.current()).getString());

		Device.command(menu, menu.exitCommand);
		assertTrue(MicroMail.getAppShutdown());
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MicroMail);
	}
}
