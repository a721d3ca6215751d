/*
 * Gives layout view ids a second set of names. Each field only copies one R.id constant, so a
 * field and its R.id value are interchangeable wherever an id is expected. Renaming a field
 * touches only Java callers. Renaming an R.id entry means changing this file as well.
 */
package identification.photo.edit;

public final class ViewIds {
    /**
     * topBar, tab2TopBar and testTopBar all hold R.id.topbar, so a lookup by any of them finds the
     * same view within whichever layout is searched.
     */
    public static final int topBar = R.id.topbar;
    public static final int tab2TopBar = R.id.topbar;
    public static final int testTopBar = R.id.topbar;

    public static final int auto_fit_texture_view = R.id.auto_fit_texture_view;
    public static final int fl_container = R.id.fl_container;
    public static final int qib_close = R.id.qib_close;
    public static final int qib_flash = R.id.qib_flash;
    public static final int qib_switch = R.id.qib_switch;
    public static final int qib_capture = R.id.qib_capture;
    public static final int tv_album = R.id.tv_album;

    public static final int hsv_splicing = R.id.hsv_splicing;
    public static final int sv_splicing = R.id.sv_splicing;
    public static final int ll_horizontal = R.id.ll_horizontal;
    public static final int ll_vertical = R.id.ll_vertical;

    /**
     * Several names differ from their ids: splicingButton holds qib_splicing, secondMattingButton
     * qib_matting2, and the two ad containers hold ad_top_banner and ad_bottom_banner. Search by
     * the R.id name when tracing a layout.
     */
    public static final int splicingButton = R.id.qib_splicing;
    public static final int puzzleButton = R.id.qib_puzzle;
    public static final int mattingButton = R.id.qib_matting;
    public static final int secondMattingButton = R.id.qib_matting2;

    public static final int pickImageButton = R.id.btn_pick_image;
    public static final int pickImagesButton = R.id.btn_pick_images;
    public static final int pickVideoButton = R.id.btn_pick_video;
    public static final int pickAudioButton = R.id.btn_pick_audio;

    public static final int puzzleView = R.id.puzzle_view;
    public static final int degreeSeekBar = R.id.degree_seek_bar;
    public static final int recyclerPictureColor = R.id.recycler_picture_color;
    public static final int adContainerFirst = R.id.ad_top_banner;
    public static final int adContainerSecond = R.id.ad_bottom_banner;
    public static final int replaceButton = R.id.qtv_replace;
    public static final int rotateButton = R.id.qtv_rotate;
    public static final int flipHorizontalButton = R.id.qtv_flip_horizontal;
    public static final int flipVerticalButton = R.id.qtv_flip_vertical;
    public static final int borderButton = R.id.qtv_border;
    public static final int cornerButton = R.id.qtv_corner;
    public static final int backgroundButton = R.id.qtv_background;
}
