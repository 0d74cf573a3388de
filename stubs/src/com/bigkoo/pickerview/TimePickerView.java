/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 2.x API): a small working
 * replacement with only the members this app calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month and day columns in a bottom dialog; "确定" reports the chosen day at 00:00 local
 * time. The day column follows the length of the chosen month.
 */
public class TimePickerView {
    private final PickerDialog dialog;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private OnTimeSelectListener listener;

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context, Type type) {
        dialog = new PickerDialog(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTimeSelect(chosen(day.getValue()).getTime());
                }
            }
        });
        year = dialog.addColumn();
        month = dialog.addColumn();
        day = dialog.addColumn();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        setRange(thisYear - 100, thisYear + 100);
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener refresh = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshDays();
            }
        };
        year.setOnValueChangedListener(refresh);
        month.setOnValueChangedListener(refresh);
        setTime(new Date());
    }

    public void setRange(int startYear, int endYear) {
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        year.setWrapSelectorWheel(false);
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        refreshDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    /** Month and day wrap around when cyclic; the year never does. */
    public void setCyclic(boolean cyclic) {
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    private void refreshDays() {
        boolean wrap = day.getWrapSelectorWheel();
        day.setMaxValue(chosen(1).getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(wrap);
    }

    private Calendar chosen(int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, dayOfMonth);
        return c;
    }
}
