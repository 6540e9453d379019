/*
 * Immutable pair of booleans named for the free and pro views.
 */
package app.ads;

public final class ViewFlags {

    public final boolean showFree;
    public final boolean showPro;

    public ViewFlags(boolean showFree, boolean showPro) {
        this.showFree = showFree;
        this.showPro = showPro;
    }
}
