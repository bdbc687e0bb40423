/*
 * Exposes the custom permission's name as a string constant.
 */
package com.cyrovo.klan.huandao;

public final class Manifest {

    public static final class permission {
        public static final String TT_PANGOLIN = "com.cyrovo.klan.huandao.openadsdk.permission.TT_PANGOLIN";
    }
}
