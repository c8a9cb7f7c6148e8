package com.google.vr.widgets.common;

public final class R {
    public static final class style {
        public static final int ControlButton = 2131558631;
    }

    public static final class layout {
        public static final int ui_view_embed;

        static {
            ui_view_embed = 2130968943;
        }
    }

    public static final class id {
        public static final int control_layout;
        public static final int fullscreen_back_button;
        public static final int fullscreen_button;
        public static final int info_button;
        public static final int vr_mode_button;
        public static final int vrwidget_inner_view;

        static {
            control_layout = 2131821392;
            fullscreen_back_button = 2131821390;
            fullscreen_button = 2131821394;
            info_button = 2131821391;
            vr_mode_button = 2131821393;
            vrwidget_inner_view = 2131820593;
        }
    }

    public static final class drawable {
        public static final int quantum_ic_cardboard_white_24 = 2130837822;
        public static final int quantum_ic_close_white_24 = 2130837823;
        public static final int quantum_ic_fullscreen_white_24 = 2130837824;
        public static final int quantum_ic_info_white_24 = 2130837825;
    }

    public static final class dimen {
        public static final int button_padding = 2131493018;
    }
}
