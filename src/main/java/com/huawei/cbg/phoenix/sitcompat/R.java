package com.huawei.cbg.phoenix.sitcompat;

public final class R {
    /**
     * Contains references to all resources in 'res/raw/'.
     */
    public static final class raw {
        public static final int cbg_beta_test = 0x7f0e0001;
        public static final int edocnj_beta = 0x7f0e0002;
        public static final int huawei_it_root_ca = 0x7f0e0003;
        public static final int medcs = 0x7f0e0004;
    }
}
