/*
 * Builds a borderless, full-width dialog for typing a number. Its input field, next icon and paste
 * button are wired to listener classes that each hold a reference back to this dialog. The field
 * and button are stored on the fragment, so the listeners and the fragment share them, and those
 * fields stay null until onCreate has run. Constructing the dialog also calls clearWrongMpinCount
 * on the fragment, before onCreate runs.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Number-entry dialog. It writes its views into the fragment, so after onCreate the fragment's
 * inputOne and actionButton point at this dialog.
 */
public class EnterNumberDialog extends Dialog {
    Activity activity;
    private ImageView nextIcon;
    final HomeScreenFragment owner;

    public EnterNumberDialog(HomeScreenFragment owner, Activity activity) {
        super(activity);
        this.owner = owner;
        this.activity = activity;
        owner.clearWrongMpinCount(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_enter_your_number);
        nextIcon = (ImageView) findViewById(R.id.ivNext);
        owner.inputOne = (EditText) findViewById(R.id.txt_pin_entry_normal);
        owner.actionButton = (Button) findViewById(R.id.btnPaste);

        // The tag holds the view that FocusHighlightListener recolours, so it must be set before
        // the field can gain or lose focus.
        owner.inputOne.setTag(findViewById(R.id.bv));
        owner.inputOne.setOnFocusChangeListener(new FocusHighlightListener(this));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        nextIcon.setOnClickListener(new SearchClickListener(this));
        // Runs ShowKeyboardRunnable 400 ms later instead of during onCreate.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 400);
        owner.inputOne.setOnEditorActionListener(new SubmitActionListener(this));
        owner.inputOne.setOnLongClickListener(new PasteLongClickListener(this));
        owner.actionButton.setOnClickListener(new PasteClickListener(this));
    }

    /**
     * Returns true only if every character passes Character.isDigit, which also accepts non-ASCII
     * digits; an empty string gives true and a null string throws.
     */
    public boolean isNumeric(String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
