/*
 * Turns parsed model data into a renderable object. Each mesh package becomes a Mesh in the
 * MeshFilter. Each material package gets a fresh Shader and goes into the MeshRender. The filter
 * and renderer are meant to be used as a pair, because rendering draws mesh i with material i. The
 * Transform starts as identity and is kept beside them. changeShader only touches materials
 * already added, so it belongs after assembleGameObject.
 */
package com.alsavex.kernel;

import android.content.Context;
import android.util.Log;

import com.alsavex.kernel.component.MeshFilter;
import com.alsavex.kernel.component.MeshRender;
import com.alsavex.kernel.component.Transform;
import com.alsavex.kernel.component.materials.Material;
import com.alsavex.kernel.component.materials.Shaders.Shader;
import com.alsavex.kernel.component.meshs.Mesh;

public class GameObject {

    private final Context mContext;

    protected Transform mTransform;

    protected MeshFilter mMeshFilter;
    protected MeshRender mMeshRender;
	
    public GameObject(Context context){
        mContext = context;
        mTransform = new Transform();

        mMeshFilter = new MeshFilter();
        mMeshRender = new MeshRender();
	}
	/**
	 * The filter is replaced outright, so calling this twice does not pile up meshes. The renderer
	 * is replaced only when materials exist; otherwise the one from the constructor or an earlier
	 * call stays. A null array in a package is skipped and that part of the Mesh is left
	 * uninitialized. mMeshes must be non-null, or size() throws.
	 */
	public void assembleGameObject(ModelData mModelData) {
        int meshSize = mModelData.mMeshes.size();

        mMeshFilter = new MeshFilter();
        for(int i = 0; i < meshSize; i++){
            ObjLoader.MeshPackage mp =  mModelData.mMeshes.get(i);
            Mesh mesh = new Mesh();
            if(mp.mVertexes != null){
                mesh.initVertexData(mp.mVertexes);
            }
			if(mp.mNormals != null){
				mesh.initNormalData(mp.mNormals);				
			}			
			if(mp.mTextures != null){
				mesh.initTextureCoordData(mp.mTextures);
			}
			if(mp.mIndices != null) {
				mesh.initIndexData(mp.mIndices);
			}
			if(mp.mName!=null){
				mesh.Name=mp.mName;
				
				Log.d("debug","mesh.Name = " + mesh.Name);
			}
            mMeshFilter.addMesh(mesh);

        }

        // The package's own Material object is used and changed (Name, shader), not a copy, so the
        // package and the renderer share it.
        if(mModelData.mMaterials != null && mModelData.mMaterials.size()>0){
            int materialSize = mModelData.mMaterials.size();

            mMeshRender = new MeshRender();
            for(int i = 0; i < materialSize; i++){
                ObjLoader.MaterialPackage mp = mModelData.mMaterials.get(i);
                Material material = mp.mMaterial;
                material.Name = mp.mName;
                Shader shader = new Shader(mContext, "default_vertex.fs","default_frag.fs");

                material.setShader(shader);

                mMeshRender.addMaterial(material);

                Log.d("ming", "material.mName = " + material.Name);
            }
        }
    }

	/**
	 * A separate Shader is built for each material, even though every material gets the same
	 * paths.
	 */
	public void changeShader(String vpath,String fpath){
        for(int i = 0; i < mMeshRender.getMaterialSize(); i++){
            Material m = mMeshRender.get(i);

            Shader shader = new Shader(mContext, vpath,fpath);
            m.setShader(shader);
        }
	}
}
