/*
 * Callback that receives a Bundle and returns nothing.
 */
package app.state;

import android.os.Bundle;

public interface BundleConsumer {

    void consume(Bundle bundle);
}
