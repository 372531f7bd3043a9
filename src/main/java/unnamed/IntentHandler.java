package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Single-method callback interface that receives a Context and an Intent.
 */
public interface IntentHandler {
	void onReceive(Context context, Intent intent);
}
