// J2ME-on-Android layer: a small working replacement of the original layer, written from the game's
// callers. MIDP's exception a MIDlet's startApp/destroyApp may throw.
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
