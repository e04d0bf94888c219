// Stand-in for cn.jeesoft.widget.pickerview.CharacterPickerView (jeesoft pickerview, not served): a one-wheel picker
// built on android.widget.NumberPicker.
package cn.jeesoft.widget.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class CharacterPickerView extends NumberPicker {

    public CharacterPickerView(Context context) {
        super(context);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPicker(List<String> options) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, options.size() - 1));
        setDisplayedValues(options.isEmpty() ? null : options.toArray(new String[options.size()]));
    }

    public void setSelectOptions(int option1) {
        setValue(option1);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setOnOptionChangedListener(final OnOptionChangedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onOptionChanged(newVal, 0, 0);
            }
        });
    }
}
