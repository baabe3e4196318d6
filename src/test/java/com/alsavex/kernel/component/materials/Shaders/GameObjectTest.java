/*
 * Builds a GameObject subclass from parts.obj and checks three things. It checks how
 * assembleGameObject turns mesh and material packages into Mesh buffers and shaded Materials. It
 * checks how changeShader rebuilds the programs, and what matrix T_GLES20 holds after rendering.
 * Box exposes the protected mMeshFilter, mMeshRender and mTransform so the asserts can reach them.
 */
package com.alsavex.kernel.component.materials.Shaders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.opengl.Matrix;

import com.alsavex.kernel.GameObject;
import com.alsavex.kernel.ModelData;
import com.alsavex.kernel.ObjLoader;
import com.alsavex.kernel.T_GLES20;
import com.alsavex.kernel.component.MeshFilter;
import com.alsavex.kernel.component.MeshRender;
import com.alsavex.kernel.component.meshs.Mesh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameObjectTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // a game's object: its parts are protected
    static class Box extends GameObject {
        Box(Context context) {
            super(context);
        }

        /**
         * Transform calls accumulate, so each call to draw translates and turns again; the tests
         * call it only once.
         */
        void draw() {
            mTransform.translate(1, 2, 3);
            mTransform.rotateY(30);
            T_GLES20.render(mMeshRender, mMeshFilter, mTransform);
        }

        MeshFilter meshFilter() {
            return mMeshFilter;
        }

        MeshRender meshRender() {
            return mMeshRender;
        }
    }

    /**
     * Loads parts.obj anew on each call.
     */
    private Box box() {
        Box box = new Box(context);
        box.assembleGameObject(ObjLoader.loadFromAssetsFile("parts.obj", context));
        return box;
    }

    @Test
    public void assemblesOneMeshAndOneShadedMaterialPerPackage() {
        Box box = box();
        assertEquals(2, box.meshFilter().meshs.size());
        Mesh quad = box.meshFilter().getMesh(0);
        assertEquals("Quad", quad.Name);
        // The capacities follow ObjLoader's per-corner layout: the quad's two triangles give 6
        // indices and 6 × 2 = 12 texture floats, and the triangle gives 3 × 3 = 9 normal floats.
        assertEquals(6, quad.mIndexBuffer.capacity());
        assertEquals(12, quad.mTextureCoordBuffer.capacity());
        assertEquals(9, box.meshFilter().getMesh(1).mNormalBuffer.capacity());
        assertEquals("Triangle", box.meshFilter().getMesh(1).Name);
        assertEquals("Red", box.meshRender().get(0).Name);
        assertEquals("Blue", box.meshRender().get(1).Name);
        // Every material's shader is expected to hold the default_vertex.fs source exactly as read
        // from the assets.
        String vertex = ShaderUtil.loadFromAssetsFile("default_vertex.fs", context);
        for (int i = 0; i < 2; i++) {
            Shader shader = box.meshRender().get(i).mShader;
            assertNotEquals(0, shader.mProgram);
            assertEquals(vertex, shader.mVertexShader);
        }
        // Each material gets its own Shader object rather than sharing one.
        assertNotSame(box.meshRender().get(0).mShader, box.meshRender().get(1).mShader);
    }

    @Test
    public void changeShaderGivesEveryMaterialANewProgram() {
        Box box = box();
        // Records material 1's program id; after changeShader, neither material may still use it.
        int before = box.meshRender().get(1).mShader.mProgram;
        box.changeShader("default_vertex.fs", "default_frag.fs");
        assertNotEquals(before, box.meshRender().get(0).mShader.mProgram);
        assertNotEquals(before, box.meshRender().get(1).mShader.mProgram);
    }

    @Test
    public void drawingLeavesTheFinalMatrixOfItsTransform() {
        // Projection and camera are set first because render combines them with the model matrix.
        T_GLES20.projection(1080, 1920);
        T_GLES20.cameraLook();
        Box box = box();
        box.draw();
        // Rebuilds the model matrix that draw produces: a translation, then a rotation
        // post-multiplied onto the identity.
        float[] model = new float[16];
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, 1, 2, 3);
        Matrix.rotateM(model, 0, 30, 0, 1, 0);
        float[] expected = new float[16];
        Matrix.multiplyMM(expected, 0, T_GLES20.getVPMatrix(), 0, model, 0);
        // mMVPMatrix holds the final matrix of the last object rendered.
        assertArrayEquals(expected, T_GLES20.mMVPMatrix, 1e-5f);
    }

    @Test
    public void modelWithoutMaterialsKeepsTheMeshRender() {
        Box box = box();
        MeshRender render = box.meshRender();
        ModelData model = ObjLoader.loadFromAssetsFile("parts.obj", context);
        // With null materials, assembleGameObject must leave the existing MeshRender in place.
        model.mMaterials = null;
        box.assembleGameObject(model);
        assertSame(render, box.meshRender());
    }

    @Test
    public void missingShaderAssetIsLoggedAndGivesNoProgram() {
        // A Shader built from an unreadable asset ends with program 0 and a log entry under the
        // ShaderUtil tag.
        Shader shader = new Shader(context, "missing.fs", "default_frag.fs");
        assertEquals(0, shader.mProgram);
        assertFalse(ShadowLog.getLogsForTag("ShaderUtil").isEmpty());
    }
}
