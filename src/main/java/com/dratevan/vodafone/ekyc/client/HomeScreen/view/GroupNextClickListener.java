package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.redTogether.view.NumberListActivity;

/**
 * Next button handler: checks the member count, then opens NumberListActivity with "membersEntry"
 * and "groupLimit".
 */
class GroupNextClickListener implements View.OnClickListener {

    final GroupMembersDialog dialog;

    GroupNextClickListener(GroupMembersDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Limit mode skips every check and passes the circle limit as both the entry count and the
        // limit.
        if(dialog.owner.isGroupLimitMode){
            NumberListActivity.checkDailySync();
            dialog.dismiss();
            dialog.saveTransactionId();
            Intent intent = new Intent(dialog.owner.getActivityContext(), NumberListActivity.class);
            intent.putExtra("membersEntry", dialog.owner.redMemberValue);
            intent.putExtra("groupLimit", dialog.owner.redMemberValue);
            dialog.owner.launchIntent(intent);

        }else {

            if (dialog.owner.groupMembersInput.getText().toString().trim().isEmpty()) {
                Toast.makeText(dialog.owner.getActivityContext(), dialog.owner.getResourceContext().getString(R.string.enter_valid_number), Toast.LENGTH_SHORT).show();
            } else if (!dialog.owner.groupMembersInput.getText().toString().trim().isEmpty() && Integer.parseInt(dialog.owner.groupMembersInput.getText().toString()) <= 1) {
                Toast.makeText(dialog.owner.getActivityContext(), dialog.owner.getResourceContext().getString(R.string.min_two_members), Toast.LENGTH_SHORT).show();
            } else {
                // A missing limit, an empty one or the literal text "null" means the circle allows
                // no group.
                if (dialog.owner.redMemberValue == null || dialog.owner.redMemberValue.isEmpty() || dialog.owner.redMemberValue.equalsIgnoreCase("null")) {
                    Toast.makeText(dialog.owner.getActivityContext(), "Sorry, group creation is not possible for this circle", Toast.LENGTH_SHORT).show();
                } else {
                    // A count above the circle limit is rejected, e.g. 6 against "5"; 5 is
                    // accepted.
                    if (dialog.owner.redMemberValue != null && !dialog.owner.redMemberValue.equalsIgnoreCase("null") && !dialog.owner.redMemberValue.isEmpty() && Integer.parseInt(dialog.owner.groupMembersInput.getText().toString()) > Integer.parseInt(dialog.owner.redMemberValue)) {

                        Toast.makeText(dialog.owner.getActivityContext(), "Limit Exceeded. Maximum limit for Red Family members is " + dialog.owner.redMemberValue + ".", Toast.LENGTH_SHORT).show();

                    } else {
                        // Order kept in both branches: sync check, dismiss, fresh transaction id,
                        // then launch.
                        NumberListActivity.checkDailySync();

                        dialog.dismiss();


                        dialog.saveTransactionId();
                        Intent intent = new Intent(dialog.owner.getActivityContext(), NumberListActivity.class);
                        intent.putExtra("membersEntry", dialog.owner.groupMembersInput.getText().toString());
                        intent.putExtra("groupLimit", dialog.owner.redMemberValue);
                        dialog.owner.launchIntent(intent);

                    }



                }

            }
        }
    }
}
