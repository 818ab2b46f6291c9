/*
 * Checks the NumberRounder helpers that turn map-style values into plain results. colorOf parses
 * CSS colour strings into ARGB ints and returns null for anything else. evaluate resolves zoom
 * functions and expressions against one StyledValue, and these tests use ROAD at zoom 12.5 for all
 * of them.
 */
package maplibre.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.map.StyledValue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class NumberRounderTest {
    static final StyledValue ROAD = new StyledValue(12.5, Map.of("class", "primary", "lanes", 4), 2);

    /**
     * Unboxes evaluate's result as a double, so the assertions work whether the evaluator hands
     * back an Integer or a Double.
     */
    static double number(Object value) {
        return ((Number) NumberRounder.evaluate(value, ROAD)).doubleValue();
    }

    @Test
    public void cssColoursBecomeArgb() {
        // Three-digit hex doubles each digit and takes full alpha, so #123 gives ff112233; an
        // eight-digit form puts alpha last in the string but first in the int.
        assertEquals(0xff112233, (int) NumberRounder.colorOf("#123"));
        assertEquals(0x80336699, (int) NumberRounder.colorOf("#33669980"));
        assertEquals(0x80ff0000, (int) NumberRounder.colorOf("rgba(255, 0, 0, 0.5)"));
        assertEquals(0xff00ff00, (int) NumberRounder.colorOf("hsl(120, 100%, 50%)"));
        // Two hex digits, colour names and non-string values are all rejected with null rather
        // than an exception.
        assertNull(NumberRounder.colorOf("#12"));
        assertNull(NumberRounder.colorOf("red"));
        assertNull(NumberRounder.colorOf(3.0));
    }

    @Test
    public void functionsAndExpressionsFollowZoomAndProperties() {
        // Zoom 12.5 is halfway between stops 12 and 13, so linear interpolation of 2 and 4 gives
        // 3.
        assertEquals(3, number(Map.of("stops", List.of(List.of(12, 2), List.of(13, 4)))), 1e-9);
        // With base 2 the fraction is (2^0.5 − 1)/(2^2 − 1) = (√2 − 1)/3, so the result is 1 +
        // 6·(√2 − 1)/3 rather than the linear 4.
        assertEquals(1 + 6 * (Math.sqrt(2) - 1) / 3, number(Map.of("base", 2, "stops", List.of(List.of(12, 1), List.of(14, 7)))), 1e-9);
        // Zoom 12.5 is halfway from 10 to 15, so 1 + (11 − 1)·0.5 = 6.
        assertEquals(6, number(List.of("interpolate", List.of("linear"), List.of("zoom"), 10, 1, 15, 11)), 1e-9);
        // Four lanes are halfway from 2 to 6, so each channel goes halfway from 0 to 255 and 127.5
        // rounds to 0x80.
        assertEquals(0xff808080, (int) NumberRounder.colorOf(NumberRounder.evaluate(
                List.of("interpolate", List.of("linear"), List.of("get", "lanes"), 2, "#000000", 6, "#ffffff"), ROAD)));
        // A step keeps the output of the highest stop not above the input, so 12.5 takes 2 and
        // never reaches 3.
        assertEquals(2, number(List.of("step", List.of("zoom"), 1, 12, 2, 13, 3)), 0);
        assertEquals(8, number(List.of("match", List.of("get", "class"), List.of("motorway", "primary"), 8, 1)), 0);
        // Legacy filter forms such as ==, in and has mix with get expressions inside all; each
        // clause holds for ROAD, including the absent name.
        assertEquals(true, NumberRounder.evaluate(List.of("all", List.of("==", "$type", "LineString"), List.of("in", "class", "primary", "secondary"),
                List.of(">=", List.of("get", "lanes"), 4), List.of("!", List.of("has", "name"))), ROAD));
        assertEquals(false, NumberRounder.evaluate(List.of("any", List.of("!=", "class", "primary"), List.of("<", List.of("zoom"), 12)), ROAD));
        // The integer lane count is written as "4", not "4.0", before joining.
        assertEquals("4 pasy", NumberRounder.evaluate(List.of("concat", List.of("get", "lanes"), " pasy"), ROAD));
    }
}
