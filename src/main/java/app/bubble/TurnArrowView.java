/*
 * Draws a round turn indicator: a dark disc with two rings, a glyph chosen by turnType, and a line
 * of text with a smaller unit suffix below it. Callers set the public fields and the view redraws
 * from them in onDraw; all sizes are fractions of the view width and height, so the drawing scales
 * with the view.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TurnArrowView extends View {
    public final Paint arriveFillPaint;
    public final Paint arrowPaint;
    public final Paint bgPaint;
    public final Paint headPaint;
    public final Paint innerRingPaint;
    public final Paint ringPaint;
    public final Paint textPaint;
    public final Paint unitPaint;
    public int exitCount;
    public String distanceText;
    public String unitText;
    /**
     * The values arrive, roundabout and uturn get their own glyphs; any other value draws the bent
     * arrow.
     */
    public String turnType;
    /**
     * Degrees clockwise from straight up, since drawing uses sin for x and minus cos for y; 90
     * points right.
     */
    public double exitAngle = 0.0d;


    public TurnArrowView(Context context) {
        super(context);
        this.distanceText = "";
        this.unitText = "";
        this.turnType = "straight";
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#F20B0F0D"));
        this.bgPaint = paint;
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.parseColor("#4422B57F"));
        paint2.setStyle(Paint.Style.STROKE);
        this.ringPaint = paint2;
        Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint3.setColor(Color.parseColor("#22B57F"));
        paint3.setStyle(Paint.Style.STROKE);
        this.innerRingPaint = paint3;
        Paint paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint4.setColor(Color.parseColor("#2EE59D"));
        paint4.setStyle(Paint.Style.STROKE);
        paint4.setStrokeCap(Paint.Cap.ROUND);
        paint4.setStrokeJoin(Paint.Join.ROUND);
        this.arrowPaint = paint4;
        Paint paint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint5.setColor(Color.parseColor("#2EE59D"));
        this.headPaint = paint5;
        Paint paint6 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint6.setColor(Color.parseColor("#2EE59D"));
        this.arriveFillPaint = paint6;
        Paint paint7 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint7.setColor(Color.WHITE);
        paint7.setTypeface(Typeface.DEFAULT_BOLD);
        paint7.setTextAlign(Paint.Align.CENTER);
        this.textPaint = paint7;
        Paint paint8 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint8.setColor(Color.parseColor("#B8C7BF"));
        paint8.setTypeface(Typeface.DEFAULT_BOLD);
        paint8.setTextAlign(Paint.Align.CENTER);
        this.unitPaint = paint8;
    }

    /**
     * Draws a filled triangle pointing along angle d at point (f, f2), scaled by f3: with f3 at
     * 100 the unit is 10.5, the tip sits 0.9 units ahead and the base 0.3 units behind, 0.75 units
     * to each side.
     */
    public final void drawArrowHead(Canvas canvas, float f, float f2, double d, float f3) {
        double radians = Math.toRadians(d);
        float f4 = 0.105f * f3;
        float sin = ((float) Math.sin(radians)) * f4;
        float cos = (-((float) Math.cos(radians))) * f4;
        Path path = new Path();
        path.moveTo(f + (0.9f * sin), f2 + (0.9f * cos));
        path.lineTo((f - (0.3f * sin)) + ((-cos) * 0.75f), (f2 - (0.3f * cos)) + (sin * 0.75f));
        path.lineTo((f - (0.3f * sin)) - ((-cos) * 0.75f), (f2 - (0.3f * cos)) - (sin * 0.75f));
        path.close();
        canvas.drawPath(path, this.headPaint);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        float width = (float) getWidth();
        float height = (float) getHeight();
        float f3 = width / ((float) 2);
        float f4 = height / ((float) 2);
        this.ringPaint.setStrokeWidth(0.045f * width);
        float f5 = 0.04f * width;
        this.innerRingPaint.setStrokeWidth(f5);
        // The radius leaves room for half the outer stroke so the ring is not clipped at the edge.
        float strokeWidth = f3 - (this.ringPaint.getStrokeWidth() / ((float) 2));
        canvas.drawCircle(f3, f4, strokeWidth, this.bgPaint);
        canvas.drawCircle(f3, f4, strokeWidth, this.ringPaint);
        canvas.drawCircle(f3, f4, strokeWidth - (this.ringPaint.getStrokeWidth() / ((float) 2)), this.innerRingPaint);
        // The glyph lies between 24% and 57% of the height: with height 200, that is y 48 to 114.
        float f6 = 0.24f * height;
        float f7 = 0.57f * height;
        this.arrowPaint.setStrokeWidth(0.07f * width);
        String str = this.turnType;
        int hashCode = str.hashCode();
        // True for any type other than arrive, roundabout and uturn; the hash checks pick the
        // branch before equals confirms it.
        if (hashCode == -1409157417 ? !str.equals("arrive") : hashCode != -144622913 ? hashCode != 111623794 || !str.equals("uturn") : !str.equals("roundabout")) {
            // Bent arrow: a stem from the bottom up to f8, then a branch half the glyph height
            // long in the exit direction; with height 200, f8 is 84.3 and the branch 33, so an
            // angle of 90 ends 33 pixels right of centre.
            float f8 = f7 - ((f7 - f6) * 0.45f);
            double radians = Math.toRadians(Intrinsics.areEqual(this.turnType, "straight") ? 0.0d : this.exitAngle);
            float f9 = ((f7 - f6) * 0.5f) + 0.0f;
            float sin = (float) (Math.sin(radians) * f9);
            float cos = (float) (Math.cos(radians) * f9);
            Path path = new Path();
            path.moveTo(f3, f7);
            path.lineTo(f3, f8);
            path.lineTo(f3 + sin, f8 - cos);
            canvas.drawPath(path, this.arrowPaint);
            drawArrowHead(canvas, f3 + sin, f8 - cos, Intrinsics.areEqual(this.turnType, "straight") ? 0.0 : this.exitAngle, width);
        } else if (str.equals("roundabout")) {
            // Roundabout: a ring of radius 0.11 width, centred just below the glyph middle, with a
            // stem rising to its bottom and an exit spoke from its edge out to that radius plus
            // 0.16 width.
            float f10 = 0.11f * width;
            float f11 = ((f6 + f7) / ((float) 2)) + f5;
            canvas.drawCircle(f3, f11, f10, this.arrowPaint);
            canvas.drawLine(f3, f7, f3, f11 + f10, this.arrowPaint);
            double radians2 = Math.toRadians(this.exitAngle);
            float f12 = 0.0f + (0.16f * width);
            double d = f10 + f12;
            float sin2 = (float) (Math.sin(radians2) * d);
            float cos2 = f11 - ((float) (d * Math.cos(radians2)));
            canvas.drawLine(f3 + ((float) (Math.sin(radians2) * f10)), f11 - ((float) (f10 * Math.cos(radians2))), f3 + sin2, cos2, this.arrowPaint);
            drawArrowHead(canvas, f3 + sin2, cos2, this.exitAngle, width);
            if (this.exitCount > 0) {
                this.textPaint.setTextSize(0.14f * width);
                // Shifting the baseline down by 0.36 of the text size roughly centres the digits
                // in the ring.
                canvas.drawText(String.valueOf(this.exitCount), f3, f11 + (this.textPaint.getTextSize() * 0.36f), this.textPaint);
            }
        } else if (str.equals("arrive")) {
            // Arrive: a filled disc with a background-coloured centre, giving a target ring.
            float f13 = ((f6 + f7) / ((float) 2)) * 1.0f;
            canvas.drawCircle(f3, f13, 0.14f * width, this.arriveFillPaint);
            canvas.drawCircle(f3, f13, 0.055f * width, this.bgPaint);
        } else {
            // U-turn: up the right side, a curve over the top, down the left side to a head
            // pointing down at 180 degrees, which covers the line's end.
            float f19 = 0.13f * width;
            float f20 = f3 + f19;
            Path path2 = new Path();
            path2.moveTo(f20, f7);
            float f21 = (width * 0.18f) + f6;
            path2.lineTo(f20, f21);
            float f22 = (0.02f * width) + f6;
            path2.quadTo(f20, f22, f3, f22);
            float f23 = f3 - f19;
            path2.quadTo(f23, f22, f23, f21);
            path2.lineTo(f23, f7 - f5);
            canvas.drawPath(path2, this.arrowPaint);
            drawArrowHead(canvas, f23, f7 - f5, 180.0d, width);
        }
        // The main text shrinks from 0.18 to 0.15 of the width once it is longer than three
        // characters; this also replaces the size set in the roundabout branch.
        this.textPaint.setTextSize(width * (this.distanceText.length() > 3 ? 0.15f : 0.18f));
        this.unitPaint.setTextSize(0.095f * width);
        float f15 = height * 0.77f;
        float measureText = this.textPaint.measureText(this.distanceText);
        float measureText2 = this.unitPaint.measureText(" " + this.unitText);
        String str2 = this.distanceText;
        // Both strings are centred as one unit: f16 is where the pair starts, and each is drawn at
        // its own midpoint because the paints use centre alignment.
        float f16 = f3 - ((measureText + measureText2) / 2.0f);
        canvas.drawText(str2, (measureText / 2.0f) + f16, f15, this.textPaint);
        canvas.drawText(Intrinsics.stringPlus(" ", this.unitText), (measureText2 / 2.0f) + (f16 + measureText), f15, this.unitPaint);
    }
}
