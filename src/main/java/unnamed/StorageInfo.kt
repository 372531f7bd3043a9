package unnamed

/** A storage volume of the device: its mount path, whether it is the primary one or removable, and its uuid. */
class StorageInfo @JvmOverloads constructor(
    @JvmField val path: String,
    @JvmField val isPrimary: Boolean,
    @JvmField val isRemovable: Boolean,
    @JvmField val uuid: String? = null
)
