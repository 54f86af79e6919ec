/*
 * Declares an empty public class with no fields or methods.
 */
package machine.systems.exploraruta;

public class imagenPantallaCompleta{

}
