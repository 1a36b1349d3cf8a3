/*
 * Maps layout resource ids and root view tags to the binding classes of thirteen layouts.
 * getDataBinder takes a layout id and hands the view to that layout's static bind, which checks
 * the root tag and builds the binding. getLayoutId goes the other way, from a tag string such as
 * "layout/row_staff_0" to its layout id. convertBrIdToString turns a BR variable id back into its
 * name through a fixed array whose order must match the BR constants.
 */
package android.databinding;

import android.view.View;

import com.fenneno.R;
import com.fenneno.databinding.ActivityOwnerDetailsBinding;
import com.fenneno.databinding.AppRowServiceBinding;
import com.fenneno.databinding.AppRowStaffBinding;
import com.fenneno.databinding.ORowAppointmentBinding;
import com.fenneno.databinding.ORowServiceBinding;
import com.fenneno.databinding.ORowStaffBinding;
import com.fenneno.databinding.RowAdvertisementBinding;
import com.fenneno.databinding.RowAppointmentBinding;
import com.fenneno.databinding.RowHolidayBinding;
import com.fenneno.databinding.RowServiceBinding;
import com.fenneno.databinding.RowServiceCategoryBinding;
import com.fenneno.databinding.RowServiceProviderBinding;
import com.fenneno.databinding.RowStaffBinding;

/**
 * Application specific DataBinderMapper looks up Layout Ids and binding classes.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;
  public DataBinderMapper() {
  }

    /**
     * Each case passes the view straight to the matching class's bind(view, component), which
     * throws if the view's tag doesn't name that layout. A layout id outside these cases falls
     * through to null, so callers must treat null as an unknown layout.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
      switch(layoutId) {
        case R.layout.activity_owner_details:
          return ActivityOwnerDetailsBinding.bind(view, bindingComponent);
        case R.layout.app_row_service:
          return AppRowServiceBinding.bind(view, bindingComponent);
        case R.layout.app_row_staff:
          return AppRowStaffBinding.bind(view, bindingComponent);
        case R.layout.o_row_appointment:
          return ORowAppointmentBinding.bind(view, bindingComponent);
        case R.layout.o_row_service:
          return ORowServiceBinding.bind(view, bindingComponent);
        case R.layout.o_row_staff:
          return ORowStaffBinding.bind(view, bindingComponent);
        case R.layout.row_advertisement:
          return RowAdvertisementBinding.bind(view, bindingComponent);
        case R.layout.row_appointment:
          return RowAppointmentBinding.bind(view, bindingComponent);
        case R.layout.row_holiday:
          return RowHolidayBinding.bind(view, bindingComponent);
        case R.layout.row_service:
          return RowServiceBinding.bind(view, bindingComponent);
        case R.layout.row_service_category:
          return RowServiceCategoryBinding.bind(view, bindingComponent);
        case R.layout.row_service_provider:
          return RowServiceProviderBinding.bind(view, bindingComponent);
        case R.layout.row_staff:
          return RowStaffBinding.bind(view, bindingComponent);
      }
      return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
      return null;
    }

    /**
     * Returns 0 for a null tag or for any tag not listed, so 0 means no match. The switch first
     * narrows by tag.hashCode(), and each case still calls equals because different strings can
     * share a hash. A tag that only collides breaks out of its case and ends at the final return
     * 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        switch(code) {
          case -1986308161: {
            if(tag.equals("layout/row_holiday_0")) {
              return R.layout.row_holiday;
            }
            break;
          }
          case -1641025533: {
            if(tag.equals("layout/row_service_category_0")) {
              return R.layout.row_service_category;
            }
            break;
          }
          case -1616685828: {
            if(tag.equals("layout/activity_owner_details_0")) {
              return R.layout.activity_owner_details;
            }
            break;
          }
          case -431224250: {
            if(tag.equals("layout/row_appointment_0")) {
              return R.layout.row_appointment;
            }
            break;
          }
          case 172713415: {
            if(tag.equals("layout/row_staff_0")) {
              return R.layout.row_staff;
            }
            break;
          }
          case 569945164: {
            if(tag.equals("layout/o_row_service_0")) {
              return R.layout.o_row_service;
            }
            break;
          }
          case 765186780: {
            if(tag.equals("layout/row_service_0")) {
              return R.layout.row_service;
            }
            break;
          }
          case 986163628: {
            if(tag.equals("layout/row_advertisement_0")) {
              return R.layout.row_advertisement;
            }
            break;
          }
          case 1153346486: {
            if(tag.equals("layout/o_row_appointment_0")) {
              return R.layout.o_row_appointment;
            }
            break;
          }
          case 1317687081: {
            if(tag.equals("layout/app_row_staff_0")) {
              return R.layout.app_row_staff;
            }
            break;
          }
          case 1441782583: {
            if(tag.equals("layout/o_row_staff_0")) {
              return R.layout.o_row_staff;
            }
            break;
          }
          case 1562560566: {
            if(tag.equals("layout/row_service_provider_0")) {
              return R.layout.row_service_provider;
            }
            break;
          }
          case 1573252030: {
            if(tag.equals("layout/app_row_service_0")) {
              return R.layout.app_row_service;
            }
            break;
          }
        }
        return 0;
    }

    /**
     * Bounds are checked before indexing, so an id below 0 or at least sKeys.length (8) yields
     * null instead of throwing. For example, localId 3 returns "handler", matching BR.handler.
     */
    String convertBrIdToString(int localId) {
        if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
            return null;
        }
        String tmpVal = InnerBrLookup.sKeys[localId];
        return tmpVal;
    }

    /**
     * Positions in sKeys are the BR ids: index 0 is "_all" and index 7 is "staff". Adding a BR
     * constant therefore needs its name at the same index here.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all", 
            "advt", 
            "appointment", 
            "handler", 
            "holiday", 
            "object", 
            "service", 
            "staff"};
    }
}
