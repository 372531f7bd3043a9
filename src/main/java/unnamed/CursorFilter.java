/*
 * Android runs performFiltering on the filter's worker thread and publishResults on the UI thread.
 * The client's query therefore runs off the UI thread, and the cursor swap happens on it.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

/**
 * {@link Filter} that runs its queries, converts its results and swaps its
 * cursor through the provided {@link CursorFilter.CursorFilterClient}.
 */
public class CursorFilter extends Filter {
    public CursorFilterClient mClient;


    /**
     * Supplies the cursor operations used by {@link CursorFilter}.
     */
    public interface CursorFilterClient {

        CharSequence convertToString(Cursor cursor);

        Cursor runQueryOnBackgroundThread(CharSequence constraint);

        Cursor getCursor();

        void changeCursor(Cursor cursor);

    }

    public CursorFilter(CursorFilterClient client) {
        mClient = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // resultValue must be a Cursor; any other type throws ClassCastException here.
        return mClient.convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = mClient.runQueryOnBackgroundThread(constraint);

        FilterResults results = new FilterResults();
        // A null cursor is reported as zero results with null values, which publishResults
        // ignores, so the client keeps its current cursor.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = mClient.getCursor();

        // Only a new, non-null cursor is handed over, so the client never receives the cursor it
        // already holds.
        if (results.values != null && results.values != oldCursor) {
            mClient.changeCursor((Cursor) results.values);
        }
    }

}
