// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (AndroidX constraintlayout): places children by constraints to the parent and to each other.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads the app-namespace constraints layout_constraint{Left,Right,Start,End,Top,Bottom}_to{..}Of
 * ("parent" or a view id), layout_constraint{Horizontal,Vertical}_bias and
 * layout_constraintDimensionRatio. On each axis a child with both sides constrained sits between
 * its anchors by its bias (0dp fills the space between them), one constrained side puts it against
 * that anchor, none puts it at the start; margins apply, and a gone child is a point at its place.
 * A wrap_content layout takes the size its children need.
 */
public class ConstraintLayout extends ViewGroup {

    private int[] mLeft = new int[0];
    private int[] mTop = new int[0];

    public ConstraintLayout(Context context) {
        this(context, null);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = getChildCount();
        int[] width = new int[n];
        int[] height = new int[n];
        mLeft = new int[n];
        mTop = new int[n];
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentWidth = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : -1;
        int parentHeight = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : -1;
        int widthLimit = widthMode == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(widthMeasureSpec);
        int heightLimit = heightMode == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.resolveLayoutDirection(getLayoutDirection());
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(spec(lp.width, lp.leftMargin + lp.rightMargin + getPaddingLeft() + getPaddingRight(),
                    parentWidth, widthLimit),
                    spec(lp.height, lp.topMargin + lp.bottomMargin + getPaddingTop() + getPaddingBottom(),
                    parentHeight, heightLimit));
            width[i] = child.getMeasuredWidth();
            height[i] = child.getMeasuredHeight();
            if (lp.width == 0 && lp.height > 0 && lp.dimensionRatioValue > 0) {
                width[i] = (int) (lp.height * lp.dimensionRatioValue);
            }
        }

        if (parentWidth < 0) {
            int needed = solve(true, -1, mLeft, width);
            parentWidth = widthLimit < 0 ? needed : Math.min(needed, widthLimit);
        }
        solve(true, parentWidth, mLeft, width);

        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (lp.height == 0 && lp.dimensionRatioValue > 0 && !lp.ratioSetsWidth) {
                height[i] = (int) (width[i] / lp.dimensionRatioValue);
                child.measure(MeasureSpec.makeMeasureSpec(width[i], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height[i], MeasureSpec.EXACTLY));
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(width[i], MeasureSpec.EXACTLY),
                    spec(lp.height, lp.topMargin + lp.bottomMargin + getPaddingTop() + getPaddingBottom(),
                    parentHeight, heightLimit));
            height[i] = child.getMeasuredHeight();
        }

        if (parentHeight < 0) {
            int needed = solve(false, -1, mTop, height);
            parentHeight = heightLimit < 0 ? needed : Math.min(needed, heightLimit);
        }
        solve(false, parentHeight, mTop, height);

        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && (child.getMeasuredWidth() != width[i]
                    || child.getMeasuredHeight() != height[i])) {
                child.measure(MeasureSpec.makeMeasureSpec(width[i], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height[i], MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(Math.max(parentWidth, getSuggestedMinimumWidth()),
                Math.max(parentHeight, getSuggestedMinimumHeight()));
    }

    /** A child's measure spec on one axis before its constraints are solved (margins include padding). */
    private static int spec(int dimension, int margins, int parentSize, int limit) {
        if (dimension >= 1) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        if (dimension == LayoutParams.MATCH_PARENT && parentSize >= 0) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, parentSize - margins), MeasureSpec.EXACTLY);
        }
        int available = parentSize >= 0 ? parentSize : limit;
        if (available < 0) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(0, available - margins), MeasureSpec.AT_MOST);
    }

    /**
     * Solves one axis: fills pos (start edge of each child) and, for 0dp children, size. With
     * parentSize -1 the constraints to the parent's end are left out and the size the children
     * need is returned.
     */
    private int solve(boolean horizontal, int parentSize, int[] pos, int[] size) {
        int n = getChildCount();
        boolean[] done = new boolean[n];
        int padStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int padEnd = horizontal ? getPaddingRight() : getPaddingBottom();
        int remaining = n;
        for (int pass = 0; pass <= n && remaining > 0; pass++) {
            boolean progress = false;
            for (int i = 0; i < n; i++) {
                if (done[i]) {
                    continue;
                }
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                boolean gone = child.getVisibility() == GONE;
                int startTarget = horizontal ? lp.startTarget() : lp.topTarget();
                boolean startToEnd = horizontal ? lp.startToEndSide() : lp.topToBottomSide();
                int endTarget = horizontal ? lp.endTarget() : lp.bottomTarget();
                boolean endToEnd = horizontal ? lp.endToEndSide() : lp.bottomToBottomSide();
                int dimension = horizontal ? lp.width : lp.height;
                if (dimension == LayoutParams.MATCH_PARENT) {
                    startTarget = LayoutParams.PARENT_ID;
                    startToEnd = false;
                    endTarget = LayoutParams.PARENT_ID;
                    endToEnd = true;
                }
                Integer start = anchor(startTarget, startToEnd, horizontal, parentSize, padStart, padEnd, pos, size, done);
                Integer end = anchor(endTarget, endToEnd, horizontal, parentSize, padStart, padEnd, pos, size, done);
                if ((start == null && startTarget != LayoutParams.UNSET && indexOf(startTarget) >= 0)
                        || (end == null && endTarget != LayoutParams.UNSET && indexOf(endTarget) >= 0)) {
                    continue;
                }
                int marginStart = gone ? 0 : horizontal ? lp.leftMargin : lp.topMargin;
                int marginEnd = gone ? 0 : horizontal ? lp.rightMargin : lp.bottomMargin;
                if (gone) {
                    size[i] = 0;
                }
                if (start != null && end != null) {
                    if (!gone && (dimension == 0 || dimension == LayoutParams.MATCH_PARENT) && !ratioFixed(lp, horizontal)) {
                        size[i] = Math.max(0, end - start - marginStart - marginEnd);
                        pos[i] = start + marginStart;
                    } else {
                        float bias = horizontal ? lp.horizontalBias : lp.verticalBias;
                        int free = end - marginEnd - start - marginStart - size[i];
                        pos[i] = start + marginStart + (int) (free * bias);
                    }
                } else if (start != null) {
                    pos[i] = start + marginStart;
                } else if (end != null) {
                    pos[i] = end - marginEnd - size[i];
                } else {
                    pos[i] = padStart + marginStart;
                }
                done[i] = true;
                remaining--;
                progress = true;
            }
            // Children still unsolved, such as a chain whose members anchor to each other, all go
            // to the start padding; AndroidX lays such views out as a chain across the space.
            if (!progress) {
                for (int i = 0; i < n; i++) {
                    if (!done[i]) {
                        pos[i] = padStart;
                        done[i] = true;
                    }
                }
                break;
            }
        }
        int needed = padStart + padEnd;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int marginEnd = horizontal ? lp.rightMargin : lp.bottomMargin;
            int marginStart = horizontal ? lp.leftMargin : lp.topMargin;
            needed = Math.max(needed, pos[i] + size[i] + marginEnd + padEnd);
            needed = Math.max(needed, padStart + marginStart + size[i] + marginEnd + padEnd);
        }
        return needed;
    }

    private static boolean ratioFixed(LayoutParams lp, boolean horizontal) {
        return lp.dimensionRatioValue > 0 && (horizontal ? lp.height > 0 : !lp.ratioSetsWidth);
    }

    /** Where an anchor is: the parent's edge, or a solved sibling's edge; null when not known. */
    private Integer anchor(int target, boolean toEndSide, boolean horizontal, int parentSize, int padStart, int padEnd,
            int[] pos, int[] size, boolean[] done) {
        if (target == LayoutParams.UNSET) {
            return null;
        }
        if (target == LayoutParams.PARENT_ID) {
            if (!toEndSide) {
                return padStart;
            }
            return parentSize < 0 ? null : parentSize - padEnd;
        }
        int index = indexOf(target);
        if (index < 0 || !done[index]) {
            return null;
        }
        return toEndSide ? pos[index] + size[index] : pos[index];
    }

    private int indexOf(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < mLeft.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(mLeft[i], mTop[i], mLeft[i] + child.getMeasuredWidth(), mTop[i] + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** A child's margins and constraints. Targets are view ids, PARENT_ID, or UNSET. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int baselineToBaseline = UNSET;
        public int startToEnd = UNSET;
        public int startToStart = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public String dimensionRatio;
        float dimensionRatioValue;
        boolean ratioSetsWidth;
        private boolean mRtl;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Only attributes written on the tag are read, matched by name, so constraints that
            // come from a style are ignored here, while AndroidX reads them through styled
            // attributes.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (!name.startsWith("layout_constraint")) {
                    continue;
                }
                // Other constraint attributes, such as chain styles, percent and min or max sizes,
                // constrainedWidth and gone margins, are skipped here, though AndroidX honours
                // them.
                switch (name) {
                    case "layout_constraintLeft_toLeftOf":
                        leftToLeft = target(attrs, i);
                        break;
                    case "layout_constraintLeft_toRightOf":
                        leftToRight = target(attrs, i);
                        break;
                    case "layout_constraintRight_toLeftOf":
                        rightToLeft = target(attrs, i);
                        break;
                    case "layout_constraintRight_toRightOf":
                        rightToRight = target(attrs, i);
                        break;
                    case "layout_constraintTop_toTopOf":
                        topToTop = target(attrs, i);
                        break;
                    case "layout_constraintTop_toBottomOf":
                        topToBottom = target(attrs, i);
                        break;
                    case "layout_constraintBottom_toTopOf":
                        bottomToTop = target(attrs, i);
                        break;
                    case "layout_constraintBottom_toBottomOf":
                        bottomToBottom = target(attrs, i);
                        break;
                    case "layout_constraintBaseline_toBaselineOf":
                        baselineToBaseline = target(attrs, i);
                        break;
                    case "layout_constraintStart_toEndOf":
                        startToEnd = target(attrs, i);
                        break;
                    case "layout_constraintStart_toStartOf":
                        startToStart = target(attrs, i);
                        break;
                    case "layout_constraintEnd_toStartOf":
                        endToStart = target(attrs, i);
                        break;
                    case "layout_constraintEnd_toEndOf":
                        endToEnd = target(attrs, i);
                        break;
                    case "layout_constraintHorizontal_bias":
                        horizontalBias = attrs.getAttributeFloatValue(i, 0.5f);
                        break;
                    case "layout_constraintVertical_bias":
                        verticalBias = attrs.getAttributeFloatValue(i, 0.5f);
                        break;
                    case "layout_constraintDimensionRatio":
                        setDimensionRatio(attrs.getAttributeValue(i));
                        break;
                    default:
                        break;
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** "parent" (PARENT_ID) or a view id reference. */
        private static int target(AttributeSet attrs, int i) {
            int id = attrs.getAttributeResourceValue(i, UNSET);
            if (id != UNSET) {
                return id;
            }
            String value = attrs.getAttributeValue(i);
            if (value == null || "parent".equals(value) || "0".equals(value)) {
                return PARENT_ID;
            }
            if (value.startsWith("@")) {
                try {
                    return Integer.parseInt(value.substring(1));
                } catch (NumberFormatException e) {
                    return UNSET;
                }
            }
            return UNSET;
        }

        /** "16:9", "1.5", "W,16:9" or "H,16:9": width over height. */
        void setDimensionRatio(String value) {
            dimensionRatio = value;
            dimensionRatioValue = 0;
            if (value == null) {
                return;
            }
            String ratioText = value;
            int comma = value.indexOf(',');
            if (comma > 0) {
                ratioSetsWidth = value.substring(0, comma).trim().equalsIgnoreCase("W");
                ratioText = value.substring(comma + 1);
            }
            int colon = ratioText.indexOf(':');
            try {
                dimensionRatioValue = colon >= 0
                        ? Float.parseFloat(ratioText.substring(0, colon)) / Float.parseFloat(ratioText.substring(colon + 1))
                        : Float.parseFloat(ratioText);
            } catch (NumberFormatException e) {
                dimensionRatioValue = 0;
            }
        }

        @Override
        public void resolveLayoutDirection(int layoutDirection) {
            super.resolveLayoutDirection(layoutDirection);
            mRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        }

        int startTarget() {
            if (leftToLeft != UNSET || leftToRight != UNSET) {
                return leftToLeft != UNSET ? leftToLeft : leftToRight;
            }
            return mRtl ? (endToEnd != UNSET ? endToEnd : endToStart) : (startToStart != UNSET ? startToStart : startToEnd);
        }

        boolean startToEndSide() {
            if (leftToLeft != UNSET || leftToRight != UNSET) {
                return leftToLeft == UNSET;
            }
            return mRtl ? endToEnd == UNSET : startToStart == UNSET;
        }

        int endTarget() {
            if (rightToRight != UNSET || rightToLeft != UNSET) {
                return rightToRight != UNSET ? rightToRight : rightToLeft;
            }
            return mRtl ? (startToStart != UNSET ? startToStart : startToEnd) : (endToEnd != UNSET ? endToEnd : endToStart);
        }

        boolean endToEndSide() {
            if (rightToRight != UNSET || rightToLeft != UNSET) {
                return rightToRight != UNSET;
            }
            return mRtl ? startToStart != UNSET : endToEnd != UNSET;
        }

        int topTarget() {
            // A baseline constraint here lines up the child's top with the target's top and drops
            // any bottom constraint; AndroidX aligns the two baselines.
            if (baselineToBaseline != UNSET) {
                return baselineToBaseline;
            }
            return topToTop != UNSET ? topToTop : topToBottom;
        }

        boolean topToBottomSide() {
            return baselineToBaseline == UNSET && topToTop == UNSET && topToBottom != UNSET;
        }

        int bottomTarget() {
            if (baselineToBaseline != UNSET) {
                return UNSET;
            }
            return bottomToBottom != UNSET ? bottomToBottom : bottomToTop;
        }

        boolean bottomToBottomSide() {
            return bottomToBottom != UNSET;
        }
    }
}
