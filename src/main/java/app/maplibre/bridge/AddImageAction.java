/*
 * Decodes image bytes and places them on the map as an image source stretched over four geographic
 * corners, reporting the result to a result sink. invoke checks three things in order: the style,
 * then the quad, then the decoded bitmap. Only when all three pass does it build the source, add
 * it to the style and update the shared snapshot state. That update records the source's corners
 * in imageSourceQuads under the id and drops the id from pendingImageSources.
 */
package app.maplibre.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlin.Unit;

import org.maplibre.android.geometry.LatLngQuad;
import org.maplibre.android.style.sources.ImageSource;

public final class AddImageAction implements function.UnitFunction {
    public final MapApi map;
    public final String imageId;
    public final byte[] imageBytes;
    public final long imageBytesLength;
    public final ImageQuad quad;

    public AddImageAction(MapApi map, String imageId, byte[] imageBytes, long imageBytesLength, ImageQuad quad) {
        this.map = map;
        this.imageId = imageId;
        this.imageBytes = imageBytes;
        this.imageBytesLength = imageBytesLength;
        this.quad = quad;
    }

    @Override
    public final Object invoke(Object obj) {
        channel.ResultSink resultSink = (channel.ResultSink) obj;
        resultSink.getClass();
        SnapshotState snapshotState = this.map.state;
        org.maplibre.android.maps.Style style = snapshotState.style;
        // Reports STYLE_NOT_READY and adds nothing when there is no style or it is not fully loaded.
        if (style == null || !style.isFullyLoaded()) {
            resultSink.error("STYLE_NOT_READY", "Style is null or not fully loaded. Has onStyleLoaded() already been invoked?", null);
        } else {
            ImageQuad imageQuad = this.quad;
            // Work continues only when reportIfInvalid returns false for the quad check, so a
            // rejected quad leaves the style and state untouched.
            if (!SnapshotState.reportIfInvalid(QuadConverters.checkQuad(imageQuad), resultSink)) {
                int length = numbers.LongConversion.toInt(this.imageBytesLength);
                // Decodes only the first imageBytesLength bytes, using default decode options.
                Bitmap bitmap = BitmapFactory.decodeByteArray(this.imageBytes, 0, length);
                if (bitmap == null) {
                    resultSink.error("INVALID_IMAGE", "Failed to decode image bytes.", null);
                } else {
                    LatLngQuad latLngQuad = QuadConverters.toLatLngQuad(imageQuad);
                    org.maplibre.android.maps.Style currentStyle = snapshotState.style;
                    ImageSource imageSource = new ImageSource();
                    String id = this.imageId;
                    // The source is initialised with the id and corners and given the bitmap
                    // before it joins the style.
                    imageSource.initialize(id, latLngQuad);
                    imageSource.checkThread();
                    imageSource.nativeSetImage(bitmap);
                    currentStyle.addSource(imageSource);
                    // The quad map is written only after the source is in the style, so it holds
                    // corners only for ids that were actually added.
                    snapshotState.imageSourceQuads.put(id, latLngQuad);
                    snapshotState.pendingImageSources.remove(id);
                    resultSink.success(null);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
