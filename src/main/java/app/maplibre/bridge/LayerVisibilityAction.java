/*
 * Bundles three map operations behind one callable, with mode choosing among them. Mode 0 sets one
 * layer's visibility, mode 1 applies edge padding to the camera, and any other mode sets
 * visibility for a list of layers. The payload carries the layer id, the EdgePadding or the id
 * list. When visible is true, layers are shown; for padding, visible instead selects which of two
 * camera calls is used. Each path reports to the result sink passed to invoke.
 */
package app.maplibre.bridge;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.maplibre.android.style.layers.Layer;

public final class LayerVisibilityAction implements function.UnitFunction {
    public final int mode;
    public final MapApi map;
    public final Object payload;
    public final boolean visible;

    public LayerVisibilityAction(MapApi map, Object payload, boolean visible, int mode) {
        this.mode = mode;
        this.map = map;
        this.payload = payload;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        boolean z = this.visible;
        Object value = this.payload;
        // Visibility is "none" unless visible is true, in which case the layer-setting branches
        // switch it to "visible".
        String str = "none";
        MapApi mapApi = this.map;
        switch (i) {
            case 0:
                String layerId = (String) value;
                channel.ResultSink resultSink = (channel.ResultSink) obj;
                resultSink.getClass();
                org.maplibre.android.maps.Style style = mapApi.state.style;
                if (style == null || !style.isFullyLoaded()) {
                    resultSink.error("STYLE_NOT_READY", "Style is null or not fully loaded. Has onStyleLoaded() already been invoked?", null);
                } else {
                    Layer layer = style.getLayer(layerId);
                    // A missing layer is reported through SnapshotState.reportLayerNotFound, and
                    // no layer is changed.
                    if (layer == null) {
                        SnapshotState.reportLayerNotFound(layerId, resultSink);
                    } else {
                        if (z) {
                            str = "visible";
                        }
                        layer.setProperties(layerprops.LayerProperties.visibility(str));
                        resultSink.success(null);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Unlike the two visibility modes, padding does not require a loaded style.
                EdgePadding padding = (EdgePadding) value;
                channel.ResultSink paddingSink = (channel.ResultSink) obj;
                paddingSink.getClass();
                SnapshotState snapshotState = mapApi.state;
                double left = padding.left;
                // Example: a left padding of 10 at density 2.75 gives 27.5, which is stored as 27.
                float density = snapshotState.density;
                // Padding is scaled by the display density and truncated to whole pixels
                double[] scaledPadding = {(int) ((float) left * density), (int) ((float) padding.top * density), (int) ((float) padding.right * density), (int) ((float) padding.bottom * density)};
                // Only the padding array is supplied; the target is null and every other camera
                // value is passed as -1.
                camera.CameraRequest cameraRequest = new camera.CameraRequest(null, -1.0d, -1.0d, -1.0d, -1.0d, -1.0d, -1.0d, scaledPadding);
                org.maplibre.android.maps.MapLibreMap mapController = snapshotState.map;
                // Both branches report completion on the same sink through a SinkCallback; visible
                // only selects which camera call applies the request.
                if (z) {
                    SinkCallback callback = new SinkCallback(paddingSink, 0);
                    mapController.g();
                    mapController.d.b(mapController, cameraRequest, 300, callback);
                } else {
                    SinkCallback callback2 = new SinkCallback(paddingSink, 0);
                    mapController.f(cameraRequest, callback2);
                }
                return Unit.INSTANCE;
            default:
                List list = (List) value;
                channel.ResultSink listSink = (channel.ResultSink) obj;
                listSink.getClass();
                SnapshotState listState = mapApi.state;
                // An empty list succeeds at once with an empty result, even when the style is not
                // loaded.
                if (list.isEmpty()) {
                    listSink.success(new ArrayList());
                } else {
                    org.maplibre.android.maps.Style currentStyle = listState.style;
                    if (currentStyle == null || !currentStyle.isFullyLoaded()) {
                        listSink.error("STYLE_NOT_READY", "Style is null or not fully loaded. Has onStyleLoaded() already been invoked?", null);
                    } else {
                        if (z) {
                            str = "visible";
                        }
                        // Ids with no matching layer are collected once each, in first-seen order,
                        // and returned as the success value, while every found layer is still
                        // updated. Example: ids [a, b, a] with only b present yield [a].
                        ArrayList missingLayers = new ArrayList();
                        for (String id : (List<String>) list) {
                            Layer foundLayer = listState.style.getLayer(id);
                            if (foundLayer == null) {
                                if (!missingLayers.contains(id)) {
                                    missingLayers.add(id);
                                }
                            } else {
                                foundLayer.setProperties(layerprops.LayerProperties.visibility(str));
                            }
                        }
                        listSink.success(missingLayers);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
