/*
 * Composes a post about a vehicle plate: text, plate number, a seriousness level chosen by radio
 * button, a like/unlike rating and optional photo, audio or video, and can also show the post
 * being replied to. Attachments come back through onActivityResult or a share intent, and each one
 * sets a matching flag on the shared application object. doPostIt validates the input, then
 * postText turns those flags into the bit mask sent with the text to /api/dopost. onTextPosted
 * takes the reply, uploads each attached item one at a time against the new post id, and clears
 * its bit as it succeeds. The replied-to post's media icons download and play media through the
 * ready callbacks.
 */
package com.braroro.andy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.braroro.andy.media.MediaDownloadParams;
import com.braroro.andy.media.MediaDownloadTask;
import com.braroro.andy.media.MediaUploadParams;
import com.braroro.andy.media.MediaUploadTask;
import com.braroro.andy.models.UserPost;
import com.braroro.andy.models.UserPostDao;
import com.braroro.andy.responses.UserPostsResponse;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DoReportActivity extends ActionBarActivity {
    /**
     * Set to this activity in onCreate and used as the toast context while handling share intents.
     */
    Activity ownActivity;

    /**
     * Application singleton assigned in onCreate. It holds the attach flags, the plate
     * (vehicleId), the user id and the downloaded media paths that this screen reads and writes.
     */
    BraroroApplication app;

    Context context;

    /**
     * Registration id read at the end of onCreate. postText sends it as reg_id only when the user
     * id is 0 and the post is not anonymous.
     */
    String regId;

    GoogleCloudMessaging gcm;
    
    boolean sentFlag = false;

    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult. The photo, audio
     * and video codes have the same values as the media bits 2, 4 and 8, but the upload code uses
     * literal numbers for the bits.
     */
    static final int CAMERA_PHOTO = 2;
    private static final int CAMERA_AUDIO = 4;
    static final int CAMERA_VIDEO = 8;
    static final int SELECT_PHOTO = 16;
    static final int SELECT_VIDEO = 17;
    /**
     * Set by the first like/unlike tap; doPostIt then accepts a post with no text and no media.
     */
    boolean likeToggled = false;
    /**
     * True when the screen opened with a null or empty plate; after a post with no media left to
     * upload, onTextPosted then opens the feed instead of just finishing.
     */
    boolean startedWithoutPlate = false;

    ImageView likeUnlikeIv;
    ImageView postItIv;

    Spinner violationSpinner;
    RadioButton criticalRb;

    String gcmRegId;

    String photoPath;
    String videoPath;

    EditText postTextEt;
    EditText plateNumberEt;
    RadioGroup tenorGroup;

    TextView photoSizeTv;
    TextView audioSizeTv;
    TextView videoSizeTv;

    LinearLayout itemLayout;

    ImageView takePhotoIv;
    ImageView takeVideoIv;
    ImageView takeAudioIv;
    ImageView previewPicIv;
    
    RelativeLayout reportItemLayout;

    String logTag = "DoReportActivity";

    /**
     * Id of the post being replied to, taken from the launching intent; it feeds the reply photo
     * URL and replyIdText.
     */
    long respId;

    Uri videoUri = null;
    Uri audioUri = null;
    Uri pendingUri = null;

    ImageView photoIconIv;
    ImageView testPicIv = null;

    final void noOp() {

    }

    /**
     * Looks up the play button and resets it to the play image; onPause later changes the same
     * button's background, so bindPost calls this first.
     */
    private void resetPlayButton() {
        playButton = (Button) findViewById(R.id.btnPlay);
        playButton.setBackgroundResource(R.drawable.play);
    }

    /**
     * Looks up the test picture view after a photo is attached.
     */
    private void initTestPic() {
        testPicIv = (ImageView) findViewById(R.id.testPicIv);
    }

    boolean isReplyTo = false;

    /**
     * Set only when vehicleId was null in onCreate, as opposed to empty.
     */
    boolean plateWasNull = false;

    /**
     * Shows the replied-to post's photo thumbnail. p_type=2 is the photo bit, so with respId 42
     * the URL ends in "/content/getmedia.php?p_id=42&p_type=2". The same URL goes to the image
     * loader, the view tag and the click listener that opens the preview.
     */
    private void showPhotoIcon() {
        photoIconIv.setVisibility(View.VISIBLE);

        String urlPath = getString(R.string.server_url) + "/content/getmedia.php?p_id=" + respId + "&p_type=2";

        photoIconIv.setTag(urlPath);
        app.imageLoader.display(urlPath, photoIconIv);

        photoIconIv.setClickable(true);
        
        photoIconIv.setOnClickListener(new OpenPhotoPreviewListener(this, urlPath));
    }

    /**
     * Does nothing; posting goes through doPostIt.
     */
    public void onWritePost(View view) {
    }

    /**
     * The post being replied to, loaded from the local DAO in onCreate when is_reply_to is set.
     */
    UserPost replyPost;

    /**
     * Opens app.downloadedAudioPath, passes its file descriptor to AudioPlayer and closes the
     * stream. On an IOException it shows a toast and returns null, so callers must check the
     * result.
     */
    private AudioPlayer createPlayer() {
        AudioPlayer player = null;
        try {
            FileInputStream fis = new FileInputStream(app.downloadedAudioPath);
            FileDescriptor fd = fis.getFD();
            player = new AudioPlayer(this, fd);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error Loading " + app.downloadedAudioPath, Toast.LENGTH_LONG).show();
        }
        return player;
    }

    /**
     * Hands the downloaded video path to any app that can view video/mp4 through ACTION_VIEW.
     */
    private void playVideo() {
        Uri uri = Uri.parse(app.downloadedVideoPath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    String replyIdText = ""; // Starts things up with replying to nothing.

    String replyPrefix = "";

    /**
     * Starts as liked; postText sends it as rating 1 or 0.
     */
    boolean liked = true;

    /**
     * Sent as the anon parameter; while it is 0 and the user id is 0, the registration id is sent
     * as well.
     */
    long anonFlag = 0;

    /**
     * Bit 1 is always set, so any value above 1 means media still has to be uploaded; for example,
     * photo plus video gives 1|2|8 = 11.
     */
    int mediaFlags = 1; // bit flags: 2 photo, 4 audio, 8 video

    /**
     * Path handed to the audio upload in onTextPosted.
     */
    String audioFileName = "aud.3gp";
    
    /**
     * onVideo_ points mediaUri at the capture file before launching the camera, and the
     * CAMERA_VIDEO result reads the video path back from it.
     */
    String mediaFileName = AppUtils.CAMERA_PHOTO_NAME;
    Uri mediaUri = null;
    
    /**
     * Builds the media bit mask, fills in placeholder text for media-only posts, gathers the
     * identity fields and sends everything as one API request. It returns without sending when
     * there is neither text nor media, or when a serious level is chosen without a confirmed
     * phone.
     */
    private void postText(String bodyText, int sLevel, long userId) {

        // The bits are ORed into the field, so with a photo and audio attached mediaFlags becomes
        // 1|2|4 = 7.
        if (app.photoAttached == true) mediaFlags |= 2;

        if (app.audioAttached == true) mediaFlags |= 4;

        if (app.videoAttached == true) mediaFlags |= 8;

        // An empty body with media gets a placeholder so the server still receives text; an empty
        // body without media stops here.
        if (bodyText.length() == 0) {

            if (mediaFlags > 1) { // we have media to upload

                bodyText = "<Rich Content>"; // placeholder text

            } else {

                Toast.makeText(this, "Nothing to post, yet!", Toast.LENGTH_LONG).show();

                return;
            }
        }
        String localRegId = "";

        // A registration id goes with the post only when there is no user id and the post is not
        // anonymous.
        if ((userId == 0) && (anonFlag == 0)) {
            localRegId = regId;
        }

        String nickname = AppPrefs.getNickname(app);

        String phone = "";

        // A level above 1 sends the stored phone number and requires it to be confirmed; the same
        // check also guards this path when doPostIt is bypassed.
        if (sLevel > 1) { // serious level chosen...

            phone = AppPrefs.getPhone(app);

            if (!AppPrefs.isPhoneConfirmed(app)) {
                Toast.makeText(this, "You must confirm your phone number before any serious post!", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
                return;
            }
        }

        // Parameter names and values are paired by position, so both arrays must keep the same
        // order and length. p_type carries the media bit mask and resp_id the replied-to id, which
        // is empty for a new post.
        new ApiRequestTask(this, "Posting text ...", true)
                .execute(new ApiRequest("/api/dopost", this, new String[]{
                        "v_id",
                        "user_id",
                        "rating",
                        "text",
                        "resp_id",
                        "s_level",
                        "p_type",
                        "anon",
                        "reg_id",
                        "phone",
                        "nickname"
                }, new String[]{
                        this.app.vehicleId,
                        String.valueOf(userId),
                        String.valueOf(this.liked ? 1 : 0),
                        bodyText,
                        this.replyIdText,
                        String.valueOf(sLevel),
                        String.valueOf(mediaFlags),
                        String.valueOf(anonFlag),
                        localRegId,
                        phone,
                        nickname

                }, R.id.api_type_do_post_text, true));

    }


    /**
     * Parses the server reply. On success it marks app.posted, stores a new anonymous id if the
     * server sent a different one, and uploads the attached media against response.postId. If no
     * media bits remain, it leaves the screen; otherwise, when errorCode is 1001, it sends a
     * VEHICLE_FOUND broadcast with success false.
     */
    public void onTextPosted(Activity from, String responseBytes) {

        UserPostsResponse response = new UserPostsResponse(responseBytes);

        if (response.success == true) {

            Toast.makeText(this, "Posted text!", Toast.LENGTH_LONG).show();

            app.posted = true;

            // The anonymous id is stored in three places: the static cookie, app.userId and the
            // persisted preferences. Only a positive value that differs from the current cookie
            // does this.
            if (response.anonymous > 0) {
                if (AppPrefs.anonUserCookie != response.anonymous) {
                    AppPrefs.anonUserCookie = response.anonymous;
                    app.userId = response.anonymous;
                    AppPrefs.putLong(app, AppPrefs.KEY_ANON_USER_COOKIE, response.anonymous);
                }
            }

            // Audio, video and photo are uploaded in that order, and each call waits for its task
            // before the next one starts. The photo upload sends the compressed file rather than
            // photoPath.
            uploadMedia(4, app.audioAttached, "audio", audioFileName, response.postId);

            uploadMedia(8, app.videoAttached, "video", videoPath, response.postId);

            uploadMedia(2, app.photoAttached, "photo", AppUtils.COMPRESSED_PHOTO_NAME, response.postId);

            // A value of 1 means every attached item uploaded and cleared its bit. Starting with a
            // plate finishes the screen, while starting without one opens that plate's feed.
            if (mediaFlags == 1) { // no media left to upload
                if (startedWithoutPlate == false) {
                    finish();
                } else {
                    openFeed();
                }
            } else {
                if (response.errorCode == 1001) {
                    Intent localIntent = new Intent("com.braroro.andy.VEHICLE_FOUND");
                    localIntent.putExtra("success", false);
                    localIntent.putExtra("braroro_broadcast", 1);
                    localIntent.putExtra("is_local", "true");
                    sendBroadcast(localIntent);
                }
            }
        } else {
            Log.d(logTag, "Posting text was unsuccessful");
        }

    }


    /**
     * Uploads only when the bit is set in mediaFlags and the matching attach flag is true. It then
     * waits on AsyncTask.get() for the task's result. A true result flips the bit off; for
     * example, mediaFlags 11 with a successful video upload (8) becomes 11 ^ 8 = 3. An exception
     * is logged and leaves the bit set.
     */
    void uploadMedia(int mediaFlag, boolean mediaUriFlag, String mediaType, String uriString, String postId) {

        if (((mediaFlags & mediaFlag) > 0) && (mediaUriFlag == true)) {

            MediaUploadTask mediaUploadTask = (MediaUploadTask) new MediaUploadTask(this)
                    .execute(new MediaUploadParams(this, mediaType, uriString, postId, mediaFlag));

            try {
                boolean uploadResult = mediaUploadTask.get();

                if (uploadResult != false) mediaFlags ^= mediaFlag;

            } catch (Exception e) {
                Log.e(logTag, "Exception: " + e.toString());
            }

        }

    }

    /**
     * Clears the downloaded media paths and flags on the shared application object; onCreate calls
     * this last.
     */
    void resetState() {
        app.downloadedAudioPath = "";
        app.downloadedVideoPath = "";
        app.downloadedPhotoPath = "";

        app.photoDownloaded = false;
        app.audioDownloaded = false;
        app.videoDownloaded = false;
    }

    /**
     * Opens the feed for app.vehicleId. CLEAR_TOP with SINGLE_TOP reuses an existing feed instance
     * and removes the activities above it instead of stacking a new one.
     */
    void openFeed() {
        Intent i = new Intent(this, FeedActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("k_code", app.vehicleId);
        i.putExtra("is_local", false);
        startActivity(i);
    }

    /**
     * Asks whether to use the camera or the gallery; each button has its own listener built with
     * this activity.
     */
    public void onPhoto(View view) {
        AlertDialog.Builder photoSelectBuilder = new AlertDialog.Builder(this);
        photoSelectBuilder.setTitle(R.string.camera_gallery_title);
        photoSelectBuilder.setIcon(R.drawable.braroro_logo_small);
        photoSelectBuilder.setMessage("Take a Photo or Pick from the Gallery");
        photoSelectBuilder.setPositiveButton(R.string.camera, new CaptureImageClickListener(this));
        photoSelectBuilder.setNegativeButton(R.string.gallery, new PhotoDialogNegativeListener(this));
        photoSelectBuilder.create();
        photoSelectBuilder.show();
    }

    /**
     * Launches video capture straight into vid.mp4 on external storage, recording that file's URI
     * in mediaUri so the CAMERA_VIDEO result can find it.
     */
    public void onVideo_(View view) {

        mediaFileName = "video.mp4";

        File cacheFile = new File(Environment.getExternalStorageDirectory(), "vid.mp4");
        mediaUri = Uri.fromFile(cacheFile);

        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheFile));

        startActivityForResult(videoIntent, CAMERA_VIDEO);

    }

    /**
     * Asks whether to record a video or pick one from the gallery; each button has its own
     * listener built with this activity.
     */
    public void onVideo(View view) {
        AlertDialog.Builder videoSelectBuilder = new AlertDialog.Builder(this);
        videoSelectBuilder.setTitle(R.string.video_gallery_title);
        videoSelectBuilder.setIcon(R.drawable.braroro_logo_small);
        videoSelectBuilder.setMessage("Take a Video or Pick from the Gallery");
        videoSelectBuilder.setPositiveButton(R.string.video, new CaptureVideoClickListener(this));
        videoSelectBuilder.setNegativeButton(R.string.gallery, new VideoDialogNegativeListener(this));
        videoSelectBuilder.create();
        videoSelectBuilder.show();
    }

    /**
     * Records audio in RecordAudioActivity; the CAMERA_AUDIO branch expects a "FilePath" extra in
     * the result.
     */
    public void onAudio(View view) {
        Intent i = new Intent(this, RecordAudioActivity.class);
        startActivityForResult(i, CAMERA_AUDIO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {

        // Cancelled results are dropped entirely, including the call to super. Every other branch
        // shows the file size and sets the matching app attach flag, which postText later turns
        // into a media bit.
        if (resultCode != Activity.RESULT_CANCELED) {
            String picturePath;
            File imageFile;
            String[] filePathColumn;
            Cursor cursor;
            Uri selectedImage;
            long len;
            switch (requestCode) {
                case CAMERA_AUDIO:
                    if (resultCode == Activity.RESULT_OK) {

                        // Only the returned file's size is used here; the upload itself sends
                        // audioFileName.
                        Bundle extras = returnedIntent.getExtras();

                        String audioPath = extras.getString("FilePath");

                        File outputFile = new File(audioPath);

                        audioSizeTv.setVisibility(View.VISIBLE);

                        audioSizeTv.setText(AppUtils.humanReadableSize(outputFile.length(), false));

                        app.audioAttached = true;

                    }
                    break;
                case CAMERA_VIDEO:
                    if (resultCode == RESULT_OK) {

                        // Depends on mediaUri having been set by onVideo_ before the capture
                        // started.
                        videoUri = mediaUri;

                        videoPath = videoUri.getPath();

                        File videoFile = new File("", videoPath);

                        app.videoAttached = true;

                        len = videoFile.length();

                        videoSizeTv.setVisibility(View.VISIBLE);

                        videoSizeTv.setText(AppUtils.humanReadableSize(len, false));
                    }
                    break;
                case SELECT_VIDEO:
                    if (resultCode == RESULT_OK && null != returnedIntent) {
                        // Resolves the picked content URI to a file path through the media store
                        // DATA column, reading the first row of the cursor.
                        selectedImage = returnedIntent.getData();
                        filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                        cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();

                        videoPath = picturePath;

                        imageFile = new File("", videoPath);

                        len = imageFile.length();

                        videoSizeTv.setVisibility(View.VISIBLE);
                        videoSizeTv.setText(AppUtils.humanReadableSize(len, false));

                        app.videoAttached = true;

                    } else {
                        Log.v(logTag, "Did not take video");
                    }
                    break;
                case SELECT_PHOTO:
                    if (resultCode == RESULT_OK && null != returnedIntent) {
                        // Same content-URI-to-path lookup as for a picked video; the picked photo
                        // is then compressed within a 640 by 640 bound, and the size shown is the
                        // value compressPhoto returns.
                        selectedImage = returnedIntent.getData();
                        filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                        cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();

                        photoPath = picturePath;
                        
                        len = AppUtils.compressPhoto(640, 640, photoPath);

                        photoSizeTv.setVisibility(View.VISIBLE);
                        photoSizeTv.setText(AppUtils.humanReadableSize(len, false));

                        initTestPic();
                        app.photoAttached = true;

                    } else {
                        Log.v(logTag, "Did not take Photo");
                    }
                    break;
                case CAMERA_PHOTO:

                    if (resultCode == RESULT_OK) {
                        // photoPath becomes the compressed photo name, which is also the file the
                        // upload sends.
                        len = AppUtils.compressPhoto(640, 640, "");

                        picturePath = AppUtils.COMPRESSED_PHOTO_NAME;

                        photoPath = picturePath;

                        photoSizeTv.setVisibility(View.VISIBLE);
                        photoSizeTv.setText(AppUtils.humanReadableSize(len, false));

                        initTestPic();

                        app.photoAttached = true;

                    }
                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, returnedIntent);
        }
    }

    /**
     * Starts RegisterGcmTask with no parameters.
     */
    private void registerGcm() {
        new RegisterGcmTask(this)
                .execute(null, null, null);
    }

    /**
     * Validates in order: plate, empty or prefix-only text, network, then phone confirmation for
     * serious levels. Only then does it hand off to postText and clear the text box.
     */
    public void doPostIt(View view) {

        String postText = postTextEt.getText().toString();

        // The level is the position of the checked button within the group, so the third child
        // gives 2, and anything above 1 needs a confirmed phone.
        int seriousLevel = tenorGroup.indexOfChild(findViewById(tenorGroup.getCheckedRadioButtonId()));

        String plate = plateNumberEt.getText().toString();

        // Removes all whitespace and uppercases, so "ab 12 c" becomes "AB12C".
        plate = plate.replaceAll("\\s", "").toUpperCase();

        // A typed plate replaces app.vehicleId; an empty field keeps the current one; both empty
        // block the post.
        if (plate.length() == 0 && this.app.vehicleId.length() == 0) {
            Toast.makeText(getApplicationContext(), "We need plate number to post",Toast.LENGTH_LONG).show();
            plateNumberEt.requestFocus();
            return;
        } else {
            if (plate.length() > 0) this.app.vehicleId = plate;
        }

        // Text equal to the prefix means nothing was typed after "@user: ".
        if (postText.equals(replyPrefix)) {
            Toast.makeText(getApplicationContext(), "Say something...", Toast.LENGTH_LONG).show();

            postTextEt.requestFocus();

            return;

        } else if (postText.length() <= 0 && this.app.audioAttached == false && this.app.photoAttached == false && this.app.videoAttached == false  && !this.likeToggled) {
            Toast.makeText(getApplicationContext(),"Nothing to post, yet",Toast.LENGTH_LONG).show();

            postTextEt.requestFocus();

            return;
        }

        if (!app.isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(),"No Internet Connectivity",Toast.LENGTH_LONG).show();
            return;
        }

        if (seriousLevel > 1 && AppPrefs.isPhoneConfirmed(app) == false) {
            Toast.makeText(this, "You must confirm your phone number in settings before any serious post!", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(intent);
            return;
        }

        postText(postText, seriousLevel, app.userId);
        
        // Runs after postText returns, including when postText returned without sending.
        postTextEt.setText(""); // clear out the text once the post is sent.
    }

    Button playButton;

    /**
     * Created on first use by playAudio and released in onPause once the activity is finishing.
     */
    AudioPlayer player;

    /**
     * The argument is not read; the player is always built from app.downloadedAudioPath.
     */
    public void playAudio(String fileName) {

        if (player == null) player = createPlayer();

        if (player != null) player.resume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.ab_layout);

        setContentView(R.layout.do_report);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        this.app = BraroroApplication.getInstance();

        this.ownActivity = this;

        // Attach flags live on the shared application object, so they are cleared before this
        // screen's attachments are collected.
        app.audioAttached = false;

        app.videoAttached = false;

        app.locked = false;

        app.photoAttached = false;

        context = getApplicationContext();

        likeUnlikeIv = (ImageView)findViewById(R.id.likeUnlikeIv);

        postItIv = (ImageView)findViewById(R.id.postIt);

        violationSpinner = (Spinner) findViewById(R.id.violation_spinner);

        criticalRb = (RadioButton) findViewById(R.id.criticalRb);
        criticalRb.setOnCheckedChangeListener(new ReportCheckedChangeListener(this));

        plateNumberEt = (EditText) findViewById(R.id.k_code_et);
        
        doReportLl = (LinearLayout) findViewById(R.id.doReportLl);
        
        // A null plate becomes empty and sets both flags; a present plate hides the plate field;
        // an empty one only marks startedWithoutPlate.
        if (app.vehicleId == null) {
            app.vehicleId = "";
            startedWithoutPlate = true;
            plateWasNull = true;
        } else {
            if (app.vehicleId.length() > 0) {
                // plate number is already present, so no reason to ask for it...
                plateNumberEt.setVisibility(View.GONE);
            } else {
                startedWithoutPlate = true;
            }
        }

        postTextEt = (EditText) findViewById(R.id.takeEt);

        plateNumberEt.addTextChangedListener(new ReportSendIconWatcher(this));

        postTextEt.addTextChangedListener(new ReplySendIconWatcher(this));

        tenorGroup = (RadioGroup) findViewById(R.id.tenorRg);

        itemLayout = (LinearLayout) findViewById(R.id.itemLayout);

        uploadProgressBar = (ProgressBar) findViewById(R.id.uploadProgressBar);

        photoSizeTv = (TextView) findViewById(R.id.photoSizeTv);
        
        audioSizeTv = (TextView) findViewById(R.id.audioSizeTv);

        videoSizeTv = (TextView) findViewById(R.id.videoSizeTv);

        photoIconIv = (ImageView) findViewById(R.id.photoIconIv);

        takePhotoIv = (ImageView) findViewById(R.id.takePhotoIv);
        takeAudioIv = (ImageView) findViewById(R.id.takeAudioIv);
        takeVideoIv = (ImageView) findViewById(R.id.takeVideoIv);

        reportItemLayout = (RelativeLayout) findViewById(R.layout.report_item);
        
        AppPrefs.loadPreferences(app);

        
        ReportLongClickListener reportLongClickListener = new ReportLongClickListener(this);
        
        takePhotoIv.setOnLongClickListener(reportLongClickListener);
        
        takeVideoIv.setOnLongClickListener(reportLongClickListener);
        
        takeAudioIv.setOnLongClickListener(reportLongClickListener);

        titleTv = (TextView) findViewById(R.id.tvTitle);
        titleTv.setOnTouchListener(new ShareTouchListener(this));

        // Configured as a 0 to 100 horizontal progress dialog but not shown here.
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setMessage("Downloading media...");
        downloadDialog.setIndeterminate(false);
        downloadDialog.setMax(100);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = null;

            // A single shared item fills the text or attaches an image that is resolved to a path
            // and compressed; shared audio and video only show a toast.
            if (action != null) {
                if (action.equals(Intent.ACTION_SEND)) {

                    type = intent.getType();

                    if (type.startsWith("text/")) {

                        postTextEt.setText(intent.getStringExtra(Intent.EXTRA_TEXT));

                    } else if (type.startsWith("image/")) {

                        Uri incomingImageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                        if (incomingImageUri != null) {
                            
                            photoPath = AppUtils.getRealPathFromUri(this, incomingImageUri);

                            long len = AppUtils.compressPhoto(640, 640, photoPath);

                            photoSizeTv.setVisibility(View.VISIBLE);

                            photoSizeTv.setText(AppUtils.humanReadableSize(len, false));

                            app.photoAttached = true;
                        }

                    } else if (type.startsWith("audio/")) {
                        Toast.makeText(ownActivity, "Audio share to be implemented..", Toast.LENGTH_SHORT).show();
                    } else if (type.startsWith("video/")) {
                        Toast.makeText(ownActivity, "Video share to be implemented..", Toast.LENGTH_SHORT).show();
                    }
                } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                    // For several shared images only the last URI is attached. imageCount takes
                    // the list size, so sharing 3 images attaches the third and shows the "only
                    // the last one" toast.
                    ArrayList<Uri> arrayUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

                    if (arrayUris != null) {
                        type = intent.getType();

                        int textCount = 0;
                        int imageCount = 0;
                        int audioCount = 0;
                        int videoCount = 0;

                        if (type.startsWith("text/")) {
                            postTextEt.setText(intent.getStringExtra(Intent.EXTRA_TEXT));

                            ++textCount;
                        } else if (type.startsWith("image/")) {
                            Uri incomingImageUri = arrayUris.get(arrayUris.size() - 1);

                            if (incomingImageUri != null) {
                                
                                photoPath = AppUtils.getRealPathFromUri(this, incomingImageUri);
                                
                                long len = AppUtils.compressPhoto(640, 640, photoPath);

                                photoSizeTv.setVisibility(View.VISIBLE);

                                photoSizeTv.setText(AppUtils.humanReadableSize(len, false));

                                app.photoAttached = true;

                                imageCount += arrayUris.size();
                            }
                        } else if (type.startsWith("audio/")) {
                            Toast.makeText(ownActivity, "Audio share to be implemented..", Toast.LENGTH_SHORT).show();
                            ++audioCount;
                        } else if (type.startsWith("video/")) {
                            Toast.makeText(ownActivity, "Video share to be implemented..", Toast.LENGTH_SHORT).show();
                            ++videoCount;
                        }

                        if ((textCount > 1) || (audioCount > 1) || (imageCount > 1) || (videoCount > 1)) {
                            Toast.makeText(ownActivity, "Multiple items detected. Only the last one shall be sent.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            isReplyTo = extras.getBoolean("is_reply_to");

            // If the replied-to post is not in the local database, the reply fields stay empty and
            // the post goes out with an empty resp_id.
            if (isReplyTo) {

                respId = extras.getLong("com.braroro.andy.resp_id");

                List<UserPost> posts = app.userPostDao.queryBuilder().where(UserPostDao.Properties.PostId.eq(respId)).limit(1).list();

                if (posts.size() > 0) {
                    replyPost = posts.get(0);

                    itemLayout.setVisibility(View.VISIBLE);

                    bindPost(replyPost);

                    replyIdText = String.valueOf(respId);

                    replyPrefix = "@" + replyPost.getUsername() + ": ";
                }
            }
        }

        // Placing the prefix first puts typed text after "@user: "; for a new post the prefix is
        // empty.
        postTextEt.append(replyPrefix);

        titleTv.setText(app.vehicleId);

        // Registration is attempted only when Play Services are available; regId below is read
        // again whether or not it ran.
        if (AppUtils.checkPlayServices(this)) {

            this.gcm = GoogleCloudMessaging.getInstance(this);

            gcmRegId = AppUtils.getRegistrationId(context);

            if (gcmRegId == "") registerGcm();

        }

        regId = AppUtils.getRegistrationId(context);

        resetState();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    TextView titleTv;

    ProgressDialog downloadDialog;

    /**
     * Requests one media type of a post; with postId 42 and mediaTypes 4 the URL ends in
     * "getmedia.php?p_id=42&p_type=4".
     */
    void downloadMedia(long postId, int mediaTypes) {

        String urlPath = getString(R.string.server_url) + "/content/getmedia.php" + "?p_id=" + postId + "&p_type=" + mediaTypes;

        new MediaDownloadTask(this, mediaTypes)
                .execute(new MediaDownloadParams(this, urlPath, String.valueOf(postId), mediaTypes));
        
    }

    ProgressBar uploadProgressBar;

    /**
     * Fills the reply item from a stored post. The post type bits choose the icons: 8 video, 4
     * audio, 2 photo. For example, type 7 = 1|2|4 shows the audio and photo icons, hides video and
     * shows the meta text. The user's own posts show "me", and the plate shown is app.vehicleId.
     */
    public void bindPost(UserPost loadPost) {

        TextView roughTimeTv = (TextView) findViewById(R.id.roughTimeTv);
        TextView dateTv = (TextView) findViewById(R.id.dateTv);
        TextView postTv = (TextView) findViewById(R.id.postTv);

        // Lets links inside the HTML-rendered post text respond to taps.
        postTv.setMovementMethod(LinkMovementMethod.getInstance());
        
        TextView userTv = (TextView) findViewById(R.id.userNameTv);

        TextView videoTV = (TextView) findViewById(R.id.videoIconIv);
        videoTV.setOnClickListener(new VideoDownloadClickListener(this));

        TextView audioTV = (TextView) findViewById(R.id.audioIconIv);
        audioTV.setOnClickListener(new AudioDownloadClickListener(this));

        ImageView photoIcon = (ImageView) findViewById(R.id.photoIconIv);

        TextView kcodeTV = (TextView) findViewById(R.id.kCodeTv);
        
        previewPicIv = (ImageView) findViewById(R.id.previewPicIv);

        metaText = (TextView) findViewById(R.id.metaTv);

        String goodDateString = AppUtils.formatDate((int) loadPost.getPostTime());
        String roughTimeString = AppUtils.timeAgo(loadPost.getPostTime());
        String postText = loadPost.getPostText();
        int postType = loadPost.getPostType();
        String username = loadPost.getUsername();
        if (loadPost.getUid() == app.userId) {
            username = "me";
        }

        if ((postType & 8) > 0) {
            videoTV.setVisibility(View.VISIBLE);
        } else {
            videoTV.setVisibility(View.GONE);
        }
        if ((postType & 4) > 0) {
            audioTV.setVisibility(View.VISIBLE);
        } else {
            audioTV.setVisibility(View.GONE);
        }
        if ((postType & 2) > 0) {
            showPhotoIcon();
        } else {
            photoIcon.setVisibility(View.GONE);
        }
        if (postType > 1) {
            metaText.setVisibility(View.VISIBLE);
            metaText.setText(loadPost.getMediaMeta());
        } else {
            metaText.setVisibility(View.GONE);
        }

        kcodeTV.setText(app.vehicleId);

        roughTimeTv.setText(roughTimeString);

        dateTv.setText(goodDateString);

        postTv.setText(Html.fromHtml(postText));

        userTv.setText(username);

        // The user type is used as an index into AppConstants.iconIds, so it must stay within that
        // array.
        userTv.setCompoundDrawablesWithIntrinsicBounds(AppConstants.iconIds[loadPost.getUserType()], 0, 0, 0);

        resetPlayButton();

    }

    /**
     * Flips the rating and its icon; since liked starts true, the first tap makes it a dislike.
     */
    public void onLikeUnlike(View view) {
        liked = !liked;

        if (liked) {

            likeUnlikeIv.setImageResource(R.drawable.ic_action_good);

        } else {

            likeUnlikeIv.setImageResource(R.drawable.ic_action_bad);
        }

        likeToggled = true;
    }

    /**
     * Plays only once a player exists, that is after onAudioReady has created one.
     */
    public void onPlayClick(View view) {
        if (player != null) {
            playAudio(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pauses playback and resets the button; when the activity is finishing the player is also
     * released.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                playButton.setBackgroundResource(R.drawable.play);
            }
            if (isFinishing()) {
                player.release();
                this.finish();
            }
        } else {
            if (isFinishing()) this.finish();
        }

    }

    /**
     * Download callbacks: on success they show the photo, open the video viewer or play the audio.
     */
    public void onPhotoReady(Activity from, boolean ready) {

        if (ready) {
            showPhotoIcon();
        }

    }

    public void onVideoReady(Activity from, boolean ready) {
        if (ready) {
            playVideo();
        }
    }

    public void onAudioReady(Activity from, boolean ready) {

        if (ready) {
            playAudio(app.downloadedAudioPath);
        }

    }

    TextView metaText;
    LinearLayout doReportLl;
}
