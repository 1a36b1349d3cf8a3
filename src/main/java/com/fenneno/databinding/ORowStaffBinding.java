package com.fenneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenneno.BR;
import com.fenneno.controls.CTextView;
import com.fenneno.owners.adapter.OStaffAdapter;
import com.fenneno.pojo.Staff;

/**
 * Binds one o_row_staff row: profile image, name and designation, plus the handler's delete and
 * onClick methods on the delete icon and the whole row.
 */
public class ORowStaffBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView delete;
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
    private OStaffAdapter.UserClickHandler mHandler;
    @Nullable
    private Staff.StaffPOJO mStaff;
    // listeners
    private OnClickListenerImpl mHandlerDeleteAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ORowStaffBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five views are mapped by index: 0 root, 1 ivProfile, 2 tvName, 3 tvTime, 4 delete. The
        // casts below depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.delete = (ImageView) bindings[4];
        this.delete.setTag(null);
        this.ivProfile = (ImageView) bindings[1];
        this.ivProfile.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName = (CTextView) bindings[2];
        this.tvName.setTag(null);
        this.tvTime = (CTextView) bindings[3];
        this.tvTime.setTag(null);
        setRootTag(root);
        // The full invalidate makes the first executeBindings load the image and texts even if
        // setStaff is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any pending 0x1 or 0x2. That is harmless because 0x4 is in
                // both masks used by executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.handler routes to the handler and BR.staff to the staff, matching the
        // notifyPropertyChanged ids. Any other id returns false. A mistyped value throws
        // ClassCastException.
        if (BR.handler == variableId) {
            setHandler((OStaffAdapter.UserClickHandler) variable);
        }
        else if (BR.staff == variableId) {
            setStaff((Staff.StaffPOJO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable OStaffAdapter.UserClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Nullable
    public OStaffAdapter.UserClickHandler getHandler() {
        return mHandler;
    }
    public void setStaff(@Nullable Staff.StaffPOJO Staff) {
        this.mStaff = Staff;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.staff);
        super.requestRebind();
    }
    @Nullable
    public Staff.StaffPOJO getStaff() {
        return mStaff;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and clear happen under one lock, so a setter running concurrently cannot have
            // its bit wiped without being applied.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String StaffDesignation = null;
        android.view.View.OnClickListener handlerDeleteAndroidViewViewOnClickListener = null;
        com.fenneno.owners.adapter.OStaffAdapter.UserClickHandler handler = mHandler;
        java.lang.String StaffImage = null;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;
        com.fenneno.pojo.Staff.StaffPOJO staff = mStaff;
        java.lang.String StaffName = null;


        // 0x5 means handler changed (0x1) or full invalidate (0x4). For example, flags 0x2 (only
        // staff changed) leave the listeners as they were.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null handler leaves both listeners null, which removes the row's click
                // listeners. The cached listener objects keep the old handler but are not
                // installed.
                if (handler != null) {
                    // read handler::delete
                    handlerDeleteAndroidViewViewOnClickListener = (((mHandlerDeleteAndroidViewViewOnClickListener == null) ? (mHandlerDeleteAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerDeleteAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onClick
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null staff passes null for the image, name and designation, so the row shows
                // no leftover data.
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

            this.delete.setOnClickListener(handlerDeleteAndroidViewViewOnClickListener);
            this.mboundView0.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
        // 0x6 means staff changed (0x2) or full invalidate. The tvTime view shows the designation,
        // not a time.
        if ((dirtyFlags & 0x6L) != 0) {

            com.fenneno.binding.CustomBindingAdapter.loadCImage(this.ivProfile, StaffImage);
            TextViewBindingAdapter.setText(this.tvName, StaffName);
            TextViewBindingAdapter.setText(this.tvTime, StaffDesignation);
        }
    }

    /**
     * Inflates the view hierarchy with data binding, using default component
     * @param inflater inflater used to inflate the view hierarchy.
     * @param root optional view group to be root of the new hierarchy.
     * @param attachToRoot whether view hierarchy should be attached to the
     *                     root.
     * @return Binding of the inflated root view.
     */
    @NonNull
    public static ORowStaffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view hierarchy with data binding, using custom component
     * @param inflater inflater used to inflate the view hierarchy.
     * @param root optional view group to be root of the new hierarchy.
     * @param attachToRoot whether view hierarchy should be attached to the
     *                     root.
     * @param bindingComponent DataBindingComponent to be used with data binding.
     * @return Binding of the inflated root view.
     */
    @NonNull
    public static ORowStaffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ORowStaffBinding)DataBindingUtil.inflate(inflater, com.fenneno.R.layout.o_row_staff, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates the view hierarchy with data binding, using default component
     * @param inflater inflater used to inflate the view hierarchy.
     * @return Binding of the inflated root view.
     */
    @NonNull
    public static ORowStaffBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view hierarchy with data binding, using custom component
     * @param inflater inflater used to inflate the view hierarchy.
     * @param bindingComponent DataBindingComponent to be used with data binding.
     * @return Binding of the inflated root view.
     */
    @NonNull
    public static ORowStaffBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, then checked by bind. A layout without the
        // matching root tag throws.
        return bind(inflater.inflate(com.fenneno.R.layout.o_row_staff, null, false), bindingComponent);
    }
    /**
     * Binds to the given view and data binding.
     * @param view The root view to bind.
     * @return An instance of the binding, if the layout tag matches.
     * @throws RuntimeException if the view's tag doesn't match this layout.
     */
    @NonNull
    public static ORowStaffBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to the given view (using custom data binding component), if the layout tag matches.
     * @param view The root view to bind.
     * @param bindingComponent DataBindingComponent to be used in binding this view.
     * @return An instance of the binding, if the layout tag matches.
     * @throws RuntimeException if the view's tag doesn't match this layout.
     */
    @NonNull
    public static ORowStaffBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // check if the layout tag matches
        if (!"layout/o_row_staff_0".equals(view.getTag())) {
            // A null or different tag throws here rather than binding the wrong views by index.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ORowStaffBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private OStaffAdapter.UserClickHandler value;
        public OnClickListenerImpl setValue(OStaffAdapter.UserClickHandler value) {
            this.value = value;
            // Null is returned for a null handler so the caller installs nothing. onClick depends
            // on value being non-null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.delete(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private OStaffAdapter.UserClickHandler value;
        public OnClickListenerImpl1 setValue(OStaffAdapter.UserClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClick(arg0); 
        }
    }
}
