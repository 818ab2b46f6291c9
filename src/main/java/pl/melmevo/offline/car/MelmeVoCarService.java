/*
 * Supplies Android Auto with a host validator and a session. In debuggable builds
 * createHostValidator allows every host. Otherwise it reads a string-array resource and builds a
 * map from the normalized second field of each entry to the list of normalized first fields paired
 * with it, then passes that map to HostValidator. Each session is a new NavigationIntentHandler.
 */
package pl.melmevo.offline.car;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.car.app.CarAppService;
import androidx.car.app.Session;

import app.dortatec.NavigationIntentHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pl.tuike.melmevo.R;

import strings.Texts;

import support.Assertions;
import support.Messages;

import validation.HostValidator;

/** Usługa Android Auto.
 *
 *  HostValidator: w buildzie debug przepuszcza wszystkie hosty, w pozostałych
 *  buduje listę z zasobu `hosts_allowlist_sample` (wpisy z dwoma polami
 *  oddzielonymi przecinkiem). */
public final class MelmeVoCarService extends CarAppService {

  @Override
  public final HostValidator createHostValidator() {
    // Build debug — dopuszczamy wszystkie hosty.
    if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      return HostValidator.ALLOW_ALL_HOSTS_VALIDATOR;
    }
    // Pozostałe buildy: tylko hosty z listy.
    final HashMap<String, List<String>> allowedHosts = new HashMap<>();
    final Context context = getApplicationContext();
    final String[] allowlist = context.getResources().getStringArray(R.array.hosts_allowlist_sample);
    if (allowlist == null) {
      Assertions.fail(Messages.appendNumber(R.array.hosts_allowlist_sample, "Invalid allowlist res id: "));
      // Returns null when Assertions.fail returns normally; the same holds for a malformed entry
      // below.
      return null;
    }
    for (String entry : allowlist) {
      // The -1 limit keeps trailing empty fields, so "a," yields two fields with the second empty
      // and is accepted, while "a,b,c" yields three and fails.
      String[] hostInfo = entry.split(",", -1);
      if (hostInfo.length != 2) {
        Assertions.fail(Texts.concat("Invalid allowed host entry: '", entry, "'"));
        return null;
      }
      // Both fields are lowercased with Locale.US and stripped of spaces. For example, " Pkg.A ,
      // Host B" stores key "hostb" with value "pkg.a", and a repeated key appends to the same
      // list.
      String allowedHost = hostInfo[1].toLowerCase(Locale.US).replace(" ", "");
      String allowedPackage = hostInfo[0].toLowerCase(Locale.US).replace(" ", "");
      List<String> allowedHostsValue = allowedHosts.get(allowedHost);
      if (allowedHostsValue == null) {
        allowedHostsValue = new ArrayList<>();
        allowedHosts.put(allowedHost, allowedHostsValue);
      }
      allowedHostsValue.add(allowedPackage);
    }
    return new HostValidator(context.getPackageManager(), allowedHosts, false);
  }

  @Override
  public final Session onCreateSession() {
    return new NavigationIntentHandler();
  }
}
