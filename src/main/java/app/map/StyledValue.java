/*
 * Immutable holder of a double weight, a props map kept as Object, and an int index.
 */
package app.map;

import java.util.Map;

public final class StyledValue {
    public final double weight;
    public final Object props;
    public final int index;

    public StyledValue(double weight, Map props, int index) {
        this.weight = weight;
        this.props = props;
        this.index = index;
    }
}
