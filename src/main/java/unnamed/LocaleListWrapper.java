/*
 * Adapts an android.os.LocaleList to the LocaleListCompat interface by forwarding each query to
 * the wrapped list. The constructor takes an Object and casts it, so an argument that is not a
 * LocaleList fails with ClassCastException at construction.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper
        implements
            LocaleListCompat {

    public final LocaleList localeList;

    public LocaleListWrapper(Object localeListObj) {
        localeList = (LocaleList) localeListObj;
    }

    @Override
    public String getLanguageTags() {
        return localeList.toLanguageTags();
    }

    @Override
    public Object getLocaleList() {
        return localeList;
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof LocaleListCompat
                && localeList.equals(((LocaleListCompat) that).getLocaleList());
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return localeList.isEmpty();
    }

    @Override
    public int size() {
        return localeList.size();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }
}
