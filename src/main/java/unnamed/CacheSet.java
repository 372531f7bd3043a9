package unnamed;

/**
 * Each cache is constructed with 256. yArray has 32 slots, all initially null.
 */
public class CacheSet {
    public ObjectCache<XEntry> xCache = new ArrayObjectCache<>(256);
    public ObjectCache<XEntry> xSecondaryCache = new ArrayObjectCache<>(256);
    public ObjectCache<YEntry> yCache = new ArrayObjectCache<>(256);
    public YEntry[] yArray = new YEntry[32];
}
