package app.map;

import geometry.Matrix;

/**
 * The camera of one frame as a column-major matrix from world pixels around the camera centre (x
 * east, y south, ground z = 0, one pixel per screen pixel at the centre) to GL clip space. The
 * camera looks at the centre from the distance that gives the vertical field of view fovDeg, tilted
 * by tiltDeg and turned by bearingDeg; the centre shows at the fraction centerFraction of the height
 * from the top. clipDepth is the far plane distance (clip w) just beyond the horizon.
 */
public final class Projection {
    public final int width;
    public final int height;
    public final double pitch;
    public final double bearing;
    public final double clipDepth;
    public final double[] matrix;

    public Projection(int width, int height, double tiltDeg, double bearingDeg, double centerFraction, double fovDeg) {
        this.width = width;
        this.height = height;
        this.pitch = Math.toRadians(Math.min(tiltDeg, 75.0));
        this.bearing = Math.toRadians(bearingDeg);
        double halfFov = Math.toRadians(fovDeg) / 2;
        double distance = height / 2.0 / Math.tan(halfFov);
        // Distance to the ground seen at the top of the screen, past the centre.
        double topAngle = Math.atan(Math.tan(halfFov) * 2 * centerFraction);
        double beyond = Math.PI / 2 - pitch - topAngle;
        double top = beyond > 0.01 ? Math.sin(topAngle) * distance / Math.sin(beyond) : distance * 100;
        this.clipDepth = (Math.sin(pitch) * top + distance) * 1.01;
        double near = distance / 50;
        double f = 1 / Math.tan(halfFov);
        double[] perspective = new double[16];
        perspective[0] = f * height / width;
        perspective[5] = f;
        perspective[10] = (clipDepth + near) / (near - clipDepth);
        perspective[11] = -1;
        perspective[14] = 2 * clipDepth * near / (near - clipDepth);
        // Moves the centre from the middle of the screen to centerFraction.
        double[] shift = Matrix.identity();
        shift[13] = 1 - 2 * centerFraction;
        double[] view = Matrix.identity();
        view[14] = -distance;
        double[] tilt = Matrix.identity();
        tilt[5] = Math.cos(-pitch);
        tilt[6] = Math.sin(-pitch);
        tilt[9] = -Math.sin(-pitch);
        tilt[10] = Math.cos(-pitch);
        // South-pointing world y becomes the up-pointing y of the eye, after turning by -bearing.
        double[] turn = Matrix.identity();
        turn[0] = Math.cos(bearing);
        turn[1] = Math.sin(bearing);
        turn[4] = Math.sin(bearing);
        turn[5] = -Math.cos(bearing);
        this.matrix = Matrix.multiply(Matrix.multiply(shift, perspective), Matrix.multiply(view, Matrix.multiply(tilt, turn)));
    }
}
