/*
 * Wraps one column-major 4x4 model matrix that starts as identity. translate, rotate and scale
 * post-multiply, so the last call acts on vertices first: translate followed by rotateY spins the
 * object about its own origin and then moves it. multipleMatrix pre-multiplies instead. None of
 * the methods read xAngle.
 */
package com.alsavex.kernel.component;

import android.opengl.Matrix;

public class Transform {
    public float[] mMMatrix;

    public float xAngle = 0.0f;   //绕x轴旋转的角度

    public Transform() {
        mMMatrix = new float[16];
        Matrix.setIdentityM(mMMatrix, 0);
    }

    /**
     * 自定义的初始化mMMatrix的方法
     */
    public void InitMatrix() {
        Matrix.setIdentityM(mMMatrix, 0);
    }

    public void translate(float dx, float dy, float dz) {
        Matrix.translateM(mMMatrix, 0, dx, dy, dz);
    }

    /**
     * The angle is in degrees, as android.opengl.Matrix.rotateM expects.
     */
    public void rotateX(float rx) {
        Matrix.rotateM(mMMatrix, 0, rx, 1.0f, 0.0f, 0.0f);
    }

    public void rotateY(float degree) {
        Matrix.rotateM(mMMatrix, 0, degree, 0f, 1f, 0f);
    }

    public void rotateZ(float degree) {
        Matrix.rotateM(mMMatrix, 0, degree, 0f, 0f, 1f);
    }

    public void scale(float sx, float sy, float sz) {
        Matrix.scaleM(mMMatrix, 0, sx, sy, sz);
    }

    /**
     * The result is m·M, so m applies after the existing transforms. Copying back into the same
     * array keeps holders of mMMatrix in sync.
     */
    public void multipleMatrix(float[] m){
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, m,0, mMMatrix,0);
        System.arraycopy(result, 0, mMMatrix, 0, 16);
    }

    /**
     * Only the reference is stored, so later translate, rotate and scale calls change the caller's
     * array.
     */
    public void setMatrix(float[] m){
        mMMatrix = m;
    }
}
