/*
 * Builds a native map for a Flutter platform view from creation parameters. It parses the style,
 * opens local tile archives for sources whose URL points to an existing file, and applies the
 * initial camera and night mode. A per-view method channel is wired to a dispatcher. dispose
 * detaches the channel and closes every archive opened here. If building the map fails, an empty
 * View is returned instead.
 */
package app.evdevik;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.dispatch.TaggedHolder;
import app.handlers.CallbackDispatcher;
import app.map.ArchiveSource;
import app.map.MapView;
import app.map.SourceEntry;
import app.maplibre.MapLibreUtils;
import kotlin.text.StringsKt;

import io.flutter.plugin.platform.PlatformView;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import io.flutter.plugin.common.BinaryMessenger;

public final class MapPlatformView implements PlatformView {
	/**
	 * Archives opened in the constructor, kept so that dispose can close them.
	 */
	public final ArrayList<ArchiveSource> openArchives = new ArrayList<>();
	public final View view;
	public final MapView mapView;
	public final MethodChannel channel;

	public MapPlatformView(Context context, BinaryMessenger messenger, int id, Map params) {
		// The channel name is built from the prefix and the view id, so each map instance gets its
		// own channel.
		this.channel = new MethodChannel(messenger, "rp/engine-map/" + id, 1);
		MapView createdView = null;
		try {
			Object styleJson = params.get("style");
			// A missing style throws here and lands in the catch below, which leaves no map.
			Objects.requireNonNull(styleJson);
			TaggedHolder style = MapLibreUtils.parseStyleJson((String) styleJson);
			LinkedHashMap sources = new LinkedHashMap();

			// The parsed style's secondary part is read as a map from source name to source
			// definition.
			for (Map.Entry se : (Set<Map.Entry>) ((LinkedHashMap) style.secondary).entrySet()) {
				String key = (String) se.getKey();
				Map mp = (Map) se.getValue();
				Object rawUrl = mp.get("url");
				String url = rawUrl instanceof String ? (String) rawUrl : null;
				if (url == null) {
					continue;
				}

				File f = new File(StringsKt.removePrefix(StringsKt.removePrefix(url, "pmtiles://"), "file://"));
				if (f.exists()) {
					ArchiveSource archive = new ArchiveSource(f);
					this.openArchives.add(archive);
					sources.put(key, new SourceEntry(archive));
				}
			}

			createdView = new MapView(context, style, sources);
		} catch (Throwable e) {
			Log.e("rp-engine", "silnik mapy", e);
		}

		// Camera and theme errors are logged but keep the created map.
		if (createdView != null) {
			try {
				Object lat = params.get("lat");
				// Only numeric values count, and the center is set only when both are present.
				Double latitude = lat instanceof Number ? Double.valueOf(((Number) lat).doubleValue()) : null;
				Object lon = params.get("lon");
				Double longitude = lon instanceof Number ? Double.valueOf(((Number) lon).doubleValue()) : null;
				if (latitude != null && longitude != null) {
					createdView.getCamera().setCenter(latitude, longitude);
				}

				Object zoom = params.get("zoom");
				if (zoom instanceof Number) {
					createdView.getCamera().zoom = ((Number) zoom).doubleValue();
				}

				// Night mode is on only for a literal true. A missing or non-boolean value turns
				// it off.
				createdView.setNight(Boolean.TRUE.equals(params.get("night")));
			} catch (Throwable e) {
				Log.e("rp-engine", "silnik mapy", e);
			}
		}

		this.mapView = createdView;
		this.view = this.mapView != null ? (View) this.mapView : new View(context);
		// The handler is set even when the map failed, so calls still reach the dispatcher.
		this.channel.setMethodCallHandler(new CallbackDispatcher(10, this));
	}

	@Override
	public final View getView() {
		return this.view;
	}

	@Override
	public final void dispose() {
		// The handler is detached first, so incoming calls stop before the archives close.
		this.channel.setMethodCallHandler(null);
		for (ArchiveSource s : this.openArchives) {
			try {
				s.close();
			} catch (Throwable ignored) {
				// Closing an archive is best effort.
			}
		}
	}
}
