/*
 * Keeps map downloads running as a foreground service. Each start intent either carries progress
 * in the "text" and "pct" extras, which rebuilds the notification, or carries the "stop" action,
 * which tears everything down. Every non-stop start posts under the same notification id, so
 * repeated calls update one notification rather than adding new ones. The wake lock and Wi-Fi lock
 * are taken only after startForeground succeeds and only while their fields are null, so later
 * progress updates reuse them. releaseLocks is the single release path, reached from stop,
 * onTimeout and onDestroy.
 */
package pl.melmevo.offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

// ====================================================================
//  Stabilność pobierania
// ====================================================================
// Na czas pobierania map trzymamy:
//  • foreground service — z trwałym powiadomieniem o postępie
//  • PARTIAL_WAKE_LOCK — procesor nie zasypia przy wygaszonym ekranie
//  • WIFI_MODE_FULL_HIGH_PERF (gdy Wi-Fi) — brak throttlingu sieci
public final class DownloadService extends Service {
  /**
   * A null field means the lock is not held, and onStartCommand relies on that to acquire each
   * lock only once per service lifetime.
   */
  public WifiManager.WifiLock wifiLock;
  public PowerManager.WakeLock wakeLock;

  @Override public final IBinder onBind(Intent intent) { return null; }

  @Override public final int onStartCommand(Intent intent, int flags, int startId) {
    // „stop” → zwolnij locki i zamknij foreground.
    if ("stop".equals(intent != null ? intent.getAction() : null)) {
      releaseLocks();
      stopForeground(STOP_FOREGROUND_REMOVE);
      stopSelf();
      return START_NOT_STICKY;
    }
    String text = intent != null && intent.getStringExtra("text") != null
      ? intent.getStringExtra("text") : "";
    // -1 marks unknown progress; with a null intent the text falls back to empty and the progress
    // to -1.
    int pct = intent != null ? intent.getIntExtra("pct", -1) : -1;

    NotificationManager nm = getSystemService(NotificationManager.class);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      nm.createNotificationChannel(new NotificationChannel(
        "rp_downloads", "Pobieranie map", NotificationManager.IMPORTANCE_LOW));
    }
    // The content intent reopens MainActivity. SINGLE_TOP reuses it if it is already on top, and
    // UPDATE_CURRENT refreshes any existing PendingIntent with the same request code.
    PendingIntent open = PendingIntent.getActivity(this, 12,
      new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
      PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
      ? new Notification.Builder(this, "rp_downloads") : new Notification.Builder(this);
    b.setSmallIcon(android.R.drawable.stat_sys_download)
      .setContentTitle("MelmeVo — pobieranie map")
      .setContentText(text)
      .setContentIntent(open)
      .setOngoing(true)              // użytkownik nie zdmuchnie tego powiadomienia
      .setOnlyAlertOnce(true);       // aktualizacje progresu bez dźwięku/wibracji
    // Only values 0 to 100 give a determinate bar: pct 42 shows 42 of 100, while -1 or 150 fall to
    // the indeterminate branch.
    if (pct >= 0 && pct < 101) b.setProgress(100, pct, false);
    else b.setProgress(0, 0, true); // indeterminate — gdy nie znamy %
    Notification n = b.build();

    // Od Androida 10 startForeground z typem FOREGROUND_SERVICE_TYPE_DATA_SYNC.
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Uses the same id as the pre-Q branch, so every progress update replaces the one ongoing
        // notification.
        startForeground(4711, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
      } else {
        startForeground(4711, n);
      }
    } catch (Exception e) {
      // Gdy startForeground się nie uda — kończymy serwis bez brania locków.
      stopSelf();
      return START_NOT_STICKY;
    }

    if (wakeLock == null) {
      PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
      wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "melmevo:download");
      // The lock is not reference-counted, so the single release in releaseLocks frees it.
      wakeLock.setReferenceCounted(false);
      // Limit 6 h
      wakeLock.acquire(6L * 60 * 60 * 1000);
    }
    if (wifiLock == null) {
      try {
        // Uses the application context. Any failure while creating or acquiring the lock leaves
        // wifiLock null, and the download continues with only the wake lock.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiManager.WifiLock lock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "melmevo:download");
        lock.setReferenceCounted(false);
        lock.acquire();
        // The field is assigned only after acquire returns, so a throwing acquire never leaves the
        // field set.
        wifiLock = lock;
      } catch (Exception ignored) {}
    }
    // START_NOT_STICKY means the system does not recreate the service after the process is killed.
    return START_NOT_STICKY;
  }

  @Override public final void onTimeout(int startId, int fgsType) {
    // Limit czasu usługi (Android 15+) — zwalniamy locki i zamykamy foreground.
    releaseLocks();
    stopForeground(STOP_FOREGROUND_REMOVE);
    stopSelf();
  }

  public final void releaseLocks() {
    try { if (wakeLock != null && wakeLock.isHeld()) wakeLock.release(); } catch (Exception ignored) {}
    try { if (wifiLock != null && wifiLock.isHeld()) wifiLock.release(); } catch (Exception ignored) {}
    // Each release is guarded separately, so a failure in one still lets the other run. Clearing
    // both fields lets a later onStartCommand create fresh locks.
    wakeLock = null; wifiLock = null;
  }

  @Override public final void onDestroy() { releaseLocks(); super.onDestroy(); }
}
