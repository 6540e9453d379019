/*
 * Immutable holder for a single string set at construction.
 */
package app.ads;

public final class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
