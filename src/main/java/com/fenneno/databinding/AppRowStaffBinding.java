/*
 * Ties an app_row_staff row to one staff record and one click handler. Each setter stores its
 * variable, raises a dirty bit under the object lock and requests a rebind. executeBindings later
 * takes the bits and rewrites only the views whose inputs changed. The bits are 0x1 handler, 0x2
 * staff and 0x4 full refresh. The constructor's invalidateAll makes the first pass fill every
 * view.
 */
package com.fenneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenneno.BR;
import com.fenneno.R;
import com.fenneno.controls.CTextView;
import com.fenneno.pojo.Staff;
import com.fenneno.owners.appointment.AppStaffAdapter;

/**
 * Binds one app_row_staff row: profile image, name and designation, and the handler's onClick on
 * the whole row. The unbound image view (id image) is the book mark the adapter shows in book
 * mode.
 */
public class AppRowStaffBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image view carries no binding tag, so it is found by its id and stored in slot 4;
        // that is why the constructor never clears its tag.
        sViewsWithIds.put(R.id.image, 4);
    }
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView ivProfile;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final CTextView tvName;
    @NonNull
    public final CTextView tvTime;
    // variables
    @Nullable
    private AppStaffAdapter.UserClickHandler mHandler;
    @Nullable
    private Staff.StaffPOJO mStaff;
    // listeners
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public AppRowStaffBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 registers no observed fields, so a change inside a staff record shows only after
        // setStaff is called again.
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 ivProfile, 2 tvName, 3 tvTime (tagged), 4 image (found by its id).
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[4];
        this.ivProfile = (ImageView) bindings[1];
        // Each tag that was used to locate a view is cleared once the view has been mapped into
        // its slot.
        this.ivProfile.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName = (CTextView) bindings[2];
        this.tvName.setTag(null);
        this.tvTime = (CTextView) bindings[3];
        this.tvTime.setTag(null);
        // Stores this binding on the root view, after all child tags have been cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x4 alone matches both the 0x5 and the 0x6 masks
                // in executeBindings, so every view is rewritten on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the initial -1 that is present until
            // the constructor's invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any BR id other than handler or staff. A value of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((AppStaffAdapter.UserClickHandler) variable);
        }
        else if (BR.staff == variableId) {
            setStaff((Staff.StaffPOJO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable AppStaffAdapter.UserClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only bit 0x1 is raised, so the next pass rebinds the click listener and leaves the
            // text and the image alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    public void setStaff(@Nullable Staff.StaffPOJO Staff) {
        this.mStaff = Staff;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.staff);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered with this binding, so there is never a field change
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed in one locked step, so a setter that runs during this pass
        // raises a fresh bit for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String StaffDesignation = null;
        com.fenneno.owners.appointment.AppStaffAdapter.UserClickHandler handler = mHandler;
        java.lang.String StaffImage = null;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;
        com.fenneno.pojo.Staff.StaffPOJO staff = mStaff;
        java.lang.String StaffName = null;

        // 0x5: handler changed (0x1) or full invalidate (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // A null handler leaves the listener null, which clears the row's click listener
                // below. A non-null handler re-aims the single kept OnClickListenerImpl rather
                // than allocating a new one.
                if (handler != null) {
                    // read handler::onClick
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // 0x6: staff changed (0x2) or full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null staff, all three values stay null. The texts are then cleared, and
                // the picture is cleared through loadCImage's empty-url branch.
                if (staff != null) {
                    // read Staff.designation
                    StaffDesignation = staff.designation;
                    // read Staff.image
                    StaffImage = staff.image;
                    // read Staff.name
                    StaffName = staff.name;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
        // Example: after setStaff alone the bits are 0x2. 0x2 & 0x5 is 0, so the listener is kept;
        // 0x2 & 0x6 is 2, so the image and both texts are rewritten.
        if ((dirtyFlags & 0x6L) != 0) {

            com.fenneno.binding.CustomBindingAdapter.loadCImage(this.ivProfile, StaffImage);
            TextViewBindingAdapter.setText(this.tvName, StaffName);
            // The designation is written into the view named tvTime.
            TextViewBindingAdapter.setText(this.tvTime, StaffDesignation);
        }
    }

    /**
     * Accepts only a view tagged as an app_row_staff layout. Any other tag, including null, throws
     * instead of binding the wrong views.
     */
    @NonNull
    public static AppRowStaffBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // check if the layout tag matches
        if (!"layout/app_row_staff_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppRowStaffBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AppStaffAdapter.UserClickHandler value;
        public OnClickListenerImpl setValue(AppStaffAdapter.UserClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the result go straight into
            // setOnClickListener and clear the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Within this binding, value is non-null here, because setValue is only called with a
            // non-null handler.
            this.value.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): staff
        flag 2 (0x4L): null
    flag mapping end*/
}
