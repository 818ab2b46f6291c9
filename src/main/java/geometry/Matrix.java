package geometry;

/** Column-major 4x4 matrices as double[16]. */
public final class Matrix {
    public static double[] identity() {
        return new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }

    /** a · b: b is applied first. */
    public static double[] multiply(double[] a, double[] b) {
        double[] result = new double[16];
        for (int column = 0; column < 4; column++) {
            for (int row = 0; row < 4; row++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += a[row + k * 4] * b[k + column * 4];
                }
                result[row + column * 4] = sum;
            }
        }
        return result;
    }

    /** Projects the ground point (x, y, 0) to {screen x, screen y (down), clip w}. */
    public static double[] transformVec(double[] m, double x, double y, double width, double height) {
        double clipX = m[0] * x + m[4] * y + m[12];
        double clipY = m[1] * x + m[5] * y + m[13];
        double clipW = m[3] * x + m[7] * y + m[15];
        return new double[] {(clipX / clipW + 1) / 2 * width, (1 - clipY / clipW) / 2 * height, clipW};
    }
}
