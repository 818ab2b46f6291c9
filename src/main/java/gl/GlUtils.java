/*
 * Builds GL ES 2.0 objects for the map renderer. createProgram compiles both shaders through
 * compile, binds each name in ATTRIBUTES to its array index, links, and throws
 * IllegalStateException with the info log when compiling or linking fails. createBuffer uploads
 * data as static buffer contents, and toFloatBuffer and toIntBuffer produce the direct,
 * native-order buffers that glBufferData reads. Every call needs a current GL context on the
 * calling thread.
 */
package gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/** GL helpers of the map renderer: programs, static buffers and direct native-order buffers. */
public final class GlUtils {
    /** Attribute locations the renderer's glVertexAttribPointer calls use. */
    static final String[] ATTRIBUTES = {"a_pos", "a_ext", "a_w", "a_color", "a_halo", "a_sdf"};

    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        // Bindings take effect only at link time, so they must come before glLinkProgram. This
        // makes a_pos location 0, a_ext location 1 and so on up to a_sdf at 5.
        for (int i = 0; i < ATTRIBUTES.length; i++) {
            GLES20.glBindAttribLocation(program, i, ATTRIBUTES[i]);
        }
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            throw new IllegalStateException("link: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            throw new IllegalStateException("shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /** A buffer object holding data (4-byte elements) for drawing. */
    public static int createBuffer(int target, Buffer data) {
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        GLES20.glBindBuffer(target, ids[0]);
        // The size is capacity times 4 bytes, which matches 4-byte elements: 12 floats give 48
        // bytes. The new buffer stays bound to target when the method returns.
        GLES20.glBufferData(target, data.capacity() * 4, data, GLES20.GL_STATIC_DRAW);
        return ids[0];
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Resetting the position to 0 after the put lets GL read from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    public static IntBuffer toIntBuffer(int[] values) {
        IntBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
