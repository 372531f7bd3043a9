package unnamed;

import android.text.TextUtils;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class Preconditions2 {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }

    public static String checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) throw new IllegalArgumentException("Given String is empty or null");
        return string;
    }
}
