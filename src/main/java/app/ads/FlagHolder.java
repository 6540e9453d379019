/*
 * Empty type built from a boolean argument; it has no fields or methods.
 */
package app.ads;

public final class FlagHolder {

    public FlagHolder(boolean value) {
    }
}
