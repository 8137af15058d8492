package com.elvodex.likemaster.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.safedk.android.utils.Logger;
import com.elvodex.likemaster.R;
import com.elvodex.likemaster.activity.MockActivity;
import com.elvodex.likemaster.prefs.SwipePrefs;
import com.elvodex.likemaster.status.AppUtils;

import java.text.DecimalFormatSymbols;

/**
 * A bottom sheet for one dating app, chosen by the "AppName" argument. It shows swipes left and
 * refill time, sets swipe speed and the premium flag in SwipePrefs, and opens the app or its store
 * page.
 */
public class InfoBottomSheet extends BottomSheetDialogFragment {
    private TextView timeLeftView;
    private TextView swipesLeftView;
    private SeekBar seekBar;
    private Switch subscriptionSwitch;
    private Toolbar toolbar;
    TextView timeLeftInfoView;
    com.elvodex.likemaster.widget.TextView appNameView;
    Button redirectButton;
    Button mockLocationButton;
    TextView swipesPerTimeInfoView;
    private String appName;
    private int swipesLeft;
    private String timeLeftText;
    /**
     * Mirrors the current app's premium flag after a refresh. It selects the premium caps in
     * updateSwipesDisplay.
     */
    private boolean isMinuteUnit = false;
    /**
     * Taken from the default locale's number symbols, so the glyph follows the device locale.
     */
    private String infinitySymbol = DecimalFormatSymbols.getInstance().getInfinity();
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu,@NonNull MenuInflater inflater) {

        // Share entries from the host menu are removed so they do not appear on this sheet's
        // toolbar.
        menu.removeItem(R.id.share);
        menu.removeItem(R.id.sharewithreferral);

        // The mock location button stays visible only for Bbumble, Ttantan and OokCupid when their
        // infinity flag or the shared auto-swipes flag is set. In every other case it is hidden.
        boolean shouldHideMockLocation = true;

        // appName matches at most one of these branches, so the menu is inflated no more than
        // once.
        if(appName.equals("Ttinder") && (SwipePrefs.getInstance().isTinderInfinity()
                || SwipePrefs.getInstance().isAutoSwipesInfinity())){
            inflater.inflate(R.menu.menu_bottom_sheet,menu);

            Button premiumTxt = (Button)menu.findItem(R.id.premium_txt).getActionView();
            premiumTxt.setBackground(getResources().getDrawable(R.drawable.frame));
            premiumTxt.setText("PREMIUM");
            toolbar.setTitle(appName + " Premium");
        }

        if(appName.equals("Bbumble") && (SwipePrefs.getInstance().isBumbleInfinity()
                || SwipePrefs.getInstance().isAutoSwipesInfinity())){
            inflater.inflate(R.menu.menu_bottom_sheet,menu);

            Button premiumTxt = (Button)menu.findItem(R.id.premium_txt).getActionView();
            premiumTxt.setBackground(getResources().getDrawable(R.drawable.frame));
            premiumTxt.setText("PREMIUM");
            toolbar.setTitle(appName + " Premium");

            shouldHideMockLocation = false;
        }
        if(appName.equals("Ttantan") && (SwipePrefs.getInstance().isTantanInfinity()
                || SwipePrefs.getInstance().isAutoSwipesInfinity())){
            inflater.inflate(R.menu.menu_bottom_sheet,menu);

            Button premiumTxt = (Button)menu.findItem(R.id.premium_txt).getActionView();
            premiumTxt.setBackground(getResources().getDrawable(R.drawable.frame));
            premiumTxt.setText("PREMIUM");
            toolbar.setTitle(appName + " Premium");

            shouldHideMockLocation = false;
        }

        if(appName.equals("OokCupid") && (SwipePrefs.getInstance().isOkCupidInfinity()
                || SwipePrefs.getInstance().isAutoSwipesInfinity())){
            inflater.inflate(R.menu.menu_bottom_sheet,menu);

            Button premiumTxt = (Button)menu.findItem(R.id.premium_txt).getActionView();
            premiumTxt.setBackground(getResources().getDrawable(R.drawable.frame));
            premiumTxt.setText("PREMIUM");
            toolbar.setTitle(appName + " Premium");

            shouldHideMockLocation = false;
        }

        if(appName.equals("BBadoo") && (SwipePrefs.getInstance().isBadooInfinity()
                || SwipePrefs.getInstance().isAutoSwipesInfinity())){
            inflater.inflate(R.menu.menu_bottom_sheet,menu);

            Button premiumTxt = (Button)menu.findItem(R.id.premium_txt).getActionView();
            premiumTxt.setBackground(getResources().getDrawable(R.drawable.frame));
            premiumTxt.setText("PREMIUM");
            toolbar.setTitle(appName + " Premium");
        }

        if(appName.equals("HHinge") && (SwipePrefs.getInstance().isHingeInfinity()
                || SwipePrefs.getInstance().isAutoSwipesInfinity())){
            inflater.inflate(R.menu.menu_bottom_sheet,menu);

            Button premiumTxt = (Button)menu.findItem(R.id.premium_txt).getActionView();
            premiumTxt.setBackground(getResources().getDrawable(R.drawable.frame));
            premiumTxt.setText("PREMIUM");
            toolbar.setTitle(appName + " Premium");
        }
        // mockLocationButton and toolbar are assigned in onCreateView, so this method relies on
        // running after it.
        if(shouldHideMockLocation)
            mockLocationButton.setVisibility(View.GONE);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@androidx.annotation.Nullable ViewGroup container,@androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_bottom_sheet,container,false);

        toolbar = view.findViewById(R.id.toolbar);
        // Arguments must carry "AppName". onCreateOptionsMenu and every handler compare against it
        // without a null check.
        appName = getArguments().getString("AppName");

        // The toolbar becomes the action bar before setHasOptionsMenu, so onCreateOptionsMenu can
        // retitle it and add items to it.
        if(getActivity() instanceof AppCompatActivity){
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        }

        setHasOptionsMenu(true);

        // This plain title is later replaced by "<appName> Premium" in onCreateOptionsMenu when
        // that app's infinity flag is set.
        toolbar.setTitle(appName);

        swipesLeftView = view.findViewById(R.id.swipes_left);
        timeLeftView = view.findViewById(R.id.time_left);
        subscriptionSwitch = view.findViewById(R.id.service_subscription);
        appNameView = view.findViewById(R.id.app_name_txt);
        appNameView.setText(appName);

        timeLeftInfoView = view.findViewById(R.id.time_left_info);
        swipesPerTimeInfoView = view.findViewById(R.id.swipes_per_time_info);
        seekBar = view.findViewById(R.id.seekBar);

        redirectButton = view.findViewById(R.id.redirect_to_app);
        String buttonText = redirectButton.getText().toString();
        // The app name is appended to whatever text the layout gives the button.
        redirectButton.setText(buttonText +" "+appName);
        mockLocationButton = view.findViewById(R.id.mock_location);
        // The sheet's height is only known once the dialog is shown, so the reads happen in onShow
        // and not here.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                // The design_bottom_sheet frame must sit directly inside a CoordinatorLayout, or
                // this cast fails.
                CoordinatorLayout layout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior behaviour = BottomSheetBehavior.from(bottomSheet);
                int height = bottomSheet.getHeight();
                behaviour.setPeekHeight(height);
                // Layout is requested on the coordinator's parent so the new sheet settings take
                // effect right away.
                layout.getParent().requestLayout();
            }
        });

        swipesPerTimeInfoView.setOnClickListener(v-> showSwipesInfo(v));
        timeLeftInfoView.setOnClickListener(v-> showRefillInfo(v));
        mockLocationButton.setOnClickListener(v->openMockActivity(v));

        // Only these six names get branding, limits and listeners. Any other AppName leaves
        // swipesLeft at 0 and timeLeftText null.
        switch (appName){
            case "OokCupid":

                toolbar.setBackgroundColor(getResources().getColor(R.color.okaycupid));
                toolbar.setTitleTextColor(getResources().getColor(R.color.ookcupid_text));

                refreshOkCupidLimits();
                redirectButton.setBackgroundColor(getResources().getColor(R.color.okaycupid));
                redirectButton.setTextColor(getResources().getColor(R.color.ookcupid_text));
                redirectButton.setOnClickListener(v->openOkCupid(v));

                // The switch is set before its listener is attached, so showing the stored state
                // does not open the confirmation alert or rewrite limits.
                subscriptionSwitch.setChecked(SwipePrefs.getInstance().isOkCupidPremium());
                subscriptionSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->onOkCupidSwitchChanged(buttonView,isChecked));

                // The bar is inverted against the stored speed: a stored 500 shows as progress
                // 1500. The progress is set before the listener is attached, so this call does not
                // write the value back.
                seekBar.setProgress(2000 - SwipePrefs.getInstance().getOkCupidSwipeSpeed());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Example: progress 1500 stores 500, so moving the bar right stores a
                        // smaller value. This is written on every change, including changes made
                        // in code.
                        progress = 2000 - progress; // reverse the progress
                        SwipePrefs.getInstance().setOkCupidSwipeSpeed(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;
            case "Ttantan":

                toolbar.setBackground(getResources().getDrawable(R.drawable.ttantanbranding));

                refreshTtantanLimits();
                redirectButton.setBackground(getResources().getDrawable(R.drawable.ttantanbranding));

                redirectButton.setOnClickListener(v->openPutong(v));

                subscriptionSwitch.setChecked(SwipePrefs.getInstance().isTantanPremium());
                subscriptionSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->onTtantanSwitchChanged(buttonView,isChecked));

                seekBar.setProgress(2000 - SwipePrefs.getInstance().getTantanSwipeSpeed());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        progress = 2000 - progress; // reverse the progress value
                        SwipePrefs.getInstance().setTantanSwipeSpeed(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                break;
            case "Ttinder":

                toolbar.setBackground(getResources().getDrawable(R.drawable.ttinderbranding));

                refreshTtinderLimits();
                redirectButton.setBackground(getResources().getDrawable(R.drawable.ttinderbranding));

                redirectButton.setOnClickListener(v->openTinder(v));

                subscriptionSwitch.setChecked(SwipePrefs.getInstance().isTinderPremium());
                subscriptionSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->onTtinderSwitchChanged(buttonView,isChecked));

                seekBar.setProgress(2000 - SwipePrefs.getInstance().getTinderSwipeSpeed());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        progress = 2000 - progress; // reverse the progress
                        SwipePrefs.getInstance().setTinderSwipeSpeed(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;

            case "Bbumble":

                toolbar.setBackgroundColor(getResources().getColor(R.color.bbumblebrand));

                refreshBumbleLimits();
                redirectButton.setBackgroundColor(getResources().getColor(R.color.bbumblebrand));
                redirectButton.setOnClickListener(v->openBumble(v));

                subscriptionSwitch.setChecked(SwipePrefs.getInstance().isBumblePremium());
                subscriptionSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->onBumbleSwitchChanged(buttonView,isChecked));

                seekBar.setProgress(2000 - SwipePrefs.getInstance().getBumbleSwipeSpeed());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        progress = 2000 - progress; // reverse the progress
                        SwipePrefs.getInstance().setBumbleSwipeSpeed(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;

            case "BBadoo":

                toolbar.setBackgroundColor(getResources().getColor(R.color.bbadoo));

                refreshBadooLimits();
                redirectButton.setBackgroundColor(getResources().getColor(R.color.bbadoo));
                redirectButton.setOnClickListener(v->openBadoo(v));

                subscriptionSwitch.setChecked(SwipePrefs.getInstance().isBadooPremium());
                subscriptionSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->onBadooSwitchChanged(buttonView,isChecked));

                seekBar.setProgress(2000 - SwipePrefs.getInstance().getBadooSwipeSpeed());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        progress = 2000 - progress; // reverse the progress
                        SwipePrefs.getInstance().setBadooSwipeSpeed(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;

            case "HHinge":

                toolbar.setBackgroundColor(getResources().getColor(R.color.hhinge));

                refreshHingeLimits();
                redirectButton.setBackgroundColor(getResources().getColor(R.color.hhinge));
                redirectButton.setOnClickListener(v->openHinge(v));

                subscriptionSwitch.setChecked(SwipePrefs.getInstance().isHingePremium());
                subscriptionSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->onHingeSwitchChanged(buttonView,isChecked));

                seekBar.setProgress(2000 - SwipePrefs.getInstance().getHingeSwipeSpeed());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        progress = 2000 - progress; // reverse the progress
                        SwipePrefs.getInstance().setHingeSwipeSpeed(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;
        }

        // Runs after the switch above, so it shows the values the matching refresh method just
        // loaded.
        updateSwipesDisplay();
        return view;
    }

    private void updateSwipesDisplay(){

        // The "min" suffix is added by the refresh methods only for premium, so the label follows
        // the plan. String.valueOf turns a null text into "null", which falls to the Day label.
        if(String.valueOf(timeLeftText).contains("min"))
            swipesPerTimeInfoView.setText("Swipes/Hour Left");
        else
            swipesPerTimeInfoView.setText("Swipes/Day Left");

        timeLeftView.setText(String.valueOf(timeLeftText));

        // With restriction off, the limit is shown as the locale's infinity symbol, whatever the
        // stored count.
        if(SwipePrefs.getInstance().getSwipeRestricted()){

            // Premium caps: BBadoo 10000, every other app 1500. The count is shown as stored, even
            // if negative.
            if(isMinuteUnit){

                if(appName.equals("BBadoo"))
                    swipesLeftView.setText(String.format("%s/%s", String.valueOf(swipesLeft), 10000+""));
                else if(appName.equals("HHinge"))
                    swipesLeftView.setText(String.format("%s/%s", String.valueOf(swipesLeft ),1500 + ""));
                else
                    swipesLeftView.setText(String.format("%s/%s", String.valueOf(swipesLeft), 1500 + ""));
            }
            else{

                // Free caps: HHinge 10, BBadoo 1000, every other app 100. Counts of zero or below
                // are shown as 0.
                if(appName.equals("HHinge")){

                    if(swipesLeft > 0)
                        swipesLeftView.setText(String.format("%s/%s", String.valueOf(swipesLeft), 10+""));
                    else
                        swipesLeftView.setText(String.format("%s/%s", String.valueOf(0), 10+""));
                }
                else if(appName.equals("BBadoo")){

                    if(swipesLeft > 0)
                        swipesLeftView.setText(String.format("%s/%s", String.valueOf(swipesLeft), 1000+""));
                    else
                        swipesLeftView.setText(String.format("%s/%s", String.valueOf(0), 1000+""));
                }
                else{

                    if(swipesLeft > 0)
                        swipesLeftView.setText(String.format("%s/%s", String.valueOf(swipesLeft), 100+""));
                    else
                        swipesLeftView.setText(String.format("%s/%s", String.valueOf(0),100+""));
                }
            }
        }
        else
            swipesLeftView.setText(infinitySymbol);
    }

    public void openApp(Context context, String packageName) {
        // A null launch intent means no launchable activity was found for the package.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent == null) {
            // App not installed: open its store page
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
        }

        // NEW_TASK allows the launch from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startContextActivity(context, intent);
    }

    private void refreshTtinderLimits(){
        swipesLeft = SwipePrefs.getInstance().getTinderSwipesRemaining();
        // Premium is tracked in minutes and free in hours. updateSwipesDisplay relies on the "min"
        // and "h" suffixes set below.
        isMinuteUnit = SwipePrefs.getInstance().isTinderPremium();
        if(isMinuteUnit){
            // The remaining minutes are rounded before "min" is appended.
            timeLeftText = Math.round(AppUtils.remainingMinutes(SwipePrefs.getInstance().getTinderFirstSwipeTime())) + "min";
        }
        else{
            timeLeftText = AppUtils.remainingHours(SwipePrefs.getInstance().getTinderFirstSwipeTime()) + "h";
        }
    }

    private void refreshBumbleLimits(){
        swipesLeft = SwipePrefs.getInstance().getBumbleSwipesRemaining();
        isMinuteUnit = SwipePrefs.getInstance().isBumblePremium();
        if(isMinuteUnit){
            timeLeftText = AppUtils.remainingMinutes(SwipePrefs.getInstance().getBbumbleFirstSwipeTime()) + "min";
        }
        else{
            timeLeftText = AppUtils.remainingHours(SwipePrefs.getInstance().getBbumbleFirstSwipeTime()) + "h";
        }
    }

    private void refreshBadooLimits(){
        swipesLeft = SwipePrefs.getInstance().getBadooSwipesRemaining();
        isMinuteUnit = SwipePrefs.getInstance().isBadooPremium();
        if(isMinuteUnit){
            timeLeftText = AppUtils.remainingMinutes(SwipePrefs.getInstance().getBadooFirstSwipeTime()) + "min";
        }
        else{
            timeLeftText = AppUtils.remainingHours(SwipePrefs.getInstance().getBadooFirstSwipeTime()) + "h";
        }
    }

    private void refreshHingeLimits(){
        swipesLeft = SwipePrefs.getInstance().getHingeSwipesRemaining();
        isMinuteUnit = SwipePrefs.getInstance().isHingePremium();
        if(isMinuteUnit){
            timeLeftText = AppUtils.remainingMinutes(SwipePrefs.getInstance().getHingeFirstSwipeTime()) + "min";
        }
        else{
            timeLeftText = AppUtils.remainingHours(SwipePrefs.getInstance().getHingeFirstSwipeTime()) + "h";
        }
    }

    private void refreshOkCupidLimits(){
        swipesLeft = SwipePrefs.getInstance().getOkCupidSwipesRemaining();
        isMinuteUnit = SwipePrefs.getInstance().isOkCupidPremium();
        if(isMinuteUnit){
            timeLeftText = AppUtils.remainingMinutes(SwipePrefs.getInstance().getOkayCupidFirstSwipeTime()) + "min";
        }
        else{
            timeLeftText = AppUtils.remainingHours(SwipePrefs.getInstance().getOkayCupidFirstSwipeTime()) + "h";
        }
    }

    private void refreshTtantanLimits(){
        swipesLeft = SwipePrefs.getInstance().getTantanSwipesRemaining();
        isMinuteUnit = SwipePrefs.getInstance().isTantanPremium();
        if(isMinuteUnit){
            timeLeftText = AppUtils.remainingMinutes(SwipePrefs.getInstance().getTtantanFirstSwipeTime()) + "min";
        }
        else{
            timeLeftText = AppUtils.remainingHours(SwipePrefs.getInstance().getTtantanFirstSwipeTime()) + "h";
        }
    }

    // Without an order the swipes already used are carried over to the new limit
    private void applyPremiumLimit(String appName, int swipes, boolean isPremium){

        // SwipeLimit is the new cap for most apps; HHinge and BBadoo overwrite it with their own
        // figures inside the switch. If getSwipeRestricted() is false, nothing is stored in any
        // branch.
        int SwipeLimit = 0;

        if(isPremium){

            //Premium
            SwipeLimit = 1500;

            if(SwipePrefs.getInstance().getOrderId() == null){

                if(SwipePrefs.getInstance().getSwipeRestricted()){

                    switch(appName){
                        case "OokCupid":
                            // Used swipes are 100 minus what is left, carried onto 1500. Example:
                            // 40 left of 100 means 60 used, so 1500 - 60 = 1440 is stored.
                            SwipePrefs.getInstance().setOkCupidSwipesRemaining(SwipeLimit - (100 - swipes));
                            break;
                        case "Ttinder":
                            SwipePrefs.getInstance().setTinderSwipesRemaining(SwipeLimit - (100 - swipes));
                            break;
                        case "Ttantan":
                            SwipePrefs.getInstance().setTantanSwipesRemaining(SwipeLimit - (100 - swipes));
                            break;
                        case "Bbumble":
                            SwipePrefs.getInstance().setBumbleSwipesRemaining(SwipeLimit - (100 - swipes));
                            break;
                        case "HHinge":
                            SwipeLimit = 15;
                            // 15 * 100 gives 1500, and used swipes count against a free cap of 10.
                            // Example: 4 left means 6 used, so 1494 is stored.
                            SwipePrefs.getInstance().setHingeSwipesRemaining(SwipeLimit * 100 - (10 - swipes));
                            break;
                        case "BBadoo":
                            SwipeLimit = 10000;
                            // Used swipes are counted against a free cap of 1000. Example: 300
                            // left means 700 used, so 9300 is stored.
                            SwipePrefs.getInstance().setBadooSwipesRemaining(SwipeLimit - (1000 - swipes));
                            break;
                    }
                }
            }
            else{
                if(SwipePrefs.getInstance().getSwipeRestricted()){

                    switch(appName){
                        case "OokCupid":
                            // With an order id the counter starts again at the full limit, and
                            // swipes already used are dropped.
                            SwipePrefs.getInstance().setOkCupidSwipesRemaining(SwipeLimit);
                            break;
                        case "Ttinder":
                            SwipePrefs.getInstance().setTinderSwipesRemaining(SwipeLimit);
                            break;
                        case "Ttantan":
                            SwipePrefs.getInstance().setTantanSwipesRemaining(SwipeLimit);
                            break;
                        case "Bbumble":
                            SwipePrefs.getInstance().setBumbleSwipesRemaining(SwipeLimit);
                            break;
                        case "HHinge":
                            SwipeLimit = 15;
                            SwipePrefs.getInstance().setHingeSwipesRemaining(SwipeLimit * 100);
                            break;
                        case "BBadoo":
                            SwipeLimit = 10000;
                            SwipePrefs.getInstance().setBadooSwipesRemaining(SwipeLimit);
                            break;
                    }

                }
            }
        }
        else{

            //Free
            SwipeLimit = 100;

            if(SwipePrefs.getInstance().getOrderId() == null){

                if(SwipePrefs.getInstance().getSwipeRestricted()){

                    switch(appName){
                        case "OokCupid":
                            // Used swipes are counted against the premium cap of 1500. Example:
                            // 1450 left means 50 used, so 100 - 50 = 50 is stored. With 1000 left,
                            // 500 used gives -400, which is stored as it is.
                            SwipePrefs.getInstance().setOkCupidSwipesRemaining(SwipeLimit - (1500 - swipes));
                            break;
                        case "Ttinder":
                            SwipePrefs.getInstance().setTinderSwipesRemaining(SwipeLimit - (1500 - swipes));
                            break;
                        case "Ttantan":
                            SwipePrefs.getInstance().setTantanSwipesRemaining(SwipeLimit - (1500 - swipes));
                            break;
                        case "Bbumble":
                            SwipePrefs.getInstance().setBumbleSwipesRemaining(SwipeLimit - (1500 - swipes));
                            break;
                        case "HHinge":
                            SwipeLimit = 1;
                            // 1 * 10 gives a cap of 10. Example: 1495 left means 5 used, so 5 is
                            // stored. Using more than 10 stores a negative count.
                            SwipePrefs.getInstance().setHingeSwipesRemaining(SwipeLimit * 10 - (1500 - swipes));
                            break;
                        case "BBadoo":
                            SwipeLimit = 1000;
                            // Used swipes are counted against the premium cap of 10000. Example:
                            // 9900 left means 100 used, so 900 is stored.
                            SwipePrefs.getInstance().setBadooSwipesRemaining(SwipeLimit - (10000 - swipes));
                            break;
                    }
                }
            }
            else{
                if(SwipePrefs.getInstance().getSwipeRestricted()){

                    switch(appName){
                        case "OokCupid":
                            SwipePrefs.getInstance().setOkCupidSwipesRemaining(SwipeLimit);
                            break;
                        case "Ttinder":
                            SwipePrefs.getInstance().setTinderSwipesRemaining(SwipeLimit);
                            break;
                        case "Ttantan":
                            SwipePrefs.getInstance().setTantanSwipesRemaining(SwipeLimit);
                            break;
                        case "Bbumble":
                            SwipePrefs.getInstance().setBumbleSwipesRemaining(SwipeLimit);
                            break;
                        case "HHinge":
                            SwipeLimit = 1;
                            SwipePrefs.getInstance().setHingeSwipesRemaining(SwipeLimit * 10);
                            break;
                        case "BBadoo":
                            SwipeLimit = 1000;
                            SwipePrefs.getInstance().setBadooSwipesRemaining(SwipeLimit);
                            break;
                    }

                }
            }
        }
    }

    private void onTtinderSwitchChanged(@NonNull CompoundButton buttonView,boolean isChecked){

        // The count is read when the switch flips, before the alert opens. The OK lambda uses this
        // snapshot, not the value at the moment OK is pressed.
        int swipes = SwipePrefs.getInstance().getTinderSwipesRemaining();

        if(isChecked){

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage("Switching this ON means that you have "+ appName +" premium subscription")
                    .setCancelable(false);

            dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                SwipePrefs.getInstance().setTinderPremium(true);

                // The premium flag must be written before refreshTtinderLimits, which reads it to
                // pick minutes or hours. applyPremiumLimit itself takes the flag as an argument.
                applyPremiumLimit("Ttinder", swipes, true);

                refreshTtinderLimits();

                updateSwipesDisplay();

                AppUtils.showToast(appName + " is set as premium",getContext());

            });

            dialogBuilder.setNegativeButton(R.string.cancel1, (dialog, which) -> {

                dialog.dismiss();
                // Cancel closes the whole bottom sheet, not only the alert. The premium flag and
                // swipe count are left as they were.
                super.dismiss();
            });

            AlertDialog alert = dialogBuilder.create();
            alert.show();
        }
        else{
            SwipePrefs.getInstance().setTinderPremium(false);

            applyPremiumLimit("Ttinder", swipes, false);

            refreshTtinderLimits();

            updateSwipesDisplay();

            AppUtils.showToast(appName + " is reset to normal",getContext());
        }
    }

    private void showSwipesInfo(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("This is the total number of swipes left out of the total number of swipes that are allowed per "
                +
                getSwipePeriod() +
                " by " + appName +
                ". Please do not swipe beyond this limit. You may get banned by " + appName + " on "
                +
                getPlanName() +
                " plan.")
                .setTitle("Info")
                .setIcon(R.drawable.ic_info_outline_colorprimary_24dp)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }

    private String getPlanName(){

        // The plan is inferred from the label text set in updateSwipesDisplay. Changing
        // "Swipes/Day Left" there changes the result here and in getSwipePeriod.
        if(swipesPerTimeInfoView.getText().toString().contains("Day"))
            return "free";

        return "premium";
    }

    private String getSwipePeriod(){

        if(swipesPerTimeInfoView.getText().toString().contains("Day"))
            return "day";

        return "hour";
    }

    private void showRefillInfo(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("This is the time after which the swipes on " + appName + " refill if they are finished")
                .setTitle("Info")
                .setIcon(R.drawable.ic_info_outline_colorprimary_24dp)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();

    }

    private void openOkCupid(View view){

        openApp(getContext(), "com.okcupid.okcupid");
    }

    private void openTinder(View view){

        openApp(getContext(), "com.tinder");
    }

    private void openBumble(View view){

        openApp(getContext(), "com.bumble.app");
    }

    private void openHinge(View view){

        openApp(getContext(), "co.hinge.app");
    }

    private void openBadoo(View view){

        openApp(getContext(), "com.badoo.mobile");
    }

    private void openPutong(View view){

        openApp(getContext(), "com.p1.mobile.putong");
    }

    private void openMockActivity(View view){

        // The intent names MockActivity by class. Starting it through the fragment lets the
        // hosting activity launch it.
        Intent mockActivityIntent = new Intent(getActivity().getApplicationContext(),MockActivity.class);
        startFragmentActivity(InfoBottomSheet.this, mockActivityIntent);
    }

    private void onTtantanSwitchChanged(@NonNull CompoundButton buttonView,boolean isChecked){

        int swipesLeft = SwipePrefs.getInstance().getTantanSwipesRemaining();

        if(isChecked){

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage("Switching this ON means that you have "+ appName +" premium subscription")
                    .setCancelable(false);

            dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                SwipePrefs.getInstance().setTantanPremium(true);

                applyPremiumLimit("Ttantan", swipesLeft, true);

                refreshTtantanLimits();

                updateSwipesDisplay();

                AppUtils.showToast(appName + " is set as premium",getContext());

            });

            dialogBuilder.setNegativeButton(R.string.cancel1, (dialog, which) -> {

                dialog.dismiss();
                super.dismiss();
            });

            AlertDialog alert = dialogBuilder.create();
            alert.show();
        }
        else{

            SwipePrefs.getInstance().setTantanPremium(false);

            applyPremiumLimit("Ttantan", swipesLeft, false);

            refreshTtantanLimits();

            updateSwipesDisplay();

            AppUtils.showToast(appName + " is reset to normal",getContext());
        }
    }

    private void onOkCupidSwitchChanged(@NonNull CompoundButton buttonView,boolean isChecked){

        int swipesLeft = SwipePrefs.getInstance().getOkCupidSwipesRemaining();

        if(isChecked){

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage("Switching this on means that you have "+ appName +" premium subscription")
                    .setCancelable(false);

            dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                SwipePrefs.getInstance().setOkCupidPremium(true);

                applyPremiumLimit("OokCupid", swipesLeft, true);

                refreshOkCupidLimits();

                updateSwipesDisplay();

                AppUtils.showToast(appName + " is set as premium",getContext());

            });

            dialogBuilder.setNegativeButton(R.string.cancel1, (dialog, which) -> {

                dialog.dismiss();
                super.dismiss();
            });

            AlertDialog alert = dialogBuilder.create();
            alert.show();
        }
        else{
            SwipePrefs.getInstance().setOkCupidPremium(false);

            applyPremiumLimit("OokCupid", swipesLeft, false);

            refreshOkCupidLimits();

            updateSwipesDisplay();

            AppUtils.showToast(appName + " is reset to normal",getContext());

        }
    }

    private void onBumbleSwitchChanged(@NonNull CompoundButton buttonView,boolean isChecked){

        int swipesLeft = SwipePrefs.getInstance().getBumbleSwipesRemaining();

        if(isChecked){

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage("Switching this ON means that you have "+ appName +" premium subscription")
                    .setCancelable(false);

            dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                SwipePrefs.getInstance().setBumblePremium(true);

                applyPremiumLimit("Bbumble", swipesLeft, true);

                refreshBumbleLimits();

                updateSwipesDisplay();

                AppUtils.showToast(appName + " is set as premium",getContext());

            });

            dialogBuilder.setNegativeButton(R.string.cancel1, (dialog, which) -> {

                dialog.dismiss();
                super.dismiss();
            });

            AlertDialog alert = dialogBuilder.create();
            alert.show();

        }
        else{
            SwipePrefs.getInstance().setBumblePremium(false);

            applyPremiumLimit("Bbumble", swipesLeft, false);

            refreshBumbleLimits();

            updateSwipesDisplay();

            AppUtils.showToast(appName + " is reset to normal",getContext());
        }
    }

    private void onHingeSwitchChanged(@NonNull CompoundButton buttonView,boolean isChecked){

        int swipesLeft = SwipePrefs.getInstance().getHingeSwipesRemaining();

        if(isChecked){

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage("Switching this on means that you have "+ appName +" premium subscription")
                    .setCancelable(false);

            dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                SwipePrefs.getInstance().setHingePremium(true);

                applyPremiumLimit("HHinge", swipesLeft, true);

                refreshHingeLimits();

                updateSwipesDisplay();

                AppUtils.showToast(appName + " is set as premium",getContext());

            });

            dialogBuilder.setNegativeButton(R.string.cancel1, (dialog, which) -> {

                dialog.dismiss();
                super.dismiss();
            });

            AlertDialog alert = dialogBuilder.create();
            alert.show();
        }
        else{
            SwipePrefs.getInstance().setHingePremium(false);

            applyPremiumLimit("HHinge", swipesLeft, false);

            refreshHingeLimits();

            updateSwipesDisplay();

            AppUtils.showToast(appName + " is reset to normal",getContext());

        }
    }

    private void onBadooSwitchChanged(@NonNull CompoundButton buttonView,boolean isChecked){

        int swipesLeft = SwipePrefs.getInstance().getBadooSwipesRemaining();

        if(isChecked){

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage("Switching this on means that you have "+ appName +" premium subscription")
                    .setCancelable(false);

            dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                SwipePrefs.getInstance().setBadooPremium(true);

                applyPremiumLimit("BBadoo", swipesLeft, true);

                refreshBadooLimits();

                updateSwipesDisplay();

                AppUtils.showToast(appName + " is set as premium",getContext());

            });

            dialogBuilder.setNegativeButton(R.string.cancel1, (dialog, which) -> {

                dialog.dismiss();
                super.dismiss();
            });

            AlertDialog alert = dialogBuilder.create();
            alert.show();
        }
        else{
            SwipePrefs.getInstance().setBadooPremium(false);

            applyPremiumLimit("BBadoo", swipesLeft, false);

            refreshBadooLimits();

            updateSwipesDisplay();

            AppUtils.showToast(appName + " is reset to normal",getContext());
        }
    }

    public static void startContextActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored rather than passed on.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
