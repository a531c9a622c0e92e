/*
 * Lays out a vertical grid of tappable text cells, one per item of the list given to initDatas,
 * with column cells per row, and keeps a single selected item. initDatas resets the selection and
 * rebuilds every row. Cells start blank, and callers fill their text by index with setRowCellData.
 * A tap or performClickCell goes through doCellSelected, which restyles all cells, records the
 * chosen item and position, and calls the listener only when the position changes. Each cell's tag
 * holds its index as a string, and that index addresses both dataList and cellList.
 */
package com.velroria.gtb.view.autoaddview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.Utils;
import com.velroria.gtb.R;
import com.velroria.gtb.utils.CheckUtils;
import com.velroria.gtb.utils.ScreenUtils;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoAddView extends LinearLayout {
    private Context mContext;
    private List<TextView> cellList;
    private int cellMargin;
    private int cellWidth;
    private int rowHeight;
    /**
     * Drives the row count, each cell's tag index and the cell width, so all three change
     * together.
     */
    private int column = 3;//每行显示几列
    private int row = 0;
    private int cellTextSize = 12;
    private List dataList = null;//数据源
    public OnItemClickListens listens;//事件回调
    /**
     * -1 means nothing is selected; doCellSelected compares against it to skip repeat callbacks.
     */
    private int selectedPosition = -1;//默认为-1
    private Object selectedData;//当前选中的数据

    public AutoAddView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public AutoAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void initDatas(List responseList) {
        // An empty or null list returns before anything changes, so the previous cells and
        // selection stay on screen.
        if (CheckUtils.isListEmpty(responseList))
            return;

        dataList = responseList;
        clearColorData();
        trasforData();
    }

    public Object getSelectedData() {
        return selectedData;
    }

    public void setOnItemClickListens(OnItemClickListens listens) {
        this.listens = listens;
    }

    private void trasforData() {
        rowHeight = ScreenUtils.dip2px(mContext, 35);
        cellMargin = ScreenUtils.dip2px(mContext, 5);

        int showDataSize = getShowDataSize();
        if (showDataSize == 0)
            return;
        // Rounds up: 7 items with 3 columns give 7/3+1 = 3 rows.
        if (showDataSize % column == 0)
            row = showDataSize / column;
        else
            row = showDataSize / column + 1;

        if (row <= 0)
            return;

        // Old rows are dropped and cellList is refilled so that cell indexes keep matching
        // dataList positions.
        removeAllViews();

        if (cellList == null)
            cellList = new ArrayList<>();
        else
            cellList.clear();

        for (int i = 0; i < row; i++) {
            LinearLayout rowLL = initRowLayout();
            addView(rowLL);

            int rowCellNum = getRowCellNum(row, showDataSize, i);
            for (int j = 0; j < rowCellNum; j++) {
                TextView cellView = initRowCell(rowLL);
                // Row 1, column 2 gets tag "5" (1*3+2), the same index the item has in dataList.
                cellView.setTag("" + (i * column + j));//这里放入当前记录的位置
                cellView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doCellSelected(view);
                    }
                });
                cellList.add(cellView);
            }
        }
    }

    public void setRowCellData(String data, int showIndex) {
        // Indexes past the last cell are ignored.
        if (CheckUtils.isListEmpty(cellList) || showIndex >= cellList.size())
            return;

        ViewTextUtils.setText(cellList.get(showIndex), data);
    }

    private int getShowDataSize() {
        if (CheckUtils.isListEmpty(dataList))
            return 0;

        return dataList.size();
    }

    public void performClickCell(int clickIndex) {
        // An index without a cell throws, and the catch prints and swallows it, leaving the
        // selection unchanged.
        try {
            doCellSelected(cellList.get(clickIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void doCellSelected(View view) {
        int reClick = Integer.parseInt((String) view.getTag());

        selectedData = dataList.get(reClick);
        //控制其他数据项的状态
        for (int i = 0; i < dataList.size(); i++) {
            // Loops over dataList but indexes cellList, relying on trasforData having built one
            // cell per item.
            if (i == reClick)
                setCellSelected(cellList.get(i));
            else
                setCellNormal(cellList.get(i));
        }
        //判断去重
        if (reClick == selectedPosition)
            return;

        // Reached only when the tapped position differs from the previous one, so re-tapping a
        // selected cell restyles it without a callback.
        selectedPosition = reClick;
        if (listens != null)
            listens.onItemClick(cellList.get(selectedPosition), selectedData, selectedPosition);
    }

    /**
     * 设置cell选中/非选中 模式 </br>
     */
    private void setCellNormal(TextView cellView) {
        cellView.setTextColor(mContext.getResources().getColor(R.color.simple_text_color1));
        cellView.setBackgroundResource(R.drawable.simple_radius_grey_bg);
    }

    private void setCellSelected(TextView cellView) {
        cellView.setTextColor(mContext.getResources().getColor(R.color.simple_bg_white));
        cellView.setBackgroundResource(R.drawable.simple_choice_yellow_sel);
    }

    private LinearLayout initRowLayout() {
        LinearLayout rowLL = new LinearLayout(mContext);
        rowLL.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight + 2 * cellMargin);
        rowLL.setGravity(Gravity.CENTER_VERTICAL);
        rowLL.setLayoutParams(rowParams);
        return rowLL;
    }

    private TextView initRowCell(LinearLayout parentLayout) {
        TextView cellView = new TextView(mContext);
        // Each cell takes a column's share of the screen width (not of this view) less its left
        // and right margins, so width plus margins equals screenWidth/column.
        int wight = (Utils.getScreenWidth(mContext) / column) - 2 * cellMargin;
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(wight, rowHeight);
        // Horizontal margins are dp-derived pixels, while the 5 above and below are raw pixels.
        cellParams.setMargins(cellMargin, 5, cellMargin, 5);
        cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cellTextSize);
        cellView.setLayoutParams(cellParams);
        cellView.setGravity(Gravity.CENTER);
        cellView.setMaxLines(2); // 设置最多显示两行
        setCellNormal(cellView);
        parentLayout.addView(cellView);
        return cellView;
    }

    /**
     * Every row but the last is full; the last holds the remainder, or a full row when the
     * remainder is zero, so 7 items in 3 columns give 3, 3, 1.
     */
    private int getRowCellNum(int totalRow, int totalSize, int currentRow) {
        int rowCellNum;
        if (currentRow + 1 < totalRow) {
            rowCellNum = column;
        } else {
            if (totalSize % column == 0)
                rowCellNum = column;
            else
                rowCellNum = totalSize % column;
        }
        return rowCellNum;
    }

    public void clearColorData() {
        // Resets only the stored selection; cells keep their look until the next rebuild or
        // selection.
        selectedPosition = -1;
        selectedData = null;
    }

    public interface OnItemClickListens {
        void onItemClick(View clickView, Object data, int position);
    }
}
