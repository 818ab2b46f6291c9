/*
 * Runs suggestion queries for SuggestionsListAdapter. performFiltering queries on the Filter's
 * worker thread and returns the cursor, and publishResults swaps it into the adapter.
 */
package suggestions;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import widget.SuggestionsListAdapter;

public final class SuggestionFilter extends Filter {
  public CursorListAdapter adapter;

  @Override public final CharSequence convertResultToString(Object resultValue) {
    return adapter.convertToString((Cursor)resultValue);
  }
  @Override public final FilterResults performFiltering(CharSequence constraint) {
    // The adapter field is declared as CursorListAdapter but must hold a SuggestionsListAdapter,
    // or this cast throws ClassCastException.
    SuggestionsListAdapter suggestions = (SuggestionsListAdapter) adapter;
    View searchView = suggestions.searchView;
    String query = constraint == null ? "" : constraint.toString();
    Cursor cur;
    // Queries only while both the search view and its window are visible; otherwise the results
    // are empty and no query runs.
    if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
      try {
        cur = suggestions.querySuggestions(suggestions.searchable, query);
        // getCount() wymusza wykonanie zapytania jeszcze w wątku tła
        if (cur != null) cur.getCount();
      } catch (RuntimeException e) {
        // A failing query is logged and treated as no results instead of propagating out of the
        // filter.
        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
        cur = null;
      }
    } else {
      cur = null;
    }
    FilterResults results = new FilterResults();
    if (cur != null) {
      results.count = cur.getCount();
      results.values = cur;
    } else {
      results.count = 0;
      results.values = null;
    }
    return results;
  }
  @Override public final void publishResults(CharSequence constraint, FilterResults results) {
    Cursor oldCursor = adapter.cursor;
    // Null results leave the current cursor in place, and the same cursor is not swapped in again.
    if (results.values != null && results.values != oldCursor) {
      adapter.changeCursor((Cursor)results.values);
    }
  }
}
