/*
 * Carries the arguments of one of four style edits on a map and runs that edit when invoked with
 * the ResultSink that must answer. caseIndex picks the edit: 0 updates an image source's picture
 * and corners, 1 adds a raster tile source, 2 removes feature state, and any other value sets
 * feature state. Every case reads the style through mapHost.state, reports checked failures on the
 * listener with an error code, and returns Unit.INSTANCE. payload, arg1 and arg2 change meaning
 * per case and are cast at the top of each branch.
 */
package app.maplibre.bridge;

import java.io.Serializable;
import java.util.Map;

import kotlin.Unit;

import org.maplibre.android.geometry.LatLngQuad;

import channel.ResultSink;
import function.UnaryFunction;
import json.JsonTreeFactory;
import json.JsonWriteException;
import layers.LayerProperty;
import numeric.NumberConversions;
import text.StringConcat;

public final class StyleOperation implements UnaryFunction {
    /**
     * Selects the branch in invoke; values outside 0 to 2 all fall through to the
     * set-feature-state branch.
     */
    public final int caseIndex;
    public final MapHost mapHost;
    public final String sourceId;
    /**
     * payload, arg1 and arg2 are typed per case: for 0 they are the image bytes, the count of
     * bytes to decode and the corners; for 1 the asset path and the two zoom bounds; for the rest
     * the feature id, the state key or properties map, and the source layer.
     */
    public final Serializable payload;
    public final Object arg1;
    public final Object arg2;

    public StyleOperation(MapHost mapHost, String sourceId, Serializable payload, Object arg1, Object arg2, int caseIndex) {
        this.caseIndex = caseIndex;
        this.mapHost = mapHost;
        this.sourceId = sourceId;
        this.payload = payload;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.caseIndex) {
            case 0: {
                byte[] bytes = (byte[]) payload;
                Long width = (Long) arg1;
                QuadCoordinates coords = (QuadCoordinates) arg2;
                ResultSink listener = (ResultSink) value;
                // Dereferences the listener so that a null one fails here, before any map state is
                // touched.
                listener.getClass();
                SnapshotState mapState = mapHost.state;
                org.maplibre.android.maps.Style snapshotStyle = mapState.style;
                // A null style, or one not fully loaded, is refused before any source lookup.
                if (snapshotStyle == null || !snapshotStyle.isFullyLoaded()) {
                    listener.error("STYLE_NOT_READY", "Style is null or not fully loaded. Has onStyleLoaded() already been invoked?", null);
                } else {
                    String sourceId = this.sourceId;
                    org.maplibre.android.style.sources.Source mlnSource = snapshotStyle.l(sourceId);
                    // Any result of Style.l that is not an ImageSource, null included, is answered
                    // with SOURCE_NOT_FOUND.
                    if (!(mlnSource instanceof org.maplibre.android.style.sources.ImageSource)) {
                        listener.error("SOURCE_NOT_FOUND", StringConcat.concat("Image source ", sourceId, " not found."), null);
                    } else {
                        org.maplibre.android.style.sources.ImageSource imageSource = (org.maplibre.android.style.sources.ImageSource) mlnSource;
                        // Coordinates that fail validation have already been reported to the listener.
                        if (coords == null || !SnapshotState.rejectInvalidCoordinates(QuadConversions.cornerPoints(coords), listener)) {
                            // Decoding happens before any change to the source, so bytes that fail
                            // to decode leave both the corners and the image as they were.
                            android.graphics.Bitmap bitmap = null;
                            if (bytes != null) {
                                // width is passed as the number of bytes to decode from offset 0,
                                // after conversion to int by NumberConversions.toInt.
                                android.graphics.Bitmap decoded = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, NumberConversions.toInt(width.longValue()));
                                if (decoded == null) {
                                    listener.error("INVALID_IMAGE", "Failed to decode image bytes.", null);
                                    return Unit.INSTANCE;
                                }
                                bitmap = decoded;
                            }
                            // A null coords or a null bytes skips that half, so either one can be
                            // updated alone; with both null the call only checks readiness and the
                            // source, then succeeds.
                            if (coords != null) {
                                // The converted quad is pushed to the native source and also
                                // cached in mapState.imageQuads under the source id, so the cache
                                // follows what was last applied.
                                LatLngQuad converted_quad = QuadConversions.toLatLngQuad(coords);
                                // checkThread precedes each native call on a source.
                                imageSource.checkThread();
                                imageSource.nativeSetCoordinates(converted_quad);
                                mapState.imageQuads.put(sourceId, converted_quad);
                            }
                            if (bitmap != null) {
                                imageSource.checkThread();
                                imageSource.nativeSetImage(bitmap);
                            }
                            listener.success(null);
                            return Unit.INSTANCE;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String assetPath = (String) payload;
                Double minZoom = (Double) arg1;
                Double maxZoom = (Double) arg2;
                ResultSink listener = (ResultSink) value;
                listener.getClass();
                SnapshotState mapState = mapHost.state;
                String sourceId = this.sourceId;
                // When handleExistingSource returns true, the branch ends here without another
                // listener call from this code.
                if (!mapState.handleExistingSource(sourceId, "raster", assetPath, null, listener)) {
                    // Zoom bounds are narrowed to float and a null stays null; for example, 14.5
                    // becomes 14.5f.
                    Float minZoomValue = minZoom != null ? Float.valueOf((float) minZoom.doubleValue()) : null;
                    Float maxZoomValue = maxZoom != null ? Float.valueOf((float) maxZoom.doubleValue()) : null;
                    boolean applied = mapState.addTileSource(sourceId, assetPath, minZoomValue, maxZoomValue, null, new LayerProperty[0]);
                    // A false result is treated as a style that is not ready yet and is reported
                    // with the same STYLE_NOT_READY message as the image branch.
                    if (!applied) {
                        listener.error("STYLE_NOT_READY", "Style is null or not fully loaded. Has onStyleLoaded() already been invoked?", null);
                    } else {
                        listener.success(null);
                        return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                String featureId = (String) payload;
                String stateKey = (String) arg1;
                String sourceLayer = (String) arg2;
                ResultSink listener = (ResultSink) value;
                listener.getClass();
                SnapshotState mapState = mapHost.state;
                // A stateKey is refused without the featureId that owns it; featureId alone, or
                // neither of the two, is allowed.
                if (featureId == null && stateKey != null) {
                    listener.error("INVALID_ARGUMENT", "removeFeatureState with a 'stateKey' also requires the 'featureId' that owns the key.", null);
                } else {
                    String sourceId = this.sourceId;
                    // A null result ends the branch with no further listener call here;
                    // findFeatureSource is handed the listener.
                    org.maplibre.android.style.sources.Source mlnSource = mapState.findFeatureSource(sourceId, sourceLayer, listener);
                    if (mlnSource != null) {
                        boolean applied;
                        // Vector sources get the source layer and GeoJSON sources get null for it;
                        // any source that is not a VectorSource is cast to GeoJsonSource, so
                        // findFeatureSource must return only those two kinds.
                        if (mlnSource instanceof org.maplibre.android.style.sources.VectorSource) {
                            org.maplibre.android.style.sources.VectorSource vecSrc = (org.maplibre.android.style.sources.VectorSource) mlnSource;
                            // There are three cases, by which ids are present: neither, featureId
                            // only, or featureId with stateKey; any absent one is passed as null.
                            if (featureId == null) {
                                // Dereferences sourceLayer, so a vector source with no layer name
                                // fails with a NullPointerException.
                                sourceLayer.getClass();
                                vecSrc.checkThread();
                                applied = vecSrc.nativeRemoveFeatureState(sourceLayer, null, null);
                            } else if (stateKey == null) {
                                sourceLayer.getClass();
                                vecSrc.checkThread();
                                applied = vecSrc.nativeRemoveFeatureState(sourceLayer, featureId, null);
                            } else {
                                sourceLayer.getClass();
                                vecSrc.checkThread();
                                applied = vecSrc.nativeRemoveFeatureState(sourceLayer, featureId, stateKey);
                            }
                        } else {
                            org.maplibre.android.style.sources.GeoJsonSource geoSrc = (org.maplibre.android.style.sources.GeoJsonSource) mlnSource;
                            if (featureId == null) {
                                geoSrc.checkThread();
                                applied = geoSrc.nativeRemoveFeatureState(null, null, null);
                            } else if (stateKey == null) {
                                geoSrc.checkThread();
                                applied = geoSrc.nativeRemoveFeatureState(null, featureId, null);
                            } else {
                                geoSrc.checkThread();
                                applied = geoSrc.nativeRemoveFeatureState(null, featureId, stateKey);
                            }
                        }
                        // The boolean from the native call decides between success and
                        // FEATURE_STATE_NOT_APPLIED.
                        if (applied) {
                            listener.success(null);
                        } else {
                            listener.error("FEATURE_STATE_NOT_APPLIED", StringConcat.concat("removeFeatureState on source '", sourceId, "' was rejected by the SDK. This usually means the source is no longer attached to the map."), null);
                        }
                        return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                String featureId = (String) payload;
                Map properties = (Map) arg1;
                String sourceLayer = (String) arg2;
                ResultSink listener = (ResultSink) value;
                listener.getClass();
                SnapshotState mapState = mapHost.state;
                String sourceId = this.sourceId;
                org.maplibre.android.style.sources.Source mlnSource = mapState.findFeatureSource(sourceId, sourceLayer, listener);
                if (mlnSource != null) {
                    com.google.gson.JsonObject stateJson;
                    try {
                        // Properties become a Gson JsonObject before any source call, so a map
                        // that cannot be written as JSON is refused with INVALID_ARGUMENT and
                        // nothing reaches the SDK.
                        JsonTreeFactory gson = new JsonTreeFactory();
                        gson.serializeNulls = true;
                        stateJson = gson.create().toTree(properties).getAsJsonObject();
                    } catch (IllegalArgumentException | JsonWriteException e) {
                        listener.error("INVALID_ARGUMENT", "The state for feature '" + featureId + "' on source '" + sourceId + "' is not valid JSON: it holds a non-finite number, or a value of a type JSON cannot carry.", null);
                        return Unit.INSTANCE;
                    }
                    boolean applied;
                    // Same split as removal: a vector source needs sourceLayer, while a GeoJSON
                    // source gets null for it.
                    if (mlnSource instanceof org.maplibre.android.style.sources.VectorSource) {
                        org.maplibre.android.style.sources.VectorSource vecSrc = (org.maplibre.android.style.sources.VectorSource) mlnSource;
                        sourceLayer.getClass();
                        stateJson.getClass();
                        vecSrc.checkThread();
                        applied = vecSrc.nativeSetFeatureState(sourceLayer, featureId, stateJson);
                    } else {
                        org.maplibre.android.style.sources.GeoJsonSource geoSrc = (org.maplibre.android.style.sources.GeoJsonSource) mlnSource;
                        stateJson.getClass();
                        geoSrc.checkThread();
                        applied = geoSrc.nativeSetFeatureState(null, featureId, stateJson);
                    }
                    if (applied) {
                        listener.success(null);
                    } else {
                        listener.error("FEATURE_STATE_NOT_APPLIED", "setFeatureState for feature '" + featureId + "' on source '" + sourceId + "' was rejected by the SDK. This usually means the source is no longer attached to the map.", null);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
