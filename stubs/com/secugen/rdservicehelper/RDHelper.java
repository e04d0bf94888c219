// Stand-in for com.secugen.rdservicehelper.RDHelper (SecuGen RD service helper activity, not served): acts as an
// attached SecuGen reader that takes the lock password in "lock_info" and answers "lock_resp" with its serial number
// and error 0 (password set), or error 1 when no password was sent.
package com.secugen.rdservicehelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class RDHelper extends Activity {

    static final String SERIAL_NUMBER = "SGSTANDIN0001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lockInfo = getIntent().getStringExtra("lock_info");
        String error = lockInfo != null && lockInfo.contains("password=\"") ? "0" : "1";
        Intent response = new Intent();
        response.putExtra("lock_resp", "<lock_resp srno=\"" + SERIAL_NUMBER + "\" error=\"" + error + "\" />");
        setResult(RESULT_OK, response);
        finish();
    }
}
