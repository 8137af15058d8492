/*
 * Presents a subscription picker. Creating the view opens a billing connection; once connected,
 * the catalog's subscription SKUs are queried, each price is stored in micros, the checkboxes
 * appear and owned products are locked. Ticking a box adds that SKU's price to a running total
 * shown as symbol plus amount per month, and the all-apps box clears and disables the per-app
 * boxes. Continue launches one purchase flow per checked, enabled box. Purchase updates reset
 * every unlimited flag in SwipePrefs and then set only those whose SKU is currently purchased.
 */
package com.elvodex.likemaster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.safedk.android.utils.Logger;
import com.elvodex.likemaster.R;
import com.elvodex.likemaster.activity.MainActivity;
import com.elvodex.likemaster.billing.BillingManager;
import com.elvodex.likemaster.billing.SkuCatalog;
import com.elvodex.likemaster.prefs.SwipePrefs;
import com.elvodex.likemaster.status.AppUtils;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PurchaseDialogFragment extends DialogFragment implements View.OnClickListener,  BillingManager.BillingListener, CompoundButton.OnCheckedChangeListener  {

    /**
     * Taken from the first returned SKU and used for every price shown, so all SKUs are treated as
     * sharing one currency.
     */
    String currencyCode;
    /**
     * Filled from the billing manager after a successful SKU query; onClick checks for null
     * because the query may not have finished.
     */
    List<Purchase> purchases;
    Button purchaseButton,noThanksButton;
    CheckBox tantanCheckBox;
    CheckBox  tinderCheckBox;
    CheckBox bumbleCheckBox,allAppsCheckBox,okcupidCheckBox,badooCheckBox,hingeCheckBox;
    String tag= getTag();
    Double basePrice=0.0;
    /**
     * SKU id to price in micros, i.e. millionths of the currency unit: 4990000 means 4.99.
     */
    Map<String,Long> skuPrices=new HashMap<>();
    /**
     * Running total in currency units, adjusted by plus or minus on each checkbox change rather
     * than recomputed.
     */
    Double totalPrice=0.0;

    Boolean restrictionEnabled =false;
    private BillingManager billingManager;
    boolean dismissable =true;
    ProgressBar progressBar;
    ImageView closeImage;
    TextView priceText;
    PurchaseListener listener;
    /**
     * Saved in onAttach so the restriction switch can show toasts; it stays null until the
     * fragment is attached.
     */
    private Context context;
    /**
     * The listener is only told of success from onRestrictionPrompt when infinite swipes are
     * granted.
     */
    public PurchaseDialogFragment(PurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * Billing callbacks can arrive after the dialog has closed, so UI work from them is gated on
     * the host still running and this fragment still added.
     */
    private Boolean isFragmentActive() {
        return getActivity() != null
                && !getActivity().isFinishing()
                && isAdded()
                && !isDetached()
                && !isRemoving();
    }

    /**
     * Switch checked means restrictions lifted: checked resets the limits, unchecked restores the
     * defaults. The toast is skipped when no context was ever attached.
     */
    private void toggleSwipeRestriction(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppUtils.resetLimits();
            if (context != null) AppUtils.showToast("Swipe Restrictions Lifted", context);
        } else {
            AppUtils.setDefaultSettings();
            if (context != null) AppUtils.showToast("Swipe Restrictions Enabled", context);
        }
    }

    private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // On failure the user sees a toast only while the fragment is active; the log line is
        // written either way, and nothing is revealed.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (isFragmentActive()) {
                Toast.makeText(getActivity(), "Error: " + billingResult.getDebugMessage() + "Check Network Connection", Toast.LENGTH_SHORT).show();
            }
            Log.d("Unsuccessful querying", "Unsuccessful query for type: " + BillingClient.SkuType.SUBS
                    + ". Error code: " + billingResult);
            return;
        }

        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            showCheckboxes();
            progressBar.setVisibility(View.GONE);
            // The total starts at 0.0 in the currency of the first SKU.
            currencyCode = skuDetailsList.get(0).getPriceCurrencyCode();
            updatePrice(currencyCode, 0.0);
            for (SkuDetails skuDetails : skuDetailsList) {
                Log.e("Purchase Test", "Purchases: " + skuDetails.getSku());
                // Prices must be stored before the owned-purchase loop below, because checking the
                // all-apps box there reads them.
                skuPrices.put(skuDetails.getSku(), skuDetails.getPriceAmountMicros());
            }

            // Owned products lock their boxes. Checking all-apps here fires onCheckedChanged,
            // which adds its price and disables the per-app boxes; per-app products are only
            // relabelled "(Purchased)" and disabled.
            purchases = billingManager.getPurchases();
            if (purchases.size() > 0) {
                for (Purchase purchase: purchases) {
                    if (purchase.getSku().equals("all_apps")) {
                        allAppsCheckBox.setChecked(true);
                        allAppsCheckBox.setEnabled(false);
                    }
                    if (purchase.getSku().equals("all_apps_below_25")) {
                        allAppsCheckBox.setChecked(true);
                        allAppsCheckBox.setEnabled(false);
                    }
                    if (purchase.getSku().equals("unlimitedswipesontinderr")) {
                        tinderCheckBox.setText(String.format("%s (Purchased) ", getResources().getString(R.string.tinder)));
                        tinderCheckBox.setEnabled(false);
                    }
                    if (purchase.getSku().equals("tannatan_monthly")) {
                        tantanCheckBox.setText(String.format("%s (Purchased) ", getResources().getString(R.string.tantan)));
                        tantanCheckBox.setEnabled(false);
                    }
                    if (purchase.getSku().equals("bumblee")) {
                        bumbleCheckBox.setText(String.format("%s (Purchased) ", getResources().getString(R.string.bumble)));
                        bumbleCheckBox.setEnabled(false);
                    }
                    if (purchase.getSku().equals("okaycupid_monthly")) {
                        okcupidCheckBox.setText(String.format("%s (Purchased) ", getResources().getString(R.string.okcupid)));
                        okcupidCheckBox.setEnabled(false);
                    }
                    if (purchase.getSku().equals("badoo_monthly")) {
                        badooCheckBox.setText(String.format("%s (Purchased) ", getResources().getString(R.string.badoo)));
                        badooCheckBox.setEnabled(false);
                    }
                    if (purchase.getSku().equals("hinge_monthly")) {
                        hingeCheckBox.setText(String.format("%s (Purchased) ", getResources().getString(R.string.hinge)));
                        hingeCheckBox.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Each setChecked(false) on a checked box re-enters onCheckedChanged, which subtracts that
     * box's price, so the total falls back as boxes clear.
     */
    private void uncheckAll() {
        allAppsCheckBox.setChecked(false);
        tinderCheckBox.setChecked(false);
        tantanCheckBox.setChecked(false);
        bumbleCheckBox.setChecked(false);
        okcupidCheckBox.setChecked(false);
        badooCheckBox.setChecked(false);
        hingeCheckBox.setChecked(false);
    }

    /**
     * The first three boxes and the continue button are always revealed; the last four only when
     * AppUtils reports the device is not pre-Nougat.
     */
    private void showCheckboxes() {
        allAppsCheckBox.setVisibility(View.VISIBLE);
        tinderCheckBox.setVisibility(View.VISIBLE);
        tantanCheckBox.setVisibility(View.VISIBLE);
        purchaseButton.setVisibility(View.VISIBLE);
        if (!AppUtils.isPreNougat()) {
            bumbleCheckBox.setVisibility(View.VISIBLE);
            okcupidCheckBox.setVisibility(View.VISIBLE);
            hingeCheckBox.setVisibility(View.VISIBLE);
            badooCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * The SKU query needs a live billing connection, so it starts here rather than in
     * onCreateView.
     */
    @Override
    public void onBillingConnected() {
        querySkuDetails();

    }

    /**
     * All seven flags are cleared first, so any subscription missing from purchaseList loses its
     * unlimited access. Both all-apps SKUs also set auto swipes to 50 and notify the host, which
     * must be a MainActivity. SKUs not listed in the switch are ignored.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void  onPurchasesUpdated(List<Purchase> purchaseList) {
        SwipePrefs.getInstance().setAutoSwipesInfinity(false);
        SwipePrefs.getInstance().setTinderInfinity(false);
        SwipePrefs.getInstance().setTantanInfinity(false);
        SwipePrefs.getInstance().setBumbleInfinity(false);
        SwipePrefs.getInstance().setOkCupidInfinity(false);
        SwipePrefs.getInstance().setBadooInfinity(false);
        SwipePrefs.getInstance().setHingeInfinity(false);
        for (Purchase purchase: purchaseList) {
            switch (purchase.getSku()) {
                case "all_apps_below_25":
                    SwipePrefs.getInstance().setAutoSwipesInfinity(true);
                    SwipePrefs.getInstance().setAutoSwipes(50);
                    ((MainActivity) Objects.requireNonNull(getActivity())).onAllAppsPurchased();
                    break;
                case "all_apps":
                    SwipePrefs.getInstance().setAutoSwipesInfinity(true);
                    SwipePrefs.getInstance().setAutoSwipes(50);
                    ((MainActivity) getActivity()).onAllAppsPurchased();
                    break;
                case "unlimitedswipesontinderr":
                    SwipePrefs.getInstance().setTinderInfinity(true);
                    break;
                case "okaycupid_monthly":
                    SwipePrefs.getInstance().setOkCupidInfinity(true);
                    break;
                case "tannatan_monthly":
                    SwipePrefs.getInstance().setTantanInfinity(true);
                    break;
                case "bumblee":
                    SwipePrefs.getInstance().setBumbleInfinity(true);
                    break;
                case "badoo_monthly":
                    SwipePrefs.getInstance().setBadooInfinity(true);
                    break;
                case "hinge_monthly":
                    SwipePrefs.getInstance().setHingeInfinity(true);
                    break;
            }
        }
    }

    /**
     * Queries the catalog SKUs as subscriptions ("subs"); the result is delivered to
     * onSkuDetailsResponse.
     */
    public void querySkuDetails() {
        List<String> skuList = SkuCatalog.getSkus();
        billingManager.querySkuDetails("subs", skuList, this::onSkuDetailsResponse);
    }

    /**
     * A null argument does nothing. Otherwise limits are reset, a non-cancelable info dialog with
     * a restriction switch is shown, and this picker is dismissed. The listener hears success only
     * for true. Any exception, such as requireContext failing when detached, is caught and
     * printed.
     */
    @Override
    public void onRestrictionPrompt(Boolean isInfinitySwipes) {
        if (isInfinitySwipes != null) {
            try {
                AppUtils.resetLimits();
                final Dialog dialog = new Dialog(requireContext());
                dialog.setContentView(R.layout.info_swipe_restriction);
                dialog.setCancelable(false);
                Button okButton = dialog.findViewById(R.id.okbutton);
                Switch restrictionSwitch = dialog.findViewById(R.id.swipe_restriction);
                // The switch reads the inverse of the stored restricted flag, matching
                // toggleSwipeRestriction where checked lifts limits. It is set before the listener
                // is attached, so the initial state does not run the toggle.
                restrictionSwitch.setChecked(!SwipePrefs.getInstance().getSwipeRestricted());
                restrictionSwitch.setOnCheckedChangeListener(this::toggleSwipeRestriction);
                okButton.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
                if (isInfinitySwipes) listener.onSuccess();
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Back press or an outside tap clears every box, which through onCheckedChanged takes the
     * shown total back down.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        uncheckAll();
        super.onCancel(dialog);
    }

    /**
     * Each box adds its price on check and subtracts it on uncheck, converting micros by dividing
     * by 1000000. Example: with bumblee at 4990000 micros, checking moves the total from 0.0 to
     * 4.99; unchecking returns it to 0.0.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.all_purcase:
                if (isChecked) {
                    bumbleCheckBox.setChecked(false);
                    tinderCheckBox.setChecked(false);
                    tantanCheckBox.setChecked(false);
                    okcupidCheckBox.setChecked(false);
                    bumbleCheckBox.setEnabled(false);
                    tinderCheckBox.setEnabled(false);
                    tantanCheckBox.setEnabled(false);
                    okcupidCheckBox.setEnabled(false);
                    badooCheckBox.setEnabled(false);
                    hingeCheckBox.setEnabled(false);
                    purchaseButton.setEnabled(true);
                    // SKU prices are stored in micros
                    if (AppUtils.isPreNougat()) {
                        totalPrice += (skuPrices.get("all_apps_below_25") / 1000000.0);
                    } else {
                        totalPrice += (skuPrices.get("all_apps") / 1000000.0);
                    }
                    updatePrice(currencyCode, totalPrice);
                } else {
                    bumbleCheckBox.setEnabled(true);
                    tinderCheckBox.setEnabled(true);
                    tantanCheckBox.setEnabled(true);
                    okcupidCheckBox.setEnabled(true);
                    badooCheckBox.setEnabled(true);
                    hingeCheckBox.setEnabled(true);
                    if (AppUtils.isPreNougat()) {
                        totalPrice -= (skuPrices.get("all_apps_below_25") / 1000000.0);
                    } else {
                        totalPrice -= (skuPrices.get("all_apps") / 1000000.0);
                    }
                    updatePrice(currencyCode, totalPrice);
                    purchaseButton.setEnabled(false);
                }
                break;
            case R.id.bumble_purchase:
               if (isChecked) {
                    totalPrice += (skuPrices.get("bumblee") / 1000000.0);
                    updatePrice(currencyCode, totalPrice);
                   purchaseButton.setEnabled(true);
                } else {
                    totalPrice -= (skuPrices.get("bumblee") / 1000000.0);
                    updatePrice(currencyCode, totalPrice);
                   purchaseButton.setEnabled(false);
               }
                break;
            case R.id.tinder_purchase:
                if (isChecked) {
                    totalPrice += (skuPrices.get("unlimitedswipesontinderr") / 1000000.0);
                    updatePrice(currencyCode, totalPrice);
                    purchaseButton.setEnabled(true);
                } else {
                    totalPrice -= (skuPrices.get("unlimitedswipesontinderr") / 1000000.0);
                    updatePrice(currencyCode, totalPrice);
                    purchaseButton.setEnabled(false);
                }

                break;
            case R.id.tantan_purchase:
                if (isChecked) {
                    totalPrice += (skuPrices.get("tannatan_monthly") / 1000000.0);
                    updatePrice(currencyCode, totalPrice);
                    purchaseButton.setEnabled(true);
                }
                else {
                    totalPrice -= (skuPrices.get("tannatan_monthly") / 1000000.0);
                    updatePrice(currencyCode, totalPrice);
                    purchaseButton.setEnabled(false);
                }

                break;
            case R.id.okcupid_purchase:
                // The price is applied only when the query returned this SKU; otherwise the toggle
                // changes neither the total nor the button.
                if (skuPrices.get("okaycupid_monthly") != null) {
                    if (isChecked) {
                        totalPrice += (skuPrices.get("okaycupid_monthly") / 1000000.0);
                        updatePrice(currencyCode, totalPrice);
                        purchaseButton.setEnabled(true);
                    } else {
                        totalPrice -= (skuPrices.get("okaycupid_monthly") / 1000000.0);
                        updatePrice(currencyCode, totalPrice);
                        purchaseButton.setEnabled(false);
                    }
                }
                break;
            case R.id.badoo_purchase:
                if (skuPrices.get("badoo_monthly") != null) {
                    if (isChecked) {
                        totalPrice += (skuPrices.get("badoo_monthly") / 1000000.0);
                        updatePrice(currencyCode, totalPrice);
                        purchaseButton.setEnabled(true);
                    } else {
                        totalPrice -= (skuPrices.get("badoo_monthly") / 1000000.0);
                        updatePrice(currencyCode, totalPrice);
                        purchaseButton.setEnabled(false);
                    }
                }
                break;
            case R.id.hinge_purchase:
                if (skuPrices.get("hinge_monthly") != null) {
                    if (isChecked) {
                        totalPrice += (skuPrices.get("hinge_monthly") / 1000000.0);
                        updatePrice(currencyCode, totalPrice);
                        purchaseButton.setEnabled(true);
                    } else {
                        totalPrice -= (skuPrices.get("hinge_monthly") / 1000000.0);
                        updatePrice(currencyCode, totalPrice);
                        purchaseButton.setEnabled(false);
                    }
                }
                break;
        }
        // Disabled per-app boxes, whether locked by all-apps or already owned, are forced
        // unchecked. Each uncheck re-enters this method for that box and subtracts its price.
        if (!bumbleCheckBox.isEnabled()) bumbleCheckBox.setChecked(false);
        if (!tinderCheckBox.isEnabled()) tinderCheckBox.setChecked(false);
        if (!tantanCheckBox.isEnabled()) tantanCheckBox.setChecked(false);
        if (!okcupidCheckBox.isEnabled()) okcupidCheckBox.setChecked(false);
        if (!badooCheckBox.isEnabled()) badooCheckBox.setChecked(false);
        if (!hingeCheckBox.isEnabled()) hingeCheckBox.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        // Continue launches a separate purchase flow for each box that is both checked and
        // enabled, so owned, disabled boxes are skipped. The close icon reuses the no-thanks path
        // through performClick.
        switch (view.getId()) {
            case R.id.purchase_continue:
                if (allAppsCheckBox.isChecked() && allAppsCheckBox.isEnabled()) {
                    // If any subscription already exists, all-apps is not bought. Instead a toast
                    // asks the user to cancel the others, and the Play subscriptions page opens.
                    if (purchases != null && purchases.size() > 0 ) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.cancel_other_purchases), Toast.LENGTH_LONG).show();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                        safeStartActivity(PurchaseDialogFragment.this,browserIntent);
                    } else {
                        if (AppUtils.isPreNougat()) {
                            billingManager.launchPurchase("all_apps_below_25", "subs");
                        } else {
                            billingManager.launchPurchase("all_apps", "subs");
                        }
                    }
                }
                if (tinderCheckBox.isChecked() && tinderCheckBox.isEnabled()) {
                    billingManager.launchPurchase("unlimitedswipesontinderr","subs");
                }
                if (tantanCheckBox.isChecked() && tantanCheckBox.isEnabled()) {
                    billingManager.launchPurchase("tannatan_monthly","subs");
                }
                if (bumbleCheckBox.isChecked() && bumbleCheckBox.isEnabled()) {
                    billingManager.launchPurchase("bumblee","subs");
                }
                if (okcupidCheckBox.isChecked() && okcupidCheckBox.isEnabled()) {
                    billingManager.launchPurchase("okaycupid_monthly","subs");
                }
                if (badooCheckBox.isChecked() && badooCheckBox.isEnabled()) {
                    billingManager.launchPurchase("badoo_monthly","subs");
                }
                if (hingeCheckBox.isChecked() && hingeCheckBox.isEnabled()) {
                    billingManager.launchPurchase("hinge_monthly","subs");
                }
                break;
            case R.id.no_thanks_purchase:
                uncheckAll();
                this.dismiss();
                break;
            case R.id.imageView_close:
                noThanksButton.performClick();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_dialog ,container,false);
        purchaseButton = view.findViewById(R.id.purchase_continue);
        tantanCheckBox = view.findViewById(R.id.tantan_purchase);
        tinderCheckBox = view.findViewById(R.id.tinder_purchase);
        bumbleCheckBox = view.findViewById(R.id.bumble_purchase);
        okcupidCheckBox = view.findViewById(R.id.okcupid_purchase);
        badooCheckBox = view.findViewById(R.id.badoo_purchase);
        hingeCheckBox = view.findViewById(R.id.hinge_purchase);
        allAppsCheckBox = view.findViewById(R.id.all_purcase);
        noThanksButton = view.findViewById(R.id.no_thanks_purchase);
        priceText = view.findViewById(R.id.cost);
        progressBar = view.findViewById(R.id.progress_circular);
        closeImage = view.findViewById(R.id.imageView_close);

        // The billing manager reports back through this fragment. Starting the connection leads to
        // onBillingConnected, and from there to the SKU query.
        billingManager = new BillingManager(getActivity(), this);
        billingManager.startConnection();
        noThanksButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        allAppsCheckBox.setOnCheckedChangeListener(this);
        tantanCheckBox.setOnCheckedChangeListener(this);
        tinderCheckBox.setOnCheckedChangeListener(this);
        okcupidCheckBox.setOnCheckedChangeListener(this);
        bumbleCheckBox.setOnCheckedChangeListener(this);
        badooCheckBox.setOnCheckedChangeListener(this);
        hingeCheckBox.setOnCheckedChangeListener(this);
        closeImage.setOnClickListener(this);
        // Continue stays disabled until a checkbox change enables it.
        purchaseButton.setEnabled(false);

        return view;
    }

    @Override
    public void onSwipeRestrictionChanged(Boolean isChecked) {

    }

    @Override
    public void onPurchaseError(BillingResult result) {
        // A user cancel is silent. An already-owned item gets its own message, and any other error
        // shows the generic text followed by the numeric response code.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Toast.makeText(getContext(), getResources().getString(R.string.item_already_purchased), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.purchase_failed_wit_error) + " " + result.getResponseCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * The symbol comes from java.util.Currency for the ISO code, which throws for an unknown code.
     * The Double is printed by %s, so 5 shows as "5.0/month" after the symbol.
     */
    public void updatePrice(String currencyCode,Double price) {

        Currency currency=Currency.getInstance(currencyCode);
        String symbol=currency.getSymbol();
        priceText.setText(String.format("%s%s/month", symbol, price));

    }

    /**
     * Logs the call, then starts the activity from the fragment; a null intent is ignored.
     */
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Implemented by whoever creates the dialog, to learn that infinite swipes were granted.
     */
    public interface PurchaseListener {
        void onSuccess();
    }

}
