package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

public interface ChangeListener
{
    /**
     * Observers are registered by object but removed by their ConstraintWidgetContainer.
     */
    void addObserver(ConstraintWidget observer);

    void removeObserver(ConstraintWidgetContainer source);

    void notifyChanged();
}
