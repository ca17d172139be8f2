package com.brileNia.MercedesBenz;

/** 
 * 由系统自动生成,用于获取资源
 * 
 */ 

public final class R { 
    public static final class styleable { 
        public static final int gifview_gif=0; 
        public static final int[] gifview={2130771968}; 
    } 
    public static final class string { 
        public static final int app_name=2131165185; 
        public static final int b_crate_on=2131165196; 
        public static final int b_delete=2131165204; 
        public static final int btn_crate=2131165195; 
        public static final int btn_crate_quit=2131165194; 
        public static final int btn_delete=2131165241; 
        public static final int btn_myalbum=2131165205; 
        public static final int delimg=2131165218; 
        public static final int download_fail=2131165217; 
        public static final int hello=2131165184; 
        public static final int is_saved=2131165240; 
        public static final int large_rotate=2131165228; 
        public static final int large_save=2131165229; 
        public static final int large_zoom=2131165227; 
        public static final int largeimage=2131165224; 
        public static final int loading_body=2131165213; 
        public static final int loading_cancel=2131165215; 
        public static final int loading_fail=2131165216; 
        public static final int loading_false=2131165214; 
        public static final int loading_picture_body=2131165207; 
        public static final int loading_save=2131165211; 
        public static final int loading_save_effect=2131165212; 
        public static final int loading_title=2131165210; 
        public static final int middle_next=2131165226; 
        public static final int middle_previous=2131165225; 
        public static final int mode_choose=2131165237; 
        public static final int mode_rotate=2131165239; 
        public static final int mode_zoom=2131165238; 
        public static final int morewallpaper=2131165186; 
        public static final int no_largeimg=2131165232; 
        public static final int no_network=2131165231; 
        public static final int no_resource=2131165230; 
        public static final int notice=2131165190; 
        public static final int picture_info_title=2131165206; 
        public static final int save_cancel=2131165222; 
        public static final int save_path=2131165220; 
        public static final int save_yes=2131165221; 
        public static final int saveimage=2131165223; 
        public static final int setwall_fail=2131165243; 
        public static final int setwallpaper=2131165187; 
        public static final int setwpmsg=2131165188; 
        public static final int setwpmsg1=2131165219; 
        public static final int txt_choice=2131165235; 
        public static final int txt_cquit_body=2131165198; 
        public static final int txt_cquit_title=2131165197; 
        public static final int txt_crate=2131165193; 
        public static final int txt_delimg=2131165209; 
        public static final int txt_firstimage_reached=2131165202; 
        public static final int txt_lastimage_reached=2131165201; 
        public static final int txt_loading=2131165203; 
        public static final int txt_mailcontent=2131165233; 
        public static final int txt_mailsubject=2131165234; 
        public static final int txt_no=2131165189; 
        public static final int txt_no_saved=2131165242; 
        public static final int txt_pics=2131165236; 
        public static final int txt_saveImg=2131165208; 
        public static final int txt_setWall_body=2131165200; 
        public static final int txt_setWall_title=2131165199; 
        public static final int txt_set_success=2131165192; 
        public static final int txt_yes=2131165191; 
    } 
    public static final class layout { 
        public static final int brower=2130903040; 
        public static final int category=2130903041; 
        public static final int category_element=2130903042; 
        public static final int isloading=2130903043; 
        public static final int large_picture=2130903044; 
        public static final int listview_category=2130903045; 
        public static final int listview_category_item=2130903046; 
        public static final int main=2130903047; 
        public static final int main_element=2130903048; 
        public static final int middle_picture=2130903049; 
        public static final int mybrower=2130903050; 
        public static final int mycategory=2130903051; 
        public static final int mycategory_element=2130903052; 
        public static final int mychoose=2130903053; 
        public static final int mymain=2130903054; 
        public static final int mymain01=2130903055; 
        public static final int mythumb=2130903056; 
        public static final int picture_info=2130903057; 
        public static final int picture_info_item=2130903058; 
        public static final int thumb=2130903059; 
        public static final int welcome=2130903060; 
    } 
    public static final class id { 
        public static final int adlayout=2131230724; 
        public static final int adslayout=2131230738; 
        public static final int bottom_linear=2131230751; 
        public static final int brower_linear=2131230725; 
        public static final int brower_next=2131230727; 
        public static final int brower_previous=2131230726; 
        public static final int delete_btn=2131230723; 
        public static final int gallery=2131230728; 
        public static final int gridview=2131230730; 
        public static final int img_progressbar=2131230760; 
        public static final int iv_img_cat=2131230731; 
        public static final int large_image=2131230739; 
        public static final int layad=2131230767; 
        public static final int lg_img_progressbar=2131230740; 
        public static final int lg_txt_progress=2131230741; 
        public static final int linear=2131230720; 
        public static final int list_count_item=2131230747; 
        public static final int list_iv_item=2131230745; 
        public static final int list_linear=2131230742; 
        public static final int list_name_item=2131230746; 
        public static final int listview_spot=2131230744; 
        public static final int loading_text=2131230772; 
        public static final int main_btn=2131230749; 
        public static final int main_txt=2131230750; 
        public static final int middle_brower=2131230754; 
        public static final int middle_image=2131230759; 
        public static final int middle_linear=2131230755; 
        public static final int middle_next=2131230757; 
        public static final int middle_previous=2131230756; 
        public static final int middle_save=2131230753; 
        public static final int middle_set=2131230752; 
        public static final int mode_choose=2131230734; 
        public static final int more_btn=2131230763; 
        public static final int more_btn01=2131230774; 
        public static final int mybrower_linear=2131230764; 
        public static final int mybrower_next=2131230766; 
        public static final int mybrower_previous=2131230765; 
        public static final int original_brower=2131230722; 
        public static final int part1_btn=2131230768; 
        public static final int part2_btn=2131230769; 
        public static final int part3_btn=2131230770; 
        public static final int pictureinfo_count=2131230778; 
        public static final int pictureinfo_imagerview=2131230776; 
        public static final int pictureinfo_name=2131230777; 
        public static final int progress_bar=2131230771; 
        public static final int radioButton1=2131230736; 
        public static final int radioButton2=2131230737; 
        public static final int radioGroup=2131230735; 
        public static final int radio_linear=2131230733; 
        public static final int save_btn=2131230762; 
        public static final int see_image=2131230775; 
        public static final int set_btn=2131230721; 
        public static final int set_btn01=2131230773; 
        public static final int top_linear=2131230758; 
        public static final int tv_txt_cat=2131230732; 
        public static final int txt_grid_title=2131230729; 
        public static final int txt_listview_title=2131230743; 
        public static final int txt_main_title=2131230748; 
        public static final int txt_progress=2131230761; 
    } 
    public static final class drawable { 
        public static final int black=2130837540; 
        public static final int blue=2130837538; 
        public static final int browerbg=2130837504; 
        public static final int browerbgback=2130837505; 
        public static final int btn_local=2130837506; 
        public static final int btn_local_s=2130837507; 
        public static final int btn_online=2130837508; 
        public static final int btn_online_s=2130837509; 
        public static final int btn_recommend=2130837510; 
        public static final int btn_recommend_s=2130837511; 
        public static final int btn_share=2130837512; 
        public static final int btn_share_s=2130837513; 
        public static final int button_press=2130837514; 
        public static final int button_select=2130837515; 
        public static final int center_button_press=2130837516; 
        public static final int center_button_select=2130837517; 
        public static final int darkgray=2130837536; 
        public static final int green=2130837539; 
        public static final int ic_launcher=2130837518; 
        public static final int icon=2130837519; 
        public static final int loading=2130837520; 
        public static final int loading_src=2130837521; 
        public static final int local_change=2130837522; 
        public static final int ltgray=2130837541; 
        public static final int next1=2130837523; 
        public static final int next_press1=2130837524; 
        public static final int online_change=2130837525; 
        public static final int paper_bg=2130837526; 
        public static final int prev1=2130837527; 
        public static final int prev_press1=2130837528; 
        public static final int recommend_change=2130837529; 
        public static final int share_change=2130837530; 
        public static final int title=2130837531; 
        public static final int white=2130837537; 
        public static final int xml_btn_gen=2130837532; 
        public static final int xml_btn_next1=2130837533; 
        public static final int xml_btn_prev1=2130837534; 
        public static final int xml_common_center=2130837535; 
        public static final int yeecai=2130837542; 
    } 
    public static final class color { 
        public static final int black=2131099649; 
        public static final int contents_current=2131099650; 
        public static final int contents_dark_yellow=2131099652; 
        public static final int contents_light_yellow=2131099651; 
        public static final int white=2131099648; 
    } 
    public static final class attr { 
        public static final int gif=2130771968; 
    } 
    public static final class array { 
        public static final int category_types=2131034112; 
    } 
    public static final class anim { 
        public static final int alpha_in=2130968576; 
        public static final int alpha_out=2130968577; 
    } 
}
