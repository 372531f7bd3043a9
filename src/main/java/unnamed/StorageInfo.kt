package unnamed

/** A storage volume of the device: its mount path, whether it is the primary one or removable, and its uuid. */
class StorageInfo @JvmOverloads constructor(
    val path: String,
    val isPrimary: Boolean,
    val isRemovable: Boolean,
    val uuid: String? = null
)
