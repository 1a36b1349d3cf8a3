/*
 * Holds typed references to the owner details layout's fourteen id'd views plus its root, found
 * once when the binding is built. The static inflate and bind methods all end in the constructor,
 * and bind rejects a root whose tag isn't "layout/activity_owner_details_0". No variable is bound
 * and executeBindings touches no view, so the dirty flag only records that a first, empty binding
 * pass is pending.
 */
package com.fenneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CTextView;

public class ActivityOwnerDetailsBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * the ids take slots 1 to 14 and the array size passed to mapBindings is 15.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover_image, 1);
        sViewsWithIds.put(R.id.iv_profile, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_about, 4);
        sViewsWithIds.put(R.id.tv_address, 5);
        sViewsWithIds.put(R.id.btn_location, 6);
        sViewsWithIds.put(R.id.btn_website, 7);
        sViewsWithIds.put(R.id.btn_call, 8);
        sViewsWithIds.put(R.id.btn_services, 9);
        sViewsWithIds.put(R.id.btn_staff, 10);
        sViewsWithIds.put(R.id.btn_opening_hours, 11);
        sViewsWithIds.put(R.id.btn_holidays, 12);
        sViewsWithIds.put(R.id.btn_book_appointment, 13);
        sViewsWithIds.put(R.id.back, 14);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1, the
     * single flag this layout uses.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    public final ImageView back;
    @NonNull
    public final CButton btnBookAppointment;
    @NonNull
    public final CButton btnCall;
    @NonNull
    public final CButton btnHolidays;
    @NonNull
    public final CButton btnLocation;
    @NonNull
    public final CButton btnOpeningHours;
    @NonNull
    public final CButton btnServices;
    @NonNull
    public final CButton btnStaff;
    @NonNull
    public final CButton btnWebsite;
    @NonNull
    public final ImageView ivCoverImage;
    @NonNull
    public final ImageView ivProfile;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final CTextView tvAbout;
    @NonNull
    public final CTextView tvAddress;
    @NonNull
    public final CTextView tvTitle;

    /**
     * mapBindings walks the view tree from root and fills the 15 slots using sViewsWithIds. Each
     * field is then cast from a fixed slot, so a slot number here must match the map above, or the
     * wrong view is used or the cast throws. setRootTag and invalidateAll come last, so the
     * binding is attached to the root and a first pass is scheduled only after every field is set.
     */
    public ActivityOwnerDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.back = (ImageView) bindings[14];
        this.btnBookAppointment = (CButton) bindings[13];
        this.btnCall = (CButton) bindings[8];
        this.btnHolidays = (CButton) bindings[12];
        this.btnLocation = (CButton) bindings[6];
        this.btnOpeningHours = (CButton) bindings[11];
        this.btnServices = (CButton) bindings[9];
        this.btnStaff = (CButton) bindings[10];
        this.btnWebsite = (CButton) bindings[7];
        this.ivCoverImage = (ImageView) bindings[1];
        this.ivProfile = (ImageView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAbout = (CTextView) bindings[4];
        this.tvAddress = (CTextView) bindings[5];
        this.tvTitle = (CTextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs the flag, so any earlier bits, including the all-ones start
        // value, are dropped. requestRebind then schedules executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so it
        // reports true between an invalidation and the next binding pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only takes and clears the pending flags under the lock. With no expressions to apply,
        // this is what turns hasPendingBindings back to false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityOwnerDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOwnerDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which resolves the binding class from this layout id, as
        // DataBinderMapper.getDataBinder does, and returns it cast to this type.
        return (ActivityOwnerDetailsBinding)DataBindingUtil.inflate(inflater, R.layout.activity_owner_details, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityOwnerDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOwnerDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then goes through bind, so the root tag check
        // still applies.
        return bind(inflater.inflate(R.layout.activity_owner_details, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityOwnerDetailsBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOwnerDetailsBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag fails equals and throws, naming the tag found. This keeps a view
        // from another layout from being cast into these fields.
        if (!"layout/activity_owner_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOwnerDetailsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
