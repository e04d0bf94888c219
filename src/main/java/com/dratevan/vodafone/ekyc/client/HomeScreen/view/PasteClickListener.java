/*
 * Pastes a phone number from the clipboard into the fragment's inputOne after reducing it to ten
 * characters. The fragment's sdkVersion decides which clipboard API to use: the android.text
 * manager below Honeycomb, or the android.content one from Honeycomb on. Both paths apply the same
 * rules: strip +91, drop a leading 0, remove dashes, or combine these. Only a ten-character result
 * that owner.isNumeric approves is accepted. A rejected value shows a toast and leaves the field
 * unchanged, and after each attempt that reads clipboard text, the paste action button is hidden
 * again.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Activity;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;

class PasteClickListener implements View.OnClickListener {

    final EnterNumberDialog owner;

    PasteClickListener(EnterNumberDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        String s;
        if (owner.owner.sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) owner.activity.getSystemService(
                    Activity.CLIPBOARD_SERVICE);
            // The legacy manager offers only plain text, which goes through the same rules as in
            // the newer branch.
            s = clipboard.getText().toString();
            AppLogger.debug("Log" + s.length());
            // String.replace removes every +91, not just the prefix. Example: +919876543210
            // becomes 9876543210, which is ten digits and is accepted; +91 98765 43210 keeps its
            // spaces, has twelve characters and is rejected.
            if (s.startsWith("+91")) {
                String s1 = s.replace("+91", "");
                AppLogger.info("Copied text length1 : " + s1.length());
                AppLogger.info("Is Numeric1 : " + owner.isNumeric(s1));
                if (s1.length() == 10 && owner.isNumeric(s1)) {
                    owner.owner.inputOne.setText(s1);
                } else {
                    Toast.makeText(owner.getContext(), "Please Enter a valid Number", Toast.LENGTH_LONG).show();
                }
            } else if (s.startsWith("0") && !s.contains("-")) {
                String s1 = s.substring(1, s.length());
                AppLogger.info("Copied text length0 : " + s1.length());
                AppLogger.info("Is Numeric0 : " + owner.isNumeric(s1));
                if (s1.length() == 10 && owner.isNumeric(s1)) {
                    owner.owner.inputOne.setText(s1);
                } else {
                    Toast.makeText(owner.getContext(), "Please Enter a valid Number", Toast.LENGTH_LONG).show();
                }
            }else if (s.startsWith("0") && s.contains("-")) {
                String s1 = s.substring(1, s.length()).replace("-", "");
                AppLogger.info("Copied text length0 : " + s1.length());
                AppLogger.info("Is Numeric0 : " + owner.isNumeric(s1));
                if (s1.length() == 10 && owner.isNumeric(s1)) {
                    owner.owner.inputOne.setText(s1);
                } else {
                    Toast.makeText(owner.getContext(), "Please Enter a valid Number", Toast.LENGTH_LONG).show();
                }
            }else if (!s.startsWith("0") &&s.contains("-")) {
                String s1 = s.replace("-", "");
                AppLogger.info("Copied text length---- : " + s1.length());
                AppLogger.info("Is Numeric----- : " + owner.isNumeric(s1));
                if (s1.length() == 10 && owner.isNumeric(s1)) {
                    owner.owner.inputOne.setText(s1);
                } else {
                    Toast.makeText(owner.getContext(), "Please Enter a valid Number", Toast.LENGTH_LONG).show();
                }
            }
            else {
                AppLogger.info("Copied text length2 : " + s.length());
                AppLogger.info("Is Numeric2 : " + owner.isNumeric(s));
                if (s.length() == 10 && owner.isNumeric(s)) {
                    owner.owner.inputOne.setText(s);
                } else {
                    Toast.makeText(owner.getContext(), "Please Enter a valid Number", Toast.LENGTH_LONG).show();
                }

            }
            // The button is hidden whether or not the paste succeeded; PasteLongClickListener
            // shows it again.
            owner.owner.actionButton.setVisibility(View.GONE);

        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) owner.activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            // With no primary clip nothing happens, and the action button stays visible.
            if (clipboard.hasPrimaryClip()) {
                // Only the first clip item is read. A clip with no text becomes an empty string,
                // which fails the ten-character check and shows the toast.
                CharSequence clipText = clipboard.getPrimaryClip().getItemAt(0).getText();
                s = clipText == null ? "" : clipText.toString();
                AppLogger.debug("Log" + s.length());
                if (s.startsWith("+91")) {
                    String s1 = s.replace("+91", "");
                    AppLogger.info("Copied text length+91 : " + s1.length());
                    AppLogger.info("Is Numeric3 : " + owner.isNumeric(s1));
                    if (s1.length() == 10 && owner.isNumeric(s1)) {
                        owner.owner.inputOne.setText(s1);
                    } else {
                        Toast.makeText(owner.getContext(), "Please Enter a valid Number", Toast.LENGTH_LONG).show();
                    }
                } else if (s.startsWith("0") && !s.contains("-")) {
                    String s1 = s.substring(1, s.length());
                    AppLogger.info("Copied text length0 : " + s1.length());
                    AppLogger.info("Is Numeric0 : " + owner.isNumeric(s1));
                    if (s1.length() == 10 && owner.isNumeric(s1)) {
                        owner.owner.inputOne.setText(s1);
                    } else {
                        Toast.makeText(owner.getContext(), "Please Enter a valid Number", Toast.LENGTH_LONG).show();
                    }
                }else if (s.startsWith("0") && s.contains("-")) {
                    String s1 = s.substring(1, s.length()).replace("-", "");
                    AppLogger.info("Copied text length0 : " + s1.length());
                    AppLogger.info("Is Numeric0 : " + owner.isNumeric(s1));
                    if (s1.length() == 10 && owner.isNumeric(s1)) {
                        owner.owner.inputOne.setText(s1);
                    } else {
                        Toast.makeText(owner.getContext(), "Please Enter a valid Number", Toast.LENGTH_LONG).show();
                    }
                }else if (!s.startsWith("0") &&s.contains("-")) {
                    String s1 = s.replace("-", "");
                    AppLogger.info("Copied text length---- : " + s1.length());
                    AppLogger.info("Is Numeric----- : " + owner.isNumeric(s1));
                    if (s1.length() == 10 && owner.isNumeric(s1)) {
                        owner.owner.inputOne.setText(s1);
                    } else {
                        Toast.makeText(owner.getContext(), "Please Enter a valid Number", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    AppLogger.info("Copied text length2 : " + s.length());
                    AppLogger.info("Is Numeric2 : " + owner.isNumeric(s));
                    if (s.length() == 10 && owner.isNumeric(s)) {
                        owner.owner.inputOne.setText(s);
                    } else {
                        Toast.makeText(owner.getContext(), "Please Enter a valid Number", Toast.LENGTH_LONG).show();
                    }

                }
                owner.owner.actionButton.setVisibility(View.GONE);

            }
        }

    }
}
