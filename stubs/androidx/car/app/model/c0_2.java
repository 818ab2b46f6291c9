/* Stand-in for the car library's OnClickListener (R8-renamed). */
package androidx.car.app.model;

public interface c0_2 {
    void onClick();
}
