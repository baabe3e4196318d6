/*
 * Compiles a GLSL program from two asset files, caches its attribute and uniform locations, and
 * draws a mesh with it. The constructor looks up the matrix, vertex-attribute and lighting
 * locations. combine must run before render so that the material colour and texture-flag locations
 * hold real values rather than the int default 0. Each render call makes the program current,
 * uploads the transform matrices and points the attributes at the mesh's buffers. It then binds
 * any valid material texture, feeds in the first eye and first light from their managers, and
 * issues one indexed draw.
 */
package com.alsavex.kernel.component.materials.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.alsavex.kernel.CameraManager;
import com.alsavex.kernel.Eye;
import com.alsavex.kernel.Lighting;
import com.alsavex.kernel.LightingManager;
import com.alsavex.kernel.T_GLES20;
import com.alsavex.kernel.component.Transform;
import com.alsavex.kernel.component.materials.Material;
import com.alsavex.kernel.component.meshs.Mesh;

public class Shader {
    //顶点着色器代码
    String mVertexShader;
    //片源着色器代码
    String mFragmentShader;

    int mProgram;
    /**
     * Fields starting with mu hold uniform locations and fields starting with ma hold attribute
     * locations; GL returns -1 for a name the linked program does not actively use, and render
     * checks for -1 before uploading attributes, lighting and material values.
     */
    int muMVPMatrixHandle;
    int muMVMatrixHandle;
    int muITNormalMatrixHandle;

    int maPositionHandle;
    int maColorHandle;

    int maNormalHandle;
    int maTextureCoordHandle;

    int muAmbientHandle;
    int muDiffuseHandle;
    int muSpecularHandle;
    int muLightColorHandle;
    int muLightPositionHandle;
    int muEyePositionHandle;
    int muHasTextureHandle;
    int muHasLightingHandle;

    public Shader(Context context,String vertexShaderFileName, String fragmentShaderFileName){
        initShader(context,vertexShaderFileName,fragmentShaderFileName);
    }

    /**
     * The location queries must come after createProgram, because locations exist only for a
     * linked program.
     */
    public void initShader(Context context,String vertexShaderFileName, String fragmentShaderFileName){
        mVertexShader = ShaderUtil.loadFromAssetsFile(vertexShaderFileName,context);
        mFragmentShader = ShaderUtil.loadFromAssetsFile(fragmentShaderFileName,context);

        mProgram = ShaderUtil.createProgram(mVertexShader,mFragmentShader);

        muMVPMatrixHandle= GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        muMVMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVMatrix");

        maPositionHandle= GLES20.glGetAttribLocation(mProgram, "aPosition");
        maColorHandle = GLES20.glGetAttribLocation(mProgram, "aColor");
        maNormalHandle= GLES20.glGetAttribLocation(mProgram, "aNormal");
        maTextureCoordHandle=GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        muLightColorHandle = GLES20.glGetUniformLocation(mProgram, "uLightColor");
        muLightPositionHandle = GLES20.glGetUniformLocation(mProgram, "uLightPosition");
        muEyePositionHandle = GLES20.glGetUniformLocation(mProgram, "uEyePosition");
        muITNormalMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uITNormalMatrix");
        muHasLightingHandle = GLES20.glGetUniformLocation(mProgram, "uHasLighting");
    }

    /**
     * Queries the four material uniforms by fixed name; until this runs, those fields stay 0, so
     * call it before render.
     */
    public void combine(Material material){
        muAmbientHandle=GLES20.glGetUniformLocation(mProgram, "uAmbient");
        muDiffuseHandle=GLES20.glGetUniformLocation(mProgram, "uDiffuse");
        muSpecularHandle=GLES20.glGetUniformLocation(mProgram, "uSpecular");
        muHasTextureHandle = GLES20.glGetUniformLocation(mProgram, "uHasTexture");
    }

    public void render(Mesh mesh, Transform transform, Material material,int drawMethod){
        GLES20.glUseProgram(mProgram);

        // All three matrices come from the transform's model matrix through T_GLES20 helpers and
        // are uploaded untransposed, since GLES 2.0 requires transpose to be false.
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, T_GLES20.getFianlMatrix(transform.mMMatrix), 0);
        GLES20.glUniformMatrix4fv(muMVMatrixHandle, 1, false, T_GLES20.getMVMatrix(transform.mMMatrix), 0);
        GLES20.glUniformMatrix4fv(muITNormalMatrixHandle, 1, false, T_GLES20.getITNormalMatrix(transform.mMMatrix), 0);

        // Strides are in bytes: position and normal use 3 floats (12 bytes), texture coordinates
        // use 2 floats (8 bytes) and colour uses 4 floats (16 bytes), so each buffer must be
        // tightly packed in that layout.
        if(maPositionHandle!=-1 && mesh.mVertexBuffer != null){
            GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.mVertexBuffer);
            GLES20.glEnableVertexAttribArray(maPositionHandle);
        }
        if(maNormalHandle != -1 && mesh.mNormalBuffer != null){
            GLES20.glVertexAttribPointer(maNormalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.mNormalBuffer);
            GLES20.glEnableVertexAttribArray(maNormalHandle);
        }else if(maNormalHandle != -1){
            GLES20.glDisableVertexAttribArray(maNormalHandle);
        }
        if(maTextureCoordHandle != -1 && mesh.mTextureCoordBuffer != null) {
            GLES20.glVertexAttribPointer(maTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.mTextureCoordBuffer);
            GLES20.glEnableVertexAttribArray(maTextureCoordHandle);
        }else if(maTextureCoordHandle != -1){
            GLES20.glDisableVertexAttribArray(maTextureCoordHandle);
        }
        if(maColorHandle != -1 && mesh.mColorBuffer != null){
            GLES20.glVertexAttribPointer(maColorHandle, 4, GLES20.GL_FLOAT, false, 4 * 4, mesh.mColorBuffer);
            GLES20.glEnableVertexAttribArray(maColorHandle);
        }else if(maColorHandle != -1){
            GLES20.glDisableVertexAttribArray(maColorHandle);
        }

        // The flag becomes 1 when either texture is valid; both textures bind on unit 0, and when
        // both are valid the OES texture is bound after the diffuse one.
        float hasTexture = 0;
        if (material.DiffuseTexture != null && material.DiffuseTexture.isValid()) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(material.DiffuseTexture.getBindTarget(), material.DiffuseTexture.getTextureID());
            hasTexture = 1;
        }
        if (material.OesTexture != null && material.OesTexture.isValid()) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(material.OesTexture.getBindTarget(), material.OesTexture.getTextureID());
            hasTexture = 1;
        }
        if(muHasTextureHandle != -1) {
            GLES20.glUniform1f(muHasTextureHandle,hasTexture);
        }

        // Only eye 0 and light 0 are used; a null eye leaves the program's last uEyePosition value
        // in place.
        Eye eye = CameraManager.getInstance().getEye(0);
        if(eye != null && muEyePositionHandle != -1){
            GLES20.glUniform3fv(muEyePositionHandle,1,eye.getPosition(),0);
        }

        Lighting lighting = LightingManager.getInstance().getLighting(0);
        // hasLighting becomes 1 whenever a light exists, even when the program lacks the colour or
        // position uniforms.
        float hasLighting = 0;
        if(lighting != null) {
            hasLighting = 1;
            if(muLightColorHandle != -1) {
                GLES20.glUniform4fv(muLightColorHandle, 1, lighting.getColor(), 0);
            }

            if(muLightPositionHandle != -1) {
                GLES20.glUniform4fv(muLightPositionHandle, 1, lighting.getPosition(), 0);
            }
        }
        if(muHasLightingHandle != -1) {
            GLES20.glUniform1f(muHasLightingHandle,hasLighting);
        }
        // Each material colour is uploaded only when its buffer exists; otherwise the uniform
        // keeps the last value set in this program.
        if(muAmbientHandle != -1 && material.mAmbientBuffer !=null){
            GLES20.glUniform4fv(muAmbientHandle,1,material.getAmbient(),0);
        }
        if(muDiffuseHandle != -1 && material.mDiffuseBuffer != null){
            GLES20.glUniform4fv(muDiffuseHandle,1,material.getDiffuse(),0);
        }
        if(muSpecularHandle != -1 && material.mSpecularBuffer != null){
            GLES20.glUniform4fv(muSpecularHandle,1,material.getSpecular(),0);
        }

        // The count is the buffer's full capacity: a 36-short index buffer draws 36 indices, which
        // is 12 triangles when drawMethod is GL_TRIANGLES. With no index buffer, nothing is drawn.
        if(mesh.mIndexBuffer != null) {
            GLES20.glDrawElements(drawMethod, mesh.mIndexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, mesh.mIndexBuffer);
        }
    }
}
