// Stands in for androidx.customview.widget.Openable (androidx.customview:customview 1.1.0, which is not
// served here; 1.0.0 is). DrawerLayout 1.1.1 implements it, so javac needs it for every AppCompatActivity subclass.
package androidx.customview.widget;

public interface Openable {
    boolean isOpen();

    void open();

    void close();
}
