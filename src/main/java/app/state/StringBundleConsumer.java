/*
 * Callback that receives a Bundle together with a string key.
 */
package app.state;

import android.os.Bundle;

public interface StringBundleConsumer {
    void consume(Bundle bundle, String key);
}
