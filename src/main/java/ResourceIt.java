/** contains resources (used for localization) italian version */

public class ResourceIt extends Resource {
    /**
     * Italian strings, one per Resource id in the same order; CANCELED (23) is " cancellato",
     * which MailDownloader.download prints when a run stops early. ABOUT_TEXT (61) is built from
     * Resource.version when this class is first initialized, and the static array is shared by all
     * instances.
     */
    private static String[] texts ={
  "Esci",
"Indietro",
"Salva",
"Cancella",
"Nuovo",   
"Modifica",   
"Rispondi",
"Segna come letto",
"Segna come non letto", 
"Ricevi mail",
"Invia tutto",
"Nuovo messaggio",
"Rubrica indirizzi",
"Seleziona indirizzo",
"Account",
"Accounts",
"Indirizzo", 
"Nome", 
"Email", 
"  connettendo", 
" connessione all'account non possibile:",
" disconnesso",
" ottieni numero messaggi",
" cancellato",
" messaggi",
" Messaggio", 
"A:", 
"Da:", 
"Data:",
"Oggetto:",
"Corpo:", 
"Cancella",
"Cartella:",
"Aspettare prego...",
"Nome account",
"POP host",
"POP port",
"POP username",
"POP password",
"SMTP host",
"SMTP port",
"Nome email",
"Indirizzo email",
"Indirizzo risposta",
"Account attivo",
"Scarica mail",
" messaggi inviati",
" nuovo messaggio",
"Info",
"Invia mail",
"errore durante invio mail",
"Cancella tutto",
"In_Entrata",
"In_Uscita",
"Inviati", 
"Cancellati",
"Inizia", 
"Aiuto",
"Fatto",
"finendo messaggio corrente",  
 
         "Usare il tasto di controllo e selezionare l'operazione desiderata con il tasto softkey.\r\n"+
        "Per scaricare mail, andare alla cartella In_Entrata e selezionare \"Ricevi mail\" dal menu\r\n"+
        "Per inviare mail andare alla cartella In_Uscita e selezionare \"Invia mail\" ",      

   "ver "+version+"\n(c)2001 Acme Mobile\nwww.\nacme-mobile.example",
 " messaggio  troppo grande per essere scaricato ",
    "Next ",
    "Prev "
 };
    /**
     * Looks up texts[id] with no range check, so only the ids 0 to 64 from Resource are valid
     * here.
     */
    public  String getText(int id) {
     return texts[id];
    }

}
