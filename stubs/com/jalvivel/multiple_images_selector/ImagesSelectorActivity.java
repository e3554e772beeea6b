// Stand-in for com.jalvivel.multiple_images_selector.ImagesSelectorActivity (the multiple images selector
// library's screen, not on Maven Central): the screen itself is not here, so it closes at once with
// RESULT_CANCELED; the library's answer, the "selector_results" list of paths, comes back through the
// activity result of the request that opened it.
package com.jalvivel.multiple_images_selector;

import android.app.Activity;
import android.os.Bundle;

public class ImagesSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
