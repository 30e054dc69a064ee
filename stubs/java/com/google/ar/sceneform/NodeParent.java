// Stand-in for Sceneform's NodeParent: owns the child list of a Node or the Scene.
package com.google.ar.sceneform;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public abstract class NodeParent {
    private final ArrayList<Node> children = new ArrayList<>();
    private final List<Node> unmodifiableChildren = Collections.unmodifiableList(children);

    public final List<Node> getChildren() { return unmodifiableChildren; }

    /** Moves {@code child} here from its old parent (if any). */
    public final void addChild(Node child) {
        if (child.getNodeParent() == this) return;
        for (NodeParent p = this; p instanceof Node; p = ((Node) p).getNodeParent()) {
            if (p == child) throw new IllegalArgumentException("Cannot add child: it is this node or one of its ancestors.");
        }
        NodeParent previous = child.getNodeParent();
        if (previous != null) previous.removeChild(child);
        children.add(child);
        child.setParentInternal(this);
    }

    public final void removeChild(Node child) {
        if (!children.remove(child)) return;
        child.setParentInternal(null);
    }

    /** Depth-first search of the descendants (not this parent itself). */
    @Nullable
    public Node findInHierarchy(Predicate<Node> condition) {
        for (Node child : new ArrayList<>(children)) {
            Node found = child.findInHierarchy(condition);
            if (found != null) return found;
        }
        return null;
    }
}
