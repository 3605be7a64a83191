/*
 * An empty subclass of the platform Activity that adds no members of its own.
 */
package cn.kd9198.segway;

import android.app.Activity;

public class BaseActivity extends Activity {
}
