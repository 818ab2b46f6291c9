/*
 * Evaluates map style values with no state of its own: evaluate reads context and recurses into
 * each operand, so any nested expression works wherever a value is expected. A Map is a legacy
 * function and goes straight to stops. A list headed by a string is dispatched by operator, and
 * anything else comes back as it is. Property reads go through property and equality through same.
 * stops does the interpolation, and mix blends either numbers or, through colorOf, ARGB colours
 * channel by channel, with channel and hue helping to read rgb() and hsl() text.
 */
package maplibre.host;

import app.map.StyledValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Style values of the map engine. evaluate gives a property's value for a zoom (context.weight),
 * feature properties (context.props) and geometry type (context.index: 1 point, 2 line, 3
 * polygon): literals, legacy functions ({"stops", "base", "property"}), legacy filters
 * (["==", "class", "x"]) and the expressions get, has, zoom, geometry-type, literal, comparisons,
 * in, !, all, any, none, match, case, coalesce, step, interpolate, to-string, to-number, concat.
 * colorOf reads CSS colours to ARGB; coerceAtMost caps a value.
 */
public final class NumberRounder {
    /**
     * Indexed by context.index, so index 0 gives "Unknown"; an index outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    static final String[] TYPES = {"Unknown", "Point", "LineString", "Polygon"};

    public static Object evaluate(Object value, StyledValue context) {
        if (value instanceof Map) {
            Map function = (Map) value;
            Object property = function.get("property");
            // With no "property" key the function follows zoom: {"stops": [[10, 1], [15, 4]]} at
            // zoom 12.5 gives t = 2.5 / 5 = 0.5, so the result is 2.5.
            Object input = property == null ? context.weight : property(context, (String) property);
            return stops((List) function.get("stops"), function.get("base"), input);
        }
        // Number arrays such as [1, 2] and empty lists do not start with a string, so they pass
        // through as literals.
        if (!(value instanceof List) || ((List) value).isEmpty() || !(((List) value).get(0) instanceof String)) {
            return value;
        }
        List e = (List) value;
        String op = (String) e.get(0);
        int n = e.size();
        switch (op) {
            case "literal":
                return e.get(1);
            case "get":
                // The key is evaluated first, so a nested expression can compute it.
                return property(context, (String) evaluate(e.get(1), context));
            case "has":
            case "!has":
                // The key is used as written, and the comparison with op.equals("has") inverts the
                // result for "!has".
                return ((Map) context.props).containsKey(e.get(1)) == op.equals("has");
            case "zoom":
                return context.weight;
            case "geometry-type":
                return TYPES[context.index];
            case "==":
            case "!=":
            case "<":
            case "<=":
            case ">":
            case ">=": {
                // A bare string as the first operand is a property name, as in the legacy ["==",
                // "class", "x"]; the second operand is evaluated, so a string there stays a
                // literal.
                Object a = e.get(1) instanceof String ? property(context, (String) e.get(1)) : evaluate(e.get(1), context);
                Object b = evaluate(e.get(2), context);
                if (op.equals("==") || op.equals("!=")) {
                    return same(a, b) == op.equals("==");
                }
                // Ordering needs two numbers, so any other pair is false for all four operators,
                // even ">=" on two equal strings.
                if (!(a instanceof Number && b instanceof Number)) {
                    return false;
                }
                int c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
                return op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
            }
            case "in":
            case "!in": {
                boolean found = false;
                // The legacy form tests one property against every remaining element; the
                // expression form searches a list, or a substring of a text haystack, and any
                // other haystack counts as not found.
                if (e.get(1) instanceof String) {
                    Object a = property(context, (String) e.get(1));
                    for (int i = 2; i < n; i++) {
                        found |= same(a, e.get(i));
                    }
                } else {
                    Object needle = evaluate(e.get(1), context);
                    Object haystack = evaluate(e.get(2), context);
                    if (haystack instanceof List) {
                        for (Object item : (List) haystack) {
                            found |= same(needle, item);
                        }
                    } else if (haystack instanceof String && needle != null) {
                        found = ((String) haystack).contains(needle.toString());
                    }
                }
                return found == op.equals("in");
            }
            case "!":
                // Anything but Boolean.TRUE counts as false, so ["!", null] is true.
                return !Boolean.TRUE.equals(evaluate(e.get(1), context));
            case "all":
            case "any":
            case "none": {
                // Every operand is evaluated with no short-circuit; with no operands "all" is
                // true, "any" false and "none" true.
                boolean any = false;
                boolean all = true;
                for (int i = 1; i < n; i++) {
                    boolean b = Boolean.TRUE.equals(evaluate(e.get(i), context));
                    any |= b;
                    all &= b;
                }
                return op.equals("all") ? all : op.equals("any") ? any : !any;
            }
            case "match": {
                Object input = evaluate(e.get(1), context);
                // Label and output pairs start at index 2 and the last element is the fallback: in
                // ["match", x, "a", 1, ["b", "c"], 2, 0], an x of "c" matches the list label and
                // gives 2, and "d" gives 0.
                for (int i = 2; i + 1 < n; i += 2) {
                    Object labels = e.get(i);
                    if (labels instanceof List ? ((List) labels).stream().anyMatch(l -> same(input, l)) : same(input, labels)) {
                        return evaluate(e.get(i + 1), context);
                    }
                }
                return evaluate(e.get(n - 1), context);
            }
            case "case":
                // Conditions sit at odd indices; when none is exactly TRUE, the last element is
                // evaluated.
                for (int i = 1; i + 1 < n; i += 2) {
                    if (Boolean.TRUE.equals(evaluate(e.get(i), context))) {
                        return evaluate(e.get(i + 1), context);
                    }
                }
                return evaluate(e.get(n - 1), context);
            case "coalesce":
                for (int i = 1; i < n; i++) {
                    Object v = evaluate(e.get(i), context);
                    if (v != null) {
                        return v;
                    }
                }
                return null;
            case "step": {
                // In ["step", zoom, 0, 10, 1, 15, 2] at zoom 12, the result starts at 0, becomes 1
                // at threshold 10, and the loop stops at 15. Thresholds are not evaluated and must
                // be ascending numbers.
                double x = ((Number) evaluate(e.get(1), context)).doubleValue();
                Object result = e.get(2);
                for (int i = 3; i + 1 < n && ((Number) e.get(i)).doubleValue() <= x; i += 2) {
                    result = e.get(i + 1);
                }
                return evaluate(result, context);
            }
            case "interpolate": {
                List type = (List) e.get(1);
                // Only "exponential" gets a base; any other type has a null base and interpolates
                // linearly. Outputs are evaluated before stops picks one.
                Object base = type.get(0).equals("exponential") ? type.get(1) : null;
                List stops = new ArrayList();
                for (int i = 3; i + 1 < n; i += 2) {
                    stops.add(List.of(e.get(i), evaluate(e.get(i + 1), context)));
                }
                return stops(stops, base, evaluate(e.get(2), context));
            }
            case "to-string": {
                Object v = evaluate(e.get(1), context);
                // A whole Double loses its ".0", so 3.0 becomes "3" and 2.5 stays "2.5"; null
                // gives an empty string.
                return v == null ? "" : v instanceof Double && (Double) v % 1 == 0 ? String.valueOf(((Double) v).longValue()) : v.toString();
            }
            case "to-number": {
                Object v = evaluate(e.get(1), context);
                // Text is parsed with Double.valueOf, so unparsable text throws
                // NumberFormatException and null throws NullPointerException.
                return v instanceof Number ? v : Double.valueOf(v.toString());
            }
            case "concat": {
                StringBuilder text = new StringBuilder();
                for (int i = 1; i < n; i++) {
                    // Each operand is wrapped in to-string, so ["concat", "km ", 3.0] gives "km
                    // 3".
                    text.append(evaluate(List.of("to-string", e.get(i)), context));
                }
                return text.toString();
            }
            default:
                // An unknown operator returns its whole list unevaluated.
                return value;
        }
    }

    public static double coerceAtMost(double value, double max) {
        return Math.min(value, max);
    }

    static Object property(StyledValue context, String key) {
        // The "$type" key lets legacy filters such as ["==", "$type", "Point"] test the geometry
        // type.
        return key.equals("$type") ? TYPES[context.index] : ((Map) context.props).get(key);
    }

    static boolean same(Object a, Object b) {
        // Numbers are compared by double value, so Integer 2, Long 2 and Double 2.0 are all the
        // same; null matches only null.
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Interpolates stops [[input, output], ...] at x: numbers and colours exponentially with base
     * (1 = linear), other outputs by step. A non-numeric x matches a stop's input exactly
     * (categorical legacy functions).
     */
    static Object stops(List stops, Object base, Object x) {
        // A non-numeric input is a categorical lookup: the first stop whose input matches exactly,
        // or else null.
        if (!(x instanceof Number)) {
            for (Object stop : stops) {
                if (same(x, ((List) stop).get(0))) {
                    return ((List) stop).get(1);
                }
            }
            return null;
        }
        double at = ((Number) x).doubleValue();
        List first = (List) stops.get(0);
        // Inputs at or below the first stop clamp to its output, and inputs past the last stop
        // clamp to the last output. An empty stops list throws here.
        if (at <= ((Number) first.get(0)).doubleValue()) {
            return first.get(1);
        }
        for (int i = 1; i < stops.size(); i++) {
            List low = (List) stops.get(i - 1);
            List high = (List) stops.get(i);
            double z0 = ((Number) low.get(0)).doubleValue();
            double z1 = ((Number) high.get(0)).doubleValue();
            if (at < z1) {
                double b = base == null ? 1 : ((Number) base).doubleValue();
                // Earlier stops did not return, so z0 <= at < z1 and the denominator is never
                // zero. With base 2, stops at 10 and 12 and at = 11, t = (2 - 1) / (4 - 1) = 1/3,
                // where linear would give 0.5.
                double t = b == 1 ? (at - z0) / (z1 - z0) : (Math.pow(b, at - z0) - 1) / (Math.pow(b, z1 - z0) - 1);
                return mix(low.get(1), high.get(1), t);
            }
        }
        return ((List) stops.get(stops.size() - 1)).get(1);
    }

    static Object mix(Object a, Object b, double t) {
        if (a instanceof Number && b instanceof Number) {
            double x = ((Number) a).doubleValue();
            return x + (((Number) b).doubleValue() - x) * t;
        }
        Integer ca = colorOf(a);
        Integer cb = colorOf(b);
        // If either output is not a colour, the lower stop's output is kept, so other values
        // change by step.
        if (ca == null || cb == null) {
            return a;
        }
        int result = 0;
        // All four bytes are blended, alpha included: #000000 to #ffffff at t 0.5 gives
        // round(127.5) = 128 per channel, which is 0xff808080.
        for (int shift = 0; shift < 32; shift += 8) {
            int x = ca >>> shift & 0xff;
            result |= (int) Math.round(x + ((cb >>> shift & 0xff) - x) * t) << shift;
        }
        return result;
    }

    /** ARGB of #rgb, #rrggbb, #rrggbbaa, rgb(), rgba(), hsl(), hsla(), black, white or transparent; an Integer as it is; else null. */
    public static Integer colorOf(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (!(value instanceof String)) {
            return null;
        }
        String s = ((String) value).trim().toLowerCase();
        try {
            if (s.startsWith("#")) {
                String hex = s.substring(1);
                if (hex.length() == 3) {
                    // #f80 expands to ff8800.
                    hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
                }
                long rgb = Long.parseLong(hex, 16);
                // Eight digits are rrggbbaa and are rotated to aarrggbb, so #ff000080 gives
                // 0x80ff0000. Hex lengths other than 6 or 8 give null.
                return hex.length() == 8 ? Integer.valueOf((int) (rgb >>> 8 | (rgb & 0xff) << 24)) : hex.length() == 6 ? Integer.valueOf((int) (0xff000000L | rgb)) : null;
            }
            int open = s.indexOf('(');
            if (open > 0 && s.endsWith(")")) {
                // Arguments are split on commas with "%" dropped, and at most four are read. Alpha
                // defaults to 1 and missing channels stay 0. Any function name except an hsl one
                // is read as rgb.
                String[] parts = s.substring(open + 1, s.length() - 1).split(",");
                double[] v = new double[4];
                v[3] = 1;
                for (int i = 0; i < parts.length && i < 4; i++) {
                    v[i] = Double.parseDouble(parts[i].replace("%", "").trim());
                }
                if (s.startsWith("hsl")) {
                    // For hsl(0, 100%, 50%): q = 1 and p = 0, red reads hue at t 1/3 and gets q,
                    // and green and blue get p, giving 0xffff0000.
                    double h = v[0] / 360;
                    double sat = v[1] / 100;
                    double l = v[2] / 100;
                    double q = l < 0.5 ? l * (1 + sat) : l + sat - l * sat;
                    double p = 2 * l - q;
                    v[0] = 255 * hue(p, q, h + 1 / 3.0);
                    v[1] = 255 * hue(p, q, h);
                    v[2] = 255 * hue(p, q, h - 1 / 3.0);
                }
                // Colour channels are clamped, but alpha is only rounded, so rgba(255, 0, 0, 0.5)
                // gets alpha 128.
                return (int) Math.round(v[3] * 255) << 24 | channel(v[0]) << 16 | channel(v[1]) << 8 | channel(v[2]);
            }
        } catch (NumberFormatException e) {
            // Unparsable digits, such as those in "#zzz" or "rgb(a, b, c)", give null.
            return null;
        }
        // Only these three names are known; every other name gives null.
        return s.equals("black") ? Integer.valueOf(0xff000000) : s.equals("white") ? Integer.valueOf(0xffffffff) : s.equals("transparent") ? Integer.valueOf(0) : null;
    }

    static int channel(double value) {
        // Rounds and clamps into 0..255, so 300 gives 255 and -5 gives 0.
        return (int) Math.round(Math.max(0, Math.min(255, value)));
    }

    static double hue(double p, double q, double t) {
        // One wrap is enough because h in 0..1 shifted by at most a third stays within -1/3..4/3.
        t = t < 0 ? t + 1 : t > 1 ? t - 1 : t;
        return t < 1 / 6.0 ? p + (q - p) * 6 * t : t < 0.5 ? q : t < 2 / 3.0 ? p + (q - p) * (2 / 3.0 - t) * 6 : p;
    }
}
