/*
 * Holds object pools for constraint solver rows and variables, each pool keeping up to 256
 * recycled instances, plus a 32-slot variable array.
 */
package unnamed;

import androidx.constraintlayout.solver.ArrayRow;
import androidx.constraintlayout.solver.SolverVariable;
import androidx.core.util.Pools;

public class CacheSet {
    public Pools.Pool<ArrayRow> xCache = new Pools.SimplePool<>(256);
    public Pools.Pool<ArrayRow> xSecondaryCache = new Pools.SimplePool<>(256);
    public Pools.Pool<SolverVariable> yCache = new Pools.SimplePool<>(256);
    public SolverVariable[] yArray = new SolverVariable[32];
}
