/*
 * Runs one style edit on the MapController reached through the host and answers through the
 * Completer passed to invoke. Both modes first require the controller's style to be non-null and
 * fully loaded. In the source mode the properties map is checked and handed to the SourceFactory
 * registered for its "type". On success the controller's removedSources and imageCoordinates
 * records are updated to match the style. In the layer mode the controller converts the properties
 * for the layer's type, and they are applied to the layer found by id.
 */
package maplibre.host;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.completion.Completer;
import app.invocation.Invocable;
import app.maplibre.MapLibreUtils;
import app.style.LayerProperty;
import app.text.Texts;

import kotlin.Unit;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.ImageSource;
import org.maplibre.android.style.sources.Source;

/**
 * A map call which works on the style that is current when it is invoked. Mode 0 adds the
 * source {@link #targetId} built from {@link #properties}, any other mode sets the
 * {@link #properties} on the layer {@link #targetId}.
 */
public final class StyleSourceLayerCall implements Invocable {
    /**
     * Source id in mode 0 and layer id in every other mode; it also appears in every error
     * message.
     */
    public final String targetId;
    /**
     * Raw property map. In mode 0 it must hold a String "type" and may hold "volatile", "url" and
     * "coordinates"; in other modes it is passed whole to convertLayerProperties.
     */
    public final Map properties;
    public final MapHostApiImpl host;
    /**
     * Any value other than 0 takes the layer branch, so an unknown mode edits a layer rather than
     * failing.
     */
    public final int mode;

    public StyleSourceLayerCall(MapHostApiImpl host, String targetId, Map properties, int mode) {
        this.mode = mode;
        this.host = host;
        this.targetId = targetId;
        this.properties = properties;
    }

    /**
     * The argument must be the Completer that gets the reply, or the cast fails. Unit.INSTANCE is
     * always returned, and results go out only through the Completer.
     */
    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        Completer replyCallback = (Completer) obj;
        switch (i) {
            case 0: {
                MapController mapController = this.host.mapHost;
                Style style = mapController.style;
                // A null or partly loaded style ends in STYLE_NOT_READY before props is read.
                if (style != null && style.fullyLoaded) {
                    Map props = this.properties;
                    Object type = props.get("type");
                    // A missing type and a non-String type get the same reply, so {"type": 3} is
                    // answered as having no type.
                    boolean hasType = type instanceof String;
                    String id = this.targetId;
                    if (!hasType) {
                        replyCallback.error("UNSUPPORTED_SOURCE_TYPE", Texts.concat("Source '", id, "' has no type."), null);
                    } else if ("video".equals(type)) {
                        // The video type is turned down before the registry lookup, so it is
                        // rejected whatever the registry holds.
                        replyCallback.error("UNSUPPORTED_SOURCE_TYPE", Texts.concat("Source '", id, "' is a video source. Video sources are only supported on web."), null);
                    } else {
                        String typeName = (String) type;
                        // Any other type needs a key in SourceTypeRegistry.factories; otherwise
                        // the reply is UNSUPPORTED_SOURCE_TYPE and names the type.
                        if (SourceTypeRegistry.factories.containsKey(typeName)) {
                            Source source;
                            // Breaking out of invalid falls through to source = null, while
                            // breaking out of built skips that assignment. After this block,
                            // source is therefore either the created source or null.
                            built: {
                                invalid: {
                                    // An image source needs a url and four [longitude, latitude] corners
                                    if ("image".equals(type)) {
                                        Object url = props.get("url");
                                        // An empty url fails the same way as a missing one.
                                        if (!(url instanceof String) || ((String) url).length() == 0) {
                                            break invalid;
                                        }
                                        Object coordinates = props.get("coordinates");
                                        if (!(coordinates instanceof List)) {
                                            break invalid;
                                        }
                                        List list = (List) coordinates;
                                        // Exactly four corners are needed; three or five entries
                                        // are rejected before any corner is read.
                                        if (list.size() != 4) {
                                            break invalid;
                                        }
                                        for (Object next : list) {
                                            if (next instanceof List) {
                                                List list2 = (List) next;
                                                if (list2.size() == 2) {
                                                    Object first = list2.get(0);
                                                    Object second = list2.get(1);
                                                    if (first instanceof Number && second instanceof Number) {
                                                        double longitude = ((Number) first).doubleValue();
                                                        double latitude = ((Number) second).doubleValue();
                                                        // Only longitude finiteness is checked, so a corner
                                                        // of [200, 45] passes while [10, 95] fails on
                                                        // latitude. A NaN latitude also fails, because both
                                                        // comparisons are false for NaN.
                                                        if (!Double.isNaN(longitude) && !Double.isInfinite(longitude)
                                                                && latitude >= -90.0d && latitude <= 90.0d) {
                                                            continue;
                                                        }
                                                    }
                                                }
                                            }
                                            // Any corner that is not a list of two Numbers, or
                                            // that fails the range test, rejects the whole source.
                                            break invalid;
                                        }
                                    }
                                    // Image properties that passed, and every other registered
                                    // type, reach the factory. A null factory value leaves the
                                    // blocks and also ends as source = null.
                                    SourceFactory sourceFactory = (SourceFactory) SourceTypeRegistry.factories.get(typeName);
                                    if (sourceFactory != null) {
                                        try {
                                            source = sourceFactory.create(id, props);
                                            if (source == null) {
                                                break built;
                                            }
                                        } catch (RuntimeException e) {
                                            // A RuntimeException from the factory is logged with
                                            // the source id and does not escape. It is turned into
                                            // the same INVALID_ARGUMENT reply as a failed check.
                                            Log.w("SourcePropertyConverter", "buildSource: cannot build source '" + id + "'", e);
                                            break invalid;
                                        }
                                        // The volatile flag is optional and is set only when the
                                        // key has a non-null value.
                                        Object volatileValue = props.get("volatile");
                                        if (volatileValue != null) {
                                            source.setVolatile(((Boolean) volatileValue).booleanValue());
                                        }
                                        break built;
                                    }
                                }
                                source = null;
                            }
                            if (source == null) {
                                // This one reply covers a failed image check, a null factory, a
                                // factory that returned null and a factory that threw.
                                replyCallback.error("INVALID_ARGUMENT", "Source '" + id + "' cannot be built from its properties as a '" + typeName + "' source.", null);
                            } else {
                                mapController.style.addSource(source);
                                // Adding the id clears it from removedSources, so the controller's
                                // record of removed ids stays in line with the style.
                                mapController.removedSources.remove(id);
                                HashMap map = mapController.imageCoordinates;
                                // Only image sources keep corners in imageCoordinates. Any other
                                // source under the same id drops an entry left by an earlier image
                                // source.
                                if (source instanceof ImageSource) {
                                    map.put(id, SourceTypeRegistry.toCoordinates(props.get("coordinates")));
                                } else {
                                    map.remove(id);
                                }
                                replyCallback.success(null);
                            }
                        } else {
                            replyCallback.error("UNSUPPORTED_SOURCE_TYPE", "Source '" + id + "' has the type '" + type + "', which this platform does not support.", null);
                        }
                    }
                } else {
                    replyCallback.error("STYLE_NOT_READY", "Style is null or not fully loaded. Has onStyleLoaded() already been invoked?", null);
                }
                return Unit.INSTANCE;
            }
            default: {
                MapController mapController2 = this.host.mapHost;
                Style style2 = mapController2.style;
                if (style2 != null && style2.fullyLoaded) {
                    String layerId = this.targetId;
                    // The layer is looked up by targetId, and an unknown id is answered by
                    // MapController.replyLayerNotFound.
                    Layer layer = style2.getLayer(layerId);
                    if (layer == null) {
                        MapController.replyLayerNotFound(layerId, replyCallback);
                    } else {
                        // A null type name is answered as UNSUPPORTED_LAYER_TYPE before any
                        // property is converted.
                        String layerTypeName = MapLibreUtils.layerTypeName(layer);
                        if (layerTypeName == null) {
                            replyCallback.error("UNSUPPORTED_LAYER_TYPE", "Layer type not supported", null);
                        } else {
                            // convertLayerProperties gets replyCallback too. When it returns null,
                            // this method sends nothing more and leaves the layer unchanged.
                            LayerProperty[] layerProperties = mapController2.convertLayerProperties(layerId, layerTypeName, this.properties, replyCallback);
                            if (layerProperties != null) {
                                layer.setProperties(layerProperties);
                                // Success is sent only after all converted properties have gone to
                                // the layer in a single call.
                                replyCallback.success(null);
                            }
                        }
                    }
                } else {
                    replyCallback.error("STYLE_NOT_READY", "Style is null or not fully loaded. Has onStyleLoaded() already been invoked?", null);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
