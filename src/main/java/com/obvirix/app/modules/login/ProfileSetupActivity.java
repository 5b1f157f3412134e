/*
 * Collects a user's name, gender, date of birth and avatar, either while first creating a profile
 * or while editing one, and sends them to the server. onCreate fills the fields from intent extras
 * and then from the user stored in shared preferences, and prepopulateFields shows them. The
 * chosen gender lives in selectedGender, which the male and female taps and the custom-gender text
 * field each reset and set; the birthday arrives from DatePickerFragment through
 * dateOfBirthSelected. Picking a photo copies and compresses it into avatarFile. Save uploads that
 * photo first, then the text fields, stores the returned profile locally, and either finishes with
 * a result or opens MainActivity.
 */
package com.obvirix.app.modules.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.Settings;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.dialogs.DatePickerFragment;
import com.obvirix.app.events.UnauthorizedEvent;
import com.obvirix.app.external.rximagepicker.RxImageConverters;
import com.obvirix.app.external.rximagepicker.RxImagePicker;
import com.obvirix.app.external.rximagepicker.Sources;
import com.obvirix.app.transformations.CircleTransform;
import com.obvirix.app.models.user.ProfileImage;
import com.obvirix.app.models.user.ProfileImageResponse;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.models.user.User;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.main.MainActivity;
import com.obvirix.app.network.UpdateUserProfileRequest;
import com.obvirix.app.network.responses.ProfileResponseWrapper;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProfileSetupActivity extends BaseActivity
        implements DatePickerFragment.OnDateOfBirthSelectedListener {

    /**
     * Boolean intent extra; when true the screen shows the edit title, a back arrow and the edit
     * menu, and after a save it finishes with RESULT_PROFILE_EDITED instead of opening
     * MainActivity.
     */
    public static final String EXTRA_EDIT_PROFILE = "editing";
    /**
     * Result code set just before finish() once an edited profile has been saved.
     */
    public static final int RESULT_PROFILE_EDITED = 812736;
    /**
     * Starting values read from extras and the saved user; prepopulateFields copies them into the
     * views, and the views, not these fields, are read back when saving.
     */
    String first_name = null;
    String last_name = null;
    String gender = null;
    String birthday = null; //yyyy-mm-dd
    String picture = null;

    /**
     * Values held in selectedGender; a null selectedGender sends an empty gender string on save.
     */
    public static final int SELECTED_GENDER_MALE = 0;
    public static final int SELECTED_GENDER_FEMALE = 1;
    public static final int SELECTED_GENDER_CUSTOM = 2;

    /**
     * Fixed file in the album folder that a picked or captured image is copied into before
     * compression; getAvatarOutputFile deletes any earlier copy at this path.
     */
    public static final String UNCOMPRESSED_AVATAR_FILE_NAME = "avatar.jpg";
    public static final String DOB_PICKER_FRAGMENT_TAG = "dobPicker";

    /**
     * Size bounds and quality handed to Compressor for the avatar, which is written as PNG.
     */
    public static final int AVATAR_MAX_WIDTH = 800;
    public static final int AVATAR_MAX_HEIGHT = 800;
    public static final int AVATAR_QUALITY = 90;

    @BindView(R.id.profile_container)
    RelativeLayout container;
    @BindView(R.id.image_profile_picture)
    ImageView imageProfilePicture;
    @BindView(R.id.profile_setup_name)
    EditText editTextName;
    @BindView(R.id.icon_female)
    ImageView imageIconFemale;
    @BindView(R.id.label_female)
    TextView textViewLabelFemale;
    @BindView(R.id.icon_male)
    ImageView imageIconMale;
    @BindView(R.id.label_male)
    TextView textViewLabelMale;

    @BindView(R.id.profile_setup_dob)
    TextView textViewDob;
    @BindView(R.id.edittext_gender)
    EditText editTextCustomGender;

    @BindColor(R.color.selectedGenderColorMale) int selectedGenderColorMale;
    @BindColor(R.color.selectedGenderColorFemale) int selectedGenderColorFemale;
    @BindColor(R.color.textColorWhite) int unselectedGenderColor;
    @BindDimen(R.dimen.avatar_size) int avatarSize;

    @BindString(R.string.create_profile) String stringCreateProfile;
    @BindString(R.string.edit_profile) String stringEditProfile;

    @BindString(R.string.image_capture) String stringImageCaptureDialogTitle;
    @BindString(R.string.select_image_src) String stringSelectImageSource;
    @BindString(R.string.camera) String stringCamera;
    @BindString(R.string.gallery) String stringGallery;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Date from the last accepted picker choice, with a 0-based month as the picker gives it; all
     * three are set together and cleared together, and a non-null selectedDay takes precedence
     * over the shown text when saving.
     */
    private Integer selectedDay;
    private Integer selectedMonth;
    private Integer selectedYear;

    /**
     * Reset to null by every clear helper, so the highlight helpers must run after them.
     */
    private Integer selectedGender = null;
    /**
     * Compressed image from the last successful pick; while it is null, Save skips the photo
     * upload and sends only the text fields.
     */
    private File avatarFile;

    /**
     * Typing any text selects the custom gender and removes both male and female highlights;
     * emptying the field only resets selectedGender to null.
     */
    @OnTextChanged(R.id.edittext_gender) void textChanged(CharSequence s, int start, int before, int count) {
        if((s == null) || (s != null && s.length() <= 0)) {
            selectedGender = null;
        } else {
            clearFemaleGenderSelection();
            clearMaleGenderSelection();
            selectedGender = SELECTED_GENDER_CUSTOM;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setup);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Assigned by hand here because ButterKnife.bind only runs a few lines later and
        // setSupportActionBar needs the view now.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must follow setContentView so the bound views exist, and precede loadInfoFromExtras and
        // prepopulateFields, which write into them.
        ButterKnife.bind(this);
        // Registered so that handleUnauthorized receives UnauthorizedEvent from the shared bus.
        RoarApplication.getInstance().getBus().register(this);
        // Extras are read first so that non-empty values from the saved user then replace them;
        // last_name only ever comes from the extras.
        loadInfoFromExtras();
        loadInfoFromUser();

        ActionBar actionBar = getSupportActionBar();
        // Only the editing case gets a toolbar back arrow; a new profile is left through Save or
        // Skip.
        if(isEditingExistingProfile()) {
            actionBar.setTitle(stringEditProfile);
            enableBackNavigation();
        }
        else {
            actionBar.setTitle(stringCreateProfile);
        }
        prepopulateFields();
    }

    private void enableBackNavigation() {
        if(toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    // Not getUser(): android-all, which the build compiles against, has a public ContextWrapper.getUser().
    private User getSavedUser() {
        SharedPreferenceHelper helper = new SharedPreferenceHelper(this);
        return helper.getUser();
    }

    /**
     * Each non-empty stored field replaces the value taken from the extras, while a null or empty
     * stored field leaves it as it was; the stored name goes into first_name.
     */
    private void loadInfoFromUser() {
        User user = getSavedUser();
        if (user.getBirthday() != null && !user.getBirthday().isEmpty()) {
            birthday = user.getBirthday();
        }
        if (user.getGender() != null && !user.getGender().isEmpty()) {
            gender = user.getGender();
        }
        if (user.getName() != null && !user.getName().isEmpty()) {
            first_name = user.getName();
        }
        if(user.getPicture_url() != null && !user.getPicture_url().isEmpty()) {
            picture = user.getPicture_url();
        }
    }

    /**
     * A key missing from the bundle yields null for that field; a non-empty picture URL is loaded
     * at once and loaded again by prepopulateFields if it is still set then.
     */
    private void loadInfoFromExtras(){
        //Get name, gender, picture, dob strings from the received bundle
        if (getIntent().getExtras() == null)
            return;

        first_name = getIntent().getExtras().getString("first_name");
        last_name = getIntent().getExtras().getString("last_name");
        gender = getIntent().getExtras().getString("gender");
        picture = getIntent().getExtras().getString("picture");
        if(picture != null && !picture.isEmpty()) {
            Picasso.with(this).load(picture).into(imageProfilePicture);
        }
        birthday = getIntent().getExtras().getString("birthday");
    }

    /**
     * getBoolean yields false when the key is missing, so an intent without the extra means a new
     * profile is being created.
     */
    private Boolean isEditingExistingProfile() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }
        Boolean editing = getIntent().getExtras().getBoolean(EXTRA_EDIT_PROFILE);
        if(editing != null && editing) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Name parts are joined with a space, so "Ann" and "Lee" show as "Ann Lee", and a last name
     * alone shows as " Lee".
     */
    private void prepopulateFields() {
        if(first_name != null && !first_name.isEmpty()) {
            editTextName.setText(first_name);
        }
        if (last_name != null && !last_name.isEmpty()) {
            editTextName.setText(editTextName.getText().toString() + " " + last_name);
        }
        String genderString = (gender != null && !gender.isEmpty()) ? gender : null;
        if(genderString != null) {
            // The comparison ignores case, so "Male" highlights male; any value other than male or
            // female goes into the custom gender field.
            if(genderString.toLowerCase().equals("male")) {
                highlightMaleGenderSelection();
            }
            else if(genderString.toLowerCase().equals("female")) {
                highlightFemaleGenderSelection();
            }
            else {
                selectedGender = SELECTED_GENDER_CUSTOM;
                // Setting this text also fires textChanged, which again marks the custom gender
                // and clears the highlights.
                editTextCustomGender.setText(gender);
            }
        }
        if (birthday != null && !birthday.isEmpty() ) {
            // The date is shown as dd/MM/yyyy; if no new date is picked,
            // getNewUserDetailsAndUpdate converts this text back to yyyy-MM-dd when saving.
            textViewDob.setText(getAgeString(birthday));
        }

        if(picture != null && !picture.isEmpty()) {
            populateImageView(imageProfilePicture, picture);
        }
    }

    /**
     * Turns a yyyy-MM-dd string into dd/MM/yyyy, e.g. "1987-07-20" becomes "20/07/1987"; a string
     * that fails to parse gives an empty result after the stack trace is printed.
     */
    public String getAgeString(String birthday) {
        if(birthday == null || birthday.isEmpty()) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
        String finalDateString = "";
        try {
            Date mDate = sdf.parse(birthday);
            finalDateString = newFormat.format(mDate);
        }
        catch(Exception e) { e.printStackTrace(); }
        return finalDateString;
    }

    /**
     * Settings.DEBUG_EDIT_PROFILE chooses between a fixed test user and the user stored in shared
     * preferences.
     */
    private User loadUser() {
        if(Settings.DEBUG_EDIT_PROFILE) {
            return getFakeUserForDebugging();
        }
        else {
            return getSavedUser();
        }
    }

    /**
     * Fixed user whose device token is read from the current Firebase instance ID.
     */
    private User getFakeUserForDebugging() {
        return new User(123,
                "20/07/1987",
                "test.user@mail.example",
                "male",
                "test user",
                28,
                "token",
                "facebook_user_id",
                FirebaseInstanceId.getInstance().getToken(),
                true);
    }

    /**
     * mkdirs also returns false when the folder already exists, so the log line appears on later
     * calls too; the folder is returned whether or not it exists, and getAvatarOutputFile checks
     * that.
     */
    private File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            TinyLogger.Log("Directory not created");
            file.mkdir();
        }
        return file;
    }

    /**
     * Both dialog buttons run the same chain: the picked Uri is copied to the avatar output file,
     * Compressor writes a PNG of at most 800 by 800 into the album folder on an io thread, and on
     * the main thread the result becomes avatarFile and is shown. A failed compression is only
     * logged and leaves avatarFile as it was.
     */
    private void capturePortraitFFC() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(stringSelectImageSource)
          .setPositiveButton(stringCamera, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  RxImagePicker.with(ProfileSetupActivity.this).requestImage(Sources.CAMERA)
                    .flatMap(new Func1<Uri, Observable<File>>() {
                        @Override
                        public Observable<File> call(Uri uri) {
                            // getAvatarOutputFile deletes any earlier copy first, so each pick
                            // starts from an empty target file.
                            return RxImageConverters.uriToFile(ProfileSetupActivity.this, uri, getAvatarOutputFile());
                        }
                  }).subscribe(new Action1<File>() {
                      @Override
                      public void call(File file) {
                          // Compression runs asynchronously; this callback returns as soon as the
                          // subscription is made.
                          new Compressor.Builder(ProfileSetupActivity.this)
                            .setMaxWidth(AVATAR_MAX_WIDTH)
                            .setMaxHeight(AVATAR_MAX_HEIGHT)
                            .setQuality(AVATAR_QUALITY)
                            .setCompressFormat(Bitmap.CompressFormat.PNG)
                            .setDestinationDirectoryPath(getAlbumStorageDir("RoarStorage").toString())
                            .build()
                            .compressToFileAsObservable(file)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    TinyLogger.Log("Got file..." + file.getAbsolutePath());
                                    avatarFile = file;
                                    populateImageView(imageProfilePicture, file);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    TinyLogger.Log("Got error " + throwable.getMessage());
                                }
                            });
                          // Logged right after subscribing, before the compressed file is
                          // delivered.
                          TinyLogger.Log("DONE!");
                      }
                  });
              }
          }).setNegativeButton(stringGallery, new DialogInterface.OnClickListener() {
            @Override
              public void onClick(DialogInterface dialog, int which) {
                  RxImagePicker.with(ProfileSetupActivity.this).requestImage(Sources.GALLERY)
                    .flatMap(new Func1<Uri, Observable<File>>() {
                        @Override
                        public Observable<File> call(Uri uri) {
                            // Images whose path contains the album folder name, where this screen
                            // keeps its own copies, are refused with a toast.
                            if(uri.getPath().contains("RoarStorage")) {
                                TinyLogger.Log("Path contains 'RoarStorage'");
                                showToast("Sorry, you cannot select images in the RoarStorage folder.");
                                return null;
                            }
                            else {
                                return RxImageConverters.uriToFile(ProfileSetupActivity.this, uri, getAvatarOutputFile());
                            }
                        }
                    }).subscribe(new Action1<File>() {
                        @Override
                        public void call(File file) {
                            // Skips compression when no file was produced for the picked image.
                            if(file == null) {
                                TinyLogger.Log("Path is null");
                                return;
                            }
                            new Compressor.Builder(ProfileSetupActivity.this)
                              .setMaxWidth(AVATAR_MAX_WIDTH)
                              .setMaxHeight(AVATAR_MAX_HEIGHT)
                              .setQuality(AVATAR_QUALITY)
                              .setCompressFormat(Bitmap.CompressFormat.PNG)
                              .setDestinationDirectoryPath(getAlbumStorageDir("RoarStorage").toString())
                              .build()
                              .compressToFileAsObservable(file)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new Action1<File>() {
                                  @Override
                                  public void call(File file) {
                                      TinyLogger.Log("Got file..." + file.getAbsolutePath());
                                      avatarFile = file;
                                      populateImageView(imageProfilePicture, file);
                                  }
                              }, new Action1<Throwable>() {
                                  @Override
                                  public void call(Throwable throwable) {
                                      TinyLogger.Log("Got error " + throwable.getMessage());
                                  }
                              });
                        }
                    });
              }
          });
        builder.show();
    }

    /**
     * The file path is reused for every pick, so Picasso's cached image for it is invalidated
     * first; background and padding are cleared so the circle-cropped image fills the view, and
     * fit() with centerInside() scales it to the view's bounds.
     */
    private void populateImageView(ImageView imageView, File file) {
        Picasso.with(this).invalidate(file);
        TinyLogger.Log("Resizing image at " + file);
        imageView.setBackground(null);
        imageView.setPadding(0, 0, 0, 0);
        com.squareup.picasso.Transformation transform = new CircleTransform();
        Picasso
          .with(this)
          .load(file)
          .transform(transform)
          .fit()
          .centerInside()
          .into(imageView);
    }

    /**
     * Same display as the File overload, for a URL or path string such as the stored picture URL.
     */
    private void populateImageView(ImageView imageView, String path) {
        Picasso.with(this).invalidate(path);
        imageView.setBackground(null);
        imageView.setPadding(0, 0, 0, 0);
        com.squareup.picasso.Transformation transform = new CircleTransform();
        Picasso
          .with(this)
          .load(path)
          .transform(transform)
          .fit()
          .centerInside()
          .into(imageView);
    }

    /**
     * Both menus must contain action_save, and the create menu must also contain action_skip;
     * returning false from the click listeners lets the normal menu handling run as well.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if(isEditingExistingProfile()) {
            inflater.inflate(R.menu.menu_profile_edit, menu);
        }
        else { //user is creating profile
            inflater.inflate(R.menu.menu_profile_create, menu);
            MenuItem skipMenuItem = menu.findItem(R.id.action_skip);
            skipMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    TinyLogger.Log("Skip");
                    // Skip opens the main screen without saving anything.
                    showNextScreen();
                    return false;
                }
            });
        }
        MenuItem saveMenuItem = menu.findItem(R.id.action_save);
        saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                TinyLogger.Log("Save");
                // The photo is uploaded first. The name, gender and birthday are sent only from
                // that upload's onNext, so if the photo upload fails, the other fields are not
                // saved either and the user is told the profile was not saved.
                updateProfile(avatarFile);
                return false;
            }
        });
        return true;
    }

    /**
     * Reads the final values from the views: gender from selectedGender, and the birthday from the
     * picker if one was accepted, otherwise from the shown text, otherwise empty.
     */
    private void getNewUserDetailsAndUpdate() {
        String name = editTextName.getText().toString();
        String gender = "";
        if(selectedGender != null) {
            if(selectedGender == SELECTED_GENDER_CUSTOM) {
                gender = editTextCustomGender.getText().toString();
            }
            else if(selectedGender == SELECTED_GENDER_FEMALE) {
                gender = "female";
            }
            else if(selectedGender == SELECTED_GENDER_MALE) {
                gender = "male";
            }
        }
        String birthday = "";
        if(selectedDay != null) {
            // Built without zero padding: year 1990, month 0 and day 5 give "1990-1-5".
            birthday = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
        }
        else if(textViewDob.getText().toString().length() > 0 && !textViewDob.getText().toString().contains("DOB") ) { //if TextView contains something besides "DOB"
            birthday = convertRoarUiFormattedDateToRoarServerFormat(textViewDob.getText().toString());
        }
        updateProfile(name, birthday, gender);
    }

    /**
     * Turns dd/MM/yyyy into yyyy-MM-dd, e.g. "20/07/1987" becomes "1987-07-20"; text that fails to
     * parse silently gives an empty string.
     */
    private String convertRoarUiFormattedDateToRoarServerFormat(String dateString) {
        String formattedDateString = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = inputFormat.parse(dateString);
            formattedDateString = outputFormat.format(date);
        }
        catch(Exception e) { }

        return formattedDateString;
    }

    /**
     * The request runs on an io thread and its result is handled on the main thread; success
     * stores the returned profile and leaves the screen, while failure shows a snackbar and keeps
     * the user here to retry.
     */
    private void updateProfile(String name, String birthday, String gender) {
        // UpdateUserProfileRequest takes name, gender, birthday in that order, which differs from
        // this method's parameter order.
        final Observable<ProfileResponseWrapper> observable = getRoarApi().uploadProfile(new UpdateUserProfileRequest(name, gender, birthday));

        TinyLogger.Log("updating profile");

        observable
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe(new Action0() {
              @Override
              public void call() {
              }
          })
          .subscribe(new Observer<ProfileResponseWrapper>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                  showSnackbar(getResources().getString(R.string.message_save_fail_profile));
              }

              @Override
              public void onNext(ProfileResponseWrapper pr) {
                  TinyLogger.Log("Got profile response: " + pr.getData().getName());
                  saveUser(pr.getData());
                  handleSavedProfile();
              }
          });
    }

    /**
     * Merges the server's profile into the stored user: name, gender and birthday are overwritten
     * with whatever came back, while the picture URL only changes when the response carries an
     * image.
     */
    private void saveUser(ProfileResponse pr) {
        String name = pr.getName();
        String gender = pr.getGender();
        String birthday = pr.getBirthday();
        ProfileImage image = pr.getImage();

        User user = getSavedUser();
        user.setName(name);
        user.setGender(gender);
        user.setBirthday(birthday);
        if(image != null) {
            user.setPicture_url(image.getPath());
        }
        SharedPreferenceHelper helper = new SharedPreferenceHelper(this);
        helper.saveUser(user);
    }

    /**
     * Editing returns to the caller with a result code; creating moves on to the main screen.
     */
    private void handleSavedProfile() {
        if(isEditingExistingProfile()) {
            setResult(RESULT_PROFILE_EDITED);
            finish();
        }
        else { //user is creating profile
            showNextScreen();
        }
    }

    /**
     * The photo response itself is not read; the picture URL stored locally comes from the profile
     * response in saveUser.
     */
    private void updateProfile(File avatarFile) {
        TinyLogger.Log("Updating profile...");
        if(avatarFile != null) {
            MultipartBody.Part.create(
                MultipartBody.create(MediaType.parse("image/jpeg"), avatarFile));
            // The text fields are sent only once this upload emits a response.
            Observable<ProfileImageResponse> observable = getRoarApi().uploadPhoto(avatarFile);
            observable
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<ProfileImageResponse>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {
                      e.printStackTrace();
                      TinyLogger.Log("error..." + e.getMessage());
                      showSnackbar(getResources().getString(R.string.message_save_fail_profile));
                  }

                  @Override
                  public void onNext(ProfileImageResponse profileImageResponse) {
                      TinyLogger.Log("Next called");
                      getNewUserDetailsAndUpdate();
                  }
              });
        }
        else {
          TinyLogger.Log("...file is null");
            getNewUserDetailsAndUpdate();
        }
    }

    @Override
    public void dateOfBirthSelected(int year, int month, int day) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DatePickerFragment datePickerFragment = (DatePickerFragment) fragmentManager.findFragmentByTag(DOB_PICKER_FRAGMENT_TAG);
        if(datePickerFragment != null) {
            Calendar today = Calendar.getInstance();
            Calendar selectedDate = Calendar.getInstance();
            TinyLogger.Log("Year: " + year + " selectedMonth: " + month + " selectedDay: " + day);
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            //DatePicker has 0-indexed month.
            selectedDate.set(selectedYear, selectedMonth, selectedDay);
            // Checked against the current moment; e.g. choosing tomorrow's date is rejected, while
            // today's date is accepted.
            boolean isValid = isDateValid(selectedDate, today);
            if(isValid) {
                updateDOBTextView();
            }
            else {
              // The rejected date is dropped, so a save sends the date shown. The picker is
              // reopened so the user can choose again.
              selectedYear = selectedMonth = selectedDay = null;
              showToast("You can't be born in the future!");
              showDobPicker();
            }
        }
        else {
            TinyLogger.Log("datePickerFragment is null");
        }
    }

    /**
     *
     * @param selectedDate
     * @param today
     * @return true if the date is valid, false if it is invalid (e.g. future date)
     */
    private boolean isDateValid(Calendar selectedDate, Calendar today) {
        // selectedDate keeps the current time of day, so moving today one day ahead makes any date
        // up to today fall before it, and tomorrow at the same time is equal and not before it;
        // this mutates the caller's Calendar.
        today.add(Calendar.DAY_OF_MONTH, 1);
        return selectedDate.before(today);
    }

    /**
     * Shown without zero padding, e.g. day 5, month 0, year 1990 shows "5/1/1990".
     */
    private void updateDOBTextView() {
        if(selectedYear != null && selectedMonth != null && selectedDay != null) {
            textViewDob.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
        }
        else {
            TinyLogger.Log("DOB info not available");
        }
    }

    /**
     * The custom field is cleared first because emptying its text fires textChanged, which nulls
     * selectedGender; the highlight then sets the male value last.
     */
    @OnClick(R.id.males) void malePicked() {
        TinyLogger.Log("Males clicked!");
        clearCustomGender();
        clearFemaleGenderSelection();
        highlightMaleGenderSelection();
    }

    /**
     * Same order as malePicked, so the female selection is the one left in selectedGender.
     */
    @OnClick(R.id.females) void femalesPicked() {
        TinyLogger.Log("Females clicked!");
        clearCustomGender();
        clearMaleGenderSelection();
        highlightFemaleGenderSelection();
    }

    /**
     * Opens the camera or gallery choice dialog.
     */
    @OnClick(R.id.profile_picture_container) void showImageProfilePicture() {
        TinyLogger.Log("Profile picture!");
        capturePortraitFFC();
    }

    /**
     * The tag is what dateOfBirthSelected looks up; this is also reopened after a future date is
     * rejected.
     */
    @OnClick(R.id.dob_picker) void showDobPicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getSupportFragmentManager(), DOB_PICKER_FRAGMENT_TAG);
    }

    /**
     * Sets selectedGender as well as the colours, so it must run after any clear helper.
     */
    private void highlightMaleGenderSelection() {
        selectedGender = SELECTED_GENDER_MALE;
        imageIconMale.setColorFilter(selectedGenderColorMale);
        textViewLabelMale.setTextColor(selectedGenderColorMale);
    }

    private void highlightFemaleGenderSelection() {
        selectedGender = SELECTED_GENDER_FEMALE;
        imageIconFemale.setColorFilter(selectedGenderColorFemale);
        textViewLabelFemale.setTextColor(selectedGenderColorFemale);
    }

    /**
     * Also resets selectedGender to null, whichever gender was selected.
     */
    private void clearFemaleGenderSelection() {
        selectedGender = null;
        imageIconFemale.setColorFilter(null);
        textViewLabelFemale.setTextColor(unselectedGenderColor);
    }

    private void clearMaleGenderSelection() {
        selectedGender = null;
        imageIconMale.setColorFilter(null);
        textViewLabelMale.setTextColor(unselectedGenderColor);
    }

    /**
     * Emptying the text also fires textChanged, which resets selectedGender too.
     */
    private void clearCustomGender() {
        selectedGender = null;
        editTextCustomGender.setText("");
    }

    /**
     * Returns the fixed avatar path in the album folder after deleting any file already there, or
     * null when the folder could not be created.
     */
    private File getAvatarOutputFile() {
        File directory = getAlbumStorageDir("RoarStorage");
        if(directory.exists()) {
            String absolutePath = directory.getAbsolutePath() + "/" + UNCOMPRESSED_AVATAR_FILE_NAME;
            File file = new File(absolutePath);
            if(file.exists()) {
                file.delete();
            }
            return file;
        }
        else {
            TinyLogger.Log("Failed to get avatar output file... the directory does not exist");
            return null;
        }
    }

    /**
     * Finishes this screen so that going back from the main screen does not return to profile
     * setup.
     */
    public void showNextScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The slide-right transition is set after super so it applies to the finish that super
     * triggers.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Unregisters the registration made in onCreate so the bus stops delivering events to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        RoarApplication.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * An unauthorized event posted on the shared bus logs the user out through
     * BaseActivity.logout(false).
     */
    @Subscribe
    public void handleUnauthorized(UnauthorizedEvent unauthorizedEvent) {
        logout(false);
    }

}
