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
import com.fenneno.controls.CButton;
import com.fenneno.controls.CTextView;
import com.fenneno.pojo.Advertisement;
import com.fenneno.users.adapter.AdvtAdapter;

/**
 * Binds one row_advertisement row: cover image and provider name, plus the handler's fullScreen
 * and onClick methods on ivFullScreen and the whole row.
 */
public class RowAdvertisementBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView ivCoverImage;
    @NonNull
    public final CButton ivFullScreen;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final CTextView tvName;
    // variables
    @Nullable
    private Advertisement.AdvtPOJO mAdvt;
    @Nullable
    private AdvtAdapter.UserClickHandler mHandler;
    // listeners
    private OnClickListenerImpl mHandlerFullScreenAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public RowAdvertisementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four views are mapped by index: 0 root, 1 ivCoverImage, 2 tvName, 3 ivFullScreen. The
        // casts below depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivCoverImage = (ImageView) bindings[1];
        // Clearing the tags after mapping frees them. setRootTag then stores this binding on the
        // root.
        this.ivCoverImage.setTag(null);
        this.ivFullScreen = (CButton) bindings[3];
        this.ivFullScreen.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName = (CTextView) bindings[2];
        this.tvName.setTag(null);
        setRootTag(root);
        // The full invalidate makes the first executeBindings write the image, the text and both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment is enough because 0x4 falls in both the 0x5 and 0x6 masks, so pending
                // 0x1 or 0x2 work is still done.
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
        // BR.advt routes to advt and BR.handler to the handler, matching the ids the setters
        // notify. Other ids return false. A mistyped value throws ClassCastException.
        if (BR.advt == variableId) {
            setAdvt((Advertisement.AdvtPOJO) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((AdvtAdapter.UserClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdvt(@Nullable Advertisement.AdvtPOJO Advt) {
        this.mAdvt = Advt;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.advt);
        super.requestRebind();
    }
    @Nullable
    public Advertisement.AdvtPOJO getAdvt() {
        return mAdvt;
    }
    public void setHandler(@Nullable AdvtAdapter.UserClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Nullable
    public AdvtAdapter.UserClickHandler getHandler() {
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
            // The snapshot and the reset share the setters' lock, so a concurrent setter's bit is
            // either in this pass or kept for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String AdvtAdvertisementImage = null;
        com.fenneno.pojo.Advertisement.AdvtPOJO advt = mAdvt;
        com.fenneno.users.adapter.AdvtAdapter.UserClickHandler handler = mHandler;
        java.lang.String AdvtServiceProviderName = null;
        android.view.View.OnClickListener handlerFullScreenAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;


        // 0x5 means advt changed (0x1) or full invalidate (0x4). For example, flags 0x2 (only the
        // handler changed) skip the image load.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null advt passes null for the image and the name, so the previous row's image
                // and name are not kept.
                if (advt != null) {
                    // read Advt.advertisement_image
                    AdvtAdvertisementImage = advt.advertisement_image;
                    // read Advt.service_provider_name
                    AdvtServiceProviderName = advt.service_provider_name;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null handler keeps both listeners null, which detaches the clicks from
                // ivFullScreen and the row. The cached listener objects are reused.
                if (handler != null) {
                    // read handler::fullScreen
                    handlerFullScreenAndroidViewViewOnClickListener = (((mHandlerFullScreenAndroidViewViewOnClickListener == null) ? (mHandlerFullScreenAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerFullScreenAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onClick
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.fenneno.binding.CustomBindingAdapter.loadImage(this.ivCoverImage, AdvtAdvertisementImage);
            TextViewBindingAdapter.setText(this.tvName, AdvtServiceProviderName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.ivFullScreen.setOnClickListener(handlerFullScreenAndroidViewViewOnClickListener);
            this.mboundView0.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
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
    public static RowAdvertisementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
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
    public static RowAdvertisementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (RowAdvertisementBinding)DataBindingUtil.inflate(inflater, com.fenneno.R.layout.row_advertisement, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates the view hierarchy with data binding, using default component
     * @param inflater inflater used to inflate the view hierarchy.
     * @return Binding of the inflated root view.
     */
    @NonNull
    public static RowAdvertisementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view hierarchy with data binding, using custom component
     * @param inflater inflater used to inflate the view hierarchy.
     * @param bindingComponent DataBindingComponent to be used with data binding.
     * @return Binding of the inflated root view.
     */
    @NonNull
    public static RowAdvertisementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so no parent layout params apply. bind then verifies the root
        // tag.
        return bind(inflater.inflate(com.fenneno.R.layout.row_advertisement, null, false), bindingComponent);
    }
    /**
     * Binds to the given view and data binding.
     * @param view The root view to bind.
     * @return An instance of the binding, if the layout tag matches.
     * @throws RuntimeException if the view's tag doesn't match this layout.
     */
    @NonNull
    public static RowAdvertisementBinding bind(@NonNull View view) {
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
    public static RowAdvertisementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // check if the layout tag matches
        if (!"layout/row_advertisement_0".equals(view.getTag())) {
            // A null tag fails here too, because equals on the literal is false for null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowAdvertisementBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AdvtAdapter.UserClickHandler value;
        public OnClickListenerImpl setValue(AdvtAdapter.UserClickHandler value) {
            this.value = value;
            // A null handler returns null so nothing is installed. onClick calls fullScreen
            // assuming value is set.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.fullScreen(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private AdvtAdapter.UserClickHandler value;
        public OnClickListenerImpl1 setValue(AdvtAdapter.UserClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClick(arg0); 
        }
    }
}
