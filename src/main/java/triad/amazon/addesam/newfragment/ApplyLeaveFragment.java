/*
 * Collects one leave request as a single full day, a half day or a date range, checks the fields
 * that mode needs and posts them as JSON. bindView wires the views once. The two mode toggles and
 * the day spinner all write mDaySelection, and submitLeaveRequest reads it to decide which edit
 * texts to read. The three date pickers write yyyy-MM-dd text into those edit texts. The to-date
 * picker parses the from-date text, so a start date has to be picked first. applyLeave sends the
 * request and acts on the server's status code, doing UI work on the thread of the activity held
 * in MainActivity.context.
 */
package triad.amazon.addesam.newfragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.AddFragmentCallBack;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

public class ApplyLeaveFragment extends Fragment implements View.OnClickListener {

    private String mParam1;
    private String mParam2;
    private ImageView mLeaveTimeImageView, mLeaveFromDateImageView, mLeaveToDateImageView;
    private View mView;
    private Button mSubmitButton;
    private LinearLayout mLeaveDateLinearLayout, mLeaveDateRangeLinearLayout, mLeaveTimeLinearLayout;
    private EditText mLeaveTimeEditText, mLeaveDescriptionEditText, mLeaveFromDateEditText, mLeaveToDateEditText;
    private Spinner mLeaveDaysSpinner, mLeaveTimeSpinner;
    private AddFragmentCallBack mListener;
    private DatePickerDialog mDatePickerDialog, mFromDatePickerDialog, mToDatePickerDialog;
    private SimpleDateFormat mDateFormatter;
    private Context mCtx;
    /**
     * mDaySelection must hold exactly one of the labels "Full Day", "Multiple Days" or "Half Day",
     * because submitLeaveRequest compares it with equals and sends nothing for any other text;
     * mTimeType ends up in the leave_time field.
     */
    private String mDaySelection, mTimeType;
    // Set to 1 once the single-date picker has been opened
    int ex = 0;
    LinearLayout fullday_ll, multipleday_ll;
    /**
     * The array order sets the spinner positions, so index 0, the spinner's initial position, is
     * "Multiple Days".
     */
    private String[] mLeaveDays = {"Multiple Days", "Full Day"};
    /**
     * These labels fill the half-day spinner, and the chosen one is sent as leave_time.
     */
    private String[] mLeaveTime = {"First Half", "Second Half"};
    private String mFromDate;
    private String mToDate;
    private String mReason;

    public ApplyLeaveFragment() {

    }

    /**
     * Nothing is cached here: each call inflates a new layout and rebinds every view and listener
     * through bindView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_apply_leave, container, false);
        bindView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * bindView has to run after mView is inflated, since every lookup goes through it; mCtx is
     * taken from the host activity at this point.
     */
    private void bindView() {
        mCtx = getActivity();
        mLeaveDaysSpinner = (Spinner) mView.findViewById(R.id.leave_apply_type_spinner);
        mLeaveDateLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_date_ll);
        mLeaveTimeLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_time_ll);
        mLeaveDateRangeLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_multiple_date_ll);
        mLeaveTimeSpinner = (Spinner) mView.findViewById(R.id.leave_apply_time_type_spinner);
        mLeaveTimeEditText = (EditText) mView.findViewById(R.id.leave_apply_date_et);
        mLeaveFromDateEditText = (EditText) mView.findViewById(R.id.leave_apply_fromdate_et);
        mLeaveToDateEditText = (EditText) mView.findViewById(R.id.leave_apply_todate_et);
        mLeaveDescriptionEditText = (EditText) mView.findViewById(R.id.leave_apply_description_et);
        mLeaveTimeImageView = (ImageView) mView.findViewById(R.id.leave_apply_date_img);
        mLeaveFromDateImageView = (ImageView) mView.findViewById(R.id.leave_apply_fromdate_img);
        mLeaveToDateImageView = (ImageView) mView.findViewById(R.id.leave_apply_todate_img);
        mSubmitButton = (Button) mView.findViewById(R.id.leave_apply_submit_button);
        // The yyyy-MM-dd pattern is shared by every picker's output and by the to-date parsing.
        // Locale.US keeps the digits in ASCII whatever the device locale is.
        mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // This is the default mode until a toggle or spinner callback changes it. It matches the
        // full-day toggle, which leaves the to-date controls hidden.
        mDaySelection = "Full Day";
        mLeaveDaysSpinner.setAdapter(new ArrayAdapter(mCtx, android.R.layout.simple_spinner_dropdown_item, mLeaveDays));
        fullday_ll = mView.findViewById(R.id.fullday_ll);
        multipleday_ll = mView.findViewById(R.id.multiple_days_ll);
        // The full-day toggle hides the to-date field and its picker icon, and shows itself as
        // selected at alpha 1 against 0.5 for the other toggle.
        fullday_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeaveToDateEditText.setVisibility(View.GONE);
                mLeaveToDateImageView.setVisibility(View.GONE);
                fullday_ll.setAlpha(1);
                multipleday_ll.setAlpha(.5f);
                mDaySelection = "Full Day";
            }
        });
        // The multiple-day toggle does the reverse: it shows the to-date controls so the range can
        // be completed.
        multipleday_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeaveToDateEditText.setVisibility(View.VISIBLE);
                mLeaveToDateImageView.setVisibility(View.VISIBLE);
                multipleday_ll.setAlpha(1);
                fullday_ll.setAlpha(.5f);
                mDaySelection = "Multiple Days";
            }
        });

        Log.e("selected string is ", mLeaveDaysSpinner.getSelectedItem() + "");
        // Picking a spinner entry stores its label as the mode, clears the inputs for that mode
        // and switches which date layout is visible.
        mLeaveDaysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                mDaySelection = parent.getItemAtPosition(pos).toString();
                Log.e("spinner value is  ", mDaySelection + "");
                // The switch matches on the label text; a label with no case still replaces
                // mDaySelection but leaves visibility unchanged.
                switch (mDaySelection) {

                    case "Full Day":
                        mLeaveTimeEditText.setText("");
                        mLeaveDescriptionEditText.setText("");

                        mLeaveDateLinearLayout.setVisibility(View.VISIBLE);
                        mLeaveTimeLinearLayout.setVisibility(View.GONE);
                        mLeaveDateRangeLinearLayout.setVisibility(View.GONE);

                        break;

                    case "Half Day":
                        mLeaveTimeEditText.setText("");
                        mLeaveDescriptionEditText.setText("");

                        mLeaveDateLinearLayout.setVisibility(View.VISIBLE);
                        mLeaveTimeLinearLayout.setVisibility(View.VISIBLE);
                        mLeaveDateRangeLinearLayout.setVisibility(View.GONE);
                        // The half-day time spinner gets its adapter only in this branch, and the
                        // half-day path of submitLeaveRequest reads its selected item.
                        mLeaveTimeSpinner.setAdapter(new ArrayAdapter(mCtx, android.R.layout.simple_spinner_dropdown_item, mLeaveTime));
                        break;

                    case "Multiple Days":
                        mLeaveFromDateEditText.setText("");
                        mLeaveToDateEditText.setText("");
                        mLeaveDescriptionEditText.setText("");

                        mLeaveDateLinearLayout.setVisibility(View.GONE);
                        mLeaveTimeLinearLayout.setVisibility(View.GONE);
                        mLeaveDateRangeLinearLayout.setVisibility(View.VISIBLE);
                        break;

                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

                for (int i = 0; i < mLeaveDays.length; i++) {
                    mDaySelection = parent.getItemAtPosition(i).toString();
                    Log.e("spinner tow", mDaySelection + "");
                }


            }
        });

        // This records the chosen half, but submitLeaveRequest sets mTimeType again from the
        // spinner or to "" before sending.
        mLeaveTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                mTimeType = parent.getItemAtPosition(pos).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // All four controls share onClick(View), which dispatches on the view id.
        mLeaveTimeImageView.setOnClickListener(this);
        mLeaveFromDateImageView.setOnClickListener(this);
        mLeaveToDateImageView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
    }

    /**
     * Single-date picker. setMinDate greys out past days in the widget. The listener also rejects
     * any pick whose instant is before the dialog was opened; the picked day keeps the current time
     * of day from Calendar.getInstance(), so today passes.
     */
    private void showDatePicker() {

        // The open time is captured once, and the listener compares picks against it, so what
        // counts as "past" is fixed when the dialog opens.
        Date currentTime = Calendar.getInstance().getTime();

        // The initial date uses Date.getYear() + 1900 because that accessor counts years from
        // 1900; getMonth() is zero-based, which is the month form the dialog expects.
        mDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, day);
                long ltime = newDate.getTimeInMillis();

                Date selectedDate = new Date(ltime);
                Date todaysDate = currentTime;

                if (selectedDate.before(todaysDate)) {

                    Toast.makeText(getActivity(), "You can not select past date.", Toast.LENGTH_LONG).show();

                } else {

                    Calendar newCalendar = Calendar.getInstance();
                    newCalendar.set(year, month, day);
                    // The dialog month is zero-based, and the formatter prints month index 0 as
                    // 01.
                    mLeaveTimeEditText.setText(mDateFormatter.format(newCalendar.getTime()));

                }

            }
        }, currentTime.getYear() + 1900, currentTime.getMonth(), currentTime.getDate());

        DatePicker dp = mDatePickerDialog.getDatePicker();
        dp.setMinDate(System.currentTimeMillis());
        mDatePickerDialog.show();

    }

    private void showFromDatePicker() {

        // Clearing the end date each time the start picker opens means an end chosen for an
        // earlier start cannot survive a new start.
        mLeaveToDateEditText.setText("");
        Date currentTime = Calendar.getInstance().getTime();
        Calendar newCalendar = Calendar.getInstance();
        mFromDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, day);
                long ltime = newDate.getTimeInMillis();

                Date selectedDate = new Date(ltime);
                // todaysDate is read after newDate was built. A pick of today therefore gives an
                // instant a few milliseconds earlier and is rejected, which matches the minimum of
                // tomorrow set below.
                Date todaysDate = new Date();

                if (selectedDate.before(todaysDate)) {

                    Toast.makeText(getActivity(), "You can not select past date.", Toast.LENGTH_LONG).show();

                } else {

                    Calendar newCalendar = Calendar.getInstance();
                    newCalendar.set(year, month, day);
                    mLeaveFromDateEditText.setText(mDateFormatter.format(newCalendar.getTime()));

                }
            }

        }, currentTime.getYear() + 1900, currentTime.getMonth(), currentTime.getDate());
        DatePicker dp = mFromDatePickerDialog.getDatePicker();
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, and fits in an int. Adding it to now
        // makes tomorrow the earliest selectable day for the start date.
        dp.setMinDate(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
        mFromDatePickerDialog.show();
    }

    private void showToDatePicker() {

        Date fromDate = null;
        // The end picker needs a start date to set its minimum, so with an empty start field it
        // shows a toast and returns without opening.
        if (mLeaveFromDateEditText.getText().toString().equals("")) {

            Toast.makeText(mCtx, "Please select the date from when you want to take the leave", Toast.LENGTH_LONG).show();
            return;

        }
        String f = mLeaveFromDateEditText.getText().toString();
        try {
            // The text was written by the start picker with the same pattern, so it parses back to
            // that day at midnight in the formatter's time zone.
            fromDate = mDateFormatter.parse(f);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar newCalendar = Calendar.getInstance();
        mToDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, day);
                long ltime = newDate.getTimeInMillis();
                Date selectedDate = new Date(ltime);

                try {

                    // The start text is parsed again at pick time, so the comparison uses whatever
                    // the field holds when the end date is chosen.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date fromDate = sdf.parse(mLeaveFromDateEditText.getText().toString());
                    // selectedDate keeps the current time of day, while fromDate is midnight. For
                    // example, a start on day D and an end on D at 10:00 is not before, so it
                    // passes this check.
                    if (selectedDate.before(fromDate)) {

                        Toast.makeText(getActivity(), "Invalid date selected", Toast.LENGTH_LONG).show();
                        return;

                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // If the parse fails, the exception is only printed and the picked end date is
                // still written to the field.
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(year, month, day);
                mLeaveToDateEditText.setText(mDateFormatter.format(newCalendar.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        DatePicker dp = mToDatePickerDialog.getDatePicker();
        // The minimum is start midnight plus 86,400,000 ms, which greys out the start day and
        // every day before it.
        dp.setMinDate(fromDate.getTime() + 1000 * 60 * 60 * 24);
        mToDatePickerDialog.show();

    }

    /**
     * The mode picks which fields are read. Each branch shows a toast and returns at the first
     * empty field, and only sends once all its checks pass. Nothing inside the branches changes
     * mDaySelection, so at most one branch runs per click.
     */
    private void submitLeaveRequest() {


        if (mDaySelection.equals("Multiple Days")) {

            mFromDate = mLeaveFromDateEditText.getText().toString();
            mToDate = mLeaveToDateEditText.getText().toString();
            mReason = mLeaveDescriptionEditText.getText().toString();
            // A date range carries no half-day choice, so leave_time is sent as an empty string.
            mTimeType = "";
            if (mFromDate == null || mFromDate.isEmpty()) {

                Toast.makeText(mCtx, "Please select from date", Toast.LENGTH_SHORT).show();
                return;

            }
            if (mToDate == null || mToDate.isEmpty()) {

                Toast.makeText(mCtx, "Please select to date", Toast.LENGTH_SHORT).show();
                return;

            }
            if (mReason == null || mReason.isEmpty()) {

                Toast.makeText(mCtx, "Please provide reason for leave", Toast.LENGTH_SHORT).show();
                return;
            }

            applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);
        }
        if (mDaySelection.equals("Half Day")) {

            // A half day covers one date, so the same text is sent as both leave_from and
            // leave_to.
            mFromDate = mLeaveTimeEditText.getText().toString();
            mToDate = mLeaveTimeEditText.getText().toString();
            mTimeType = mLeaveTimeSpinner.getSelectedItem().toString();
            mReason = mLeaveDescriptionEditText.getText().toString();


            if (mFromDate == null || mFromDate.isEmpty()) {

                Toast.makeText(mCtx, "Please select date", Toast.LENGTH_SHORT).show();
                return;

            }


            if (mReason == null || mReason.isEmpty()) {

                Toast.makeText(mCtx, "Please provide reason for leave", Toast.LENGTH_SHORT).show();
                return;
            }

            applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);

        }
        if (mDaySelection.equals("Full Day")) {

            // Full day reads the start-date field, which the full-day toggle leaves visible, and
            // sends it as both ends.
            mFromDate = mLeaveFromDateEditText.getText().toString();
            mToDate = mLeaveFromDateEditText.getText().toString();
            mTimeType = "";
            mReason = mLeaveDescriptionEditText.getText().toString();

            if (mFromDate == null || mFromDate.isEmpty()) {

                Toast.makeText(mCtx, "Please select date", Toast.LENGTH_SHORT).show();
                return;

            }

            if (mReason == null || mReason.isEmpty()) {

                Toast.makeText(mCtx, "Please provide reason for leave", Toast.LENGTH_SHORT).show();
                return;
            }

            applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * applyLeave builds one JSON object with six keys from the arguments. For example, a full day
     * sends leave_from equal to leave_to and leave_time as "".
     */
    private void applyLeave(String uniquecode, String dayselection, String fromDate, String toDate, String reason, String timeType) {


        JSONStringer stringer = null;
        try {
            stringer = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("leave_type").value(dayselection)
                    .key("leave_from").value(fromDate)
                    .key("leave_to").value(toDate)
                    .key("leave_reason").value(reason)
                    .key("leave_time").value(timeType).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The stringer is null only if building the JSON threw, and in that case nothing is sent.
        if (stringer == null) {
            return;
        }

        // The response callback is not assumed to run on the main thread, so the dialog and the
        // back-stack pop are posted through runOnUiThread on MainActivity.context.
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/am/leave/request", stringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String responseString) {
                Log.e("View Leave list", responseString + "");
                if (responseString != null && !responseString.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Only status "0" (message snackbar), "-1" (message dialog) and "2" (data
                        // snackbar, then leave this screen) are handled. Any other status does
                        // nothing, and a missing key throws a JSONException that is printed.
                        final String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("message");
                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(msg);
                        } else if (status.equals("-1")) {
                            String message = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = message;
                                    if (msg.equalsIgnoreCase(msg)) {
                                        UtilityMethods.requestDialog(message);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {

                            final String data = jsonObject.getString("data");

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(data);
                                    // popBackStack returns to the screen that opened this form,
                                    // and it runs only when the activity's fragment manager is
                                    // present.
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // On a network failure this callback shows nothing and changes no state.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_apply_date_img:
                showDatePicker();
                // ex is set only after the single-date picker has been shown; no code here reads
                // it.
                ex = 1;
                break;
            case R.id.leave_apply_fromdate_img:
                showFromDatePicker();
                break;
            case R.id.leave_apply_todate_img:
                showToDatePicker();
                break;
            case R.id.leave_apply_submit_button:
                submitLeaveRequest();
                break;
        }
    }
}
