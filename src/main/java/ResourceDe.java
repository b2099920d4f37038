/** contains resources (used for localization) german version */

public class ResourceDe extends Resource {
    /**
     * German strings kept in the order of the id constants in Resource, from "Beenden" at EXIT (0)
     * to "Prev " at PREV (64). The help text is two literals joined with +, still one entry, and
     * the about entry copies Resource.version when this class is initialized. The array is static
     * and shared by every instance.
     */
    private static String[] texts ={
      "Beenden",
    "Zurück",
    "Speichern",
    "Löschen",
    "Neu",   
    "Editieren",   
    "Antworten",
    "Gelesen",
    "Nicht gelesen", 
    "Empfange EMail",
    "Sende EMail",
    "Neue EMail",
    "Adressbuch",
    "Adresse auswählen",
    "EMailzugang",
    "EMailzugänge",
    "Adresse", 
    "Name", 
    "EMail", 
    " verbinden", 
    " keine Verbindung zum Mailzugang",
    " Verbindung abgebrochen",
    " empfange Anzahl der Mails",
    " Abgebrochen",
    "EMails",
    "EMail", 
    "An:", 
    "Von:", 
    "Datum:",
    "Betreff:",
    "Nachricht:", 
    "Abbruch",
    "Ordner:",
    "Bitte warten ...",
    "Zugangsname",
    "POP Host",
    "POP Port",
    "POP Benutzername",
    "POP Passwort",
    "SMTP Host",
    "SMTP Port",
    "Email Name",
    "Email Adresse",
    "Antwortadresse",
    "Zugang aktiv",
    "Empfange Mail",
    " EMail gesendet",
    " Neue EMail",
    "Über",
    "Sende EMail",
    "Fehler beim senden",
    "Lösche alles",
    "Posteingang",
    "Postausgang",
    "Senden", 
    "Gelöscht",
    "Starten", 
    "Hilfe",
    "Fertig",
    "Beende aktuelle EMail",  

       "Benutzen Sie die Steuertasten (Navikey) um die gewüschte Aktion auszuwählen, anschließend können Sie diese Aktion uber die linke Softkeytaste aktivieren.\r\n"+
        " Konfigurieren Sie zuerst Ihren EMail Zugang über \"EMailzugänge\". Anschliessend können Sie Emails herunterladen über \"Posteingang\"/\"Optionen\"/\"Empfange Emails\" und versenden über \"Postausgang\"/\"Optionen\"/\"Sende Email\"",      

   "ver "+version+"\n(c)2001 Acme Mobile\nwww.\nacme-mobile.example",
    " Email(s) fuer Empfang zu gross",
       "Next ",
    "Prev "

 };
    /**
     * Looks the id up directly with no range check; for example getText(Resource.SAVE) returns
     * texts[2], "Speichern".
     */
    public  String getText(int id) {
     return texts[id];
    }

}
