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
import com.fenneno.owners.adapter.OServiceAdapter;
import com.fenneno.pojo.Service;

/**
 * Binds one o_row_service row: the service's name and time go into two text views, and the
 * handler's delete and onClick methods go to the delete icon and the whole row.
 */
public class ORowServiceBinding extends ViewDataBinding  {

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
    private final RelativeLayout mboundView0;
    @NonNull
    public final CTextView tvName;
    @NonNull
    public final CTextView tvTime;
    // variables
    @Nullable
    private Service.ServicePOJO mService;
    @Nullable
    private OServiceAdapter.UserClickHandler mHandler;
    // listeners
    private OnClickListenerImpl mHandlerDeleteAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ORowServiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four views are mapped by index: 0 root, 1 tvName, 2 tvTime, 3 delete. The casts below
        // depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.delete = (ImageView) bindings[3];
        // Tags are cleared after mapping so the views' own tags are free. The root then gets this
        // binding as its tag.
        this.delete.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName = (CTextView) bindings[1];
        this.tvName.setTag(null);
        this.tvTime = (CTextView) bindings[2];
        this.tvTime.setTag(null);
        setRootTag(root);
        // The constructor ends with a full invalidate, so the first executeBindings writes every
        // view even when no variable has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment loses nothing, because 0x4 lies inside both the 0x5 and 0x6
                // masks and so covers any pending 0x1 or 0x2.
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
        // Ids must match the ones the setters pass to notifyPropertyChanged. An unknown id returns
        // false and the value is ignored. A value of the wrong type throws ClassCastException.
        if (BR.service == variableId) {
            setService((Service.ServicePOJO) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((OServiceAdapter.UserClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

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
    public void setHandler(@Nullable OServiceAdapter.UserClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Nullable
    public OServiceAdapter.UserClickHandler getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the same lock the setters use. A racing setter
            // either lands in this pass or leaves its bit set for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ServiceServiceName = null;
        com.fenneno.pojo.Service.ServicePOJO service = mService;
        android.view.View.OnClickListener handlerDeleteAndroidViewViewOnClickListener = null;
        com.fenneno.owners.adapter.OServiceAdapter.UserClickHandler handler = mHandler;
        java.lang.String ServiceServiceTime = null;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;


        // 0x5 means service changed (0x1) or full invalidate (0x4). For example, flags 0x2 (only
        // the handler changed) skip the text reads and leave both text views as they were.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null service leaves both strings null, which clears the text views instead of
                // keeping the previous row's values.
                if (service != null) {
                    // read Service.service_name
                    ServiceServiceName = service.service_name;
                    // read Service.service_time
                    ServiceServiceTime = service.service_time;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null handler both listeners stay null and the click listeners are removed
                // from the views. The cached listener objects are reused; only their handler is
                // swapped.
                if (handler != null) {
                    // read handler::delete
                    handlerDeleteAndroidViewViewOnClickListener = (((mHandlerDeleteAndroidViewViewOnClickListener == null) ? (mHandlerDeleteAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerDeleteAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onClick
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.delete.setOnClickListener(handlerDeleteAndroidViewViewOnClickListener);
            this.mboundView0.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, ServiceServiceName);
            TextViewBindingAdapter.setText(this.tvTime, ServiceServiceTime);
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
    public static ORowServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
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
    public static ORowServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ORowServiceBinding)DataBindingUtil.inflate(inflater, com.fenneno.R.layout.o_row_service, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates the view hierarchy with data binding, using default component
     * @param inflater inflater used to inflate the view hierarchy.
     * @return Binding of the inflated root view.
     */
    @NonNull
    public static ORowServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view hierarchy with data binding, using custom component
     * @param inflater inflater used to inflate the view hierarchy.
     * @param bindingComponent DataBindingComponent to be used with data binding.
     * @return Binding of the inflated root view.
     */
    @NonNull
    public static ORowServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent applies no parent layout params. bind then checks the root
        // tag.
        return bind(inflater.inflate(com.fenneno.R.layout.o_row_service, null, false), bindingComponent);
    }
    /**
     * Binds to the given view and data binding.
     * @param view The root view to bind.
     * @return An instance of the binding, if the layout tag matches.
     * @throws RuntimeException if the view's tag doesn't match this layout.
     */
    @NonNull
    public static ORowServiceBinding bind(@NonNull View view) {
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
    public static ORowServiceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // check if the layout tag matches
        if (!"layout/o_row_service_0".equals(view.getTag())) {
            // A null tag also fails here, because equals on the literal returns false for null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ORowServiceBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private OServiceAdapter.UserClickHandler value;
        public OnClickListenerImpl setValue(OServiceAdapter.UserClickHandler value) {
            this.value = value;
            // A null handler yields null so no listener is installed. onClick relies on value
            // being non-null once installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.delete(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private OServiceAdapter.UserClickHandler value;
        public OnClickListenerImpl1 setValue(OServiceAdapter.UserClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClick(arg0); 
        }
    }
}
