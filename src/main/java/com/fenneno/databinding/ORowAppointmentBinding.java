/*
 * Ties an o_row_appointment row to one appointment and one handler. Eight text views come from the
 * appointment's fields, and the handler's accept and decline go to the two buttons. The dirty bits
 * are 0x1 appointment, 0x2 handler and 0x4 full refresh; in AppRowStaffBinding the data and
 * handler bits are the other way round. Each setter records its variable and bit under the object
 * lock and requests a rebind. executeBindings then rewrites only the group whose bit, or 0x4, is
 * set.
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
import com.fenneno.owners.adapter.OAppointmentAdapter;
import com.fenneno.pojo.Appointment;

/**
 * Binds one o_row_appointment row (provider side): the customer's name, mobile and email, the
 * service, staff, time, status and cancel reason, and the handler's accept and decline on the two
 * buttons. The adapter sets the visibility of the buttons and tvReason.
 */
public class ORowAppointmentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id. Every bound view carries a binding tag, which is why each tag is
        // cleared in the constructor.
        sViewsWithIds = null;
    }
    @NonNull
    public final CButton btnAccept;
    @NonNull
    public final CButton btnDecline;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final CTextView tvEmail;
    @NonNull
    public final CTextView tvMobile;
    @NonNull
    public final CTextView tvName;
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
    @Nullable
    private OAppointmentAdapter.UserClickHandler mHandler;
    // listeners
    private OnClickListenerImpl mHandlerAcceptAndroidViewViewOnClickListener;
    /**
     * Each button has its own listener class because each calls a different handler method. Both
     * instances are created on first use and then kept for the life of the binding.
     */
    private OnClickListenerImpl1 mHandlerDeclineAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ORowAppointmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 registers no observed fields, so an edit inside an appointment object appears only
        // after setAppointment is called again.
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 tvName, 2 tvMobile, 3 tvEmail, 4 tvService, 5 tvStaff, 6 tvTime,
        // 7 tvStatus, 8 tvReason, 9 btnAccept, 10 btnDecline.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // Slot numbers follow the map above; a cast throws ClassCastException if a tagged view in
        // the layout changes type.
        this.btnAccept = (CButton) bindings[9];
        this.btnAccept.setTag(null);
        this.btnDecline = (CButton) bindings[10];
        this.btnDecline.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvEmail = (CTextView) bindings[3];
        this.tvEmail.setTag(null);
        this.tvMobile = (CTextView) bindings[2];
        this.tvMobile.setTag(null);
        this.tvName = (CTextView) bindings[1];
        this.tvName.setTag(null);
        this.tvReason = (CTextView) bindings[8];
        this.tvReason.setTag(null);
        this.tvService = (CTextView) bindings[4];
        this.tvService.setTag(null);
        this.tvStaff = (CTextView) bindings[5];
        this.tvStaff.setTag(null);
        this.tvStatus = (CTextView) bindings[7];
        this.tvStatus.setTag(null);
        this.tvTime = (CTextView) bindings[6];
        this.tvTime.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the initial -1 bits with 0x4, which both groups in
        // executeBindings test for, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any BR id other than appointment or handler, so a caller can tell the
        // layout lacks that variable. A value of the wrong type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        if (BR.appointment == variableId) {
            setAppointment((Appointment.aptmntPOJO) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((OAppointmentAdapter.UserClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppointment(@Nullable Appointment.aptmntPOJO Appointment) {
        this.mAppointment = Appointment;
        synchronized(this) {
            // Bit 0x1 is matched only by the 0x5 mask, so the next pass rewrites the eight texts
            // and leaves the buttons alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appointment);
        super.requestRebind();
    }
    public void setHandler(@Nullable OAppointmentAdapter.UserClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 is matched only by the 0x6 mask, so only the two button listeners are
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
        // The bits are read and zeroed in one locked step, so a setter called during this pass
        // leaves its bit for a following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appointmentFirstName = null;
        java.lang.String appointmentFirstNameJavaLangString = null;
        java.lang.String appointmentLastName = null;
        java.lang.String appointmentFirstNameJavaLangStringAppointmentLastName = null;
        java.lang.String appointmentMobileNo = null;
        java.lang.String appointmentEmail = null;
        java.lang.String appointmentServiceName = null;
        java.lang.String appointmentStaffName = null;
        java.lang.String appointmentStartTime = null;
        java.lang.String appointmentStatus = null;
        java.lang.String appointmentCancelReason = null;
        com.fenneno.pojo.Appointment.aptmntPOJO appointment = mAppointment;
        com.fenneno.owners.adapter.OAppointmentAdapter.UserClickHandler handler = mHandler;
        android.view.View.OnClickListener handlerAcceptAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerDeclineAndroidViewViewOnClickListener = null;

        // 0x5: appointment changed (0x1) or full invalidate (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null appointment every field value stays null, and setText clears each
                // matching view except tvName, whose value is built by concatenation below.
                if (appointment != null) {
                    // read appointment.first_name
                    appointmentFirstName = appointment.first_name;
                    // read appointment.last_name
                    appointmentLastName = appointment.last_name;
                    // read appointment.mobile_no
                    appointmentMobileNo = appointment.mobile_no;
                    // read appointment.email
                    appointmentEmail = appointment.email;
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


                // read (appointment.first_name) + (" ")
                appointmentFirstNameJavaLangString = (appointmentFirstName) + (" ");


                // read ((appointment.first_name) + (" ")) + (appointment.last_name)
                appointmentFirstNameJavaLangStringAppointmentLastName = (appointmentFirstNameJavaLangString) + (appointmentLastName);
        }
        // 0x6: handler changed (0x2) or full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // A null handler leaves both listeners null, so both buttons lose their click
                // listeners. A non-null handler re-aims the two kept instances at it.
                if (handler != null) {
                    // read handler::accept
                    handlerAcceptAndroidViewViewOnClickListener = (((mHandlerAcceptAndroidViewViewOnClickListener == null) ? (mHandlerAcceptAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerAcceptAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::decline
                    handlerDeclineAndroidViewViewOnClickListener = (((mHandlerDeclineAndroidViewViewOnClickListener == null) ? (mHandlerDeclineAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerDeclineAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // Example: after setHandler alone the bits are 0x2. 0x2 & 0x6 is 2, so the buttons are
        // rebound; 0x2 & 0x5 is 0, so no text is touched.
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnAccept.setOnClickListener(handlerAcceptAndroidViewViewOnClickListener);
            this.btnDecline.setOnClickListener(handlerDeclineAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvEmail, appointmentEmail);
            TextViewBindingAdapter.setText(this.tvMobile, appointmentMobileNo);
            // Java concatenation writes a null part as "null". First name "A" with last name "B"
            // gives "A B", while a null appointment gives "null null".
            TextViewBindingAdapter.setText(this.tvName, appointmentFirstNameJavaLangStringAppointmentLastName);
            TextViewBindingAdapter.setText(this.tvReason, appointmentCancelReason);
            TextViewBindingAdapter.setText(this.tvService, appointmentServiceName);
            TextViewBindingAdapter.setText(this.tvStaff, appointmentStaffName);
            TextViewBindingAdapter.setText(this.tvStatus, appointmentStatus);
            TextViewBindingAdapter.setText(this.tvTime, appointmentStartTime);
        }
    }

    /**
     * Binds only a view tagged as an o_row_appointment layout; any other tag, including null,
     * throws.
     */
    @NonNull
    public static ORowAppointmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // check if the layout tag matches
        if (!"layout/o_row_appointment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ORowAppointmentBinding(bindingComponent, view);
    }

    /**
     * Forwards a click on btnAccept, along with the clicked view, to the handler's accept.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private OAppointmentAdapter.UserClickHandler value;
        public OnClickListenerImpl setValue(OAppointmentAdapter.UserClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the result go straight into
            // setOnClickListener and clear the button's listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.accept(arg0); 
        }
    }
    /**
     * Same shape as OnClickListenerImpl, but a click on btnDecline calls the handler's decline.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private OAppointmentAdapter.UserClickHandler value;
        public OnClickListenerImpl1 setValue(OAppointmentAdapter.UserClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Within this binding, value is non-null here, because setValue is only called with a
            // non-null handler.
            this.value.decline(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): appointment
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
