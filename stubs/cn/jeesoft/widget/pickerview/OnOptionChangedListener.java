// Stand-in for cn.jeesoft.widget.pickerview.OnOptionChangedListener (jeesoft pickerview, not served).
package cn.jeesoft.widget.pickerview;

public interface OnOptionChangedListener {
    void onOptionChanged(int option1, int option2, int option3);
}
