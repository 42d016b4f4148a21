package android.support.v7.recyclerview;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772411;
        public static final int reverseLayout = 2130772413;
        public static final int spanCount = 2130772412;
        public static final int stackFromEnd = 2130772414;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame;
        public static final int item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity;

        static {
            item_touch_helper_max_drag_scroll_per_frame = 2131296386;
            item_touch_helper_swipe_escape_max_velocity = 2131296387;
            item_touch_helper_swipe_escape_velocity = 2131296388;
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation;

        static {
            item_touch_helper_previous_elevation = 2131623944;
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_descendantFocusability;
        public static final int RecyclerView_android_orientation;
        public static final int RecyclerView_layoutManager;
        public static final int RecyclerView_reverseLayout;
        public static final int RecyclerView_spanCount;
        public static final int RecyclerView_stackFromEnd;

        static {
            RecyclerView = new int[]{16842948, 16842993, 2130772411, 2130772412, 2130772413, 2130772414};
            RecyclerView_android_descendantFocusability = 1;
            RecyclerView_android_orientation = 0;
            RecyclerView_layoutManager = 2;
            RecyclerView_reverseLayout = 4;
            RecyclerView_spanCount = 3;
            RecyclerView_stackFromEnd = 5;
        }
    }
}
