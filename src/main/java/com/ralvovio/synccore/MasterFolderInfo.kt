/*
 * Describes a master folder whose identity is only its id. Equality and hash ignore every other
 * field, so two versions of the same folder count as one in sets and maps, and update copies a
 * newer version's fields into the existing object.
 */
package com.ralvovio.synccore

import unnamed.UpdatableState

class MasterFolderInfo(
    var id: Long,
    var type: Type,
    var status: Status,
    var path: String,
    var cTime: Long
) : UpdatableState {
    enum class Type {
        NORMAL, LICENSE
    }

    enum class Status {
        NORMAL, DELETED
    }

    override val identifier get() = id

    /**
     * Null or any other type compares as id 0, so it counts as equal to an instance whose id is 0.
     */
    override fun equals(other: Any?): Boolean = ((other as? MasterFolderInfo)?.id ?: 0L) == id

    override fun hashCode(): Int = id.hashCode()

    /**
     * Returns false and changes nothing unless new is a MasterFolderInfo.
     */
    override fun update(new: Any): Boolean {
        (new as? MasterFolderInfo)?.let {
            id = it.id
            type = it.type
            status = it.status
            path = it.path
            cTime =  it.cTime
            return true
        }
        return false
    }


    companion object {
        /**
         * Both indexes are ordinals, and out-of-range values throw ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun create(id: Long, typeIndex: Int, statusIndex: Int, path: String, cTime: Long): MasterFolderInfo =
            MasterFolderInfo(id, Type.values()[typeIndex], Status.values()[statusIndex], path, cTime)
    }
}
