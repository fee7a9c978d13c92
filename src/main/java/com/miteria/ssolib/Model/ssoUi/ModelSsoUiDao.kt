package com.miteria.ssolib.Model.ssoUi

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ModelSsoUiDao {

    /**
     * If the id already exists, the existing row is kept and the new one is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(modelSsoUI: ModelSsoUI)

    @Update
    fun update(modelSsoUI: ModelSsoUI)

    // Inserts when nothing is stored yet, otherwise updates only when lastModifiedTime differs
    fun upsert(newModelSsoUI: ModelSsoUI){
        val current = getStoredModelSsoUI()
        if(current == null)
            insert(newModelSsoUI)
        else {
            // Equal timestamps keep the stored row. Any difference, older or newer, replaces it.
            val unchanged = newModelSsoUI.lastModifiedTime?.equals(current.lastModifiedTime)!!
            if(!unchanged)
                update(newModelSsoUI.copy(id = current.id))
        }
    }

    /**
     * Only the row with id 1 can match, so the ordering never changes the result.
     */
    @Query("select * from sso_ui_table where id=1 order by id Desc")
    fun getModelSsoUI () : LiveData<ModelSsoUI>

    /** The stored row read at once; the LiveData above has no value until it is observed. */
    @Query("select * from sso_ui_table where id=1")
    fun getStoredModelSsoUI () : ModelSsoUI?
}
