// Stand-in for com.google.android.gms.auth.api.phone.SmsRetrieverClient (Play services auth-api-phone): starting
// gives a task that never completes (see Task).
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {

    public Task<Void> startSmsRetriever() {
        return new Task<Void>();
    }
}
