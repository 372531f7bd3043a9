package unnamed;

public interface ChangeListener
{
    /**
     * Observers are registered by object but removed by their ChangeSource.
     */
    void addObserver(ChangeObserver observer);

    void removeObserver(ChangeSource source);

    void notifyChanged();
}
