// Stand-in for com.google.android.gms.common.api.Api (Play services): names an API a GoogleApiClient connects to.
package com.google.android.gms.common.api;

public final class Api {

    public Api(String name) {
    }
}
