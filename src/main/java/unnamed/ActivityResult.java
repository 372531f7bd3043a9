/*
 * Wraps a request code, a result code and an optional Intent as a Parcelable. d() turns the result
 * code into a Status, and writeToParcel writes the three values as numbered fields.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class ActivityResult extends h20 implements mz {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ActivityResultCreator();
    public final int requestCode;
    public int resultCode;
    public Intent data;

    public ActivityResult(int requestCode, int i, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = i;
        this.data = intent;
    }

    public ActivityResult() {
        // Goes through the two-argument constructor, so a default instance has requestCode 2,
        // resultCode 0 and no Intent, and d() reports success for it.
        this(0, null);
    }

    public ActivityResult(int i, Intent intent) {
        this(2, i, intent);
    }

    @Override
    public final Status d() {
        // Only resultCode 0 maps to Status.RESULT_SUCCESS; every other code maps to Status.RESULT_CANCELED.
        if (this.resultCode == 0) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The start value returned by beginHeader goes back into finishHeader after fields 1, 2
        // and 3 are written, so every field write must stay between these two calls.
        int start = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.requestCode);
        ParcelWriter.writeInt(parcel, 2, this.resultCode);
        ParcelWriter.writeParcelable(parcel, 3, this.data, i, false);
        ParcelWriter.finishHeader(parcel, start);
    }
}
