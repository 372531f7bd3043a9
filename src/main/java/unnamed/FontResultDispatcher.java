/*
 * Delivers font loading results to a callback by posting them to a handler, so the callback runs
 * on that handler's thread rather than the caller's. dispatchResult chooses the typeface path or
 * the failure path from the result.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

public class FontResultDispatcher {
   public final FontContract.FontCallback callback;
   public final Handler handler;

   public FontResultDispatcher(FontContract.FontCallback callback, Handler handler) {
      this.callback = callback;
      this.handler = handler;
   }

   public final void dispatchFailure(final int reason) {
      FontContract.FontCallback target = this.callback;
      this.handler.post(new Runnable() {
         @Override
         public void run() {
            target.onFailed(reason);
         }
      });
   }

   public final void dispatchTypeface(final Typeface typeface) {
      FontContract.FontCallback target = this.callback;
      this.handler.post(new Runnable() {
         @Override
         public void run() {
            target.onRetrieved(typeface);
         }
      });
   }

   public void dispatchResult(FontLoader.FontResult result) {
      if (result.isSuccess()) {
         this.dispatchTypeface(result.typeface);
      } else {
         // On failure the result's status code is passed to onFailed as the reason.
         this.dispatchFailure(result.status);
      }

   }
}
