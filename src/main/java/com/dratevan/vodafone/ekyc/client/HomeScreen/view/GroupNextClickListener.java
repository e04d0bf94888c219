/*
 * Handles the group dialog's next button. It checks the requested member count against the circle
 * limit held in the fragment's lastStatus and, when the count is allowed, opens
 * NumberListActivity. In OTP mode the check is skipped and the limit itself is sent as the member
 * count. Before either launch it resets NumberListActivity's counters, dismisses the dialog and
 * saves a new transaction id.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.redTogether.view.NumberListActivity;

class GroupNextClickListener implements View.OnClickListener {

    final GroupMembersDialog dialog;

    GroupNextClickListener(GroupMembersDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.owner.redTogetherOtpEnabled){
            NumberListActivity.resetCounters();
            dialog.dismiss();
            dialog.saveTransactionId();
            Intent intent = new Intent(dialog.owner.getActivity(), NumberListActivity.class);
            intent.putExtra("membersEntry", dialog.owner.lastStatus);
            intent.putExtra("groupLimit", dialog.owner.lastStatus);
            dialog.owner.startActivity(intent);

        }else {

            if (dialog.owner.inputTwo.getText().toString().trim().isEmpty()) {
                Toast.makeText(dialog.owner.getActivity(), dialog.owner.getActivity().getString(R.string.enter_valid_number), Toast.LENGTH_SHORT).show();
            } else if (!dialog.owner.inputTwo.getText().toString().trim().isEmpty() && Integer.parseInt(dialog.owner.inputTwo.getText().toString()) <= 1) {
                Toast.makeText(dialog.owner.getActivity(), dialog.owner.getActivity().getString(R.string.min_two_members), Toast.LENGTH_SHORT).show();
            } else {
                // A missing limit, whether null, empty or the literal text null, blocks group
                // creation for this circle.
                if (dialog.owner.lastStatus == null || dialog.owner.lastStatus.isEmpty() || dialog.owner.lastStatus.equalsIgnoreCase("null")) {
                    Toast.makeText(dialog.owner.getActivity(), "Sorry, group creation is not possible for this circle", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: with a limit of 4, entering 5 shows the limit message, while
                    // entering 3 proceeds.
                    if (dialog.owner.lastStatus != null && !dialog.owner.lastStatus.equalsIgnoreCase("null") && !dialog.owner.lastStatus.isEmpty() && Integer.parseInt(dialog.owner.inputTwo.getText().toString()) > Integer.parseInt(dialog.owner.lastStatus)) {

                        Toast.makeText(dialog.owner.getActivity(), "Limit Exceeded. Maximum limit for Red Family members is " + dialog.owner.lastStatus + ".", Toast.LENGTH_SHORT).show();

                    } else {
                        NumberListActivity.resetCounters();

                        dialog.dismiss();


                        dialog.saveTransactionId();
                        Intent intent = new Intent(dialog.owner.getActivity(), NumberListActivity.class);
                        // membersEntry carries the typed count, and groupLimit carries the circle
                        // limit.
                        intent.putExtra("membersEntry", dialog.owner.inputTwo.getText().toString());
                        intent.putExtra("groupLimit", dialog.owner.lastStatus);
                        dialog.owner.startActivity(intent);

                    }



                }

            }
        }
    }
}
