/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 2.x API): a small working
 * replacement with only the members this app calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked columns in a bottom dialog: the second column lists the children of the item
 * chosen in the first, the third those of the item chosen in the second. "确定" reports the three
 * indexes. Items show as String.valueOf(item). The columns are always linked (every caller passes
 * linkage true).
 */
public class OptionsPickerView<T> {
    private final PickerDialog dialog;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private final NumberPicker column3;
    private ArrayList<T> items1 = new ArrayList<>();
    private ArrayList<ArrayList<T>> items2 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<T>>> items3 = new ArrayList<>();
    private boolean cyclic1;
    private boolean cyclic2;
    private boolean cyclic3;
    private OnOptionsSelectListener listener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        dialog = new PickerDialog(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOptionsSelect(column1.getValue(), column2.getValue(), column3.getValue());
                }
            }
        });
        column1 = dialog.addColumn();
        column2 = dialog.addColumn();
        column3 = dialog.addColumn();
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshColumn2();
            }
        });
        column2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshColumn3();
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(column1, items1, cyclic1);
        refreshColumn2();
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
        column1.setWrapSelectorWheel(cyclic1);
        column2.setWrapSelectorWheel(cyclic2);
        column3.setWrapSelectorWheel(cyclic3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    private void refreshColumn2() {
        fill(column2, child(items2, column1.getValue()), cyclic2);
        refreshColumn3();
    }

    private void refreshColumn3() {
        fill(column3, child(child(items3, column1.getValue()), column2.getValue()), cyclic3);
    }

    private static <E> List<E> child(List<? extends List<E>> lists, int index) {
        return lists != null && index < lists.size() ? lists.get(index) : null;
    }

    /** Shows the items (from the first) in the column; an empty column is hidden. */
    private static void fill(NumberPicker column, List<?> items, boolean cyclic) {
        int size = items == null ? 0 : items.size();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setValue(0);
        column.setMaxValue(Math.max(size - 1, 0));
        if (size > 0) column.setDisplayedValues(names);
        column.setWrapSelectorWheel(cyclic);
        column.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
