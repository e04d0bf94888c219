// Stand-in for com.google.android.gms.common.api.CommonStatusCodes (Play services): the codes the callers test.
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;

    public static final int TIMEOUT = 15;
}
