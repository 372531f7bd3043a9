/*
 * Tracks a run of widgets from a start widget to the last added target, and computes the space the
 * start widget's constraints need along one axis. computeOffset picks a case by which of the
 * widget's anchors connect to the source's anchors. It then relies on findMinOffset and
 * findMaxOffset, which walk anchor targets recursively, adding margins and crossing each owner
 * widget by its length until they reach a SolverRoot.
 */
package unnamed;

import java.util.ArrayList;

public class LayoutConstraint {

    public boolean resolved;
    public LayoutWidget start;
    public LayoutWidget end;
    public ArrayList<LayoutWidget> targets;
    public int direction;
    public int serial;
    public int position;
    /**
     * Shared by all instances; each construction takes its value as serial and increments it, so
     * instances get 0, 1, 2 and so on.
     */
    public static int nextSerial = 0;

    public LayoutConstraint(LayoutWidget start, int direction) {
        position = 0;
        resolved = false;
        this.start = null;
        end = null;
        targets = new ArrayList<>();
        serial = 0;
        serial = nextSerial;
        nextSerial++;
        this.start = start;
        // end starts equal to start and moves to each widget passed to addTarget.
        end = start;
        this.direction = direction;
    }

    public void addTarget(LayoutWidget widget) {
        targets.add(widget);
        // The last added widget becomes end; targets keeps insertion order and keeps duplicates.
        end = widget;
    }

    /**
     * Follows the anchor's targets, adding each opposite anchor's margin, and keeps the smallest
     * offset reached; a SolverRoot owner returns the offset unchanged and targets on the same
     * owner are skipped.
     */
    public final long findMinOffset(LayoutAnchor anchor, long offset) {
        LayoutWidget parent = anchor.owner;
        if (parent instanceof SolverRoot) {
            return offset;
        }

        long minOffset = offset;
        int targetsCount = anchor.targets.size();
        for (int i = 0; i < targetsCount; i++) {
            AnchorTarget target = anchor.targets.get(i);
            if (target instanceof LayoutAnchor) {
                LayoutAnchor oppositeAnchor = (LayoutAnchor) target;
                if (oppositeAnchor.owner != parent) {
                    long newOffset = findMinOffset(oppositeAnchor, oppositeAnchor.margin + offset);
                    if (newOffset < minOffset) {
                        minOffset = newOffset;
                    }
                }
            }
        }

        // Continue through the owner's start anchor when reaching its end anchor
        if (anchor == parent.endAnchor) {
            // Crossing the owner backward subtracts its length, e.g. offset 50 with length 30
            // gives 20 at its start anchor.
            long startOffset = offset - parent.getLength();

            long offsetFromStart = findMinOffset(parent.startAnchor, startOffset);
            if (offsetFromStart < minOffset) {
                minOffset = offsetFromStart;
            }

            // The start anchor's own margin also yields a candidate, so 20 with margin 8 gives 12.
            startOffset = startOffset - parent.startAnchor.margin;
            if (startOffset < minOffset) {
                minOffset = startOffset;
            }
        }

        return minOffset;
    }

    /**
     * Mirror of findMinOffset: keeps the largest offset reached and, from a start anchor, crosses
     * the owner forward by its length.
     */
    public final long findMaxOffset(LayoutAnchor anchor, long startingOffset) {
        LayoutWidget parent = anchor.owner;
        if (parent instanceof SolverRoot) {
            return startingOffset;
        }

        long maxOffset = startingOffset;
        int targetsCount = anchor.targets.size();
        for (int i = 0; i < targetsCount; i++) {
            AnchorTarget target = anchor.targets.get(i);
            if (target instanceof LayoutAnchor) {
                LayoutAnchor oppositeAnchor = (LayoutAnchor) target;
                if (oppositeAnchor.owner != parent) {
                    long newOffset = findMaxOffset(oppositeAnchor, oppositeAnchor.margin + startingOffset);
                    if (newOffset > maxOffset) {
                        maxOffset = newOffset;
                    }
                }
            }
        }

        // Continue through the owner's end anchor when reaching its start anchor
        if (anchor == parent.startAnchor) {
            // E.g. startingOffset 10 with length 30 gives 40 at the end anchor; 40 minus the end
            // margin is then also a candidate.
            long endOffset = startingOffset + parent.getLength();

            long offsetFromEnd = findMaxOffset(parent.endAnchor, endOffset);
            if (offsetFromEnd > maxOffset) {
                maxOffset = offsetFromEnd;
            }

            endOffset = endOffset - parent.endAnchor.margin;
            if (endOffset > maxOffset) {
                maxOffset = endOffset;
            }
        }

        return maxOffset;
    }

    /**
     * Returns 0 when the start widget does not apply to axis: a GuidelineWidget must match by
     * orientation, otherwise axis 0 needs a HorizontalWidget and any other axis a VerticalWidget.
     * Axis 0 reads the source's horizontal anchors, any other value the vertical ones.
     */
    public long computeOffset(ChangeSource source, int axis) {
        if (start instanceof GuidelineWidget) {
            GuidelineWidget widget = (GuidelineWidget) start;
            if (widget.orientation != axis) {
                return 0;
            }
        } else if (axis == 0) {
            if (!(start instanceof HorizontalWidget)) {
                return 0;
            }
        } else if (!(start instanceof VerticalWidget)) {
            return 0;
        }

        LayoutAnchor sourceStartAnchor;
        LayoutAnchor sourceEndAnchor;
        if (axis == 0) {
            sourceStartAnchor = source.horizontalAnchors.start;
            sourceEndAnchor = source.horizontalAnchors.end;
        } else {
            sourceStartAnchor = source.verticalAnchors.start;
            sourceEndAnchor = source.verticalAnchors.end;
        }

        boolean hasStartConstraint = start.startAnchor.connections.contains(sourceStartAnchor);
        boolean hasEndConstraint = start.endAnchor.connections.contains(sourceEndAnchor);
        long widgetSize = start.getLength();

        long minOffset;
        long maxOffset;
        long preferredSpace;
        long result;
        // Both sides tied to the source: free space on each side is derived, then split by the
        // widget's bias.
        if (hasStartConstraint && hasEndConstraint) {
            minOffset = findMaxOffset(start.startAnchor, 0);
            maxOffset = findMinOffset(start.endAnchor, 0);

            minOffset -= widgetSize;
            if (minOffset >= -start.endAnchor.margin) {
                minOffset += start.endAnchor.margin;
            }

            maxOffset = -maxOffset - widgetSize - start.startAnchor.margin;
            if (maxOffset >= start.startAnchor.margin) {
                maxOffset -= start.startAnchor.margin;
            }

            // Distribute the free space on both sides according to the bias
            float horizontalBias = start.bias.getRatio(axis);
            long newMaxOffset;
            if (horizontalBias > 0) {
                // E.g. bias 0.5 with maxOffset 10 and minOffset 10 gives 10/0.5 + 10/0.5 = 40; a
                // bias of 0 or below skips the division and leaves 0.
                newMaxOffset = (long) ((maxOffset / horizontalBias) + (minOffset / (1.0F - horizontalBias)));
                preferredSpace = newMaxOffset;
            } else {
                preferredSpace = 0;
            }

            // Adding 0.5 before the cast rounds: 40 * 0.5 + 0.5 = 20.5 truncates to 20, so the
            // span is the widget size plus 20 plus 20.
            newMaxOffset = ((long) (preferredSpace * horizontalBias + 0.5F));
            long span = widgetSize + newMaxOffset + (long) (preferredSpace * (1 - horizontalBias) + 0.5F);
            long spanWithStart = span + start.startAnchor.margin;
            result = spanWithStart - start.endAnchor.margin;
        } else if (hasStartConstraint) {
            // Start only: the larger of the reach from the start anchor, seeded with its margin,
            // and size plus start margin; e.g. reach 40, size 30, margin 8 gives 40.
            preferredSpace = findMaxOffset(start.startAnchor, start.startAnchor.margin);
            long startRequiredSize = widgetSize + start.startAnchor.margin;
            result = Math.max(preferredSpace, startRequiredSize);
        } else if (hasEndConstraint) {
            preferredSpace = findMinOffset(start.endAnchor, start.endAnchor.margin);
            long endRequiredSize = widgetSize - start.endAnchor.margin;
            // The minimum reach is negated before it is compared with the size minus the end
            // margin.
            result = Math.max(-preferredSpace, endRequiredSize);
        } else {
            // Unconstrained: start margin plus length minus end margin, e.g. 8 + 30 - 4 = 34.
            result = start.startAnchor.margin + start.getLength() - start.endAnchor.margin;
        }

        return result;
    }
}
