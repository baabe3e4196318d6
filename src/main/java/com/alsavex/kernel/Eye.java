/*
 * Stores an eye position as an x, y, z array, and getPosition returns that same array.
 */
package com.alsavex.kernel;

public class Eye {
    private float[] position;

    public Eye(float x, float y, float z){
        position = new float[]{x, y, z};
    }

    public float[] getPosition() {
        return position;
    }
}
