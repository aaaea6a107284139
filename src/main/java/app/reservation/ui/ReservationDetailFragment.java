/*
 * Shows a reservation as four tappable entries (where, what, when, who) in one of two modes chosen
 * from the fragment arguments. With a stored reservation, the entries are read-only and filled
 * from its fields. With a service request instead, each entry shows the chosen value in purple or
 * a layout hint in gray. Clicks then pass through checkStepAllowed before being forwarded to the
 * hosting context. checkStepAllowed compares the clicked step with the request's first failing
 * check and pops a warning naming the step still to complete.
 */
package app.reservation.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.parse.ParseObject;
import bolts.Capture;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.CustomListEntity;

import app.booking.review.Reservation;
import app.booking.review.Service;
import app.booking.review.ServiceProviderBase;
import app.booking.review.ServiceRequest;
import androidx.core.content.ContextCompat;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * 기존 예약이 있으면 예약 정보를 표시하고,
 * 새로운 예약 모드에서는 ServiceRequest에 따라 예약 상세 요청 정보를 표시.
 * 각 항목을 클릭 시 설정을 할수있다.
 */
public class ReservationDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach only when the context implements the interface; onClick does not read it and
     * casts getContext() itself.
     */
    public ReservationSelectionListener listener;
    /**
     * Assigned in onCreateView. dateEntry is bound to the where step (address), and timeEntry to
     * the when step (date).
     */
    public CustomListEntity dateEntry, productEntry, timeEntry, providerEntry;
    /**
     * Read from the arguments in onCreate; when non-null and reserve is null, it selects
     * new-reservation mode.
     */
    public ServiceRequest request;
    public Service service;
    /**
     * When non-null, takes priority over request in onCreateView.
     */
    public Reservation reserve;

    // 진행된 단계까지만 선택을 허용하고, 그 외에는 선택할 항목을 안내한다.
    public final boolean checkStepAllowed(int index) {
        if (request == null) return false;

        // Steps are walked in the order 1, 2, 3, 4, 0, and the clicked index is allowed if it is
        // reached at or before the step equal to check. For example, check 3 allows 1, 2 and 3 but
        // refuses 4, while check 0 allows every step.
        int check = (request.allChecks != null) ? request.allChecks.errorCode() : 0;
        for (int step : Arrays.asList(1, 2, 3, 4, 0)) {
            if (step == index) {
                return true;
            }
            if (step == check) {
                break;
            }
        }

        // Without a service there is no layout, so no hint to show.
        if (service == null) return false;

        // Capture lets the switch set the value while the Runnable below reads it through a final
        // reference.
        final Capture<String> message = new Capture<>();
        int incompleteStep = (request.allChecks != null) ? request.allChecks.errorCode() : 0;
        // Each case looks up the hint for its step and appends " 선택해주세요." ("please select"). A
        // missing hint leaves the message null, and any other code, such as 0, sets nothing.
        switch (incompleteStep) {
            case 1: {
                String hint = service.getLayout().getNestedString("where", "hint");
                message.set(hint != null ? hint.concat(" 선택해주세요.") : null);
                break;
            }
            case 2: {
                String hint = service.getLayout().getNestedString("what", "hint");
                message.set(hint != null ? hint.concat(" 선택해주세요.") : null);
                break;
            }
            case 3: {
                String hint = service.getLayout().getNestedString("when", "hint");
                message.set(hint != null ? hint.concat(" 선택해주세요.") : null);
                break;
            }
            case 4: {
                String hint = service.getLayout().getNestedString("who", "hint");
                message.set(hint != null ? hint.concat(" 선택해주세요.") : null);
                break;
            }
        }
        // No dialog appears when the hint is missing or the clicked index is 0; the method still
        // returns false.
        if (message.get() != null && index != 0) {
            // Requires the fragment to be attached, since getActivity() returns null otherwise.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                    builder.customView(R.layout.dialog_warning, false);
                    final MaterialDialog dialog = builder.build();
                    View view = dialog.getCustomView();

                    // The confirm button only dismisses the dialog; the refused step is not
                    // opened.
                    view.findViewById(R.id.button_confirm).setOnClickListener(new DismissDialogClickListener(dialog));
                    ((TextView) view.findViewById(R.id.message)).setText(message.get());

                    dialog.show();
                }
            });
        }

        // Reaching here refuses the click, whether or not a warning was shown.
        return false;
    }

    /**
     * Marker type for the host: a context implementing it receives the entry clicks this fragment
     * lets through.
     */
    public interface ReservationSelectionListener extends View.OnClickListener {
    }

    @Override
    public void onClick(View view) {
        // Each entry forwards the click to the context from getContext(), and only when it
        // implements ReservationSelectionListener.
        final Context context = getContext();
        // Each entry maps to a step number: date 1, product 2, time 3, provider 4.
        switch (view.getId()) {

            case R.id.entry_date: {
                if (checkStepAllowed(1)) {
                    if (context instanceof ReservationSelectionListener) {
                        ((ReservationSelectionListener) context).onClick(view);
                    }
                }

                break;
            }
            case R.id.entry_product: {
                if (checkStepAllowed(2)) {
                    if (context instanceof ReservationSelectionListener) {
                        ((ReservationSelectionListener) context).onClick(view);
                    }
                }

                break;
            }
            // Provider clicks differ: with no request they pass straight through. Date, product
            // and time clicks are refused when request is null, because checkStepAllowed then
            // returns false.
            case R.id.entry_provider: {

                if (request != null && !checkStepAllowed(4)) {
                    break;
                }

                if (context instanceof ReservationSelectionListener) {
                    ((ReservationSelectionListener) context).onClick(view);
                }

                break;
            }
            case R.id.entry_time: {

                if (checkStepAllowed(3)) {
                    if (context instanceof ReservationSelectionListener) {
                        ((ReservationSelectionListener) context).onClick(view);
                    }
                }

                break;
            }
        }

    }

    /**
     * Stores the host as listener only when it implements the interface; otherwise listener keeps
     * its earlier value.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ReservationSelectionListener) {
            listener = (ReservationSelectionListener) context;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Used by the new-reservation branch to set an entry's text and color together; the title goes
     * to setTitleText as given, null included.
     */
    public static void applyTitle(CustomListEntity entry, String title, int color) {

        entry.setTitleText(title);
        entry.setTitleTextColor(color);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When getArguments() is null, all three stay null and onCreateView fills neither mode.
        Bundle data = getArguments();

        if (data != null) {
            this.service = data.getParcelable("service");
            this.request = data.getParcelable("request");
            this.reserve = data.getParcelable("reserve");
        }
    }

    @Override
    // 주요함수
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xml inflate
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        // 항목별 엔트리 조회
        this.dateEntry = (CustomListEntity) view.findViewById(R.id.entry_date);

        this.productEntry = (CustomListEntity) view.findViewById(R.id.entry_product);

        this.timeEntry = (CustomListEntity) view.findViewById(R.id.entry_time);

        this.providerEntry = (CustomListEntity) view.findViewById(R.id.entry_provider);

        // Both colors resolve through getContext(). Purple marks filled or read-only entries, and
        // gray marks those still to choose.
        final int purpleColor = ContextCompat.getColor(getContext(), R.color.darkPurple);
        final int grayColor = ContextCompat.getColor(getContext(), R.color.textborderDark);

        // 기존 예약 처리
        if (reserve != null) {
            // Read-only mode uses fixed icons, purple titles and no arrows. No click listeners are
            // set, so tapping an entry does nothing.
            this.dateEntry.setHeaderIcon(R.drawable.ic_map);
            this.productEntry.setHeaderIcon(R.drawable.ic_memo);
            this.timeEntry.setHeaderIcon(R.drawable.ic_calendar);

            this.dateEntry.setTitleTextColor(purpleColor);
            this.productEntry.setTitleTextColor(purpleColor);
            this.timeEntry.setTitleTextColor(purpleColor);

            this.dateEntry.setArrowShown(false);
            this.productEntry.setArrowShown(false);
            this.timeEntry.setArrowShown(false);

            // The provider entry is hidden, yet its title is still filled below when the
            // reservation has a provider.
            providerEntry.setVisibility(View.GONE);

            // Each title is set only when its key is present, so a missing field leaves the
            // layout's default text.
            String address = reserve.getString("address");
            if (address != null) {
                this.dateEntry.setTitleText(address);
            }

            String productName = reserve.getString("productName");
            if (productName != null) {
                this.productEntry.setTitleText(productName);
            }

            String bookedDateHour = reserve.getString("bookedDateHour");
            if (bookedDateHour != null) {
                this.timeEntry.setTitleText(bookedDateHour);
            }

            // The cast to ServiceProviderBase throws ClassCastException if the stored provider is
            // a ParseObject of another class.
            ParseObject provider = (ServiceProviderBase) reserve.getParseObject("provider");
            if (provider != null) {
                String providerName = provider.getString("providerName");
                this.providerEntry.setTitleText(providerName);
            }

        } // 새로운 예약 처리.
        else if (request != null) {
            // New-reservation mode starts with only the first entry purple; the checks below then
            // set each entry's title and color.
            dateEntry.setTitleTextColor(purpleColor);
            productEntry.setTitleTextColor(grayColor);
            timeEntry.setTitleTextColor(grayColor);
            providerEntry.setTitleTextColor(grayColor);

            // 리스너 지정
            dateEntry.setOnClickListener(this);
            productEntry.setOnClickListener(this);
            timeEntry.setOnClickListener(this);
            providerEntry.setOnClickListener(this);
            providerEntry.setSubText("");

            // layout stays null without a service, so every unchecked entry then gets an empty
            // title from its Capture default.
            Service.LayoutConfig layout = null;

            if (service != null) {
                layout = service.getLayout();
            }

            final int entryTitleColorOn = ContextCompat.getColor(getContext(), R.color.darkPurple);
            final int entryTitleColorOff = ContextCompat.getColor(getContext(), R.color.textborderDark);
            // 클리닝지역 설정 (주소)
                if (request.addressCheck != null && request.addressCheck.isValid()) {

                    // Address A with zip Z gives a first line "A (Z)", or just A when either value
                    // is null. The detail address follows on a second line.
                    applyTitle(dateEntry, new StringBuilder()
                        .append((request.address != null && request.zipCode != null)
                            ? request.address + " (" + request.zipCode + ")"
                            : request.address)
                        .append("\n")
                        .append(request.detailAddress)
                        .toString(), entryTitleColorOn);
                    // The next entry's arrow is shown whether or not this step is complete.
                    productEntry.setArrowShown(true);

                } else {

                    final Capture<String> STR_where = new Capture<>("");

                    if (layout != null) {
                        // A missing hint replaces the empty default with null, which is then
                        // passed to applyTitle unchanged.
                        STR_where.set(layout.getNestedString("where", "hint"));

                        if (STR_where.get() != null) {
                            STR_where.set(STR_where.get() + " 선택해주세요.");
                        }
                    }

                    applyTitle(dateEntry, STR_where.get(), entryTitleColorOff);

                    productEntry.setArrowShown(true);
                }

            //클리닝 항목(메모) 설정
                if (request.descriptionCheck != null && request.descriptionCheck.isValid()) {

                    applyTitle(productEntry, request.memo, entryTitleColorOn);
                    timeEntry.setArrowShown(true);

                } else {

                    final Capture<String> STR_what = new Capture<>("");

                    if (layout != null) {
                        STR_what.set(layout.getNestedString("what", "hint"));

                        if (STR_what.get() != null) {
                            STR_what.set(STR_what.get() + " 선택해주세요.");
                        }
                    }

                    applyTitle(productEntry, STR_what.get(), entryTitleColorOff);

                    timeEntry.setArrowShown(true);
                }

            //클리닝 시간선택을 한경우
                if (request.dateCheck != null && request.dateCheck.isValid()) {

                    // The pattern gives year/month/day followed by the Korean short weekday name
                    // in parentheses.
                    applyTitle(timeEntry, new SimpleDateFormat("yyyy/MM/dd (E)", Locale.KOREA).format(request.bookedDate),
                        entryTitleColorOn);

                    providerEntry.setArrowShown(true);

                } else {

                    final Capture<String> STR_when = new Capture<>("");

                    if (layout != null) {
                        STR_when.set(layout.getNestedString("when", "hint"));

                        if (STR_when.get() != null) {
                            STR_when.set(STR_when.get() + " 선택해주세요.");
                        }
                    }

                    applyTitle(timeEntry, STR_when.get(), entryTitleColorOff);

                    providerEntry.setArrowShown(true);
                }

                if (request.providerCheck != null && request.providerCheck.isValid()) {

                    // Reads through request.provider and its user, so both must be set whenever
                    // providerCheck is valid.
                    applyTitle(providerEntry, request.provider.getUser().getString("userFullName"),
                        entryTitleColorOn);

                    String providerSuffix = layout == null ? null : layout.getNestedString("who", "providerSuffix");
                    // The suffix is appended after a space only when the layout's
                    // who.providerSuffix is non-empty; it is looked up a second time for the
                    // append.
                    if (providerSuffix != null && !providerSuffix.isEmpty()) {
                        providerEntry.setTitleTextAppend(" " + layout.getNestedString("who", "providerSuffix"));
                    }

                } else {
                    final Capture<String> STR_who = new Capture<>("");
                    if (layout != null) {
                        STR_who.set(layout.getNestedString("who", "hint"));

                        if (STR_who.get() != null) {
                            STR_who.set(STR_who.get() + " 선택해주세요.");
                        }
                    }

                    applyTitle(providerEntry, STR_who.get(), entryTitleColorOff);
                }
        }
        // The same inflated view is returned in every mode. With neither reserve nor request, the
        // entries keep their layout defaults and get no listeners.
        return view;
    }
}
