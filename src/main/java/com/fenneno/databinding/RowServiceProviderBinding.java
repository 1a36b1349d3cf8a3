/*
 * Keeps one service provider row's picture, three texts and row click in step with a
 * ServiceProviderPOJO and a click handler. Setters store a variable, set its dirty bit and request
 * a rebind; executeBindings later takes and clears the bits under the object's lock and touches
 * only the views whose source changed. Bit 0x1 stands for the provider, 0x2 for the handler and
 * 0x4 for a full refresh, set by the constructor so the first pass fills every view. The
 * provider's four fields are read together, so changing the provider refreshes the picture and all
 * three texts at once. One OnClickListenerImpl is created once and re-pointed at each new handler.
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
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.users.adapter.ServiceProviderAdapter;

/**
 * Binds one row_service_provider row: the provider's round profile picture, name, address and
 * about text, and the handler's onClick on the whole row.
 */
public class RowServiceProviderBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both null: no included binding layouts and no view located by id alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView ivProfile;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final CTextView tvAbout;
    @NonNull
    public final CTextView tvAddress;
    @NonNull
    public final CTextView tvName;
    // variables
    @Nullable
    private ServiceProvider.ServiceProviderPOJO mService;
    @Nullable
    private ServiceProviderAdapter.UserClickHandler mHandler;
    // listeners
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public RowServiceProviderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 ivProfile, 2 tvName, 3 tvAddress, 4 tvAbout.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivProfile = (ImageView) bindings[1];
        // Each mapped view's binding tag is cleared once it has been read.
        this.ivProfile.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAbout = (CTextView) bindings[4];
        this.tvAbout.setTag(null);
        this.tvAddress = (CTextView) bindings[3];
        this.tvAddress.setTag(null);
        this.tvName = (CTextView) bindings[2];
        this.tvName.setTag(null);
        // Stores this binding on the root so it can be found from that view.
        setRootTag(root);
        // Requests the first full pass that fills the picture, texts and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 satisfies both the 0x5 and 0x6 tests, so every view is refreshed.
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
        // Ids other than service and handler return false; a mistyped value fails its cast.
        if (BR.service == variableId) {
            setService((ServiceProvider.ServiceProviderPOJO) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((ServiceProviderAdapter.UserClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setService(@Nullable ServiceProvider.ServiceProviderPOJO Service) {
        // Written before the bit, so a pass seeing 0x1 reads this provider; null blanks the
        // picture and all three texts next pass.
        this.mService = Service;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.service);
        super.requestRebind();
    }
    public void setHandler(@Nullable ServiceProviderAdapter.UserClickHandler Handler) {
        // A null handler removes the row's click listener on the next pass.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is observed field by field, so this never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and zero under the lock so a setter running meanwhile sets a bit for the
            // next pass. Example: flags 0x3 after both setters pass both masks, so all four fields
            // and the listener are applied in one pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String serviceProfileImage = null;
        java.lang.String serviceServiceProviderName = null;
        java.lang.String serviceAddress = null;
        java.lang.String serviceAbout = null;
        // Locals fix the pair of objects this pass uses even if a setter runs while it is working.
        com.fenneno.pojo.ServiceProvider.ServiceProviderPOJO service = mService;
        com.fenneno.users.adapter.ServiceProviderAdapter.UserClickHandler handler = mHandler;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        // 0x5: service changed (0x1) or full invalidate (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // A null provider leaves all four strings null, which blanks every view.
                if (service != null) {
                    // read service.profile_image
                    serviceProfileImage = service.profile_image;
                    // read service.service_provider_name
                    serviceServiceProviderName = service.service_provider_name;
                    // read service.address
                    serviceAddress = service.address;
                    // read service.about
                    serviceAbout = service.about;
                }
        }
        // 0x6: handler changed (0x2) or full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // Skipped for a null handler, so the listener local stays null and the row's
                // listener is removed below.
                if (handler != null) {
                    // read handler::onClick
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The picture goes through the app's loadCImage rather than loadImage, even when the
            // address is null.
            com.fenneno.binding.CustomBindingAdapter.loadCImage(this.ivProfile, serviceProfileImage);
            // Texts are applied in view order, not in the order the fields were read; none depends
            // on another.
            TextViewBindingAdapter.setText(this.tvAbout, serviceAbout);
            TextViewBindingAdapter.setText(this.tvAddress, serviceAddress);
            TextViewBindingAdapter.setText(this.tvName, serviceServiceProviderName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static RowServiceProviderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // check if the layout tag matches
        if (!"layout/row_service_provider_0".equals(view.getTag())) {
            // A view without exactly this layout tag is refused with a RuntimeException.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowServiceProviderBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks to the handler last given to setValue, so views keep the same listener
     * object across handler changes.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ServiceProviderAdapter.UserClickHandler value;
        public OnClickListenerImpl setValue(ServiceProviderAdapter.UserClickHandler value) {
            this.value = value;
            // null for a null handler, ready to clear a listener directly.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): service
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
