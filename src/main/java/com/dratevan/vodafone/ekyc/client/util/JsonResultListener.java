package com.dratevan.vodafone.ekyc.client.util;

import org.json.me.b_2;

public abstract interface JsonResultListener {

	public abstract void onResult(b_2 json);

}
