// Stand-in for RecyclerViewHeader (com.bartoszlipinski.recyclerviewheader), which no registry
// serves: a header shown above a RecyclerView's first item that scrolls with it.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerViewHeader(Context context) {
        super(context);
    }

    public static RecyclerViewHeader fromXml(Context context, int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        View.inflate(context, layoutRes, header);
        return header;
    }

    // The list is put in a FrameLayout, in its place, with the header over it; the first item
    // is offset by the header's height and the header follows that item as the list scrolls.
    public void attachTo(final RecyclerView recycler) {
        ViewGroup parent = (ViewGroup) recycler.getParent();
        int index = parent.indexOfChild(recycler);
        ViewGroup.LayoutParams params = recycler.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout frame = new FrameLayout(getContext());
        parent.addView(frame, index, params);
        frame.addView(recycler, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView list, RecyclerView.State state) {
                if (list.getChildAdapterPosition(view) == 0) {
                    outRect.top = getHeight();
                }
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    recycler.post(new Runnable() {
                        @Override
                        public void run() {
                            recycler.invalidateItemDecorations();
                        }
                    });
                }
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
                View first = layoutManager.findViewByPosition(0);
                if (first != null) {
                    setTranslationY(layoutManager.getDecoratedTop(first));
                } else if (list.getChildCount() > 0) {
                    setTranslationY(-getHeight());
                }
            }
        });
    }
}
