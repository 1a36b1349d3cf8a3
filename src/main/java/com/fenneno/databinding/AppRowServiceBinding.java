/*
 * Binds one service row. It shows a Service.ServicePOJO's service_name and service_time in two
 * text views and routes clicks on the row root and its button to a UserClickHandler. Setters store
 * a variable, set its dirty bit and request a rebind; executeBindings later reads the bits and
 * updates only the views tied to what changed. The flags are 0x1 for the service, 0x2 for the
 * handler and 0x4 for a full refresh, and they are read and written under the object's lock.
 */
package com.fenneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenneno.BR;
import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CTextView;
import com.fenneno.owners.appointment.AppServiceAdapter;
import com.fenneno.pojo.Service;

public class AppRowServiceBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings fills the four slots only from the views' binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * All bits are set at first; the constructor's invalidateAll overwrites this with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final CButton mboundView3;
    // variables
    @Nullable
    private AppServiceAdapter.UserClickHandler mHandler;
    @Nullable
    private Service.ServicePOJO mService;
    // listeners
    private OnClickListenerImpl mHandlerOnClickListener;
    public final CTextView tvName;
    public final CTextView tvTime;

    public AppRowServiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 4 slots: 0 is the root, 1 and 2 are the name and time text views, and 3 is the
        // button. Each mapped view's tag is cleared after the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (CButton) bindings[3];
        this.mboundView3.setTag(null);
        this.tvName = (CTextView) bindings[1];
        this.tvName.setTag(null);
        this.tvTime = (CTextView) bindings[2];
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit, which both masks in executeBindings (0x5 and
                // 0x6) include, so the next pass redoes both the text and the listeners.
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
        // Returns false for any id other than BR.service or BR.handler, so callers can tell an
        // unknown variable from one that was set. A value of the wrong type throws
        // ClassCastException on the cast.
        boolean variableSet = true;
        if (BR.service == variableId) {
            setService((Service.ServicePOJO) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((AppServiceAdapter.UserClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value before setting bit 0x1, so the pass scheduled by requestRebind reads the
     * new service. notifyPropertyChanged tells observers of this binding about BR.service.
     */
    public void setService(@Nullable Service.ServicePOJO Service) {
        this.mService = Service;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.service);
        super.requestRebind();
    }
    @Nullable
    public Service.ServicePOJO getService() {
        return mService;
    }
    /**
     * Same order as setService but with bit 0x2, so only the click listeners are refreshed for
     * this change.
     */
    public void setHandler(@Nullable AppServiceAdapter.UserClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Nullable
    public AppServiceAdapter.UserClickHandler getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A setter called during this pass then sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String serviceServiceName = null;
        com.fenneno.pojo.Service.ServicePOJO service = mService;
        com.fenneno.owners.appointment.AppServiceAdapter.UserClickHandler handler = mHandler;
        java.lang.String serviceServiceTime = null;
        android.view.View.OnClickListener handlerOnClickListener = null;

        // 0x5 means the service changed or a full refresh is due. For example, after only
        // setService the flags are 0x1: 0x1 & 0x5 is 1, so the text is recomputed, while 0x1 & 0x6
        // is 0, so the listeners stay as they were. A null service leaves both strings null, and
        // setText receives null for both views.
        if ((dirtyFlags & 0x5L) != 0) {



            if (service != null) {
                // read service.service_name
                serviceServiceName = service.service_name;
                // read service.service_time
                serviceServiceTime = service.service_time;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null handler leaves the listener null, so the row and the button lose their
                // click listeners. Otherwise the reused OnClickListenerImpl is pointed at the new
                // handler.
                if (handler != null) {
                    // read handler::onClick
                    handlerOnClickListener = (((mHandlerOnClickListener == null) ? (mHandlerOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The row root and the button share one listener, so a click on either reaches the
            // same handler with the clicked view.
            this.mboundView0.setOnClickListener(handlerOnClickListener);
            this.mboundView3.setOnClickListener(handlerOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, serviceServiceName);
            TextViewBindingAdapter.setText(this.tvTime, serviceServiceTime);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AppServiceAdapter.UserClickHandler value;
        /**
         * Returns null for a null handler, so the caller's expression yields no listener.
         * Otherwise it returns this, whose onClick forwards the clicked view to the stored
         * handler.
         */
        public OnClickListenerImpl setValue(AppServiceAdapter.UserClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    @NonNull
    public static AppRowServiceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppRowServiceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the class through the layout id, as
        // DataBinderMapper.getDataBinder does.
        return (AppRowServiceBinding)DataBindingUtil.inflate(inflater, R.layout.app_row_service, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AppRowServiceBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppRowServiceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.app_row_service, null, false), bindingComponent);
    }
    @NonNull
    public static AppRowServiceBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppRowServiceBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Any tag other than "layout/app_row_service_0", null included, throws before a binding is
        // built.
        if (!"layout/app_row_service_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppRowServiceBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): Service
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
