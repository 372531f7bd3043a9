package unnamed

/** A storage volume of the device: its uuid (null for the primary one), mount path and whether it can be removed. */
class StorageInfo(val uuid: String?, val path: String, val isRemovable: Boolean)
