package unnamed;

/**
 * The value that IntSparseArray holds and clones.
 */
public class LazyField implements Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
