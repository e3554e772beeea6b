// Stand-in for com.jalvivel.multiple_images_selector.ImagesSelectorActivity (the multiple images selector
// library's screen, not on Maven Central): the screen itself is not here, so it shows nothing and waits; the
// library's answer, the "selector_results" list of paths, comes back through the activity result of the
// request that opened it.
package com.jalvivel.multiple_images_selector;

import android.app.Activity;

public class ImagesSelectorActivity extends Activity {
}
