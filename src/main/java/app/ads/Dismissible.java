/*
 * One-method contract for the object that DialogButtonListener mode 0 dismisses.
 */
package app.ads;

public interface Dismissible {
    void dismiss();
}
