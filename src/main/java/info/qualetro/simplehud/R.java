package info.qualetro.simplehud;

public final class R {

    public static final class anim {
        public static final int progressbar = 2130968578;
    }

    public static final class drawable {
        public static final int simplehud_bg = 2130837599;
        public static final int simplehud_error = 2130837600;
        public static final int simplehud_info = 2130837601;
        public static final int simplehud_spinner = 2130837602;
        public static final int simplehud_success = 2130837603;
    }

    public static final class id {
        public static final int simplehud_image = 2131231141;
        public static final int simplehud_message = 2131231142;
    }

    public static final class layout {
        public static final int simplehud = 2130903114;
    }

    public static final class string {
        public static final int app_name = 2131296267;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361798;
        public static final int SimpleHUD = 2131361809;
    }
}
