/*
 * Ties a row_holiday row to one holiday record and one handler. The date and content fill two text
 * views, and a single listener forwards clicks from both the delete icon and the row to the
 * handler. The dirty bits are 0x1 holiday, 0x2 handler and 0x4 full refresh. The setters raise
 * bits under the object lock and request a rebind; executeBindings takes and clears the bits, then
 * rewrites the texts, the listeners, or both.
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
import com.fenneno.owners.adapter.HolidayAdapter;
import com.fenneno.pojo.Holiday;

/**
 * Binds one row_holiday row: the holiday's date and text, and the handler's onClick (which asks
 * to remove the holiday) on the delete icon and on the whole row.
 */
public class RowHolidayBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id. All four bound views carry binding tags, which the constructor
        // clears after mapping.
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView delete;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final CTextView tvContent;
    @NonNull
    public final CTextView tvDate;
    // variables
    @Nullable
    private Holiday.HolidayPOJO mHoliday;
    /**
     * Null until setHandler runs. Until then, or after a null is set, neither the icon nor the row
     * reacts to clicks.
     */
    @Nullable
    private HolidayAdapter.UserClickHandler mHandler;
    // listeners
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public RowHolidayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 registers no observed fields, so a change inside a holiday record shows only after
        // setHoliday is called again.
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 tvDate, 2 tvContent, 3 delete.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Slot numbers follow the map above; a cast throws ClassCastException if a tagged view
        // changes type.
        this.delete = (ImageView) bindings[3];
        this.delete.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (CTextView) bindings[2];
        this.tvContent.setTag(null);
        this.tvDate = (CTextView) bindings[1];
        this.tvDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both the 0x5 and the 0x6 masks, so the next pass rebinds the texts
                // and the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 before the constructor's
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any BR id other than holiday or handler. A value of the wrong type
        // throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.holiday == variableId) {
            setHoliday((Holiday.HolidayPOJO) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((HolidayAdapter.UserClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHoliday(@Nullable Holiday.HolidayPOJO Holiday) {
        this.mHoliday = Holiday;
        synchronized(this) {
            // Bit 0x1 is matched only by the 0x5 mask, so only the date and content texts are
            // rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.holiday);
        super.requestRebind();
    }
    public void setHandler(@Nullable HolidayAdapter.UserClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 is matched only by the 0x6 mask, so only the two click listeners are
            // rebound.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed in one locked step, so a setter called mid-pass leaves its
        // bit for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String holidayDate = null;
        com.fenneno.pojo.Holiday.HolidayPOJO holiday = mHoliday;
        com.fenneno.owners.adapter.HolidayAdapter.UserClickHandler handler = mHandler;
        java.lang.String holidayContent = null;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        // 0x5: holiday changed (0x1) or full invalidate (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null holiday, both values stay null and both text views are cleared.
                if (holiday != null) {
                    // read holiday.date
                    holidayDate = holiday.date;
                    // read holiday.content
                    holidayContent = holiday.content;
                }
        }
        // 0x6: handler changed (0x2) or full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // A null handler leaves the listener null, which removes the click listener from
                // both the icon and the row.
                if (handler != null) {
                    // read handler::onClick
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // Example: after setHoliday alone the bits are 0x1. 0x1 & 0x6 is 0, so the listeners stay;
        // 0x1 & 0x5 is 1, so both texts are rewritten.
        if ((dirtyFlags & 0x6L) != 0) {

            // The delete icon and the row share one listener.
            this.delete.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            // The handler receives the clicked view: the delete icon when it is tapped, the row
            // otherwise.
            this.mboundView0.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvContent, holidayContent);
            TextViewBindingAdapter.setText(this.tvDate, holidayDate);
        }
    }

    /**
     * Binds only a view tagged as a row_holiday layout; any other tag, including null, throws.
     */
    @NonNull
    public static RowHolidayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // check if the layout tag matches
        if (!"layout/row_holiday_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowHolidayBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private HolidayAdapter.UserClickHandler value;
        public OnClickListenerImpl setValue(HolidayAdapter.UserClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the result go straight into
            // setOnClickListener, clearing both listeners.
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
        flag 0 (0x1L): holiday
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
