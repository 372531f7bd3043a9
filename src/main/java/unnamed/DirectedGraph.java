/*
 * Stores a directed graph as a map from each node to its list of outgoing targets, and orders the
 * nodes so that every node comes after the nodes it points to. Nodes must be added with addNode
 * before addEdge can link them, and a node with no edges maps to null until its first edge
 * arrives. Edge lists come from a pool that keeps up to ten spare lists and go back to it on
 * clear. topologicalSort reuses one result list and one visited set, so each call overwrites the
 * list returned by the previous call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

public final class DirectedGraph<T>
{
    public final Pools.Pool<ArrayList<T>> listPool;
    public final SimpleArrayMap<T, ArrayList<T>> adjacency;
    public final ArrayList<T> sortedResult;
    public final HashSet<T> visited;

    public DirectedGraph() {
        this.listPool = new Pools.SimplePool<ArrayList<T>>(10);
        this.adjacency = new SimpleArrayMap<T, ArrayList<T>>();
        this.sortedResult = new ArrayList<T>();
        this.visited = new HashSet<T>();
    }

    /**
     * Both ends must already be nodes, otherwise this throws. The source's list is created on its
     * first edge. Duplicate edges are not filtered, so adding A->B twice stores B twice.
     */
    public void addEdge(final T key, final T t) {
        if (!this.adjacency.containsKey(key) || !this.adjacency.containsKey(t)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList<T> edges;
        if ((edges = this.adjacency.get(key)) == null) {
            edges = this.obtainList();
            this.adjacency.put(key, edges);
        }
        edges.add(t);
    }

    /**
     * Adding an existing node is ignored, so its edges are kept.
     */
    public void addNode(final T t) {
        if (!this.adjacency.containsKey(t)) {
            this.adjacency.put(t, null);
        }
    }

    /**
     * Edge lists go back to the pool before the map is emptied, so later addEdge calls can reuse
     * them.
     */
    public void clear() {
        for (int i = 0; i < this.adjacency.size(); ++i) {
            final ArrayList<T> list = this.adjacency.valueAt(i);
            if (list != null) {
                this.recycleList(list);
            }
        }
        this.adjacency.clear();
    }

    public boolean containsNode(final T t) {
        return this.adjacency.containsKey(t);
    }

    // Depth-first visit that appends a node after everything it points to.
    public final void visit(final T t, final ArrayList<T> list, final HashSet<T> set) {
        // Nodes already emitted are skipped. A node still in the set is on the current path, so
        // reaching it again means a cycle. For example, with edges A->B and B->A, visiting A marks
        // A, visits B, then meets A in the set and throws.
        if (list.contains(t)) {
            return;
        }
        if (set.contains(t)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        set.add(t);
        final ArrayList<T> edges;
        if ((edges = this.adjacency.get(t)) != null) {
            for (int size = edges.size(), i = 0; i < size; ++i) {
                this.visit(edges.get(i), list, set);
            }
        }
        // Unmarking before appending keeps the set limited to the current path, so a node reached
        // along two separate branches is not taken for a cycle.
        set.remove(t);
        list.add(t);
    }

    public final ArrayList<T> obtainList() {
        final ArrayList<T> pooled = this.listPool.acquire();
        return pooled == null ? new ArrayList<T>() : pooled;
    }

    /**
     * Returns the live edge list, or null for a node without edges or an unknown node.
     */
    public List getSuccessors(final T t) {
        return this.adjacency.get(t);
    }

    /**
     * Scans every edge list, so the cost grows with the whole graph. Returns null rather than an
     * empty list when nothing points to the node.
     */
    public List<T> getPredecessors(final T t) {
        ArrayList<T> list = null;
        for (int size = this.adjacency.size(), i = 0; i < size; ++i) {
            final ArrayList<T> edges = this.adjacency.valueAt(i);
            if (edges != null && edges.contains(t)) {
                if (list == null) {
                    list = new ArrayList<T>();
                }
                list.add(this.adjacency.keyAt(i));
            }
        }
        return list;
    }

    /**
     * Starts a visit from every key in map order. Targets come before their sources, so edge A->B
     * gives [B, A]. Throws if any cycle exists.
     */
    public ArrayList<T> topologicalSort() {
        this.sortedResult.clear();
        this.visited.clear();
        for (int size = this.adjacency.size(), i = 0; i < size; ++i) {
            this.visit(this.adjacency.keyAt(i), this.sortedResult, this.visited);
        }
        return this.sortedResult;
    }

    /**
     * Same linear scan as getPredecessors, stopping at the first list that holds the node.
     */
    public boolean hasIncomingEdge(final T obj) {
        boolean found;
        for (int size = this.adjacency.size(), i = 0; i < size; ++i) {
            final ArrayList<T> edges = this.adjacency.valueAt(i);
            if (edges != null && edges.contains(obj)) {
                found = true;
                return found;
            }
        }
        found = false;
        return found;
    }

    /**
     * The list is cleared before release so a reused list starts empty.
     */
    public final void recycleList(final ArrayList<T> list) {
        list.clear();
        this.listPool.release(list);
    }
}
