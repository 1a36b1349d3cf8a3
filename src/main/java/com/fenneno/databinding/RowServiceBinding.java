/*
 * Keeps one service row's views in step with a ServicePOJO and a click handler. Each setter stores
 * its variable, sets its own dirty bit and asks for a rebind. executeBindings later takes and
 * clears the bits under the object's lock and pushes only the affected values into the views. Bit
 * 0x1 marks the service, 0x2 the handler and 0x4 a full refresh; the constructor sets 0x4 through
 * invalidateAll so the first pass fills every view. One OnClickListenerImpl is created once and
 * re-pointed at each new handler.
 */
package com.fenneno.databinding;

import android.databinding.DataBindingComponent;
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
import com.fenneno.pojo.Service;
import com.fenneno.users.adapter.ServiceAdapter;

/**
 * Binds one row_service row: the service's name and time, and the handler's onClick on the row
 * and on its button.
 */
public class RowServiceBinding extends ViewDataBinding  {

    /**
     * Both null: the layout includes no other binding layouts and no view is looked up by id
     * alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final CButton mboundView3;
    @NonNull
    public final CTextView tvName;
    @NonNull
    public final CTextView tvTime;
    // variables
    @Nullable
    private Service.ServicePOJO mService;
    @Nullable
    private ServiceAdapter.UserClickHandler mHandler;
    // listeners
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public RowServiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 tvName, 2 tvTime, 3 button.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Once mapped, a bound view's binding tag is no longer needed, so it is cleared.
        this.mboundView0.setTag(null);
        this.mboundView3 = (CButton) bindings[3];
        this.mboundView3.setTag(null);
        this.tvName = (CTextView) bindings[1];
        this.tvName.setTag(null);
        this.tvTime = (CTextView) bindings[2];
        this.tvTime.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 is enough: 0x4 alone passes both the 0x5 and the 0x6 test in
                // executeBindings, so every view is rebound.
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
        // An id this layout does not declare returns false so the caller knows the value was
        // ignored; a value of the wrong type fails its cast.
        if (BR.service == variableId) {
            setService((Service.ServicePOJO) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((ServiceAdapter.UserClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setService(@Nullable Service.ServicePOJO Service) {
        // The field is written before the bit is set, so a pass that sees 0x1 reads the new
        // service; null is allowed and blanks both texts on the next pass.
        this.mService = Service;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.service);
        super.requestRebind();
    }
    public void setHandler(@Nullable ServiceAdapter.UserClickHandler Handler) {
        // A null handler leaves the row and its button with no click listener after the next pass.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable here is observed field by field, so nothing marks the binding dirty through
        // this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under one lock means a setter that runs during the pass
            // sets a fresh bit for the next pass instead of being lost. Example: setHandler alone
            // leaves 0x2; 0x2 & 0x6 is nonzero but 0x2 & 0x5 is zero, so only the listeners are
            // rebound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String serviceServiceName = null;
        // Copied to locals once, so every view in this pass sees the same service and handler.
        com.fenneno.pojo.Service.ServicePOJO service = mService;
        com.fenneno.users.adapter.ServiceAdapter.UserClickHandler handler = mHandler;
        java.lang.String serviceServiceTime = null;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        // 0x5: service changed (0x1) or full invalidate (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // A null service leaves both strings null, which clears tvName and tvTime.
                if (service != null) {
                    // read service.service_name
                    serviceServiceName = service.service_name;
                    // read service.service_time
                    serviceServiceTime = service.service_time;
                }
        }
        // 0x6: handler changed (0x2) or full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // Skipped for a null handler, so the listener local stays null and the
                // setOnClickListener calls below remove any earlier listener.
                if (handler != null) {
                    // read handler::onClick
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The row and its button share one listener.
            this.mboundView0.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, serviceServiceName);
            TextViewBindingAdapter.setText(this.tvTime, serviceServiceTime);
        }
    }

    @NonNull
    public static RowServiceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // check if the layout tag matches
        if (!"layout/row_service_0".equals(view.getTag())) {
            // Any other tag, a missing one included, throws before a binding is built.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowServiceBinding(bindingComponent, view);
    }

    /**
     * Forwards each click to whichever handler setValue stored last, so re-pointing it changes the
     * target of listeners already set on views.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ServiceAdapter.UserClickHandler value;
        public OnClickListenerImpl setValue(ServiceAdapter.UserClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the result go straight to setOnClickListener
            // to clear it.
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
