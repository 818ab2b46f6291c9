/*
 * Runs a read or camera request on the MapController reached through the host and answers through
 * the Completer passed to invoke. The three stored arguments change meaning with the mode. In mode
 * 0 they are source id, feature id and source layer id. In mode 1 they are source id, source layer
 * id and filter JSON. In the camera mode they are a CameraUpdateBase, a Long duration and an
 * AnimationType. The read modes reply directly, while the camera mode hands the Completer to a
 * CameraAnimationCallback given to the controller's animator.
 */
package maplibre.host;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.camera.MapCameraUpdate;
import app.completion.Completer;
import app.invocation.Invocable;
import app.numbers.NumberUtils;

import kotlin.Unit;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.sources.CustomGeometrySource;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.Source;
import org.maplibre.android.style.sources.VectorSource;

/**
 * A map call chosen by mode: 0 reads a feature state, 1 queries source features and any other
 * mode animates the camera. The meaning of the three arguments depends on the mode.
 */
public final class MapQueryCall implements Invocable {
    public final Object sourceId;
    public final Object featureId;
    public final Object sourceLayer;
    public final MapHostApiImpl host;
    /**
     * Any value other than 0 or 1 falls into the camera branch, so an unknown mode animates rather
     * than failing.
     */
    public final int mode;

    public MapQueryCall(MapHostApiImpl host, Object sourceId, Object featureId, Object sourceLayer, int mode) {
        this.mode = mode;
        this.host = host;
        this.sourceId = sourceId;
        this.featureId = featureId;
        this.sourceLayer = sourceLayer;
    }

    /**
     * The argument must be a Completer. Unit.INSTANCE is always returned, and every result goes
     * through the Completer.
     */
    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        Object thirdArgument = this.sourceLayer;
        Object secondArgument = this.featureId;
        Object firstArgument = this.sourceId;
        MapHostApiImpl mapHostApiImpl = this.host;
        Completer replyCallback = (Completer) obj;
        switch (i) {
            case 0: {
                String layerId = (String) thirdArgument;
                // findSource also receives the reply; when it returns null, this branch sends
                // nothing further.
                Source source = mapHostApiImpl.mapHost.findSource((String) firstArgument, layerId, replyCallback);
                if (source != null) {
                    JsonElement featureState;
                    if (source instanceof VectorSource) {
                        VectorSource vectorSource = (VectorSource) source;
                        // Vector sources need a source layer, so a null layer id throws here
                        // before the native call.
                        Objects.requireNonNull(layerId);
                        vectorSource.checkThread();
                        featureState = vectorSource.nativeGetFeatureState(layerId, (String) secondArgument);
                    } else {
                        // Every non-vector source is cast to GeoJsonSource and queried with a null
                        // source layer.
                        GeoJsonSource geoJsonSource = (GeoJsonSource) source;
                        geoJsonSource.checkThread();
                        featureState = geoJsonSource.nativeGetFeatureState(null, (String) secondArgument);
                    }
                    // The state is sent as its JSON text, or as null when the native call returns
                    // null.
                    replyCallback.success(featureState != null ? featureState.toString() : null);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MapController mapController = mapHostApiImpl.mapHost;
                Style style = mapController.style;
                if (style != null && style.fullyLoaded) {
                    // An unknown id gives a null source here. That is not an error and ends in an
                    // empty feature list below.
                    Source source2 = style.getSource((String) firstArgument);
                    FilterExpression filter = null;
                    try {
                        String filterJson = (String) thirdArgument;
                        // A null filter string means the query runs with no filter.
                        if (filterJson == null) {
                            PigeonConverter converter = PigeonConverter.INSTANCE;
                        } else {
                            JsonElement filterElement = PigeonConverter.parseJson(filterJson);
                            // Valid JSON that is not an array, such as an object or true, is
                            // ignored, and the query runs unfiltered.
                            if (filterElement.isJsonArray()) {
                                filter = MapController.parseFilter(filterElement);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        // A parse failure arrives as IllegalArgumentException and is answered as
                        // an invalid filter. The early return keeps any feature list from being
                        // sent as well.
                        MapController.replyInvalidFilter(e.getMessage(), replyCallback);
                        return Unit.INSTANCE;
                    }
                    String filterError;
                    // validateFilter returns an error text or null, and only a non-null text
                    // blocks the query.
                    if (filter != null && (filterError = mapController.validateFilter(filter)) != null) {
                        MapController.replyInvalidFilter(filterError, replyCallback);
                    } else {
                        String layerId = (String) secondArgument;
                        List features;
                        // GeoJSON and custom geometry sources are queried without a layer id,
                        // while a vector source needs one. A vector source without a layer id, a
                        // null source or any other source type all give an empty list.
                        if (source2 instanceof GeoJsonSource) {
                            features = ((GeoJsonSource) source2).d(filter);
                        } else if (source2 instanceof CustomGeometrySource) {
                            features = ((CustomGeometrySource) source2).a(filter);
                        } else if ((source2 instanceof VectorSource) && layerId != null) {
                            features = ((VectorSource) source2).a(new String[]{layerId}, filter);
                        } else {
                            features = Collections.EMPTY_LIST;
                        }
                        replyCallback.success(MapController.convertFeatures(features));
                    }
                } else {
                    replyCallback.error("STYLE_NOT_READY", "Style is null or not fully loaded. Has onStyleLoaded() already been invoked?", null);
                }
                return Unit.INSTANCE;
            }
            default: {
                CameraUpdateBase cameraUpdate = (CameraUpdateBase) firstArgument;
                Long duration = (Long) secondArgument;
                AnimationType animationType = (AnimationType) thirdArgument;
                MapController controller = mapHostApiImpl.mapHost;
                // A null from toCameraUpdate, which also receives the Completer, ends the call
                // without starting an animation.
                MapCameraUpdate mapCameraUpdate = controller.toCameraUpdate(cameraUpdate, replyCallback);
                if (mapCameraUpdate != null) {
                    // A null duration, or one that NumberUtils.toIntOrNull turns into null, counts
                    // as absent.
                    Integer size = duration != null ? NumberUtils.toIntOrNull(duration) : null;
                    // Every animation type except LINEAR is eased, including a null one.
                    boolean eased = animationType != AnimationType.LINEAR;
                    // For example, a duration of 500 with LINEAR animates over 500 with eased
                    // false. A zero, negative or absent duration ignores animationType and uses
                    // 300 with eased true.
                    if (size != null && size.intValue() > 0) {
                        controller.cameraAnimator.animate(mapCameraUpdate, size, eased, new CameraAnimationCallback(replyCallback, 0));
                    } else {
                        controller.cameraAnimator.animate(mapCameraUpdate, 300, true, new CameraAnimationCallback(replyCallback, 0));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
