/*
 * Sets microedition.locale, reloads the resources, checks that every id from EXIT to PREV has a
 * text, and returns the Send all text. Only a bare language code picks a translation: de, es, fr
 * and it give their own texts, while en, en-us, de-de or no locale give English.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The locale picks the texts. */
public class LanguageTest {

	private static String inbox(String locale) {
		if (locale == null)
			System.clearProperty("microedition.locale");
		else
			System.setProperty("microedition.locale", locale);
		MicroMail.loadResource();
		for (int id = Resource.EXIT; id <= Resource.PREV; id++)
			assertNotNull(MicroMail.r.getText(id));
		return MicroMail.r.getText(Resource.SEND_ALL);
	}

	@Test
	public void localePicksTheLanguageAndAnyOtherGivesEnglish() {
		assertEquals("Sende EMail", inbox("de"));
		assertNotEquals("Send all", inbox("es"));
		assertNotEquals("Send all", inbox("fr"));
		assertNotEquals("Send all", inbox("it"));
		assertNotEquals(inbox("es"), inbox("fr"));
		assertEquals("Send all", inbox("en"));
		assertEquals("Send all", inbox("en-us"));
		assertEquals("Send all", inbox(null));
		assertEquals("Send all", inbox("de-de"));
	}
}
