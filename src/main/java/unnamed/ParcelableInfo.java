/*
 * Carries a status code with an optional resolution PendingIntent and message. It writes them into
 * a parcel as safe-parcel fields 1 to 4, framed by an object header. Reading goes through CREATOR.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ParcelableInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableInfo> CREATOR = new ParcelableInfoCreator();
    public final int versionCode;
    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public ParcelableInfo(int versionCode, int statusCode, PendingIntent resolution, String message) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This start position must reach finishObjectHeader once the last field is written, so the
        // total length can be filled in.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, versionCode);
        ParcelWriter.writeInt(parcel, 2, statusCode);
        // With writeNull false, a null resolution or message is left out of the parcel instead of
        // written as null.
        ParcelWriter.writeParcelable(parcel, 3, resolution, flags, false);
        ParcelWriter.writeString(parcel, 4, message, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
