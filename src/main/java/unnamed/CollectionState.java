package unnamed;

/** Collection state of DataCollectionStatus (Firebase sessions copy). */
public enum CollectionState {
    COLLECTION_ENABLED
}
