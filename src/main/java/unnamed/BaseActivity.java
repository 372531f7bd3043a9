/*
 * Gives every activity subclass a log tag made from its runtime class name.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** The app's activity base. */
public abstract class BaseActivity extends AppCompatActivity {
    public final String LOG_TAG = LogUtils.makeTag(getClass().getSimpleName());
}
