// Stand-in for Baijiayun's networkv2 library: one prepared call, run by OkHttp.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Call;

public class BJNetCall {
    private final Call call;

    BJNetCall(Call call) {
        this.call = call;
    }

    /** The tag is the SDK's; OkHttp calls take theirs when built, so it is not used. */
    public BJResponse executeSync(Object tag) throws IOException {
        return new BJResponse(call.execute());
    }
}
