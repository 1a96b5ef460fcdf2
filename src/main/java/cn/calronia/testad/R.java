package cn.calronia.testad;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int ul_test_banner_close = 2131296554;
        public static final int ul_test_banner_layout = 2131296555;
        public static final int ul_test_banner_parent = 2131296556;
        public static final int ul_test_inter_close = 2131296557;
        public static final int ul_test_inter_layout = 2131296558;
        public static final int ul_test_inter_parent = 2131296559;
        public static final int ul_test_intervideo_close = 2131296560;
        public static final int ul_test_intervideo_desc = 2131296561;
        public static final int ul_test_intervideo_layout = 2131296562;
        public static final int ul_test_video_close = 2131296563;
        public static final int ul_test_video_desc = 2131296564;
        public static final int ul_test_video_layout = 2131296565;
    }

    public static final class layout {
        private layout() {}

        public static final int ul_test_banner_layout = 2131492927;
        public static final int ul_test_inter_layout = 2131492928;
        public static final int ul_test_intervideo_layout = 2131492929;
        public static final int ul_test_video_layout = 2131492930;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131623963;
    }
}
