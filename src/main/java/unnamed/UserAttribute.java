/*
 * Holds an immutable, parcelable user attribute: a name, a timestamp, an origin and one value kept
 * in a long, double or string field. Parceling goes through DataParcelCreator, which is also the
 * CREATOR. The eight-argument constructor takes raw fields keyed by a type number. The Object
 * constructor, also reached from the builder, always sets type 2 and sorts the value by its
 * runtime class. getValue returns the first non-null of long, double and string.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttribute extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserAttribute> CREATOR = new DataParcelCreator();
    public final String origin;
    public final String stringValue;
    public final Double doubleValue;
    /**
     * A value of 1 means the floating value arrived as a Float, and the Object constructor always
     * writes 2.
     */
    public final int type;
    public final long timestamp;
    public final Long longValue;
    public final String name;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        DataParcelCreator.write(this, parcel, flags);
    }

    /**
     * Fields are stored as given, so more than one value field can be non-null, and getValue then
     * prefers the long. For type 1 the doubleValue argument is discarded and floatValue is
     * widened, so 1.5f becomes 1.5. For other types floatValue is ignored.
     */
    public UserAttribute(int type, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // Type 1 stored its floating point value as a Float
        if (type == 1) {
            this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    public final Object getValue() {
        if (this.longValue != null) {
            return this.longValue;
        }
        if (this.doubleValue != null) {
            return this.doubleValue;
        }
        return this.stringValue != null ? this.stringValue : null;
    }

    public UserAttribute(UserAttributeBuilder userAttribute) {
        this(userAttribute.name, userAttribute.timestamp, userAttribute.value, userAttribute.origin);
    }

    /**
     * Only Long, String and Double are accepted, so an Integer 5 throws IllegalArgumentException
     * while 5L is stored. A null value leaves all three value fields null.
     */
    public UserAttribute(String name, long timestamp, Object value, String origin) {
        Preconditions2.checkNotNull(name);
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }
}
