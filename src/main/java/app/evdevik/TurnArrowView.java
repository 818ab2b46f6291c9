/*
 * Draws the round navigation bubble: a filled disc with two rings, a turn glyph chosen by
 * turnType, and a line of primary text followed by dimmer secondary text. Every size is a fraction
 * of the view width or height, so the drawing scales with the view. Callers set angle, turnType,
 * exitCount and the two texts, then need a redraw. onDraw reads these fields each time and reuses
 * the paints built in the constructor, changing only stroke widths and text sizes.
 */
package app.evdevik;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TurnArrowView extends View {

    /**
     * Turn direction in degrees, clockwise from straight up: 0 points up and 90 points right,
     * because drawing uses the sine for x and the negative cosine for y.
     */
    public double angle;
    public final Paint arrowPaint;
    public final Paint tipPaint;
    public final Paint accentPaint;
    public final Paint circlePaint;
    public final Paint outlinePaint;
    public final Paint innerRingPaint;
    public final Paint primaryTextPaint;
    public final Paint secondaryTextPaint;
    public String primaryText = "";
    public String secondaryText = "";
    /**
     * Only arrive, roundabout and uturn get special glyphs. straight forces a zero angle, and any
     * other value draws a bent arrow at angle.
     */
    public String turnType = "straight";
    /**
     * Drawn inside the roundabout circle only when greater than zero.
     */
    public int exitCount;

    public TurnArrowView(Context context) {
        super(context);
        Paint paint = new Paint(1);
        paint.setColor(Color.parseColor("#F20B0F0D"));
        this.circlePaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setColor(Color.parseColor("#4422B57F"));
        paint2.setStyle(Paint.Style.STROKE);
        this.outlinePaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setColor(Color.parseColor("#22B57F"));
        paint3.setStyle(Paint.Style.STROKE);
        this.innerRingPaint = paint3;
        Paint paint4 = new Paint(1);
        paint4.setColor(Color.parseColor("#2EE59D"));
        paint4.setStyle(Paint.Style.STROKE);
        paint4.setStrokeCap(Paint.Cap.ROUND);
        paint4.setStrokeJoin(Paint.Join.ROUND);
        this.arrowPaint = paint4;
        Paint paint5 = new Paint(1);
        paint5.setColor(Color.parseColor("#2EE59D"));
        this.tipPaint = paint5;
        Paint paint6 = new Paint(1);
        paint6.setColor(Color.parseColor("#2EE59D"));
        this.accentPaint = paint6;
        Paint paint7 = new Paint(1);
        paint7.setColor(-1);
        paint7.setTypeface(Typeface.DEFAULT_BOLD);
        paint7.setTextAlign(Paint.Align.CENTER);
        this.primaryTextPaint = paint7;
        Paint paint8 = new Paint(1);
        paint8.setColor(Color.parseColor("#B8C7BF"));
        paint8.setTypeface(Typeface.DEFAULT_BOLD);
        paint8.setTextAlign(Paint.Align.CENTER);
        this.secondaryTextPaint = paint8;
    }

    /**
     * Draws a filled triangle pointing along angleDegrees at the given point. The head length is
     * 10.5% of size, about 10.5 px for a 100 px view. The tip lies 0.9 head lengths ahead of the
     * point. The two base corners lie 0.3 head lengths behind it and 0.75 head lengths to each
     * side along the perpendicular.
     */
    public final void drawArrowHead(Canvas canvas, float headX, float headY, double angleDegrees, float size) {
        double radians = Math.toRadians(angleDegrees);
        float headLength = size * 0.105f;
        float dirX = (float) Math.sin(radians);
        float dirY = -((float) Math.cos(radians));
        Path path = new Path();
        float tipX = dirX * headLength;
        float tipY = dirY * headLength;
        path.moveTo(tipX * 0.9f + headX, 0.9f * tipY + headY);
        float baseX = headX - tipX * 0.3f;
        float sideX = -dirY * headLength * 0.75f;
        float baseY = headY - tipY * 0.3f;
        float sideY = tipX * 0.75f;
        path.lineTo(baseX + sideX, baseY + sideY);
        path.lineTo(baseX - sideX, baseY - sideY);
        path.close();
        canvas.drawPath(path, this.tipPaint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        this.outlinePaint.setStrokeWidth(width * 0.045f);
        this.innerRingPaint.setStrokeWidth(width * 0.04f);
        // The radius is pulled in by half the outline stroke, because the stroke is centered on
        // the circle and would otherwise spill past the view edge. For a 200 px view the stroke is
        // 9 px and the radius is 95.5 px.
        float radius = centerX - (this.outlinePaint.getStrokeWidth() / 2.0f);
        canvas.drawCircle(centerX, centerY, radius, this.circlePaint);
        canvas.drawCircle(centerX, centerY, radius, this.outlinePaint);
        // The inner ring sits on the inner edge of the outline stroke.
        canvas.drawCircle(centerX, centerY, radius - (this.outlinePaint.getStrokeWidth() / 2.0f), this.innerRingPaint);
        // Glyphs occupy the band from 24% to 57% of the height, and the text is drawn below it at
        // 77%.
        float arrowStartY = height * 0.24f;
        float arrowEndY = height * 0.57f;
        float textScale;
        this.arrowPaint.setStrokeWidth(width * 0.07f);
        String str = this.turnType;
        // A name that is none of the special shapes falls through to the plain arrow.
        switch (str.hashCode()) {
            // Each case pairs a string hash with an equals check, so a hash match that fails the
            // check falls into the next case.
            case -1409157417:
                if (str.equals("arrive")) {
                    // The arrival mark is a solid accent disc with a smaller disc in the
                    // background color on top, which leaves a ring.
                    float circleY = (arrowStartY + arrowEndY) / 2.0f;
                    canvas.drawCircle(centerX, circleY, width * 0.14f, this.accentPaint);
                    canvas.drawCircle(centerX, circleY, width * 0.055f, this.circlePaint);
                    break;
                }
            case -144622913:
                if (str.equals("roundabout")) {
                    float shortStem = width * 0.11f;
                    // The roundabout circle is centered below the middle of the glyph band by 4%
                    // of the width.
                    float circleYOffset = (arrowStartY + arrowEndY) / 2.0f + (width * 0.04f);
                    canvas.drawCircle(centerX, circleYOffset, shortStem, this.arrowPaint);
                    // The entry stem runs from the bottom of the band up to the circle's lower
                    // edge.
                    canvas.drawLine(centerX, arrowEndY, centerX, circleYOffset + shortStem, this.arrowPaint);
                    double angleRadians = Math.toRadians(this.angle);
                    double offset = shortStem;
                    // The exit leg starts on the circle at angle and reaches 16% of the width
                    // beyond it. At angle 90 on a 200 px view it runs from 22 px to 54 px right of
                    // center.
                    float entryX = centerX + ((float) (offset * Math.sin(angleRadians)));
                    float entryY = circleYOffset - ((float) (offset * Math.cos(angleRadians)));
                    double exitOffset = shortStem + (width * 0.16f);
                    float exitX = centerX + ((float) (Math.sin(angleRadians) * exitOffset));
                    float exitY = circleYOffset - ((float) (Math.cos(angleRadians) * exitOffset));
                    canvas.drawLine(entryX, entryY, exitX, exitY, this.arrowPaint);
                    drawArrowHead(canvas, exitX, exitY, this.angle, width);
                    if (this.exitCount > 0) {
                        this.primaryTextPaint.setTextSize(width * 0.14f);
                        // The baseline is lowered by 0.36 of the text size so the digits sit
                        // roughly centered in the circle.
                        canvas.drawText(String.valueOf(this.exitCount), centerX, circleYOffset + (this.primaryTextPaint.getTextSize() * 0.36f), this.primaryTextPaint);
                    }
                    break;
                }
            case 111623794:
                if (str.equals("uturn")) {
                    // The path rises on the right side, curves over the top through the center,
                    // and comes down the left side to the point of the downward head drawn at 180
                    // degrees, which covers its end.
                    Path path = new Path();
                    float xOffset = width * 0.13f;
                    float rightX = centerX + xOffset;
                    float arcHeight = (width * 0.02f) + arrowStartY;
                    path.moveTo(rightX, arrowEndY);
                    path.lineTo(rightX, (width * 0.18f) + arrowStartY);
                    path.quadTo(rightX, arrowStartY + (width * 0.02f), centerX, arcHeight);
                    float leftX = centerX - xOffset;
                    path.quadTo(leftX, arcHeight, leftX, (width * 0.18f) + arrowStartY);
                    float returnY = arrowEndY - (width * 0.04f);
                    path.lineTo(leftX, returnY);
                    canvas.drawPath(path, this.arrowPaint);
                    drawArrowHead(canvas, leftX, arrowEndY - (width * 0.04f), 180.0d, width);
                    break;
                }
            default: {
                float stemLength = arrowEndY - arrowStartY;
                // The bend sits 45% of the stem length above the bottom, and the head leg is half
                // the stem long. For a height of 200 the stem is 66, the bend is at 84.3, and a
                // straight tip lands at 51.3.
                float bendY = arrowEndY - 0.45f * stemLength;
                double radians = Math.toRadians("straight".equals(this.turnType) ? 0.0d : this.angle);
                double sin = Math.sin(radians);
                double half = stemLength * 0.5f;
                float tipX = (float) (sin * half) + centerX;
                float tipY = bendY - (float) (Math.cos(radians) * half);
                Path path = new Path();
                path.moveTo(centerX, arrowEndY);
                path.lineTo(centerX, bendY);
                path.lineTo(tipX, tipY);
                canvas.drawPath(path, this.arrowPaint);
                drawArrowHead(canvas, tipX, tipY, "straight".equals(this.turnType) ? 0.0d : this.angle, width);
                break;
            }
        }
        // Primary text longer than three characters gets a smaller size so it fits inside the
        // disc.
        Paint paint = this.primaryTextPaint;
        if (this.primaryText.length() > 3) {
            textScale = 0.15f;
        } else {
            textScale = 0.18f;
        }
        paint.setTextSize(width * textScale);
        this.secondaryTextPaint.setTextSize(width * 0.095f);
        float textY = height * 0.77f;
        float primaryWidth = this.primaryTextPaint.measureText(this.primaryText);
        float secondaryWidth = this.secondaryTextPaint.measureText(" " + this.secondaryText);
        String primary = this.primaryText;
        // The two texts are centered as one run: this value is the left edge of their combined
        // width. Each part is drawn at its own center because both paints align text to the
        // center.
        float totalWidth = centerX - ((primaryWidth + secondaryWidth) / 2.0f);
        canvas.drawText(primary, totalWidth + (primaryWidth / 2.0f), textY, this.primaryTextPaint);
        // The secondary text gets a leading space, matching the width measured above.
        canvas.drawText(Intrinsics.stringPlus(" ", this.secondaryText), totalWidth + primaryWidth + (secondaryWidth / 2.0f), textY, this.secondaryTextPaint);
    }
}
