package com.velroria.gtb.view.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.Sendtime;
import com.velroria.gtb.view.timeselector.Utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Bottom dialog for picking a delivery day and time slot. Year, month and day columns are limited
 * to the range startDate..endDate (both "yyyy-MM-dd", inclusive); the slot column lists the
 * Sendtime's todayTimeList when today is picked, tomorrowTimeList for tomorrow and timeList for
 * any later day (a null day list falls back to timeList). "确定" is enabled only when the picked
 * day has a slot; it closes the dialog and calls
 * {@link ResultHandler#handle(String, String)} with the day as "yyyy-MM-dd" and the slot text.
 * "取消", the back key or a touch outside close without a result.
 *
 * An unparsable startDate counts as today; an unparsable endDate, or one before startDate, counts
 * as startDate.
 */
public class TimeSelector {

    /** Receives the picked day ("yyyy-MM-dd") and the picked slot text. */
    public interface ResultHandler {
        void handle(String time, String text);
    }

    /** Which date columns are shown. YMD: year, month and day (the slot column is always shown). */
    public enum MODE {
        YMD
    }

    private static final String FORMAT_DAY = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    private final Sendtime sendtime;
    private final Calendar startDay;
    private final Calendar endDay;

    private MODE mode = MODE.YMD;
    private boolean isLoop;

    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker slotPicker;
    private TextView sureView;
    /** Slots of the picked day; empty when the day has none. */
    private List<String> slots = new ArrayList<String>();

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate,
                        String endDate, Sendtime sendtime) {
        this.context = context;
        this.handler = resultHandler;
        this.sendtime = sendtime;

        Date start = DateUtil.parse(startDate, FORMAT_DAY);
        startDay = dayOf(start != null ? start : new Date());
        Date end = DateUtil.parse(endDate, FORMAT_DAY);
        Calendar endCal = end != null ? dayOf(end) : (Calendar) startDay.clone();
        endDay = endCal.before(startDay) ? (Calendar) startDay.clone() : endCal;
    }

    /** Only YMD exists, and it is the default; a null mode is ignored. */
    public void setMode(MODE mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    /** Whether the columns wrap round from their last value to their first. */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        if (dialog != null) {
            applyLoop();
        }
    }

    /** Builds the dialog the first time and shows it at the first day and slot of the range. */
    public void show() {
        if (dialog == null) {
            buildDialog();
        }
        setRange(yearPicker, startDay.get(Calendar.YEAR), endDay.get(Calendar.YEAR),
                startDay.get(Calendar.YEAR), "年");
        updateMonths(startDay.get(Calendar.MONTH) + 1, startDay.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    // ---------------------------------------------------------------- columns

    /** Limits the month column to the range for the picked year, then the days; wanted values are clamped. */
    private void updateMonths(int wantedMonth, int wantedDay) {
        int year = yearPicker.getValue();
        int min = year == startDay.get(Calendar.YEAR) ? startDay.get(Calendar.MONTH) + 1 : 1;
        int max = year == endDay.get(Calendar.YEAR) ? endDay.get(Calendar.MONTH) + 1 : 12;
        setRange(monthPicker, min, max, wantedMonth, "月");
        updateDays(wantedDay);
    }

    private void updateDays(int wantedDay) {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int min = 1;
        int max = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == startDay.get(Calendar.YEAR) && month == startDay.get(Calendar.MONTH) + 1) {
            min = startDay.get(Calendar.DAY_OF_MONTH);
        }
        if (year == endDay.get(Calendar.YEAR) && month == endDay.get(Calendar.MONTH) + 1) {
            max = endDay.get(Calendar.DAY_OF_MONTH);
        }
        setRange(dayPicker, min, max, wantedDay, "日");
        updateSlots();
    }

    private void updateSlots() {
        slots = slotsFor(pickedDay());
        String previous = slotPicker.getDisplayedValues() != null
                && slotPicker.getValue() < slotPicker.getDisplayedValues().length
                ? slotPicker.getDisplayedValues()[slotPicker.getValue()] : null;
        String[] values = slots.isEmpty() ? new String[] {"无可选时段"} : slots.toArray(new String[0]);
        // Displayed values must be cleared before the range shrinks, and set after it grows.
        slotPicker.setDisplayedValues(null);
        slotPicker.setMinValue(0);
        slotPicker.setMaxValue(values.length - 1);
        slotPicker.setDisplayedValues(values);
        int keep = previous != null ? slots.indexOf(previous) : -1;
        slotPicker.setValue(keep >= 0 ? keep : 0);
        slotPicker.setEnabled(!slots.isEmpty());
        sureView.setEnabled(!slots.isEmpty());
        sureView.setTextColor(context.getResources().getColor(
                slots.isEmpty() ? R.color.simple_text_color7 : R.color.simple_text_color3));
        applyLoop();
    }

    private List<String> slotsFor(Calendar day) {
        List<String> list = null;
        if (sendtime != null) {
            Calendar today = dayOf(new Date());
            Calendar tomorrow = (Calendar) today.clone();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            if (sameDay(day, today)) {
                list = sendtime.todayTimeList != null ? sendtime.todayTimeList : sendtime.timeList;
            } else if (sameDay(day, tomorrow)) {
                list = sendtime.tomorrowTimeList != null ? sendtime.tomorrowTimeList : sendtime.timeList;
            } else {
                list = sendtime.timeList;
            }
        }
        List<String> result = new ArrayList<String>();
        if (list != null) {
            for (String slot : list) {
                if (slot != null && slot.trim().length() > 0) {
                    result.add(slot);
                }
            }
        }
        return result;
    }

    private Calendar pickedDay() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return day;
    }

    /**
     * Sets the picker to the values min..max shown as "value + suffix" and selects wanted, clamped
     * into the range. Labels are set as displayed values rather than through a Formatter, which
     * NumberPicker does not apply to the value first shown.
     */
    private static void setRange(NumberPicker picker, int min, int max, int wanted, String suffix) {
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (min + i) + suffix;
        }
        // Displayed values must be cleared before the range changes, and set after it.
        picker.setDisplayedValues(null);
        // The order keeps min <= max at every step (the new range may lie wholly above the old).
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(min, Math.min(max, wanted)));
    }

    private void applyLoop() {
        yearPicker.setWrapSelectorWheel(isLoop);
        monthPicker.setWrapSelectorWheel(isLoop);
        dayPicker.setWrapSelectorWheel(isLoop);
        slotPicker.setWrapSelectorWheel(isLoop);
    }

    private static Calendar dayOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // ---------------------------------------------------------------- dialog

    private void buildDialog() {
        dialog = new Dialog(context, R.style.cart_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.simple_bg_white));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", R.color.simple_text_color15);
        TextView title = barText("选择配送时间", R.color.simple_text_color1);
        title.setGravity(Gravity.CENTER);
        sureView = barText("确定", R.color.simple_text_color3);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(sureView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.simple_color_line));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // The pickers use a light Material theme, whatever the dialog's own theme is.
        Context pickerContext = new ContextThemeWrapper(context, android.R.style.Theme_Material_Light_Dialog);
        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);
        yearPicker = newPicker(pickerContext);
        monthPicker = newPicker(pickerContext);
        dayPicker = newPicker(pickerContext);
        slotPicker = newPicker(pickerContext);
        columns.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        columns.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        columns.addView(dayPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        columns.addView(slotPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5));
        root.addView(columns, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonths(monthPicker.getValue(), dayPicker.getValue());
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(dayPicker.getValue());
            }
        });
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateSlots();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slots.isEmpty()) {
                    return;
                }
                String day = DateUtil.format(pickedDay().getTime(), FORMAT_DAY);
                String slot = slots.get(Math.min(slotPicker.getValue(), slots.size() - 1));
                dialog.dismiss();
                if (handler != null) {
                    handler.handle(day, slot);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private NumberPicker newPicker(Context pickerContext) {
        NumberPicker picker = new NumberPicker(pickerContext);
        // Values are picked by scrolling only; typing into the field is not offered.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private TextView barText(String text, int colorRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(context.getResources().getColor(colorRes));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int h = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
        int v = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        view.setPadding(h, v, h, v);
        return view;
    }
}
