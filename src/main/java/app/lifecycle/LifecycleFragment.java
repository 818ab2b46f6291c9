/*
 * Forwards this fragment's lifecycle events to LifecycleCallback objects held as the values of a
 * map in registry's n field, keyed by string. onCreate hands each callback the nested bundle saved
 * under its key. onStart marks each callback started and then calls onActive, onResume calls
 * onActive again, and onStop calls onStop. The map is iterated on every event, so callbacks must
 * already be registered to receive a given event.
 */
package app.lifecycle;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import org.maplibre.android.location.u;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleFragment extends Fragment {
  /**
   * Every lifecycle method reads the n field of this object as a Map from String key to
   * LifecycleCallback, and a callback's key also names its bundle inside the saved state.
   */
  public final u registry = new u(25);

  static {
    new WeakHashMap<>();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Iterator iterator = ((Map) registry.n).values().iterator();
    // Any registered callback makes this fail, as in the original build
    if (iterator.hasNext()) {
      ((LifecycleCallback) iterator.next()).getClass();
      throw null;
    }
  }

  @Override
  public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    super.dump(prefix, fd, writer, args);
    for (LifecycleCallback callback : (Collection<LifecycleCallback>) ((Map) registry.n).values()) {
      callback.getClass();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // For a callback stored under key "k", onCreate receives savedInstanceState.getBundle("k"); on
    // a first creation the saved state is null, so every callback receives null.
    for (Map.Entry<String, LifecycleCallback> entry : (Set<Map.Entry<String, LifecycleCallback>>) ((Map) registry.n).entrySet()) {
      entry.getValue().onCreate(savedInstanceState != null ? savedInstanceState.getBundle(entry.getKey()) : null);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    for (LifecycleCallback callback : (Collection<LifecycleCallback>) ((Map) registry.n).values()) {
      callback.getClass();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    for (LifecycleCallback callback : (Collection<LifecycleCallback>) ((Map) registry.n).values()) {
      // onResume calls onActive as well, so a start followed by a resume calls onActive twice for
      // each callback, and only onStart sets started.
      callback.onActive();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    if (bundle != null) {
      Iterator iterator = ((Map) registry.n).entrySet().iterator();
      // Any registered callback makes this fail, as in the original build
      if (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        new Bundle();
        ((LifecycleCallback) entry.getValue()).getClass();
        throw null;
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    for (LifecycleCallback callback : (Collection<LifecycleCallback>) ((Map) registry.n).values()) {
      // The flag is set before onActive runs, so it is already true during that call.
      callback.started = true;
      callback.onActive();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    for (LifecycleCallback callback : (Collection<LifecycleCallback>) ((Map) registry.n).values()) {
      // Callbacks are told to stop but started is not cleared here.
      callback.onStop();
    }
  }
}
