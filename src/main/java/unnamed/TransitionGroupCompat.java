/*
 * Backport of ViewGroup.isTransitionGroup: API 21 and later ask the platform, and older devices
 * decide from an explicit tag, a background or a transition name.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

import androidx.core.R;
import androidx.core.view.ViewCompat;

public final class TransitionGroupCompat {
   public static boolean isTransitionGroup(ViewGroup group) {
      if (Build.VERSION.SDK_INT >= 21) {
         return TransitionGroupApi21.isTransitionGroup(group);
      } else {
         // An explicit true tag wins; a false or missing tag falls through to the background and
         // transition name checks.
         Boolean tag = (Boolean) group.getTag(R.id.tag_transition_group);
         if (tag != null && tag) {
            return true;
         } else {
            return group.getBackground() != null
                  ? true
                  : ViewCompat.getTransitionName(group) != null;
         }
      }
   }

   public static class TransitionGroupApi21 {
      public static int getNestedScrollAxes(ViewGroup group) {
         return group.getNestedScrollAxes();
      }

      public static boolean isTransitionGroup(ViewGroup group) {
         return group.isTransitionGroup();
      }

      public static void setTransitionGroup(ViewGroup group, boolean transitionGroup) {
         group.setTransitionGroup(transitionGroup);
      }
   }
}
