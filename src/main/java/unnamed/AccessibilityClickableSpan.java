/*
 * Turns a click on a span of text into an accessibility action. onClick packs spanId into a Bundle
 * under a fixed key and asks the stored node to perform the stored action with those arguments.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeInfoCompat callback;
    public final int action;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat callback, int action) {
        this.spanId = spanId;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        callback.performAction(action, arguments);
    }
}
