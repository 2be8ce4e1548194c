/*
 * An empty activity that adds no behaviour to the platform Activity it extends.
 */
package com.galdavia.pigrun;

import android.app.Activity;

public class AboutActivity extends Activity {
}
