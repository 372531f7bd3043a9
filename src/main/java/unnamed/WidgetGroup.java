/*
 * Keeps a growable list of constraint widgets attached to this widget and lets layout grouping
 * walk them. addObserver appends, notifyChanged clears, and updateChildren feeds the children into
 * an analyzer WidgetGroup and asks Grouping for their dependents. findAnchor reports the first
 * group id already assigned in one direction. copy rebuilds the child list through a widget map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.solver.widgets.analyzer.Grouping;

public class WidgetGroup extends ConstraintWidget implements ChangeListener {
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    @Override
    public void addObserver(ConstraintWidget widget) {
        // Self and null are ignored, which also lets copy drop children missing from the map.
        if (widget == this) return;
        if (widget == null) return;

        childCount++;
        // Capacity doubles when full: the fifth add grows 4 slots to 8.
        if (childCount > children.length) {
            children = Arrays.copyOf(children, children.length * 2);
        }
        children[childCount - 1] = widget;
    }

    @Override
    public void removeObserver(ConstraintWidgetContainer widget) {

    }

    @Override
    public void notifyChanged() {
        childCount = 0;
        // Every slot is nulled as well as the count reset.
        Arrays.fill(children, null);
    }

    public void updateChildren(ArrayList<androidx.constraintlayout.solver.widgets.analyzer.WidgetGroup> bodies, int type, androidx.constraintlayout.solver.widgets.analyzer.WidgetGroup incoming) {
        // All children go into incoming before any dependent search, so every child is already
        // present when Grouping runs.
        for (int i = 0; i < childCount; i++) {
            incoming.add(children[i]);
        }
        for (int i = 0; i < childCount; i++) {
            Grouping.findDependents(children[i], type, bodies, incoming);
        }
    }

    public int findAnchor(int type) {
        int count = childCount;
        for (int i = 0; i < count; i++) {
            ConstraintWidget child = this.children[i];
            // type 0 reads horizontalGroup and type 1 verticalGroup; -1 means unassigned, and any
            // other type yields -1.
            if (type == 0) {
                int value = child.horizontalGroup;
                if (value != -1) {
                    return value;
                }
            }
            if (type == 1 && child.verticalGroup != -1) {
                return child.verticalGroup;
            }
        }
        return -1;
    }

    @Override
    public void copy(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copy(src, map);
        WidgetGroup group = (WidgetGroup) src;
        // Children of src are replaced by their copies from map; unmapped ones come back as null,
        // which addObserver skips.
        childCount = 0;
        int count = group.childCount;
        for (int i = 0; i < count; i++) {
            addObserver(map.get(group.children[i]));
        }
    }
}
