/*
 * Holds resource ids as literal int constants, grouped by kind: layouts, colours, view ids,
 * strings and styleable attributes. Since the numbers are written out rather than read from a
 * generated table, each one must match the id the build assigns to that resource, or lookups will
 * hit the wrong resource or none. The Styleable group pairs each int array with index constants,
 * where an index picks a slot within that array, not a resource. Nothing here is computed, and
 * every member is a static final value.
 */
package vn.cybevel.common;

/**
 * Contains resource ids.
 */
public final class ResourceIds {

    /**
     * Layout ids, for use wherever a layout resource id is expected, such as setContentView or
     * inflate.
     */
    public static final class Layout {
        public static final int a_dm = 2130903042;
        public static final int d_ads = 2130903073;
    }

    /**
     * Colour ids are resource ids, not colour values; they must be resolved through the resources
     * before use as an ARGB int.
     */
    public static final class Colors {
        public static final int aqua = 2131427336;
        public static final int black = 2131427341;
        public static final int blue = 2131427342;
        public static final int dialog = 2131427371;
        public static final int fuchsia = 2131427379;
        public static final int gray = 2131427380;
        public static final int gray_dark = 2131427381;
        public static final int gray_light = 2131427382;
        public static final int green = 2131427383;
        public static final int lime = 2131427386;
        public static final int main = 2131427389;
        public static final int maroon = 2131427390;
        public static final int navy = 2131427410;
        public static final int olive = 2131427413;
        public static final int purple = 2131427423;
        public static final int red = 2131427424;
        public static final int silver = 2131427431;
        public static final int teal = 2131427436;
        public static final int transparent = 2131427438;
        public static final int white = 2131427439;
        public static final int yellow = 2131427440;
    }

    /**
     * View ids, for findViewById on a view or layout that contains views with these ids; a lookup
     * on any other layout returns null.
     */
    public static final class Id {
        public static final int contentWebView = 2131493000;
        public static final int closeButton = 2131492999;
        public static final int titleTextView = 2131492998;
        public static final int dmWebVideoView = 2131492937;
    }

    /**
     * String ids; each must be resolved with getString or a similar call, since the int itself is
     * not text.
     */
    public static final class Strings {
        public static final int appaction_error = 2131099676;
        public static final int appaction_exit_moreapp_message = 2131099677;
        public static final int appaction_exit_moreapp_negative = 2131099678;
        public static final int appaction_exit_moreapp_positive = 2131099679;
        public static final int appaction_newapp_message = 2131099716;
        public static final int appaction_newapp_negative = 2131099717;
        public static final int appaction_newapp_positive = 2131099718;
        public static final int appaction_no_store_installed = 2131099680;
        public static final int appaction_share = 2131099681;
        public static final int appaction_share_message = 2131099682;
        public static final int dialog_title = 2131099683;
        public static final int globalads_title = 2131099684;
        public static final int later = 2131099685;
        public static final int menu_more_app = 2131099686;
        public static final int menu_rate_app = 2131099687;
        public static final int menu_refresh = 2131099688;
        public static final int menu_search = 2131099689;
        public static final int menu_send_mail = 2131099690;
        public static final int menu_share_app = 2131099691;
        public static final int menu_subscribe = 2131099722;
        public static final int network_error = 2131099692;
        public static final int network_unavailable = 2131099693;
        public static final int no_thanks = 2131099694;
        public static final int rate = 2131099695;
        public static final int rate_message = 2131099696;
        /**
         * The numbers in this group are not in declaration order; each constant carries its own
         * fixed value.
         */
        public static final int app_name = 2131099713;
        public static final int app_report_mail = 2131099714;
        public static final int app_support_mail = 2131099715;
        public static final int sample = 2131099744;
    }

    /**
     * Each int array lists attribute ids, and each name_attr constant is a zero-based position in
     * the array of the same prefix. If an array is passed to obtainStyledAttributes, index n of
     * the result holds the value for entry n.
     */
    public static final class Styleable {
        /**
         * One entry, so Common_effectColor = 0 is its only valid index.
         */
        public static final int[] Common = new int[]{2130772155};
        public static final int Common_effectColor = 0;

        /**
         * Seven entries, valid indices 0 to 6; the constants below cover each index once.
         */
        public static final int[] LoadingImageView = new int[]{2130772187, 2130772188, 2130772189, 2130772190,
                2130772191, 2130772192, 2130772193};
        public static final int LoadingImageView_isResize = 0;
        public static final int LoadingImageView_isStoreLargeFile = 1;
        /**
         * Index 5 selects the sixth entry, 2130772192.
         */
        public static final int LoadingImageView_resizeHeight = 5;
        public static final int LoadingImageView_resizeWidth = 4;
        public static final int LoadingImageView_roundedCorner = 6;
        public static final int LoadingImageView_scaleSize = 3;
        public static final int LoadingImageView_widthRoundedCorner = 2;

        /**
         * These indices are declared before their array; as compile-time constants their order in
         * the class makes no difference.
         */
        public static final int PhotoStrip_photoBorder = 2;
        public static final int PhotoStrip_photoBorderColor = 5;
        public static final int PhotoStrip_photoBorderStroke = 3;
        public static final int PhotoStrip_photoBorderStrokeColor = 4;
        public static final int PhotoStrip_photoSize = 0;
        public static final int PhotoStrip_photoSpacing = 1;
        /**
         * Six entries; the PhotoStrip indices above use 0 to 5, each once.
         */
        public static final int[] PhotoStrip = new int[]{2130772206, 2130772207, 2130772208, 2130772209, 2130772210,
                2130772211};

        /**
         * Indices 0 to 6, each used once, against the seven-entry RetryButton array below.
         */
        public static final int RetryButton_buttonBackground = 0;
        public static final int RetryButton_buttonText = 1;
        public static final int RetryButton_buttonTextColor = 3;
        public static final int RetryButton_buttonTextSize = 2;
        public static final int RetryButton_errorText = 4;
        public static final int RetryButton_errorTextColor = 6;
        public static final int RetryButton_errorTextSize = 5;
        public static final int[] RetryButton = new int[]{2130772220, 2130772221, 2130772222, 2130772223, 2130772224,
                2130772225, 2130772226};

        /**
         * SegmentedButton_cornerRadius = 8 reads the ninth entry, 2130772250; the eleven indices
         * here cover 0 to 10 in mixed order.
         */
        public static final int SegmentedButton_cornerRadius = 8;
        public static final int SegmentedButton_gradientColorOffEnd = 3;
        public static final int SegmentedButton_gradientColorOffStart = 2;
        public static final int SegmentedButton_gradientColorOnEnd = 1;
        public static final int SegmentedButton_gradientColorOnStart = 0;
        public static final int SegmentedButton_gradientColorSelectedEnd = 5;
        public static final int SegmentedButton_gradientColorSelectedStart = 4;
        public static final int SegmentedButton_segmentStrokeColor = 6;
        public static final int SegmentedButton_segmentStrokeWidth = 7;
        public static final int SegmentedButton_btnPaddingTop = 9;
        public static final int SegmentedButton_btnPaddingBottom = 10;
        /**
         * Eleven entries, matching the highest index 10 plus one.
         */
        public static final int[] SegmentedButton = new int[]{2130772242, 2130772243, 2130772244, 2130772245,
                2130772246, 2130772247, 2130772248, 2130772249, 2130772250, 2130772251, 2130772252};

        /**
         * The four corner radii take indices 0 to 3, and useColorInConfig the last slot, 4.
         */
        public static final int Semantics_radiusBottomLeft = 2;
        public static final int Semantics_radiusBottomRight = 3;
        public static final int Semantics_radiusTopLeft = 0;
        public static final int Semantics_radiusTopRight = 1;
        public static final int Semantics_useColorInConfig = 4;
        /**
         * Five entries, matching indices 0 to 4.
         */
        public static final int[] Semantics = new int[]{2130772253, 2130772254, 2130772255, 2130772256, 2130772257};

        /**
         * Height is index 0 and the drawable index 1, the reverse of their declaration order.
         */
        public static final int StickyScrollView_stuckShadowDrawable = 1;
        public static final int StickyScrollView_stuckShadowHeight = 0;
        /**
         * Two entries, matching the two StickyScrollView indices above.
         */
        public static final int[] StickyScrollView = new int[]{2130772273, 2130772274};
    }
}
