/* Stand-in for the car library's CarText: a text shown in the car. */
package androidx.car.app.model;

public final class CarText {
    public final String text;

    private CarText(String text) {
        this.text = text;
    }

    public static CarText create(CharSequence text) {
        return new CarText(text.toString());
    }

    public boolean isEmpty() {
        return text.isEmpty();
    }

    @Override
    public String toString() {
        return text;
    }
}
