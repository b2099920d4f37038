/** contains resources (used for localization) french version */
public class ResourceFr extends Resource {
    /**
     * French strings at the positions given by the ids in Resource, so reordering or dropping one
     * shifts every later text; GET_MESSAGE_COUNT (22) is " Recevoir le nombre de messages", shown
     * by MailDownloader.download before the count is read. The help text is one entry built from
     * three literals.
     */
    private static String[] texts ={
      "Quitter",
"Retour",
"Sauvegarder",
"Effacer",
"Nouveau",   
"Editer",   
"Repondre",
"Marquer en lu",
"marquer en non lu", 
"Recevoir mail",
"Tout envoyer",
"Nouveau message",
"Répertoire",
"Sélectionner adresse",
"Compte",
"Comptes",
"Adresse", 
"Nom", 
"Email", 
" Connection en cours", 
" Connection au compte impossible:",
" Déconnecté",
" Recevoir le nombre de messages",
" Annulé",
"Messages",
"Message", 
"Ŕ:", 
"De:", 
"Date:",
"Sujet:",
"Contenu:", 
"Annuler",
"Dossier:",
"Patientez SVP",
"Nom du compte",
"Hôte POP",
"Port POP",
"Nom d'utilisateur POP",
"Mot de passe POP",
"Hôte SMTP",
"Port SMTP",
"Nom Email",
"Adresse Email",
"Adresse de réponse",
"Compte actif",
"Télécharger mail",
" Messages envoyés",
" Nouveaux messages",
"ŕ propos",
"Envoyer mail",
"erreur ŕ l'envoie du mail",
"effacer tout",
"Courrier en arrivée",
"Envoyés",
"Envoyé",
"effacé",
"Démarrer",
"Aide",
"Terminé",
"Finition du message courant",

"Utilisez les touches de navigation vers haut/bas/gauche/droite et sélectionnez l'opération souhaitée avec la touche d'écran. "+
"Si vous désirez télécharger vos mails, ouvrez la boîte de réception et sélectionnez \"Recevoir messages\" ŕ partir du menu. "+
"Si vous souhaitez envoyer un mail, ouvrez la boîte d'envoie et sélectionnez \"Envoyer Mail\"",

"ver "+version+"\n(c)2001 Acme Mobile\nwww.\nacme-mobile.example",
" message trop gros pour télècharger ",
        "Next ",
        "Prev "
 };
    /**
     * Returns the entry at position id without a check; an id beyond the array throws
     * ArrayIndexOutOfBoundsException, as in every subclass here.
     */
    public  String getText(int id) {
     return texts[id];
    }

}
