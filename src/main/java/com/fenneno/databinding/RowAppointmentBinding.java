/*
 * Ties a row_appointment row to one appointment and one handler. Six text views are filled from
 * the appointment's fields, and the handler's cancel is wired to btnCancel. The dirty bits are 0x1
 * appointment, 0x2 handler and 0x4 full refresh. The setters raise bits under the object lock and
 * request a rebind; executeBindings takes and clears the bits, then rewrites only the texts, only
 * the button, or both.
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
import com.fenneno.pojo.Appointment;
import com.fenneno.users.adapter.AppointmentAdapter;

/**
 * Binds one row_appointment row (customer side): provider, service, staff, time, status and
 * cancel reason, and the handler's cancel on btnCancel. The adapter sets the visibility of
 * btnCancel and tvReason.
 */
public class RowAppointmentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id. All seven bound views carry binding tags, which the
        // constructor clears after mapping.
        sViewsWithIds = null;
    }
    @NonNull
    public final CButton btnCancel;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final CTextView tvProvider;
    @NonNull
    public final CTextView tvReason;
    @NonNull
    public final CTextView tvService;
    @NonNull
    public final CTextView tvStaff;
    @NonNull
    public final CTextView tvStatus;
    @NonNull
    public final CTextView tvTime;
    // variables
    @Nullable
    private Appointment.aptmntPOJO mAppointment;
    /**
     * Null until setHandler runs. Until then, or after a null is set, btnCancel has no click
     * listener.
     */
    @Nullable
    private AppointmentAdapter.UserClickHandler mHandler;
    // listeners
    private OnClickListenerImpl mHandlerCancelAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public RowAppointmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 registers no observed fields, so edits inside an appointment show only after
        // setAppointment is called again.
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 tvProvider, 2 tvService, 3 tvStaff, 4 tvTime, 5 tvStatus, 6 tvReason,
        // 7 btnCancel.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Slot numbers follow the map above; a cast throws ClassCastException if a tagged view
        // changes type.
        this.btnCancel = (CButton) bindings[7];
        this.btnCancel.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvProvider = (CTextView) bindings[1];
        this.tvProvider.setTag(null);
        this.tvReason = (CTextView) bindings[6];
        this.tvReason.setTag(null);
        this.tvService = (CTextView) bindings[2];
        this.tvService.setTag(null);
        this.tvStaff = (CTextView) bindings[3];
        this.tvStaff.setTag(null);
        this.tvStatus = (CTextView) bindings[5];
        this.tvStatus.setTag(null);
        this.tvTime = (CTextView) bindings[4];
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 instead of ORing it in. Both masks used in executeBindings contain
                // 0x4, so the next pass rebinds every view.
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
        // Returns false for any BR id other than appointment or handler. A value of the wrong type
        // throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.appointment == variableId) {
            setAppointment((Appointment.aptmntPOJO) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((AppointmentAdapter.UserClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppointment(@Nullable Appointment.aptmntPOJO Appointment) {
        this.mAppointment = Appointment;
        synchronized(this) {
            // Bit 0x1 is matched only by the 0x5 mask, so only the six text views are rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appointment);
        super.requestRebind();
    }
    public void setHandler(@Nullable AppointmentAdapter.UserClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 is matched only by the 0x6 mask, so only btnCancel's listener is rebound.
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
        // The bits are read and zeroed in one locked step, so a setter running during this pass
        // keeps its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appointmentServiceProviderName = null;
        java.lang.String appointmentServiceName = null;
        java.lang.String appointmentStaffName = null;
        java.lang.String appointmentStartTime = null;
        java.lang.String appointmentStatus = null;
        java.lang.String appointmentCancelReason = null;
        com.fenneno.pojo.Appointment.aptmntPOJO appointment = mAppointment;
        com.fenneno.users.adapter.AppointmentAdapter.UserClickHandler handler = mHandler;
        android.view.View.OnClickListener handlerCancelAndroidViewViewOnClickListener = null;

        // 0x5: appointment changed (0x1) or full invalidate (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null appointment all six values stay null, and every text view is
                // cleared.
                if (appointment != null) {
                    // read appointment.service_provider_name
                    appointmentServiceProviderName = appointment.service_provider_name;
                    // read appointment.service_name
                    appointmentServiceName = appointment.service_name;
                    // read appointment.staff_name
                    appointmentStaffName = appointment.staff_name;
                    // read appointment.start_time
                    appointmentStartTime = appointment.start_time;
                    // read appointment.status
                    appointmentStatus = appointment.status;
                    // read appointment.cancel_reason
                    appointmentCancelReason = appointment.cancel_reason;
                }
        }
        // 0x6: handler changed (0x2) or full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // A null handler leaves the listener null, so btnCancel loses its click listener.
                // Otherwise the one kept OnClickListenerImpl is re-aimed at the new handler.
                if (handler != null) {
                    // read handler::cancel
                    handlerCancelAndroidViewViewOnClickListener = (((mHandlerCancelAndroidViewViewOnClickListener == null) ? (mHandlerCancelAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerCancelAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // Example: after setAppointment alone the bits are 0x1. 0x1 & 0x6 is 0, so the button
        // keeps its listener; 0x1 & 0x5 is 1, so all six texts are rewritten.
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnCancel.setOnClickListener(handlerCancelAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvProvider, appointmentServiceProviderName);
            TextViewBindingAdapter.setText(this.tvReason, appointmentCancelReason);
            TextViewBindingAdapter.setText(this.tvService, appointmentServiceName);
            TextViewBindingAdapter.setText(this.tvStaff, appointmentStaffName);
            TextViewBindingAdapter.setText(this.tvStatus, appointmentStatus);
            TextViewBindingAdapter.setText(this.tvTime, appointmentStartTime);
        }
    }

    /**
     * Binds only a view tagged as a row_appointment layout; any other tag, including null, throws.
     */
    @NonNull
    public static RowAppointmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // check if the layout tag matches
        if (!"layout/row_appointment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowAppointmentBinding(bindingComponent, view);
    }

    /**
     * Forwards a click on btnCancel, with the clicked view, to the handler's cancel.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AppointmentAdapter.UserClickHandler value;
        public OnClickListenerImpl setValue(AppointmentAdapter.UserClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the result go straight into
            // setOnClickListener and clear the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Within this binding, value is non-null here, because setValue is only called with a
            // non-null handler.
            this.value.cancel(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): appointment
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
