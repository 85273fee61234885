/*
 * Shows the discovery filters: an on/off switch, a gender radio group, an age range seek bar and a
 * version label. Edits are passed on to a DiscoverySettingsPresenter, which is built here with the
 * activity as its view. The presenter reads the current values back through isOn,
 * getRadioGroupSelect and getRangeSeekBar, and pushes stored values in through setChecked,
 * setRadioGroup, setRange, setAge and setVersion. View fields are filled by ButterKnife in
 * onCreate, so every view method relies on onCreate having reached that point.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quadelix.app.R;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.AgeRange;
import com.quadelix.app.presenter.activity.DiscoverySettingsPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.IDiscoverySettingsView;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.util.constant.Constant;
import com.quadelix.app.view.helper.ProgressDialogManager;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DiscoverySettingsActivity extends BaseActivity implements IDiscoverySettingsView {
    private static final String TAG = DiscoverySettingsActivity.class.getSimpleName();
    private DiscoverySettingsPresenter mPresenter;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.tvAge)
    TextView mTvAge;

    @Bind(R.id.rsbAge)
    RangeSeekBar<Integer> mRsAge;

    @Bind(R.id.swDiscover)
    Switch mSwitch;

    @Bind(R.id.radioGroup)
    RadioGroup mRadioGroup;

    @Bind(R.id.tv_version_name)
    TextView tvVersion;

    private ProgressDialogManager mProgressDialogManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discovery_settings);

        // Binding must follow setContentView, because it finds the views in the layout just
        // inflated.
        ButterKnife.bind(this);

        // The bar's limits come from Constant.MIN_AGE and Constant.MAX_AGE; any later setRange
        // call selects values inside these limits.
        mRsAge.setRangeValues(Constant.MIN_AGE, Constant.MAX_AGE);

        mPresenter = new DiscoverySettingsPresenter(this);
        mProgressDialogManager = new ProgressDialogManager(getContext());

        mToolbar.setTitle(R.string.title_discovery_setting);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The presenter itself listens to the seek bar, so thumb moves go straight to it rather
        // than through submit as the switch and radio group do.
        mRsAge.setOnRangeSeekBarChangeListener(mPresenter);

        // Runs after mPresenter is assigned, because both callbacks call mPresenter.submit().
        listeners();

    }


    private void listeners() {
        // Any change of the switch or of the checked radio button resubmits all settings.
        // setChecked and setRadioGroup change the same widgets, so a programmatic change to a
        // different state also fires submit.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.submit();

            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mPresenter.submit();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void showProgress(String message) {
        mProgressDialogManager.setMessage(message);
        mProgressDialogManager.show();
    }

    @Override
    public void hideProgress() {
        mProgressDialogManager.dismiss();
    }

    @Override
    public void showToast(String string) {
        // Long toast here, while showMessage uses a short one.
        Toast.makeText(this, string, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showMessage(String string) {
        Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setAge(String age) {
        mTvAge.setText(age);
    }

    @Override
    public void setRange(int mMinAge, int mMaxAge) {
        mRsAge.setSelectedMaxValue(mMaxAge);
        mRsAge.setSelectedMinValue(mMinAge);
    }

    @Override
    public void setRadioGroup(final int checkedId) {
        mRadioGroup.check(checkedId);
    }

    @Override
    public User.UserGender getRadioGroupSelect() {
        User.UserGender gender;
        // Maps the checked id: rbMen gives MALE, rbWomen gives FEMALE, and any other id gives
        // BOTH, including -1 when nothing is checked.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rbMen:
                gender = User.UserGender.MALE;
                break;

            case R.id.rbWomen:
                gender = User.UserGender.FEMALE;
                break;
            default:
                gender = User.UserGender.BOTH;
                break;
        }
        return gender;
    }

    @Override
    public AgeRange getRangeSeekBar() {
        // Both thumbs are turned into strings, so a selection of 25 to 35 gives new AgeRange("25",
        // "35").
        return new AgeRange(String.valueOf(mRsAge.getSelectedMinValue()), String.valueOf(mRsAge.getSelectedMaxValue()));
    }


    @Override
    public boolean isOn() {
        return mSwitch.isChecked();
    }

    @Override
    public void setChecked(boolean on) {
        mSwitch.setChecked(on);
    }

    @Override
    public void setVersion(String version) {
        // The R.string.version text is used as a String.format pattern, so the version goes
        // wherever that pattern puts its placeholder.
        tvVersion.setText(String.format(ResourceUtils.getString(R.string.version), version));
    }

    @Override
    public String getScreenName() {
        return "Menu -> Filters";
    }
}
