package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

import drag.DragCallback;
import numeric.Ranges;

/**
 * Routes the sheet's drag events into its BottomSheetBehavior; every decision reads fields of that
 * behavior.
 */
public final class SheetDragCallback extends DragCallback {
    public final BottomSheetBehavior sheet;

    public SheetDragCallback(BottomSheetBehavior sheet) {
        this.sheet = sheet;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        BottomSheetBehavior behavior = sheet;
        int i = behavior.L;
        if (i == 1) {
            return false;
        }
        if (behavior.a0) {
            return false;
        }
        // Capture is refused when L is 3, the pointer matches Y, and the view held by V can still
        // scroll up, so the inner content scrolls instead of the sheet. Otherwise only the view
        // held by U is captured.
        if (i != 3 || behavior.Y != pointerId || behavior.V == null || behavior.V.get() == null || !((View) behavior.V.get()).canScrollVertically(-1)) {
            System.currentTimeMillis();
            return behavior.U != null && behavior.U.get() == child;
        }
        return false;
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top) {
        sheet.u(top);
    }

    @Override
    public final void onDragStateChanged(int i) {
        BottomSheetBehavior behavior = sheet;
        if (i == 1 && behavior.K) {
            behavior.E(1);
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        int targetState;
        BottomSheetBehavior behavior = sheet;
        // picks the state the sheet settles into from the release velocity and position
        if (yvel < 0.0f) {
            if (!behavior.b) {
                int top = releasedChild.getTop();
                System.currentTimeMillis();
                targetState = top > behavior.E ? 6 : 3;
            } else {
                targetState = 3;
            }
        } else {
            if (!behavior.I || !behavior.F(releasedChild, yvel)) {
                // A mostly vertical downward fling picks 6 or 4, whichever of E and G is nearer
                // the top; with b set it is always 4.
                if (yvel != 0.0f && !(Math.abs(xvel) > Math.abs(yvel))) {
                    int top3 = releasedChild.getTop();
                    if (!behavior.b && Math.abs(top3 - behavior.E) < Math.abs(top3 - behavior.G)) {
                        targetState = 6;
                    } else {
                        targetState = 4;
                    }
                } else {
                    // No vertical speed, or a sideways release: the sheet snaps to the nearest
                    // resting offset.
                    int top2 = releasedChild.getTop();
                    if (!behavior.b) {
                        int i = behavior.E;
                        if (top2 < i) {
                            if (top2 < Math.abs(top2 - behavior.G)) {
                                targetState = 3;
                            } else {
                                targetState = 6;
                            }
                        } else if (Math.abs(top2 - i) < Math.abs(top2 - behavior.G)) {
                            targetState = 6;
                        } else {
                            targetState = 4;
                        }
                    } else if (Math.abs(top2 - behavior.D) < Math.abs(top2 - behavior.G)) {
                        targetState = 3;
                    } else {
                        targetState = 4;
                    }
                }
            } else if ((Math.abs(xvel) < Math.abs(yvel) && yvel > behavior.d) || (releasedChild.getTop() > (behavior.x() + behavior.T) / 2)) {
                targetState = 5;
            } else if (behavior.b || Math.abs(releasedChild.getTop() - behavior.x()) < Math.abs(releasedChild.getTop() - behavior.E)) {
                targetState = 3;
            } else {
                targetState = 6;
            }
        }
        behavior.G(targetState, releasedChild, true);
    }

    @Override
    public final int getVerticalDragRange() {
        BottomSheetBehavior behavior = sheet;
        if (behavior.I) {
            return behavior.T;
        }
        return behavior.G;
    }

    @Override
    public final int clampHorizontal(View child, int left) {
        // Horizontal movement is pinned to the current left edge.
        return child.getLeft();
    }

    @Override
    public final int clampVertical(View child, int top) {
        BottomSheetBehavior behavior = sheet;
        return Ranges.clamp(top, behavior.x(), getVerticalDragRange());
    }
}
