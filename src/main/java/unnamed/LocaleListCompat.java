package unnamed;

import java.util.Locale;

/**
 * The locale-list members that LocaleListWrapper implements.
 */
public interface LocaleListCompat {
    Locale get(int index);

    boolean isEmpty();

    int size();

    String getLanguageTags();

    Object getLocaleList();
}
