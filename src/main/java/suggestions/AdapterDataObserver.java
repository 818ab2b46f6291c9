/*
 * Forwards DataSetObserver events to the SuggestionsListAdapter, recording in its valid flag
 * whether the data is current before notifying the adapter's own observers.
 */
package suggestions;

import android.database.DataSetObserver;

import widget.SuggestionsListAdapter;

public final class AdapterDataObserver extends DataSetObserver {
  public final SuggestionsListAdapter adapter;

  public AdapterDataObserver(SuggestionsListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public final void onChanged() {
    adapter.valid = true;
    adapter.notifyDataSetChanged();
  }
  @Override public final void onInvalidated() {
    adapter.valid = false;
    adapter.notifyDataSetInvalidated();
  }
}
