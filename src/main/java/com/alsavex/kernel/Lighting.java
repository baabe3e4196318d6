/*
 * Holds one light's homogeneous position and RGBA color, which default to the origin and white.
 * The setters keep the caller's array by reference.
 */
package com.alsavex.kernel;

import android.opengl.Matrix;

public class Lighting {
    private float[] position = {0f,0f,0f,1.f};
    private float[] color = {1f,1f,1f,1f};

    public float[] getPosition() {
        return position;
    }

    // 用模型矩阵变换原点，得到光源位置
    public void caculatePosition(float[] modelMatrix){
        // multiplyMV writes into the existing position array, so an array obtained earlier from
        // getPosition sees the update. With w = 1 the result equals the matrix's translation
        // column.
        Matrix.multiplyMV(position,0,modelMatrix,0,new float[]{0f,0f,0f,1f},0);
    }

    public void setPosition(float[] position) {
        this.position = position;
    }

    public float[] getColor() {
        return color;
    }

    public void setColor(float[] color) {
        this.color = color;
    }
}
