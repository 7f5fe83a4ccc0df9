/*
 * Gathers Android resource ids as int fields, with one nested holder class per resource type:
 * string, drawable, mipmap, xml, color and style. Nothing here loads a resource. Each value only
 * becomes text, an image, a color or a theme when it is handed to a lookup of the matching type,
 * and a lookup of the wrong type does not return the intended resource. The outer class and every
 * holder have private constructors, so only the static fields are ever used.
 */
package com.ixvevio.classic;

public final class ResourceIds {
    /**
     * No instances are made; the class only serves as a namespace for its nested holders.
     */
    private ResourceIds() {}

    /**
     * Ids for string lookups such as Context.getString. These fields are static but not final, so
     * they are not compile-time constants. They cannot serve as switch case labels, and an
     * assignment anywhere changes the id that every later reader gets.
     */
    public static final class string {
        /**
         * Each value is read from the field at run time. For example, ResourceIds.string.error
         * yields 2131689553 once the holder class has been initialized on first access.
         */
        public static int error = 2131689553;
        public static int connect_button = 2131689547;
        public static int verifying = 2131689855;
        public static int add_account = 2131689499;
        public static int email_hint = 2131689552;
        public static int password_hint = 2131689745;
        public static int password_toggle = 2131689746;
        public static int app_password_help = 2131689502;
        public static int error_fields = 2131689557;
        /**
         * Field order carries no meaning, because each field gets its value from its own
         * initializer. Entries can be regrouped or reordered without changing any id.
         */
        public static int otp_based_on_email = 2131689736;
        public static int otp_clip_label = 2131689737;
        public static int otp_copy_code = 2131689740;
        public static int otp_code_copied = 2131689738;
        public static int otp_yes = 2131689744;
        public static int otp_no = 2131689743;
        public static int otp_correct = 2131689741;
        public static int otp_code_requested = 2131689739;
        public static int inbox_title = 2131689570;
        public static int settings = 2131689777;
        public static int logout = 2131689575;
        public static int no_messages = 2131689734;
        public static int reader_title = 2131689767;
        public static int reader_no_body = 2131689761;
        public static int reader_back = 2131689756;
        public static int reader_cc = 2131689757;
        /**
         * Ids in one group need not be consecutive. For example, compose_to is 2131689546 while
         * compose_cc is 2131689529, so no id can be computed from another by an offset.
         */
        public static int compose_title = 2131689545;
        public static int compose_to = 2131689546;
        public static int compose_cc = 2131689529;
        public static int compose_subject_hint = 2131689544;
        public static int compose_body_hint = 2131689528;
        public static int compose_send = 2131689542;
        public static int compose_back = 2131689526;
        public static int compose_sent = 2131689543;
        public static int compose_add_attachment = 2131689525;
        public static int compose_discard = 2131689531;
        public static int compose_keep_writing = 2131689538;
        public static int swipe_archived = 2131689832;
        public static int swipe_deleted = 2131689834;
        public static int swipe_undo = 2131689844;
        public static int swipe_failed = 2131689835;
        /**
         * app_name is 2131689501. AppInitializer passes its meta-data marker id to getString as
         * the literal 2131689500, and no field in this holder carries that value, so edits here do
         * not reach that lookup.
         */
        public static int app_name = 2131689501;
        public static int login_title = 2131689574;
        public static int login_back = 2131689573;
        public static int settings_title = 2131689815;
        public static int settings_account = 2131689779;
        public static int settings_cancel = 2131689787;
        public static int settings_save = 2131689806;
        public static int settings_accounts = 2131689780;
        public static int settings_identities = 2131689793;
        public static int settings_signature_title = 2131689808;
        public static int settings_sync_mode = 2131689811;
        public static int settings_sync_manual = 2131689810;
        public static int settings_sync_periodic = 2131689813;
        public static int settings_sync_push = 2131689814;
        public static int theme = 2131689848;
        public static int swipe_change = 2131689833;
        public static int swipe_settings_title = 2131689843;
        public static int swipe_left = 2131689836;
        public static int swipe_right = 2131689841;
        public static int swipe_action_none = 2131689831;
        public static int swipe_action_archive = 2131689826;
        public static int swipe_action_delete = 2131689827;
        public static int swipe_action_mark_read = 2131689828;
        public static int swipe_action_mark_unread = 2131689829;
        public static int theme_dark = 2131689849;
        public static int swipe_marked_read = 2131689837;
        public static int swipe_marked_unread = 2131689838;
        public static int theme_system = 2131689852;
        public static int theme_section_title = 2131689851;
        public static int settings_general = 2131689792;
        public static int settings_notifications = 2131689801;
        public static int settings_images = 2131689795;
        public static int imap = 2131689567;
        public static int smtp = 2131689821;
        public static int server_settings = 2131689776;
        public static int theme_light = 2131689850;
        public static int settings_active_account = 2131689782;
        public static int settings_add_alias = 2131689784;
        public static int compose_bcc = 2131689527;
        public static int swipe_moved = 2131689840;
        public static int reader_loading = 2131689759;
        public static int reader_failed = 2131689758;
        /**
         * password_toggle_hidden holds its own id, distinct from the 2131689746 of
         * password_toggle, so a lookup with either field gets a separate resource.
         */
        public static int password_toggle_hidden = 2131689748;
        public static int reader_to = 2131689768;
        public static int reader_received_by = 2131689763;
        public static int reader_attachments = 2131689755;
        public static int reader_remote_blocked = 2131689764;
        public static int reader_show_images = 2131689766;
        public static int app_password_toggle = 2131689503;
        public static int autodetecting = 2131689505;
        public static int compose_choose_from = 2131689530;
        public static int compose_discard_text = 2131689532;
        public static int compose_discard_title = 2131689533;
        public static int compose_draft_failed = 2131689534;
        public static int compose_draft_saved = 2131689535;
        public static int compose_from = 2131689536;
        public static int compose_invalid_recipient = 2131689537;
        public static int compose_no_identity = 2131689539;
        public static int compose_remove_attachment = 2131689540;
        public static int compose_remove_recipient = 2131689541;
        public static int drawer_accounts = 2131689550;
        public static int error_autodetect_failed = 2131689555;
        public static int error_cant_reach = 2131689556;
        public static int error_invalid_credentials = 2131689559;
        public static int error_rate_limited = 2131689560;
        public static int error_sign_in_failed = 2131689561;
        public static int inbox_empty = 2131689569;
        public static int otp_dismiss = 2131689742;
        public static int reader_mark_unread = 2131689760;
        public static int reader_not_spam = 2131689762;
        public static int reader_report_spam = 2131689765;
        public static int remove_account_message = 2131689769;
        public static int remove_account_title = 2131689770;
        public static int settings_about = 2131689778;
        public static int settings_accounts_hint = 2131689781;
        public static int settings_add = 2131689783;
        public static int settings_auto_update = 2131689785;
        public static int settings_auto_update_hint = 2131689786;
        public static int settings_check_updates = 2131689788;
        public static int settings_display_name = 2131689789;
        public static int settings_edit_signature = 2131689790;
        public static int settings_email_address = 2131689791;
        public static int settings_identities_hint = 2131689794;
        public static int settings_images_always = 2131689796;
        public static int settings_images_ask = 2131689797;
        public static int settings_images_hint = 2131689798;
        public static int settings_no_folders = 2131689799;
        public static int settings_no_signature = 2131689800;
        public static int settings_notifications_hint = 2131689802;
        public static int settings_remove = 2131689803;
        public static int settings_remove_account = 2131689804;
        public static int settings_rename_account = 2131689805;
        public static int settings_signature_hint = 2131689807;
        public static int settings_switch_account = 2131689809;
        public static int settings_sync_mode_hint = 2131689812;
        public static int settings_version = 2131689816;
        public static int shortcut_compose_long = 2131689817;
        public static int shortcut_compose_short = 2131689818;
        public static int swipe_action_move = 2131689830;
        public static int swipe_move_to = 2131689839;
        public static int swipe_settings_hint = 2131689842;

        /**
         * Keeps the holder uninstantiable, like the outer class.
         */
        private string() {}
    }

    /**
     * Holds one drawable id. Like every holder, it is initialized on first access to one of its
     * fields, independently of the other holders.
     */
    public static final class drawable {
        public static int ic_stat_mail = 2131165336;

        private drawable() {}
    }

    /**
     * Four mipmap ids, one per field.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558403;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_monochrome = 2131558402;

        private mipmap() {}
    }

    /**
     * Ids of XML resources. Reading a field gives only the int; parsing the file needs a resource
     * lookup such as Resources.getXml.
     */
    public static final class xml {
        public static int shortcuts = 2131886082;
        public static int file_paths = 2131886080;
        public static int network_security_config = 2131886081;

        private xml() {}
    }

    /**
     * Color resource ids, not color values. Both are plain ints, so passing one of these where an
     * ARGB color is expected compiles but draws the wrong color. Resolving an id to its value
     * needs a lookup such as Context.getColor.
     */
    public static final class color {
        public static int ixvevio_canvas = 2131034871;
        public static int ixvevio_surface = 2131034892;
        public static int ixvevio_line = 2131034888;
        public static int ixvevio_ink = 2131034882;
        public static int ixvevio_ink_soft = 2131034884;
        public static int ixvevio_ink_faint = 2131034883;
        public static int ixvevio_green = 2131034879;
        public static int ixvevio_green_soft = 2131034881;
        /**
         * Fields with dark in the name sit beside their counterparts. Nothing in this class picks
         * between them, so any light or dark choice is made by the code that reads them.
         */
        public static int ixvevio_jade_bright_dark = 2131034886;
        public static int ixvevio_dark_canvas = 2131034873;
        public static int ixvevio_dark_surface = 2131034877;
        public static int ixvevio_danger = 2131034872;
        public static int ixvevio_dark_line = 2131034874;
        public static int ixvevio_green_dark = 2131034880;
        public static int ixvevio_dark_surface_soft = 2131034878;
        public static int ixvevio_line_strong = 2131034889;
        public static int ixvevio_dark_on_surface = 2131034876;
        public static int ixvevio_row_hover = 2131034891;
        public static int ixvevio_lime = 2131034887;
        public static int ixvevio_dark_on_ink_faint = 2131034875;
        public static int ixvevio_white = 2131034894;
        public static int ixvevio_surface_soft = 2131034893;
        public static int ixvevio_mint = 2131034890;
        public static int ixvevio_jade_bright = 2131034885;
        private color() {}
    }

    /**
     * Style resource ids, for APIs that take a theme or style id rather than a style object.
     */
    public static final class style {
        public static int Theme_IxvevioClassic = 2131755641;
        public static int Theme_IxvevioClassic_Picker = 2131755642;

        private style() {}
    }
}
