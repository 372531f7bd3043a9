/*
 * A NodeSet view over a NodeMap. Each iterator call returns a fresh NodeIterator over the same
 * map, and the constructor's marker argument is ignored.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterable extends NodeSet {
    public final NodeMap nodes;

    public NodeIterable(NodeMap nodes) {
        super(nodes, null);
        this.nodes = nodes;
    }

    public NodeIterable(NodeMap nodes, AccessMarker marker) {
        this(nodes);
    }

    @Override
    public final Iterator iterator() {
        return new NodeIterator(nodes, null);
    }
}
