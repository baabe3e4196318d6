/*
 * A static OpenGL ES 2.0 helper that keeps one shared projection matrix and one shared view
 * matrix, and derives MVP, MV and normal matrices from them. The usual order is init once, then
 * viewPort and projection when the size changes, cameraLook to set the view, and frameReady and
 * render on each frame. All state is static, so every caller shares the same matrices. The setters
 * store the caller's array by reference, while projection and orthoM overwrite whatever array is
 * current in place.
 */
package com.alsavex.kernel;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alsavex.kernel.component.MeshFilter;
import com.alsavex.kernel.component.MeshRender;
import com.alsavex.kernel.component.Transform;

public class T_GLES20 {
    public static float[] mProjMatrix = new float[16];
    public static float[] mViewMatrix = new float[16];
    
    public static float[] mModelViewMatrix = new float[16];
    public static float[] mITNormalMVMatrix = new float[16];
    
    /**
     * Null until getFianlMatrix first runs; after that it always points to the latest result.
     */
    public static float[] mMVPMatrix;

    public static void init(){
        //set the clear color to black
        GLES20.glClearColor(0.0f,0.0f,0.0f,1f);
        //启动深度测试 ，解决模型的3d效果
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    public static void viewPort(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    public static void setViewPort(int[] vp){
        GLES20.glViewport(vp[0],vp[1],vp[2],vp[3]);
    }

    /**
     * Builds a frustum with near 2, far 10, half-height 1 and half-width equal to the aspect
     * ratio. For example, 1080x1920 gives ratio 0.5625, so x spans ±0.5625 at the near plane. A
     * height of 0 makes the ratio infinite.
     */
    public static void projection(int width, int height) {
        float ratio = (float) width / height;

        Matrix.frustumM(mProjMatrix,0,-ratio,ratio,-1,1,2,10);
    }

    /**
     * Only the reference is stored, so later projection or orthoM calls write into the caller's
     * array.
     */
    public static void setProjection(float m[]){
        mProjMatrix = m;
    }

    /**
     * Works exactly like setProjection and accepts any matrix, not only an orthographic one.
     */
    public static void setOrthoM(float m[]){
        mProjMatrix = m;
    }

    public static void setViewMatrix(float m[]){
        mViewMatrix = m;
    }

    public static float[] getProjectionMatrix(){
        return mProjMatrix;
    }

    public static void projection(int width, int height,float near,float far) {
        float ratio = (float) width / height;

        Matrix.frustumM(mProjMatrix,0,-ratio,ratio,-1,1,near,far);
    }

    /**
     * Builds an orthographic box with the same side extents as the frustum: y spans -1..1 and x
     * spans ±ratio.
     */
    public static void orthoM(int width, int height,float near,float far){
        float ratio = (float)width / height;

        Matrix.orthoM(mProjMatrix,0,-ratio,ratio,-1,1,near,far);
    }

    public static void orthoM(int width, int height){
        float ratio = (float)width / height;

        /** 宽按比例缩放，高为-1到1，近远平面为2到10 */
        Matrix.orthoM(mProjMatrix,0,-ratio,ratio,-1,1,2,10);
    }

    /**
     * Registers an Eye at (0,0,3) under index 0 with CameraManager and reads its position back
     * before building the view, which looks at the origin with +Y as up.
     */
    public static void cameraLook(){
        //camera set
        CameraManager.getInstance().addEye(0,new Eye(0,0,3));
        Eye eye = CameraManager.getInstance().getEye(0);
        float[] VecEye = eye.getPosition();
        // look at the origin
        Matrix.setLookAtM(mViewMatrix,0,VecEye[0],VecEye[1],VecEye[2],0,0,0,0f,1f,0);
    }
    
    /**
     * Unlike the no-argument version, this builds the view straight from the arguments instead of
     * reading the registered Eye back.
     */
    public static void cameraLook(float eyeX,float eyeY,float eyeZ){
        //camera set
        CameraManager.getInstance().addEye(0,new Eye(eyeX,eyeY,eyeZ));
        // look at the origin
        Matrix.setLookAtM(mViewMatrix,0,eyeX,eyeY,eyeZ,0,0,0,0f,1f,0);
    }

    public static void frameReady(){
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT| GLES20.GL_DEPTH_BUFFER_BIT);
    }
    
    /**
     * Computes projection × view, so a point goes through the view first. Each call returns a new
     * array.
     */
    public static float[] getVPMatrix(){
        float[] mVPMatrix = new float[16];
        Matrix.multiplyMM(mVPMatrix,0,mProjMatrix,0,mViewMatrix,0);
        
        return mVPMatrix;
    }
    
    /**
     * P·(V·M) applies the model matrix to a vertex first, then the view, then the projection. Each
     * call also replaces mMVPMatrix with the new array.
     */
    public static float[] getFianlMatrix(float[] ModelMatrix) {
        //final
        mMVPMatrix = new float[16];
        float[] mvMatrix = new float[16];
        //先计算 view 和model的组合变换矩阵
        Matrix.multiplyMM(mvMatrix, 0, mViewMatrix, 0, ModelMatrix, 0);
        //再与投影矩阵相乘，得到最终的变换矩阵
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mvMatrix, 0);

        return mMVPMatrix;
    }
    
    public static float[] getMVMatrix(float[] ModelMatrix) {
        //final
        mModelViewMatrix = new float[16];
        //先计算 view 和model的组合变换矩阵
        Matrix.multiplyMM(mModelViewMatrix, 0, mViewMatrix, 0, ModelMatrix, 0);

        return mModelViewMatrix;
    }
    
    // IT：逆转置
    public static float[] getITNormalMatrix(float[] ModelMatrix) {
    	//计算model-view 矩阵
        Matrix.multiplyMM(mITNormalMVMatrix, 0, mViewMatrix, 0, ModelMatrix, 0);
        
        // 因为法向量没有位移，因此去掉模型矩阵的位移变换部分
        mITNormalMVMatrix[3] = 0;
        mITNormalMVMatrix[7] = 0;
        mITNormalMVMatrix[11] = 0;
        mITNormalMVMatrix[15] = 1;

        // Android matrices are column-major, so entries 12–14 hold the translation and 3, 7 and 11
        // form the bottom row. With both cleared, only the upper 3x3 of the model-view survives.
        mITNormalMVMatrix[14] = 0;
        mITNormalMVMatrix[13] = 0;
        mITNormalMVMatrix[12] = 0;

        //将model-view 矩阵 求逆
        Matrix.invertM(mITNormalMVMatrix, 0, mITNormalMVMatrix, 0);
        //将model-view 矩阵 转置
        mITNormalMVMatrix = transposeM(mITNormalMVMatrix);
        
        // The array returned here becomes the scratch target of the next call's multiplyMM. A
        // caller must copy it if it needs the value after the next call.
        return mITNormalMVMatrix;
    }
    
    /**
     * Transposes into a new array. The entry at src[4c+r] moves to dst[4r+c], so, for example,
     * src[12] ends up in dst[3].
     */
    private static float[] transposeM(float[] src) {
        float[] dst = new float[16];
        dst[0] = src[0];
        dst[1] = src[4];
        dst[2] = src[8];
        dst[3] = src[12];
        dst[4] = src[1];
        dst[5] = src[5];
        dst[6] = src[9];
        dst[7] = src[13];
        dst[8] = src[2];
        dst[9] = src[6];
        dst[10] = src[10];
        dst[11] = src[14];
        dst[12] = src[3];
        dst[13] = src[7];
        dst[14] = src[11];
        dst[15] = src[15];
        return dst;
    }
	
	/**
	 * Starts a new line every 4 entries. Because the storage is column-major, each printed line is
	 * one column of the matrix.
	 */
	public static String getMatrixString(float[] matrix){
		String str = "";
		for(int i=0; i<16; ++i)
		{
			if(i%4==0)
				str += "\n";
			str += matrix[i]+"\t\t\t\t";
		}
		return str;
	}

    public static void render(MeshRender meshRender, MeshFilter meshFilter, Transform meshTransform) {
        meshRender.render(meshFilter,meshTransform);
    }
}
