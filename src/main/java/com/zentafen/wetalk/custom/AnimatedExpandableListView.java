/*
 * Animates a group opening and closing by swapping its rows for one placeholder. The animated
 * calls record an ExpandedGroupState in the adapter; while it exists, the adapter reports one
 * child of an extra view type and returns a GroupViewHolder. The holder builds the real rows
 * off-list, draws them stacked and clipped, and has its height driven by HeightAnimation.
 * HeightAnimation writes each frame's height into the shared state, so a rebind mid-animation
 * keeps the current height. setAdapter must receive an AnimatedGroupAdapter before either animated
 * call is used.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView whose groups open and close with a height animation. While a group
 * animates, its adapter shows one GroupViewHolder in place of the group's rows: a view that
 * draws those rows and grows or shrinks. The adapter must extend AnimatedGroupAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Milliseconds given to every HeightAnimation, for both expanding and collapsing.
     */
    private static final int ANIMATION_DURATION = 300;

    private AnimatedGroupAdapter adapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter that is not an AnimatedGroupAdapter fails this cast with ClassCastException.
        this.adapter = (AnimatedGroupAdapter) adapter;
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        // The state is recorded before expandGroup so that the refresh expandGroup triggers
        // already sees one placeholder child, which then grows from 0.
        adapter.startAnimation(groupPosition, true);
        return expandGroup(groupPosition);
    }

    /** The group stays expanded until its rows have shrunk away. */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        adapter.startAnimation(groupPosition, false);
        // There is no collapseGroup call here; the refresh makes the open group report one child,
        // and that placeholder shrinks from full height. The return value is the group's current
        // expanded flag, which is still true for a group that was open.
        adapter.notifyDataSetChanged();
        return isGroupExpanded(groupPosition);
    }

    /** A group's animation: whether it opens, and the rows' height drawn now (-1 before it runs). */
    static class ExpandedGroupState {
        boolean expanding;
        /**
         * -1 means no frame has run yet; HeightAnimation replaces it with the real height on every
         * frame.
         */
        int animatedHeight = -1;
    }

    /** Base adapter: the subclass gives its real rows, this one swaps them for the animation. */
    public abstract static class AnimatedGroupAdapter extends BaseExpandableListAdapter {

        /**
         * Keyed by group position; having an entry is what switches a group to the single
         * placeholder. Positions are not shifted if groups are added or removed.
         */
        private final SparseArray<ExpandedGroupState> animatingGroups = new SparseArray<>();

        public abstract int getRealChildTypeCount();

        public abstract int getRealChildType(int groupPosition, int childPosition);

        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        /**
         * put replaces any earlier state for the position, so starting again resets animatedHeight
         * to -1 and the direction.
         */
        void startAnimation(int groupPosition, boolean expanding) {
            ExpandedGroupState state = new ExpandedGroupState();
            state.expanding = expanding;
            animatingGroups.put(groupPosition, state);
        }

        void finishAnimation(int groupPosition) {
            // Once the entry is gone, the group reports and draws its real rows again on the next
            // refresh.
            animatingGroups.remove(groupPosition);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // For example, a group with 5 real rows reports 1 while it animates and 5 otherwise.
            return animatingGroups.get(groupPosition) != null ? 1 : getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildTypeCount() {
            // One more type for the animating view.
            return getRealChildTypeCount() + 1;
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            // Because the placeholder has its own type, a convertView offered for it is always a
            // holder or null, never a real row.
            return animatingGroups.get(groupPosition) != null
                    ? getRealChildTypeCount() : getRealChildType(groupPosition, childPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            ExpandedGroupState state = animatingGroups.get(groupPosition);
            if (state == null) {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            GroupViewHolder holder = convertView instanceof GroupViewHolder
                    ? (GroupViewHolder) convertView : new GroupViewHolder(parent.getContext());
            // Fresh layout params each call; the height set below overrides the 0 given here.
            holder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            // The rows are rebuilt and measured on every call, so the total height follows the
            // current real data.
            int rowsHeight = holder.setRows(this, groupPosition, parent);
            // The tag marks a holder whose animation has already started, so calls made before the
            // first frame, while animatedHeight is still -1, don't start a second one.
            if (state.animatedHeight == -1 && !Integer.valueOf(1).equals(holder.getTag())) {
                holder.setTag(Integer.valueOf(1));
                // If the rows total 300 px, expanding runs 0 to 300 and collapsing runs 300 to 0.
                int from = state.expanding ? 0 : rowsHeight;
                int to = state.expanding ? rowsHeight : 0;
                HeightAnimation animation = new HeightAnimation(holder, state, from, to);
                animation.setDuration(ANIMATION_DURATION);
                if (state.expanding) {
                    animation.setAnimationListener(new ExpandAnimationListener(this, groupPosition, holder));
                } else {
                    animation.setAnimationListener(new CollapseAnimationListener(this, groupPosition,
                            (ExpandableListView) parent, state, holder));
                }
                // The height is set to the start value before the animation begins, so the first
                // layout matches the first frame.
                holder.getLayoutParams().height = from;
                holder.startAnimation(animation);
            } else {
                // Later calls take the last animated height; max with 0 turns the initial -1 into
                // 0.
                holder.getLayoutParams().height = Math.max(state.animatedHeight, 0);
            }
            return holder;
        }
    }

    /** Draws a group's real rows one under the other, cut to its own (animated) height. */
    static class GroupViewHolder extends View {

        /**
         * The real row views, kept only so onDraw can paint them; they are never added as
         * children.
         */
        private final List<View> rows = new ArrayList<>();

        GroupViewHolder(Context context) {
            super(context);
        }

        /** Builds, measures and lays out the group's rows; returns their total height. */
        int setRows(AnimatedGroupAdapter adapter, int groupPosition, ViewGroup parent) {
            rows.clear();
            // Rows are measured at exactly the list's width and at their natural height; if the
            // list has no width yet, every row is measured at width 0.
            int width = parent.getWidth();
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int total = 0;
            int count = adapter.getRealChildrenCount(groupPosition);
            for (int i = 0; i < count; i++) {
                // A null convertView makes the adapter build fresh rows; isLastChild is true only
                // for the final row, e.g. at i = 2 when count is 3. A group with no rows totals 0.
                View row = adapter.getRealChildView(groupPosition, i, i == count - 1, null, parent);
                row.measure(widthSpec, heightSpec);
                // Each row is laid out at the origin, because onDraw moves the canvas down between
                // rows.
                row.layout(0, 0, width, row.getMeasuredHeight());
                total += row.getMeasuredHeight();
                rows.add(row);
            }
            return total;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // Clipping to the current height hides the part of the rows below the animated edge.
            canvas.clipRect(0, 0, getWidth(), getHeight());
            for (View row : rows) {
                row.draw(canvas);
                // The canvas moves down after each row, so rows 100 and 80 px tall are drawn at y
                // 0 and y 100.
                canvas.translate(0, row.getHeight());
            }
            // Restoring undoes both the clip and the accumulated translations before the view's
            // other drawing.
            canvas.restore();
        }
    }

    /** Moves the holder's height from one value to another and records it in the group state. */
    private static class HeightAnimation extends Animation {
        private final View view;
        private final ExpandedGroupState state;
        private final int from;
        private final int to;

        HeightAnimation(View view, ExpandedGroupState state, int from, int to) {
            this.view = view;
            this.state = state;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // For example, going from 0 to 300 gives 150 at time 0.5; the int cast truncates, so
            // time 0.333 gives 99.
            int height = from + (int) ((to - from) * interpolatedTime);
            // Recording the height here lets getChildView restore it if the list rebinds the
            // holder mid-animation.
            state.animatedHeight = height;
            view.getLayoutParams().height = height;
            // A new layout pass on every frame makes the list move the rows below as the holder
            // grows or shrinks.
            view.requestLayout();
        }
    }
}
