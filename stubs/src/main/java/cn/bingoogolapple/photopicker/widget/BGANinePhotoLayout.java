// Stand-in for BGAPhotoPicker, which can't be had here: only the members this app calls (also the
// obfuscated ones). A grid of up to nine photos, three to a row, loaded with Glide.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the BGAPhotoPicker class, which takes its item spacing and other settings from XML
 * attributes and by default shows a lone photo large, this grid ignores the attributes, fixes the
 * gap at 4 dp and the columns at three, and lays out even a single photo as one grid cell.
 */
public class BGANinePhotoLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    private static final int MAX = 9;
    private final int gap;
    private ArrayList<String> data = new ArrayList<>();
    private boolean expand;
    private Delegate delegate;
    private int cell;

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> photos) {
        data = photos != null ? photos : new ArrayList<>();
        refreshItems();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** With expand set, every photo shows instead of the first nine. */
    public void setIsExpand(boolean expand) {
        this.expand = expand;
    }

    public void refreshItems() {
        removeAllViews();
        int count = expand ? data.size() : Math.min(data.size(), MAX);
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(view).load(data.get(i)).into(view);
            final int position = i;
            view.setOnClickListener(v -> onItemClick(v, position));
            addView(view);
        }
        setVisibility(count == 0 ? GONE : VISIBLE);
    }

    /** = refreshItems() */
    public void i() {
        refreshItems();
    }

    /** On-screen bounds of the first count photos, in order. */
    public List<Rect> getNinePhotoDrawableRects(int count) {
        List<Rect> rects = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Rect rect = new Rect();
            View child = getChildAt(i);
            if (child != null) {
                child.getGlobalVisibleRect(rect);
            }
            rects.add(rect);
        }
        return rects;
    }

    private void onItemClick(View view, int position) {
        if (delegate == null) {
            return;
        }
        if (!expand && position == MAX - 1 && data.size() > MAX) {
            delegate.onClickExpand(this, view, position, data.get(position), data);
        } else {
            delegate.onClickNinePhotoItem(this, view, position, data.get(position), data);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        cell = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model,
                                  List<String> models);

        void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model,
                           List<String> models);
    }

    /** = Delegate */
    public interface a extends Delegate {
    }
}
