package com.velroria.gtb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.velroria.gtb.R;

/**
 * Logistics timeline: a ListView that shows all of its rows at full height (it sits inside a
 * ScrollView) and draws a node line in a left gutter. Every row gets a dot joined by a vertical
 * line; the first row, the latest node, gets a larger green dot, the others grey ones.
 */
public class CustomNodeListView extends ListView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint latestPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float gutterWidth;
    private final float nodeRadius;
    private final float latestRadius;
    /** Distance from a row's top to its dot centre, so the dot lines up with the first text line. */
    private final float nodeOffsetY;

    public CustomNodeListView(Context context) {
        this(context, null);
    }

    public CustomNodeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public CustomNodeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        gutterWidth = 24 * density;
        nodeRadius = 4 * density;
        latestRadius = 6 * density;
        nodeOffsetY = 24 * density;

        linePaint.setColor(getResources().getColor(R.color.simple_color_line));
        linePaint.setStrokeWidth(1 * density);
        nodePaint.setColor(getResources().getColor(R.color.simple_color_line));
        latestPaint.setColor(getResources().getColor(R.color.simple_text_color4_press));

        // The rows start after the gutter that holds the node line.
        setPadding(getPaddingLeft() + (int) gutterWidth, getPaddingTop(), getPaddingRight(),
                getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest allowed size makes ListView measure every row, so the whole
        // list shows inside the enclosing ScrollView.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float x = getPaddingLeft() - gutterWidth / 2f;
        int first = getFirstVisiblePosition();
        int headers = getHeaderViewsCount();

        // One line from the first dot to the last one, drawn under the dots.
        View firstChild = getChildAt(0);
        View lastChild = getChildAt(count - 1);
        float top = firstChild.getTop() + nodeOffsetY(firstChild);
        float bottom = lastChild.getTop() + nodeOffsetY(lastChild);
        if (bottom > top) {
            canvas.drawLine(x, top, x, bottom, linePaint);
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float y = child.getTop() + nodeOffsetY(child);
            if (first + i - headers == 0) {
                canvas.drawCircle(x, y, latestRadius, latestPaint);
            } else {
                canvas.drawCircle(x, y, nodeRadius, nodePaint);
            }
        }
    }

    private float nodeOffsetY(View child) {
        return Math.min(nodeOffsetY, child.getHeight() / 2f);
    }
}
