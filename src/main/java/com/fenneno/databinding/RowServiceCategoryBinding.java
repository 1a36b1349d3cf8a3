/*
 * Keeps one category row's picture, name and row click in step with a CategoryPOJO and a click
 * handler. Each setter stores its variable, sets a dirty bit and requests a rebind;
 * executeBindings later snapshots and clears the bits under the object's lock and updates only the
 * views whose source changed. Bit 0x1 stands for the category, 0x2 for the handler and 0x4 for a
 * full refresh, which the constructor requests so the first pass fills every view. A single
 * OnClickListenerImpl is made once and re-pointed whenever the handler changes.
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
import com.fenneno.pojo.Category;
import com.fenneno.users.adapter.CategoryAdapter;

/**
 * Binds one row_service_category row: the category's picture and name, and the handler's
 * onClick on the whole row.
 */
public class RowServiceCategoryBinding extends ViewDataBinding  {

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
    public final ImageView ivCategory;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final CTextView tvCategoryName;
    // variables
    @Nullable
    private Category.CategoryPOJO mObject;
    @Nullable
    private CategoryAdapter.UserClickHandler mHandler;
    // listeners
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public RowServiceCategoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 ivCategory, 2 tvCategoryName, as tagged binding_N in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivCategory = (ImageView) bindings[1];
        this.ivCategory.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Mapped views no longer need their binding tags, so each is cleared.
        this.mboundView0.setTag(null);
        this.tvCategoryName = (CTextView) bindings[2];
        this.tvCategoryName.setTag(null);
        setRootTag(root);
        // Schedules the first full pass; the views hold nothing from the variables until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both masks in executeBindings, so every view is rebound.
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
        // Unknown ids return false; a value of the wrong type fails its cast.
        if (BR.object == variableId) {
            setObject((Category.CategoryPOJO) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((CategoryAdapter.UserClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setObject(@Nullable Category.CategoryPOJO Object) {
        // Written before the bit is set, so the pass that sees 0x1 reads this category; null
        // blanks the picture and name on the next pass.
        this.mObject = Object;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.object);
        super.requestRebind();
    }
    public void setHandler(@Nullable CategoryAdapter.UserClickHandler Handler) {
        // A null handler leaves the row without a click listener after the next pass.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed field by field, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot then zero under the lock, so a setter running during the pass sets a bit
            // for the next pass. Example: setObject alone leaves 0x1; 0x1 & 0x5 is nonzero and 0x1
            // & 0x6 is zero, so the picture and name are updated and the listener is left alone.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objectCategoryImage = null;
        com.fenneno.pojo.Category.CategoryPOJO object = mObject;
        com.fenneno.users.adapter.CategoryAdapter.UserClickHandler handler = mHandler;
        java.lang.String objectCategoryName = null;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        // 0x5: object changed (0x1) or full invalidate (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null category both strings stay null and are passed on as null.
                if (object != null) {
                    // read object.category_image
                    objectCategoryImage = object.category_image;
                    // read object.category_name
                    objectCategoryName = object.category_name;
                }
        }
        // 0x6: handler changed (0x2) or full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // For a null handler this is skipped, the local stays null and the row's listener
                // is removed below.
                if (handler != null) {
                    // read handler::onClick
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The image address goes to the app's own loader even when it is null.
            com.fenneno.binding.CustomBindingAdapter.loadImage(this.ivCategory, objectCategoryImage);
            TextViewBindingAdapter.setText(this.tvCategoryName, objectCategoryName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static RowServiceCategoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // check if the layout tag matches
        if (!"layout/row_service_category_0".equals(view.getTag())) {
            // Any other tag, or none, throws before a binding is created.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowServiceCategoryBinding(bindingComponent, view);
    }

    /**
     * Forwards every click to the handler last given to setValue, so listeners already on views
     * follow a handler change.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CategoryAdapter.UserClickHandler value;
        public OnClickListenerImpl setValue(CategoryAdapter.UserClickHandler value) {
            this.value = value;
            // null for a null handler, so the result can clear a view's listener directly.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): object
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
