/*
 * Two static helpers follow the same steps: they allocate a direct byte buffer sized as the
 * element count times the element size, view it as a typed buffer in native byte order, copy the
 * array in and rewind.
 */
package com.alsavex.kernel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct, native-order buffers for GL, holding a copy of the array and left at position 0.
 */
public class BufferUtil {
    public static FloatBuffer floatBuffer(float[] data){
        //每个float占4个字节
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        // After put, the position sits at the end of the buffer, so a reader would see no
        // remaining elements without this rewind. An empty array gives a zero-capacity buffer.
        buffer.position(0);
        return buffer;
    }

    public static ShortBuffer shortBuffer(short[] data){
        //每个short占2个字节
        ShortBuffer buffer = ByteBuffer.allocateDirect(data.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }
}
