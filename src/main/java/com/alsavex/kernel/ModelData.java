/*
 * Holds the parsed OBJ output as two lists, both null until filled. clear() empties each list and
 * then nulls it, so assembleGameObject would throw on mMeshes.size() afterwards.
 */
package com.alsavex.kernel;

import java.util.List;

public class ModelData {
    /**
     * obj 文件的几何部分数据
     * */
    public List<ObjLoader.MeshPackage> mMeshes = null;
    /**
     * obj 文件的材质数据
     * */
    public List<ObjLoader.MaterialPackage> mMaterials = null;

    public void clear(){
        if(mMaterials != null){
            mMaterials.clear();
            mMaterials = null;
        }

        if(mMeshes!=null){
            mMeshes.clear();
            mMeshes = null;
        }
    }
}
