/* Stand-in for the car library's OnClickListener (members R8-renamed). */
package androidx.car.app.model;

public interface OnClickListener {
    void onClick();
}
