/*
 * Decodes raw image bytes into a bitmap and registers it under an id in the map's current style as
 * a style image, then reports the outcome to a result sink. The constructor only captures the map,
 * id, bytes, byte count, sdf flag and optional pixel ratio. The work happens in invoke, which
 * receives the sink and ends with either an error or success(null).
 */
package app.maplibre.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlin.Unit;

public final class AddBitmapImageAction implements function.UnitFunction {
    public final MapApi map;
    public final String imageId;
    public final byte[] imageBytes;
    public final long imageBytesLength;
    public final boolean sdf;
    public final Double pixelRatio;

    public AddBitmapImageAction(MapApi map, String imageId, byte[] imageBytes, long imageBytesLength, boolean sdf, Double pixelRatio) {
        this.map = map;
        this.imageId = imageId;
        this.imageBytes = imageBytes;
        this.imageBytesLength = imageBytesLength;
        this.sdf = sdf;
        this.pixelRatio = pixelRatio;
    }

    @Override
    public final Object invoke(Object obj) {
        channel.ResultSink resultSink = (channel.ResultSink) obj;
        // Dereferences the sink so that a null argument fails with a NullPointerException before
        // any work is done.
        resultSink.getClass();
        SnapshotState snapshotState = this.map.state;
        org.maplibre.android.maps.Style style = snapshotState.style;
        // Reports STYLE_NOT_READY and adds nothing when there is no style or it is not fully loaded.
        if (style == null || !style.isFullyLoaded()) {
            resultSink.error("STYLE_NOT_READY", "Style is null or not fully loaded. Has onStyleLoaded() already been invoked?", null);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Scaling is switched off so the bitmap keeps its encoded pixel size; any density
            // correction comes from pixelRatio below.
            options.inScaled = false;
            options.inDensity = 0;
            options.inTargetDensity = 0;
            // Only the first imageBytesLength bytes of the array are decoded.
            int length = numbers.LongConversion.toInt(this.imageBytesLength);
            Bitmap bitmap = BitmapFactory.decodeByteArray(this.imageBytes, 0, length, options);
            // A null bitmap means the bytes could not be decoded, so nothing is added to the
            // style.
            if (bitmap == null) {
                resultSink.error("INVALID_IMAGE", "Failed to decode image bytes.", null);
            } else {
                Double ratio = this.pixelRatio;
                // Example: a ratio of 2.0 gives a density of 320. Math.max keeps the density at 1
                // or more when the ratio is tiny, zero or negative.
                if (ratio != null) {
                    // 160 dpi is the baseline density for a pixel ratio of 1
                    bitmap.setDensity(Math.max(1, (int) Math.round(ratio.doubleValue() * 160.0d)));
                }
                snapshotState.style.addImage(this.imageId, bitmap, this.sdf);
                resultSink.success(null);
            }
        }
        return Unit.INSTANCE;
    }
}
