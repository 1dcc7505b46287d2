package com.velbetix.demo.image;

public final class R {
    public static final class color {
        public static final int black=0x7f0d0015;
    }
    public static final class drawable {
        public static final int empty_photo=0x7f02007b;
        public static final int ic_launcher=0x7f02008e;
    }
    public static final class id {
        public static final int action_settings=0x7f0e02bc;
        public static final int album_image=0x7f0e01b5;
        public static final int avator=0x7f0e026c;
        public static final int content=0x7f0e026e;
        public static final int gridView=0x7f0e026f;
        public static final int image=0x7f0e0043;
        public static final int indicator=0x7f0e01b8;
        public static final int loading=0x7f0e01b6;
        public static final int name=0x7f0e026d;
        public static final int pager=0x7f0e01b7;
    }
    public static final class layout {
        public static final int activity_main=0x7f040034;
        public static final int gridview_item=0x7f040069;
        public static final int image_detail_fragment=0x7f04006a;
        public static final int image_detail_pager=0x7f04006b;
        public static final int list_item=0x7f04008e;
    }
    public static final class menu {
        public static final int main=0x7f0f0000;
    }
    public static final class string {
        public static final int action_settings=0x7f08001c;
        public static final int app_name=0x7f08001d;
        public static final int hello_world=0x7f08004a;
        public static final int viewpager_indicator=0x7f080127;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0004;
        public static final int AppTheme=0x7f0a0084;
        public static final int AppTheme_NoTitleBar=0x7f0a0005;
    }
}
