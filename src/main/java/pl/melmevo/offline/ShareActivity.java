/*
 * A pass-through activity that turns an incoming VIEW or SEND intent into text and hands it to
 * MainActivity through the static pendingDeepLink field. It then brings MainActivity to the front
 * and finishes at once.
 */
package pl.melmevo.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

// Odbiera udostępnienia (ACTION_SEND) i linki (ACTION_VIEW) i przekazuje tekst
// do MainActivity jako pendingDeepLink.
public final class ShareActivity extends Activity {
  @Override public final void onCreate(Bundle b) {
    super.onCreate(b);
    Intent in = getIntent();
    String text = null;
    String action = in != null ? in.getAction() : null;
    if (action != null) {
      switch (action) {
        case Intent.ACTION_VIEW: {
          text = in.getDataString();
          break;
        }
        case Intent.ACTION_SEND: {
          String subject = in.getStringExtra(Intent.EXTRA_SUBJECT);
          CharSequence seq = in.getCharSequenceExtra(Intent.EXTRA_TEXT);
          String body = seq != null ? seq.toString() : null;
          // Subject and body are joined with a newline. The result is used only if it is not
          // blank, so a SEND with neither part leaves text null and nothing is delivered.
          String joined = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{subject, body}),
            "\n", "", "", -1, "...", null);
          if (!StringsKt.isBlank(joined)) text = joined;
          break;
        }
        default: break;
      }
    }
    if (text != null) {
      // The static field is set first, so a MainActivity that is not running can pick it up later.
      // A running instance is told through its mainHandler, so consumption happens after this
      // onCreate returns.
      MainActivity.pendingDeepLink = text;
      MainActivity live = MainActivity.activeInstance;
      if (live != null) live.mainHandler.post(live::consumePendingDeepLink);
    }
    try {
      // NEW_TASK | REORDER_TO_FRONT | SINGLE_TOP — wracamy do istniejącej
      // MainActivity zamiast tworzyć nową.
      startActivity(new Intent(this, MainActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    } catch (Exception ignored) {}
    // Finishing on every path keeps this activity off the back stack, even when startActivity
    // fails.
    finish();
  }
}
