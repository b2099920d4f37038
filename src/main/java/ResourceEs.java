/** contains resources (used for localization) spanish version */

public class ResourceEs extends Resource {
    /**
     * Spanish strings in the order of the id constants in Resource, one per id; for example
     * MESSAGES (24) is "mensages", which MailDownloader.download appends after a counter, giving "
     * 3/40 mensages". The help text spans three joined literals but is one entry, so it stays at
     * HELP_TEXT (60).
     */
    private static String[] texts ={
      "Salir",
"Atras",
"Guardar",
"Borrar",
"Nuevo",   
"Editar",   
"Responder",
"Marcar como leido",
"Marcar como no leido", 
"Coger correo",
"Mandar a todos",
"Mensage nuevo",
"Agenda",
"Seleccionar dirección",
"Cuenta",
"Cuentas",
"Dirección", 
"Nombre", 
"Correo electrónico", 
"Conectando", 
"No puede conectar a la cuenta",
" Desconectado",
" Coger el número de mensages",
" Cancelado",
"mensages",
"Mensage", 
"A:", 
"De:", 
"Fecha:",
"Asunto",
"Cuerpo:", 
"Cancelar",
"Carpeta:",
"Espere por favor",
"Nombre de cuenta",
"Servidor POP",
"Puerto POP",
"Nombre de usuario POP",
"Contraseńa POP",
"Servidor SMTP",
"Puerto SMTP",
"Nombre de correo electrónico",
"Dirección de correo electronico",
"Dirección de respuesta",
"Cuenta activa",
"Bajar correo",
"Mensages enviados",
"Mensages nuevos",
"Sobre",
"Enviar correo",
"Error enviando correo",
"Borrar todo",
"Buzón de entrada",
"Buzón de salida",
"Enviado", 
"Borrado",
"Empezar", 
"Ayuda",
"Hecho",
"Acabando mensage",  

       "Usar tecla de control arriba/abajo/izq./dcha. y seleccionar la operación deseada con la tecla de display\r\n"+
        " Si quiere bajar correo electrónico, vaya al buzón de entrada y seleccione \"Coger mensages\" desde el menu\r\n"+
        " Si desea mandar correo electronico, vaya a el buzón de sálida y seleccione \"Enviar correo electrónico\"",      

   "ver "+version+"\n(c)2001 Acme Mobile\nwww.\nacme-mobile.example",
    " el mensaje es demasiado grande para bajar ",
        "Next ",
        "Prev "
 };
    /**
     * Indexes the static array with the id as given; callers pass the Resource constants, and a
     * value outside the array throws ArrayIndexOutOfBoundsException.
     */
    public  String getText(int id) {
     return texts[id];
    }

}
