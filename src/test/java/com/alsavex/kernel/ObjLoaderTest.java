/*
 * Loads two OBJ assets through ObjLoader and checks the flattened arrays, the pairing of each mesh
 * with its MTL material, and the null results for absent attributes or a missing file.
 */
package com.alsavex.kernel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsEachPartWithTheMaterialItUses() {
        ModelData model = ObjLoader.loadFromAssetsFile("parts.obj", context);
        assertEquals(2, model.mMeshes.size());
        ObjLoader.MeshPackage quad = model.mMeshes.get(0);
        assertEquals("Quad", quad.mName);
        // the quad becomes the triangles 1 2 3 and 1 3 4
        assertArrayEquals(new float[]{0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 1, 0}, quad.mVertexes, 0);
        // Each second value is 1 - t from the file, so the 0.75 here comes from a file t of 0.25.
        assertArrayEquals(new float[]{0, 1, 1, 1, 1, 0.75f, 0, 1, 1, 0.75f, 0, 0}, quad.mTextures, 0);
        assertEquals(18, quad.mNormals.length);
        // Index 17 is the z of the sixth corner's normal.
        assertEquals(1, quad.mNormals[17], 0);
        assertArrayEquals(new short[]{0, 1, 2, 3, 4, 5}, quad.mIndices);
        ObjLoader.MeshPackage triangle = model.mMeshes.get(1);
        assertEquals("Triangle", triangle.mName);
        assertArrayEquals(new float[]{0, 0, 0, 1, 0, 0, 0, 1, 0}, triangle.mVertexes, 0);
        assertArrayEquals(new float[]{0, 0, 1, 0, 0, 1, 0, 0, 1}, triangle.mNormals, 0);
        assertNull(triangle.mTextures);

        assertEquals("Red", model.mMaterials.get(0).mName);
        assertArrayEquals(new float[]{1, 0, 0, 1}, model.mMaterials.get(0).mMaterial.getDiffuse(), 0);
        assertArrayEquals(new float[]{0.1f, 0, 0, 1}, model.mMaterials.get(0).mMaterial.getAmbient(), 0);
        assertEquals("Blue", model.mMaterials.get(1).mName);
        assertArrayEquals(new float[]{0, 0, 1, 1}, model.mMaterials.get(1).mMaterial.getDiffuse(), 0);
        // The Blue material has no Ks line, so its specular colour stays null.
        assertNull(model.mMaterials.get(1).mMaterial.getSpecular());

        // clear sets both lists to null rather than emptying them.
        model.clear();
        assertNull(model.mMeshes);
        assertNull(model.mMaterials);
    }

    @Test
    public void faceWithoutNormalsOrMaterialGetsNullArraysAndANewMaterial() {
        // bare.obj has faces without vt or vn and no usemtl, so endMesh falls back to a new
        // Material.
        ModelData model = ObjLoader.loadFromAssetsFile("bare.obj", context);
        assertEquals(1, model.mMeshes.size());
        assertNull(model.mMeshes.get(0).mNormals);
        assertNull(model.mMeshes.get(0).mTextures);
        assertNotNull(model.mMaterials.get(0).mMaterial);
        // A missing asset is logged by ShaderUtil, and the loader returns null before any parsing.
        assertNull(ObjLoader.loadFromAssetsFile("missing.obj", context));
    }
}
