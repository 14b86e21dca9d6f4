// Stand-in for Android-PickerView 4.1.9 (not served here): a one-level option list shown in a
// NumberPicker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> options = new ArrayList<>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int selected) {
        super(context, title);
        this.listener = listener;
        this.selected = selected;
    }

    public void setPicker(List<T> options) {
        this.options = options == null ? new ArrayList<T>() : options;
    }

    public void setSelectOptions(int option1) {
        selected = option1;
    }

    @Override
    protected View createContent(Context context) {
        if (options.isEmpty()) {
            return null;
        }
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(options.get(i));
        }
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.max(0, Math.min(names.length - 1, selected)));
        return picker;
    }

    @Override
    protected void onConfirm(View content) {
        selected = ((NumberPicker) content).getValue();
        if (listener != null) {
            listener.onOptionsSelect(selected, 0, 0, content);
        }
    }
}
