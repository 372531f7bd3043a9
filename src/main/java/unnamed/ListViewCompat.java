/*
 * Backports ListView scroll queries and scrolling to devices below API 19. Newer devices call the
 * platform methods through the nested class; older ones compute the answer from the visible
 * children, the list padding and the item count.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

public final class ListViewCompat {
   public static boolean canScrollList(ListView listView, int direction) {
      if (Build.VERSION.SDK_INT >= 19) {
         return ListViewCompat.ListViewApi19.canScrollList(listView, direction);
      } else {
         int childCount = listView.getChildCount();
         boolean result = false;
         // With no laid-out children nothing can be measured, so the list counts as not
         // scrollable.
         if (childCount == 0) {
            return false;
         } else {
            int firstVisible = listView.getFirstVisiblePosition();
            int bottom;
            int height;
            // A positive direction asks about scrolling down: it is possible if items lie past the
            // last visible one or the last child reaches below the bottom padding edge.
            if (direction > 0) {
               bottom = listView.getChildAt(childCount - 1).getBottom();
               height = listView.getHeight();
               int paddingBottom = listView.getListPaddingBottom();
               result = false;
               // Example: first visible 5, 10 children and 20 items give 15 < 20, so more items
               // lie below.
               if (firstVisible + childCount < listView.getCount()) {
                  return true;
               } else {
                  if (bottom > height - paddingBottom) {
                     result = true;
                  }

                  return result;
               }
            } else {
               // Scrolling up is possible if items lie above the first visible one or the first
               // child's top is above the top padding.
               int top = listView.getChildAt(0).getTop();
               int paddingTop = listView.getListPaddingTop();
               if (firstVisible > 0) {
                  return true;
               } else {
                  result = true;
                  return top < paddingTop ? result : false;
               }
            }
         }
      }
   }

   public static void scrollListBy(ListView listView, int distance) {
      if (Build.VERSION.SDK_INT >= 19) {
         ListViewCompat.ListViewApi19.scrollListBy(listView, distance);
      } else {
         int firstVisible = listView.getFirstVisiblePosition();
         // -1 is the invalid position, meaning nothing is laid out.
         if (firstVisible == -1) {
            return;
         }

         View firstChild = listView.getChildAt(0);
         if (firstChild == null) {
            return;
         }

         // Shifts the first visible item's top by -distance; e.g. top 0 and distance 30 place it
         // at -30, moving the content up 30 pixels.
         listView.setSelectionFromTop(firstVisible, firstChild.getTop() - distance);
      }

   }

   public static class ListViewApi19 {
      public static boolean canScrollList(ListView listView, int direction) {
         return listView.canScrollList(direction);
      }

      public static void scrollListBy(ListView listView, int distance) {
         listView.scrollListBy(distance);
      }
   }
}
