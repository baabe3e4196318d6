/*
 * Parses Wavefront OBJ text line by line into a ModelData. Positions, texture coordinates and
 * normals go into lists that span the whole file, while face corners collect for the current mesh
 * only. An o, g or usemtl line, and the end of the file, call endMesh. endMesh expands the
 * gathered corners into flat per-vertex arrays and appends one mesh and one material package in
 * step. mtllib lines fill a map from material name to Material, and endMesh looks names up in it,
 * so a library must be loaded before the mesh that uses it ends.
 */
package com.alsavex.kernel;

import android.content.Context;

import com.alsavex.kernel.component.materials.Material;
import com.alsavex.kernel.component.materials.Shaders.ShaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads an obj file and its mtl file from the assets. Each face corner becomes one vertex, so
 * indices run 0..n-1, and mesh i is paired with material package i.
 */
public class ObjLoader {
    public static class MeshPackage {
        public float[] mVertexes;
        public float[] mNormals;
        public float[] mTextures;
        public short[] mIndices;
        public String mName;
    }

    public static class MaterialPackage {
        public Material mMaterial;
        public String mName;
    }

    /**
     * These lists are shared across meshes because OBJ indices count from the start of the file,
     * not from the current group.
     */
    private final List<float[]> mPositions = new ArrayList<>();
    private final List<float[]> mTextureCoords = new ArrayList<>();
    private final List<float[]> mNormals = new ArrayList<>();
    private final HashMap<String, Material> mMaterialHash = new HashMap<>();
    //当前网格的面顶点：位置、纹理、法线的索引，缺省为 -1
    private final List<int[]> mCorners = new ArrayList<>();
    private final ModelData mModelData = new ModelData();
    /**
     * The name and material name belong to the corners gathered since the last endMesh, so they
     * are overwritten only after endMesh has read them.
     */
    private String mName;
    private String mMaterialName;

    private ObjLoader(){
        mModelData.mMeshes = new ArrayList<>();
        mModelData.mMaterials = new ArrayList<>();
    }

    /**
     * Returns null, after logging, when the file cannot be read.
     */
    public static ModelData loadFromAssetsFile(String fname, Context context){
        String text = ShaderUtil.loadFromAssetsFile(fname, context);
        if (text == null) {
            return null;
        }
        //mtl 文件与 obj 文件在同一个目录
        String folder = fname.substring(0, fname.lastIndexOf('/') + 1);

        ObjLoader loader = new ObjLoader();
        for (String line : text.split("\n")) {
            // A blank line trims and splits to a single empty token, so blank lines, # comments
            // and unknown keywords match no case and are skipped; trim also drops a trailing
            // carriage return.
            String[] t = line.trim().split("\\s+");
            switch (t[0]) {
                case "v":
                    loader.mPositions.add(floats(t, 3));
                    break;
                case "vt":
                    loader.mTextureCoords.add(floats(t, 2));
                    break;
                case "vn":
                    loader.mNormals.add(floats(t, 3));
                    break;
                case "f":
                    //多边形按扇形拆成三角形
                    for (int i = 2; i + 1 < t.length; i++) {
                        loader.mCorners.add(corner(t[1]));
                        loader.mCorners.add(corner(t[i]));
                        loader.mCorners.add(corner(t[i + 1]));
                    }
                    break;
                case "o":
                case "g":
                    // Closing the previous mesh before renaming keeps the old name on the corners
                    // gathered under it.
                    loader.endMesh();
                    loader.mName = t.length > 1 ? t[1] : null;
                    break;
                case "usemtl":
                    // A material change also starts a new mesh, so each mesh has exactly one
                    // material. An o line that follows with no faces in between adds nothing,
                    // because endMesh drops empty meshes.
                    loader.endMesh();
                    loader.mMaterialName = t[1];
                    break;
                case "mtllib":
                    loader.loadMaterials(folder + t[1], context);
                    break;
            }
        }
        // Flushes the corners left after the last group or material line.
        loader.endMesh();
        return loader.mModelData;
    }

    //读取 mtl 文件中的材质颜色
    private void loadMaterials(String fname, Context context){
        String text = ShaderUtil.loadFromAssetsFile(fname, context);
        if (text == null) {
            return;
        }
        Material material = null;
        for (String line : text.split("\n")) {
            String[] t = line.trim().split("\\s+");
            switch (t[0]) {
                case "newmtl":
                    // A repeated newmtl name replaces the earlier entry in the map.
                    material = new Material();
                    mMaterialHash.put(t[1], material);
                    break;
                case "Ka":
                    material.mAmbientBuffer = color(t);
                    break;
                case "Kd":
                    material.mDiffuseBuffer = color(t);
                    break;
                case "Ks":
                    material.mSpecularBuffer = color(t);
                    break;
            }
        }
    }

    //把当前网格加入模型；没有面的网格被丢弃
    private void endMesh(){
        int n = mCorners.size();
        if (n == 0) {
            return;
        }
        MeshPackage mesh = new MeshPackage();
        mesh.mName = mName;
        // The arrays are sized per corner, not per unique vertex: n corners give 3n position and
        // normal floats and 2n texture floats, and shared vertices are duplicated.
        mesh.mVertexes = new float[n * 3];
        mesh.mNormals = new float[n * 3];
        mesh.mTextures = new float[n * 2];
        // Indices run 0..n-1 in order; the short cast keeps them exact only while n is at most
        // 32768.
        mesh.mIndices = new short[n];
        boolean hasNormals = false;
        boolean hasTextures = false;
        for (int i = 0; i < n; i++) {
            int[] c = mCorners.get(i);
            System.arraycopy(mPositions.get(c[0]), 0, mesh.mVertexes, i * 3, 3);
            // A corner without a texture index leaves zeros in its slot, but the whole array is
            // kept if any corner of the mesh had one.
            if (c[1] >= 0) {
                float[] st = mTextureCoords.get(c[1]);
                mesh.mTextures[i * 2] = st[0];
                //位图从第一行开始上传，所以 t 要翻转
                mesh.mTextures[i * 2 + 1] = 1 - st[1];
                hasTextures = true;
            }
            if (c[2] >= 0) {
                System.arraycopy(mNormals.get(c[2]), 0, mesh.mNormals, i * 3, 3);
                hasNormals = true;
            }
            mesh.mIndices[i] = (short) i;
        }
        // When no corner had a normal or a texture index, the array becomes null instead of
        // staying zero-filled.
        if (!hasNormals) {
            mesh.mNormals = null;
        }
        if (!hasTextures) {
            mesh.mTextures = null;
        }
        mModelData.mMeshes.add(mesh);

        MaterialPackage material = new MaterialPackage();
        material.mName = mMaterialName;
        // A null or unknown material name gets a fresh Material whose colours are all null, so
        // mMaterials always lines up index for index with mMeshes.
        material.mMaterial = mMaterialHash.containsKey(mMaterialName) ? mMaterialHash.get(mMaterialName) : new Material();
        mModelData.mMaterials.add(material);

        // Only the corners are cleared here; the position, texture and normal lists stay, because
        // later faces still index into them.
        mCorners.clear();
    }

    //"v", "v/vt", "v//vn" 或 "v/vt/vn"，索引从 1 开始
    private static int[] corner(String s){
        // For example, "3//5" splits to ["3","","5"] and gives {2,-1,4}, while "3" gives
        // {2,-1,-1}.
        String[] p = s.split("/");
        int[] c = {-1, -1, -1};
        for (int i = 0; i < p.length; i++) {
            if (!p[i].isEmpty()) {
                c[i] = Integer.parseInt(p[i]) - 1;
            }
        }
        return c;
    }

    private static float[] floats(String[] t, int count){
        float[] f = new float[count];
        // Missing tokens leave zeros, so "vt 0.5" gives {0.5, 0}, and tokens beyond count are
        // ignored.
        for (int i = 0; i < count && i + 1 < t.length; i++) {
            f[i] = Float.parseFloat(t[i + 1]);
        }
        return f;
    }

    private static float[] color(String[] t){
        float[] rgba = floats(t, 4);
        // Up to four numbers are read, but alpha is then forced to 1, so "Kd 1 0 0" gives
        // {1,0,0,1}.
        rgba[3] = 1;
        return rgba;
    }
}
