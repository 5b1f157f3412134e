package com.obvirix.app.modules.login;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class ProfileSetupActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProfileSetupActivity target;

  private View genderEditTextView;

  private TextWatcher genderEditTextWatcher;

  private View dobView;

  private View profilePictureView;

  private View maleButtonView;

  private View femaleButtonView;

  public ProfileSetupActivity_ViewBinding(ProfileSetupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileSetupActivity_ViewBinding(final ProfileSetupActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.profile_container,
        "field 'container'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.edittext_gender, "field 'editTextCustomGender' and method 'textChanged'");
    target.editTextCustomGender = Utils.castView(view, R.id.edittext_gender, "field 'editTextCustomGender'", EditText.class);
    genderEditTextView = view;
    genderEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.textChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(genderEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.profile_setup_dob, "field 'textViewDob' and method 'showDobPicker'");
    target.textViewDob = Utils.castView(view, R.id.profile_setup_dob, "field 'textViewDob'", TextView.class);
    dobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDobPicker();
      }
    });
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.profile_setup_name, "field 'editTextName'", EditText.class);
    target.imageIconMale = Utils.findRequiredViewAsType(source, R.id.icon_male, "field 'imageIconMale'", ImageView.class);
    target.imageIconFemale = Utils.findRequiredViewAsType(source, R.id.icon_female, "field 'imageIconFemale'", ImageView.class);
    target.textViewLabelMale = Utils.findRequiredViewAsType(source, R.id.label_male, "field 'textViewLabelMale'", TextView.class);
    target.textViewLabelFemale = Utils.findRequiredViewAsType(source, R.id.label_female, "field 'textViewLabelFemale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_profile_picture, "field 'imageProfilePicture' and method 'showImageProfilePicture'");
    target.imageProfilePicture = Utils.castView(view, R.id.image_profile_picture, "field 'imageProfilePicture'", ImageView.class);
    profilePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showImageProfilePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_male, "method 'malePicked'");
    maleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.malePicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_female, "method 'femalesPicked'");
    femaleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.femalesPicked();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.selectedGenderColorMale = ContextCompat.getColor(context, R.color.selectedGenderColorMale);
    target.selectedGenderColorFemale = ContextCompat.getColor(context, R.color.selectedGenderColorFemale);
    target.unselectedGenderColor = ContextCompat.getColor(context, R.color.textColorWhite);
    target.avatarSize = res.getDimensionPixelSize(R.dimen.avatar_size);
    target.stringCreateProfile = res.getString(R.string.create_profile);
    target.stringEditProfile = res.getString(R.string.edit_profile);
    target.stringImageCaptureDialogTitle = res.getString(R.string.image_capture);
    target.stringSelectImageSource = res.getString(R.string.select_image_src);
    target.stringCamera = res.getString(R.string.camera);
    target.stringGallery = res.getString(R.string.gallery);
  }

  @Override
  public void unbind() {
    ProfileSetupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.container = null;
    target.editTextCustomGender = null;
    target.textViewDob = null;
    target.editTextName = null;
    target.imageIconMale = null;
    target.imageIconFemale = null;
    target.textViewLabelMale = null;
    target.textViewLabelFemale = null;
    target.imageProfilePicture = null;

    ((TextView) genderEditTextView).removeTextChangedListener(genderEditTextWatcher);
    genderEditTextWatcher = null;
    genderEditTextView = null;
    dobView.setOnClickListener(null);
    dobView = null;
    profilePictureView.setOnClickListener(null);
    profilePictureView = null;
    maleButtonView.setOnClickListener(null);
    maleButtonView = null;
    femaleButtonView.setOnClickListener(null);
    femaleButtonView = null;

    super.unbind();
  }
}
