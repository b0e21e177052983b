/*
 * Binds the settings screen layout to a SettingsViewModel: it finds the views, wires ten listeners
 * whose numeric ids route to onClicked or onChecked, and copies two LiveData values into the
 * views. State flows one way through mDirtyFlags: setViewModel, invalidateAll and onFieldChange
 * set bits under the object lock and request a rebind, and executeBindings takes and clears the
 * bits, then updates only the views whose bits are set. User actions flow back the other way, as
 * calls on the view model or events posted to its loadState. The view model may be null, and every
 * path checks for it first.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.CompoundButtonBindings;
import app.binding.TextViewBindings;
import app.event.UiEvent.NavigateEvent;
import app.event.UiEvent.OpenUrlEvent;
import app.event.UiEvent.SendLogEvent;
import app.listener.CheckedChangeListener;
import app.listener.ClickListener;
import app.logging.LogHost;
import auth.SubscriptionState;
import com.brivara.android.R;
import com.brivara.android.screens.common.BaseViewModel;
import com.brivara.android.screens.settings.viewmodel.SettingsViewModel;

public class SettingsBinding2 extends SettingsBinding implements CheckedChangeListener.CheckedChangeCallback, ClickListener.ClickCallback {

    /**
     * Maps the layout ids of the five views that have no binding tag to slots 14 to 18 of the
     * array that mapBindings returns; it is filled once in the static block.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Listener for autoConnectSwitch; it carries id 3, which onChecked receives but does not
     * branch on.
     */
    public final CompoundButton.OnCheckedChangeListener mCallback3;

    /**
     * Each click listener carries the number in its name, and onClicked switches on that number;
     * they are created once in the constructor and attached only on a full rebind.
     */
    public final android.view.View.OnClickListener mCallback5;

    public final android.view.View.OnClickListener mCallback6;

    public final android.view.View.OnClickListener mCallback7;

    public final android.view.View.OnClickListener mCallback8;

    public final android.view.View.OnClickListener mCallback9;

    public final android.view.View.OnClickListener mCallback10;

    public final android.view.View.OnClickListener mCallback1;

    public final android.view.View.OnClickListener mCallback2;

    public final android.view.View.OnClickListener mCallback4;

    /**
     * mboundView1 shows the subscription title and mboundView2 the days-left text; both are
     * refreshed only when an account bit (2, 4 or 8) is dirty.
     */
    public final TextView mboundView1;

    public final TextView mboundView10;

    public final TextView mboundView12;

    public final TextView mboundView13;

    public final TextView mboundView2;

    /**
     * Clickable row whose listener, id 2, posts the send-log event.
     */
    public final LinearLayout mboundView4;

    /**
     * Pending-update bits: 1 means autoConnectEnabled changed, 2 means accountState changed, 4
     * means the view model was replaced, and 8 means a full rebind including listeners and fixed
     * text. It starts as all ones, but the constructor's invalidateAll narrows it to 8 before the
     * first bind.
     */
    public long mDirtyFlags = -1L;

    public final TextView mboundView7;

    public final TextView mboundView8;

    public final TextView mboundView9;

    /**
     * mapBindings walks the view tree and fills a 19-slot array, with tagged views at their tag
     * index and the ids in sViewsWithIds at 14 to 18.
     */
    public SettingsBinding2(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 19, null, sViewsWithIds));
    }

    /**
     * Casts the slots to the views the base class stores; the 2 passed up is the number of
     * observed local fields, the LiveData values under ids 0 and 1.
     */
    private SettingsBinding2(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 2, (TextView) bindings[17], (SwitchCompat) bindings[5], (TextView) bindings[18],
                (Button) bindings[11], (TextView) bindings[16], (Button) bindings[3], (TextView) bindings[15],
                (Toolbar) bindings[14], (TextView) bindings[6]);
        // Resets the binding tags that mapBindings used to find views. Most become null, but
        // autoConnectSwitch, the terms, privacy, transparency, acknowledgement and about rows, and
        // wireguardKeys keep a fixed string or string-resource tag, so any code reading getTag on
        // them sees that value.
        autoConnectSwitch.setTag("communicate_with_lan_devices");
        logoutButton.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        mboundView1 = (TextView) bindings[1];
        mboundView1.setTag(null);
        mboundView10 = (TextView) bindings[10];
        mboundView10.setTag("acknowledgement");
        mboundView12 = (TextView) bindings[12];
        mboundView12.setTag(null);
        mboundView13 = (TextView) bindings[13];
        mboundView13.setTag(mboundView13.getResources().getString(R.string.settings_about_ovpn));
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        mboundView4 = (LinearLayout) bindings[4];
        mboundView4.setTag(null);
        mboundView7 = (TextView) bindings[7];
        mboundView7.setTag("terms_of_service");
        mboundView8 = (TextView) bindings[8];
        mboundView8.setTag("privacy_policy");
        mboundView9 = (TextView) bindings[9];
        mboundView9.setTag("transparency_policy");
        renewButton.setTag(null);
        TextView keysView = wireguardKeys;
        keysView.setTag(keysView.getResources().getString(R.string.wireguard_keys_management));
        // Stores this binding on the root view under R.id.dataBinding, so it can be looked up from
        // the view later.
        view.setTag(R.id.dataBinding, this);
        // The number given to each listener is what onClicked or onChecked receives. For example,
        // mCallback1 on renewButton maps to case 1 and mCallback9 on logoutButton to case 9; the
        // listeners are independent, so their creation order does not matter.
        mCallback10 = new ClickListener(this, 10);
        mCallback8 = new ClickListener(this, 8);
        mCallback6 = new ClickListener(this, 6);
        mCallback3 = new CheckedChangeListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        mCallback9 = new ClickListener(this, 9);
        mCallback7 = new ClickListener(this, 7);
        mCallback5 = new ClickListener(this, 5);
        mCallback4 = new ClickListener(this, 4);
        mCallback2 = new ClickListener(this, 2);
        // Sets the bits to 8 and schedules the first executeBindings, which attaches these
        // listeners.
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(R.id.subscriptionTitle, 15);
        sViewsWithIds.put(R.id.settingsTitle, 16);
        sViewsWithIds.put(R.id.alwaysOnVPN, 17);
        sViewsWithIds.put(R.id.legalTitle, 18);
    }

    @Override
    public void setViewModel(@Nullable SettingsViewModel settingsviewmodel) {
        // Marks bit 4 so both LiveData values are re-read from, and re-registered on, the new
        // model, then notifies property observers and schedules a rebind.
        this.viewModel = settingsviewmodel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        // Takes and clears the bits under the lock, so a change reported while the views are being
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SettingsViewModel settingsviewmodel = viewModel;
        String subscriptionText = null;
        boolean switchInput;
        int buttonVisibility;
        String daysLeftText;
        // Masks: 0xd (1|4|8) covers the switch and 0xe (2|4|8) covers the account views. For
        // example, after accountState emits, flags is 2: the switch block is skipped, and only the
        // title, the days-left text and the renew button are updated.
        if ((flags & 0xfL) != 0L) {
            if ((flags & 0xdL) != 0L) {
                LiveData livedata2;
                if (settingsviewmodel != null)
                    livedata2 = settingsviewmodel.autoConnectEnabled;
                else
                    livedata2 = null;
                // Registering under id 0 replaces any earlier LiveData held under that id, and
                // null unregisters, so a new view model's value is tracked and the old one is
                // released. safeUnbox turns a missing value into false.
                updateLiveDataRegistration(0, livedata2);
                switchInput = ViewDataBinding.safeUnbox(livedata2 != null ? (Boolean) livedata2.getValue() : null);
            } else {
                switchInput = false;
            }
            long accountFlags = flags & 0xeL;
            if (accountFlags != 0L) {
                LiveData<SubscriptionState> livedata1;
                if (settingsviewmodel != null)
                    livedata1 = settingsviewmodel.accountState;
                else
                    livedata1 = null;
                // Id 1 tracks accountState the same way; with no model or no value, the title and
                // day count are null and the account counts as inactive.
                updateLiveDataRegistration(1, livedata1);
                SubscriptionState obj;
                if (livedata1 != null)
                    obj = livedata1.getValue();
                else
                    obj = null;
                boolean isActive;
                Integer daysLeft;
                if (obj != null) {
                    isActive = obj.active;
                    subscriptionText = obj.title;
                    daysLeft = obj.daysLeft;
                } else {
                    daysLeft = null;
                    subscriptionText = null;
                    isActive = false;
                }
                if (accountFlags != 0L) {
                    if (isActive)
                        flags |= 32L;
                    else
                        flags |= 16L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE, so the renew button shows only while the
                // subscription state is active.
                buttonVisibility = isActive ? 0x0 : 0x8;
                // The day count is formatted into R.string.days_left and is passed even when it is
                // null.
                daysLeftText = mboundView2.getResources().getString(R.string.days_left, daysLeft);
            } else {
                daysLeftText = null;
                buttonVisibility = 0;
            }
        } else {
            switchInput = false;
            daysLeftText = null;
            buttonVisibility = 0;
        }
        // On the first bind this runs before mCallback3 is attached under bit 8, so setting the
        // initial checked state cannot reach onChecked through that listener.
        if ((flags & 0xdL) != 0L)
            CompoundButtonBindings.setChecked(autoConnectSwitch, switchInput);
        // Bit 8 comes from invalidateAll, so listeners and the version text are set on a full
        // rebind, not on every data change.
        if ((flags & 8L) != 0L) {
            autoConnectSwitch.setOnCheckedChangeListener(mCallback3);
            logoutButton.setOnClickListener(mCallback9);
            mboundView10.setOnClickListener(mCallback8);
            TextView versionView = mboundView12;
            TextViewBindings.setText(versionView,
                    versionView.getResources().getString(R.string.setting_app_version_placeholder, "0.12.0"));
            mboundView13.setOnClickListener(mCallback10);
            mboundView4.setOnClickListener(mCallback2);
            mboundView7.setOnClickListener(mCallback5);
            mboundView8.setOnClickListener(mCallback6);
            mboundView9.setOnClickListener(mCallback7);
            renewButton.setOnClickListener(mCallback1);
            wireguardKeys.setOnClickListener(mCallback4);
        }
        // Runs for bits 2, 4 or 8. With no view model the title is set to null, the days-left
        // string is formatted with a null count and the renew button is GONE.
        if ((flags & 0xeL) != 0L) {
            TextViewBindings.setText(mboundView1, subscriptionText);
            TextViewBindings.setText(mboundView2, daysLeftText);
            renewButton.setVisibility(buttonVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean flag = false;
        synchronized (this) {
            if (mDirtyFlags != 0L)
                flag = true;
        }
        return flag;
    }

    @Override
    public void invalidateAll() {
        // bit 8L triggers the one-time listener and static text setup on the next bind
        synchronized (this) {
            // Replaces the bits rather than ORing them; 8 alone is enough because every mask
            // tested in executeBindings includes it.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int j) {
        boolean flag = false;
        switch (i) {
            case 0:
                LiveData livedata = (LiveData) obj;
                if (j == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1L;
                        flag = true;
                    }
                }
                return flag;

            case 1:
                LiveData livedata1 = (LiveData) obj;
                if (j == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2L;
                        flag = true;
                    }
                }
                return flag;
        }
        return false;
    }

    @Override
    public final void onChecked(int i, CompoundButton compoundbutton, boolean flag) {
        // Passes the switch's new checked state to the view model; the listener id is not
        // consulted, and the change is dropped when no view model is bound.
        SettingsViewModel settingsviewmodel = viewModel;
        boolean flag1;
        if (settingsviewmodel != null)
            flag1 = true;
        else
            flag1 = false;
        if (flag1)
            settingsviewmodel.onAutoConnectChanged(flag);
    }

    @Override
    public final void onClicked(int i, View view) {

        // Each case reads the view model once; when it is null the labelled blocks fall through
        // and the click does nothing. Otherwise most cases log a label and post an OpenUrlEvent or
        // another UI event to loadState.
        switch (i) {

            case 5:
                BaseViewModel basevm = viewModel;
                boolean flag1;
                label0:
                {
                    label1:
                    {
                        if (basevm != null)
                            flag1 = true;
                        else
                            flag1 = false;
                        if (flag1) {
                            LogHost.LogWriter.log(basevm, "terms of service");
                            basevm.loadState.setValue(new OpenUrlEvent("https://www.vpn-provider.example/%s/tos"));
                        } else {
                            break label1;
                        }
                        break label0;
                    }
                }
                break;

            case 6:
                BaseViewModel basevm1 = viewModel;
                boolean flag2;
                label1:
                {
                    label2:
                    {
                        if (basevm1 != null)
                            flag2 = true;
                        else
                            flag2 = false;
                        if (flag2) {
                            LogHost.LogWriter.log(basevm1, "privacy policy");
                            basevm1.loadState.setValue(new OpenUrlEvent("https://www.vpn-provider.example/%s/privacypolicy"));
                        } else {
                            break label2;
                        }
                        break label1;
                    }
                }
                break;

            case 7:
                BaseViewModel basevm2 = viewModel;
                boolean flag3;
                label2:
                {
                    label3:
                    {
                        if (basevm2 != null)
                            flag3 = true;
                        else
                            flag3 = false;
                        if (flag3) {
                            LogHost.LogWriter.log(basevm2, "transparencyPolicy()");
                            basevm2.loadState.setValue(new OpenUrlEvent("https://www.vpn-provider.example/%s/transparency"));
                        } else {
                            break label3;
                        }
                        break label2;
                    }
                }
                break;

            // Id 4 comes from wireguardKeys and posts the shared NavigateEvent.INSTANCE without
            // logging.
            case 4:
                BaseViewModel basevm3 = viewModel;
                boolean flag5;
                label3:
                {
                    label4:
                    {
                        if (basevm3 != null)
                            flag5 = true;
                        else
                            flag5 = false;
                        if (flag5) {
                            basevm3.loadState.setValue(NavigateEvent.INSTANCE);
                        } else {
                            break label4;
                        }
                        break label3;
                    }

                }
                //wire guards key menu
                break;

            // Id 2 comes from the mboundView4 row and posts SendLogEvent.INSTANCE.
            case 2:
                BaseViewModel basevm4 = viewModel;
                boolean flag6;
                label4:
                {
                    label5:
                    {
                        if (basevm4 != null)
                            flag6 = true;
                        else
                            flag6 = false;
                        if (flag6) {
                            LogHost.LogWriter.log(basevm4, "sendLog()");
                            basevm4.loadState.setValue(SendLogEvent.INSTANCE);
                        } else {
                            break label5;
                        }
                        break label4;
                    }
                }
               break;

            // Id 1 comes from renewButton, which executeBindings shows only for an active
            // subscription state.
            case 1:
                BaseViewModel basevm5 = viewModel;
                boolean flag7;
                label5:
                {
                    label6:
                    {
                        if (basevm5 != null)
                            flag7 = true;
                        else
                            flag7 = false;
                        if (flag7) {
                            LogHost.LogWriter.log(basevm5, "renew subscription");
                            basevm5.loadState.setValue(new OpenUrlEvent("https://www.vpn-provider.example/en/pricing"));
                        } else {
                            break label6;
                        }
                        break label5;
                    }
                }

                break;

            // Id 9 comes from logoutButton and calls logOut on the view model directly instead of
            // posting an event.
            case 9:
                SettingsViewModel settingsviewmodel = viewModel;
                boolean flag8;
                label6:
                {
                    label7:
                    {
                        if (settingsviewmodel != null)
                            flag8 = true;
                        else
                            flag8 = false;
                        if (flag8) {
                            settingsviewmodel.logOut();
                        } else {
                            break label7;
                        }
                        break label6;
                    }
                }
                break;

            case 8:
                BaseViewModel basevm6 = viewModel;
                boolean flag9;
                label7:
                {
                    label8:
                    {
                        if (basevm6 != null)
                            flag9 = true;
                        else
                            flag9 = false;
                        if (flag9) {
                            LogHost.LogWriter.log(basevm6, "acknowledgement");
                            basevm6.loadState.setValue(new OpenUrlEvent("https://www.vpn-provider.example/acknowledgments/android.txt"));
                        } else {
                            break label8;
                        }
                        break label7;
                    }
                }

                break;

            case 10:
                BaseViewModel basevm7 = viewModel;
                boolean flag10;
                label8:
                {
                    label9:
                    {
                        if (basevm7 != null)
                            flag10 = true;
                        else
                            flag10 = false;
                        if (flag10) {
                            LogHost.LogWriter.log(basevm7, "aboutProvider()");
                            basevm7.loadState.setValue(new OpenUrlEvent("https://www.vpn-provider.example/about"));
                        } else {
                            break label9;
                        }
                        break label8;
                    }
                }
                break;

            default:
                break;
        }
    }
}
