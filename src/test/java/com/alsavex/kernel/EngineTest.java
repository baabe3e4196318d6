/*
 * Robolectric tests of the engine's matrix, camera, light, mesh-buffer, texture and frame-buffer
 * helpers, each checking numbers rather than pixels. Points are pushed through a matrix with apply
 * and, for projections, divided by w in ndc. T_GLES20 and the manager singletons keep state
 * between calls, so each test first sets the projection or camera it relies on.
 */
package com.alsavex.kernel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alsavex.kernel.component.Transform;
import com.alsavex.kernel.component.materials.Texture;
import com.alsavex.kernel.component.meshs.Mesh;
import com.alsavex.kernel.fbo.FBOWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private static final float E = 1e-5f;

    /**
     * Multiplies m by the homogeneous point (x, y, z, 1); Matrix stores column-major arrays, so
     * this is m times a column vector.
     */
    private static float[] apply(float[] m, float x, float y, float z) {
        float[] v = new float[4];
        Matrix.multiplyMV(v, 0, m, 0, new float[]{x, y, z, 1}, 0);
        return v;
    }

    // normalized device coordinates of a point
    private static float[] ndc(float x, float y, float z) {
        float[] v = apply(T_GLES20.getProjectionMatrix(), x, y, z);
        // Dividing by w is the perspective divide; for an orthographic matrix w stays 1.
        return new float[]{v[0] / v[3], v[1] / v[3], v[2] / v[3]};
    }

    @Test
    public void projectionsMapTheViewVolumeToTheUnitCube() {
        // For a 1080x1920 surface the ratio is 0.5625. The asserts pin the default frustum to x
        // within ±0.5625, y within ±1, near 2 and far 10: (0.5625,1,-2) is the top-right near
        // corner and (0,0,-10) is the centre of the far face.
        T_GLES20.projection(1080, 1920);
        assertArrayEquals(new float[]{1, 1, -1}, ndc(0.5625f, 1, -2), E);
        assertArrayEquals(new float[]{0, 0, 1}, ndc(0, 0, -10), E);
        // The four-argument form takes near and far, here 1 and 5, so a point on z=-1 at the
        // left-top edge maps to the near face.
        T_GLES20.projection(1080, 1920, 1, 5);
        assertArrayEquals(new float[]{-1, 1, -1}, ndc(-0.5625f, 1, -1), E);
        // Orthographic x and y do not depend on depth, so the same 0.5625 edge gives x=1 even at
        // z=-10, which is the far face.
        T_GLES20.orthoM(1080, 1920);
        assertArrayEquals(new float[]{1, -1, 1}, ndc(0.5625f, -1, -10), E);
        T_GLES20.orthoM(1080, 1920, 1, 5);
        assertArrayEquals(new float[]{0, 0, -1}, ndc(0, 0, -1), E);
    }

    @Test
    public void cameraLookPutsTheEyeAtTheOriginLookingAtTheWorldOrigin() {
        // The view sends the eye at (1,2,3) to the origin, and the world origin ends up
        // sqrt(1+4+9)=sqrt(14) ahead on -z.
        T_GLES20.cameraLook(1, 2, 3);
        assertArrayEquals(new float[]{1, 2, 3}, CameraManager.getInstance().getEye(0).getPosition(), 0);
        assertArrayEquals(new float[]{0, 0, 0, 1}, apply(T_GLES20.mViewMatrix, 1, 2, 3), E);
        assertArrayEquals(new float[]{0, 0, (float) -Math.sqrt(14), 1}, apply(T_GLES20.mViewMatrix, 0, 0, 0), E);
        // With no arguments, the world origin maps to z=-3, so the default eye sits 3 units from
        // it.
        T_GLES20.cameraLook();
        assertArrayEquals(new float[]{0, 0, -3, 1}, apply(T_GLES20.mViewMatrix, 0, 0, 0), E);
        // Index 1 was never added, so getEye gives null.
        assertNull(CameraManager.getInstance().getEye(1));
    }

    @Test
    public void matrixChainComposesProjectionViewAndModel() {
        // getFianlMatrix must equal VP times the model matrix, with the model applied first.
        T_GLES20.projection(1080, 1920);
        T_GLES20.cameraLook();
        Transform t = new Transform();
        t.translate(1, 2, 3);
        t.rotateZ(90);
        float[] expected = new float[16];
        Matrix.multiplyMM(expected, 0, T_GLES20.getVPMatrix(), 0, t.mMMatrix, 0);
        assertArrayEquals(expected, T_GLES20.getFianlMatrix(t.mMMatrix), E);
        // MV sends the model origin to (1,2,3), and the default view then moves it 3 along -z,
        // giving (1,2,0).
        assertArrayEquals(new float[]{1, 2, 0, 1}, apply(T_GLES20.getMVMatrix(t.mMMatrix), 0, 0, 0), E);
        // the default view only translates, so normals turn with the model's rotation alone
        float[] rotation = new float[16];
        Matrix.setRotateM(rotation, 0, 90, 0, 0, 1);
        // The inverse transpose of a pure rotation is the rotation itself, which is why the
        // expected matrix is just the 90 degree turn.
        assertArrayEquals(rotation, T_GLES20.getITNormalMatrix(t.mMMatrix), E);
        // getMatrixString starts with a newline and separates entries with tabs, so the leading
        // empty piece plus four rows gives five pieces.
        assertTrue(T_GLES20.getMatrixString(rotation).startsWith("\n" + rotation[0] + "\t"));
        assertEquals(5, T_GLES20.getMatrixString(rotation).split("\n").length);
    }

    @Test
    public void transformsActInTheObjectsFrameAndMultipleMatrixInItsParents() {
        // translate, rotateZ and scale post-multiply, so they act in the object's own frame:
        // (1,0,0) is scaled to (2,0,0), turned to (0,2,0) and then moved to (1,2,0).
        Transform t = new Transform();
        t.translate(1, 0, 0);
        t.rotateZ(90);
        t.scale(2, 2, 2);
        assertArrayEquals(new float[]{1, 2, 0, 1}, apply(t.mMMatrix, 1, 0, 0), E);
        float[] up = new float[16];
        Matrix.setRotateM(up, 0, 90, 1, 0, 0);
        // multipleMatrix pre-multiplies, so the 90 degree turn about x acts after the object's own
        // transform and takes (1,2,0) to (1,0,2).
        t.multipleMatrix(up);
        assertArrayEquals(new float[]{1, 0, 2, 1}, apply(t.mMMatrix, 1, 0, 0), E);
        // After the reset to identity, rotateY is post-multiplied last and so acts first on the
        // point: (1,0,0) goes to (0,0,-1), then rotateX takes it to (0,1,0).
        t.InitMatrix();
        t.rotateX(90);
        t.rotateY(90);
        assertArrayEquals(new float[]{0, 1, 0, 1}, apply(t.mMMatrix, 1, 0, 0), E);
    }

    @Test
    public void lightTakesTheTranslationOfItsModelMatrix() {
        LightingManager.getInstance().addLighting(0);
        Lighting light = LightingManager.getInstance().getLighting(0);
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, 1, 2, 3);
        Matrix.rotateM(m, 0, 45, 0, 1, 0);
        // The light's position equals m times (0,0,0,1), which is the translation column, so the
        // 45 degree turn does not move it from (1,2,3,1).
        light.caculatePosition(m);
        assertArrayEquals(new float[]{1, 2, 3, 1}, light.getPosition(), E);
        assertNull(LightingManager.getInstance().getLighting(7));
    }

    @Test
    public void meshBuffersAreDirectNativeAndRewound() {
        Mesh mesh = new Mesh();
        // The vertex and index buffers must come back direct, in native order and rewound; the -1
        // checks that a negative short survives unchanged.
        mesh.initVertexData(new float[]{1, 2, 3});
        mesh.initIndexData(new short[]{0, 1, -1});
        assertTrue(mesh.mVertexBuffer.isDirect());
        assertEquals(ByteOrder.nativeOrder(), mesh.mVertexBuffer.order());
        assertEquals(0, mesh.mVertexBuffer.position());
        assertEquals(3, mesh.mVertexBuffer.get(2), 0);
        assertEquals(ByteOrder.nativeOrder(), mesh.mIndexBuffer.order());
        assertEquals(0, mesh.mIndexBuffer.position());
        assertEquals(-1, mesh.mIndexBuffer.get(2));
    }

    @Test
    public void texturesTakeTheBitmapsSizeAndTheirBindTarget() {
        // generateTexture takes its width and height from the bitmap and recycles the bitmap, so
        // the caller must not use bmp afterwards.
        Bitmap bmp = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        Texture texture = TextureUtil.generateTexture(bmp);
        assertTrue(texture.isValid());
        assertEquals(4, texture.getWidth());
        assertEquals(2, texture.getHeight());
        assertEquals(GLES20.GL_TEXTURE_2D, texture.getBindTarget());
        assertTrue(bmp.isRecycled());
        Texture oes = TextureUtil.generateOesTexture();
        assertTrue(oes.isValid());
        assertEquals(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oes.getBindTarget());
        // A new Texture has id 0, which GL never generates, so isValid is false.
        assertFalse(new Texture().isValid());
    }

    @Test
    public void frameBufferKeepsColorAtIndexOneAndDepthAtZero() {
        FBOWrapper fbo = new FBOWrapper();
        fbo.bindFrameBuffers(64, 64);
        // the stand-in GL numbers textures in order, so index 1 is the later id
        assertTrue(fbo.getDepthTextureId() > 0);
        assertEquals(fbo.getDepthTextureId() + 1, fbo.getColorTextureId());
    }
}
