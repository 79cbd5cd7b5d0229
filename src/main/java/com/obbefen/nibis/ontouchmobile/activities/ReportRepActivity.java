/*
 * Same pick-a-user, pick-a-day flow as ReportActivity, but the report comes from User.GetReportRep
 * and is shown as one total and one bar chart. User and day arrive through onActivityResult and
 * onDateSet into CurrentUserId and CurrentDate. The search button sends them with this activity as
 * listener, and updateInterface draws only the first payment entry of the reply through SetChart
 * and GetBarData. Any change of user or day hides the result panel.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.TimeConverter;
import com.obbefen.nibis.ontouchmobile.listeners.ReportUpdateListener;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.model.api.PaymentReport;
import com.obbefen.nibis.ontouchmobile.model.api.UserReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReportRepActivity extends AppCompatActivity
        implements DatePickerDialog.OnDateSetListener, ReportUpdateListener {

    /**
     * Zero means no user is selected, and then search sends nothing.
     */
    private long CurrentUserId;
    private Date CurrentDate;

    private Button SelectUser;
    private Button SelectDate;
    private ImageButton Search;
    private LinearLayout Result;

    private TextView Total;

    private HorizontalBarChart Chart;

    /**
     * Request code matched in onActivityResult; results with other codes are ignored.
     */
    public static final int USER_SELECT_REQUEST = 700;
    public static final String DATE_SELECT_TAG = "DateSelect";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_rep);

        CurrentUserId = 0;
        CurrentDate = new Date();

        SelectUser = findViewById(R.id.report_rep_select_user);
        SelectDate = findViewById(R.id.report_rep_select_date);
        Search = findViewById(R.id.report_rep_search);
        Result = findViewById(R.id.report_rep_result);

        Total = findViewById(R.id.report_rep_total);

        Chart = findViewById(R.id.report_rep_chart);

        // Kept hidden until a report arrives.
        Result.setVisibility(View.GONE);

        SelectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportRepActivity.this, UserListActivity.class);
                startActivityForResult(intent, USER_SELECT_REQUEST);
            }
        });

        SelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment dateFragment = new DatePickerFragment();
                dateFragment.show(getSupportFragmentManager(), DATE_SELECT_TAG);
            }
        });

        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Search.setEnabled(false);
                // With no user chosen the button is only disabled and re-enabled.
                if (CurrentUserId != 0) {
                    // This activity is the listener, so the reply arrives in updateInterface.
                    User.GetReportRep(CurrentUserId, TimeConverter.GetShortDateStr(CurrentDate), ReportRepActivity.this);
                }
                Search.setEnabled(true);
            }
        });

        // Starts with the logged-in user; an id of zero leaves nothing selected.
        setCurrentUser(App.StaticRep.getCurrentUser().id);
        SelectDate.setText(TimeConverter.GetShortDateStr(CurrentDate));
    }

    /**
     * Zero is ignored, so a failed pick keeps the earlier user; a new user hides the result from
     * the previous one.
     */
    private void setCurrentUser(long userId) {
        if (userId != 0) {
            CurrentUserId = userId;
            User user = User.getById(userId);
            SelectUser.setText(user.userName);
            Result.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == USER_SELECT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra gives zero, which setCurrentUser ignores.
                long userId = data.getLongExtra(UserListActivity.SELECTED_USER_ID, 0);
                setCurrentUser(userId);
            }
        }
    }


    /**
     * Always opens at today's date, not at CurrentDate; the cast needs the host activity to
     * implement OnDateSetListener.
     */
    public static class DatePickerFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener)getActivity(), year, month, day);
        }
    }

    /**
     * Month is zero-based as delivered by the dialog; the result is hidden because it was for the
     * previous day.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        CurrentDate = TimeConverter.GetDate(year, month, day);
        SelectDate.setText(TimeConverter.GetShortDateStr(CurrentDate));

        Result.setVisibility(View.GONE);
    }

    @Override
    public void updateInterface(UserReport userReport) {
        // Visible even for a null or empty reply, which then leaves Total and Chart as they were.
        Result.setVisibility(View.VISIBLE);
        if (userReport != null && userReport.paymentReports != null && userReport.paymentReports.size() > 0) {
            // Only the first entry is used; any further entries are ignored.
            Total.setText(String.valueOf(userReport.paymentReports.get(0).total));
            SetChart(Chart, userReport.paymentReports.get(0));
        }
    }


    /**
     * Null for a zero total, leaving the chart on its no-data text. Completed becomes a green bar
     * at x = 0 and not-completed a red bar at x = 1, each only when above zero. For completed 2
     * and notCompleted 5, both bars are drawn with lengths 2 and 5.
     */
    public BarData GetBarData(PaymentReport paymentReport) {
        if (paymentReport.total == 0) {
            return null;
        }

        ArrayList<BarEntry> bar_completed = new ArrayList<>();
        if (paymentReport.completed > 0) {
            bar_completed.add(new BarEntry(0, (float) paymentReport.completed));
        }

        ArrayList<BarEntry> bar_not_completed = new ArrayList<>();
        if (paymentReport.notCompleted > 0) {
            bar_not_completed.add(new BarEntry(1, (float) paymentReport.notCompleted));
        }

        BarDataSet set_completed = new BarDataSet(bar_completed, "Completed");
        set_completed.setDrawValues(true);
        set_completed.setValueTextSize(13);
        int[] color = {R.color.colorGreen};
        // Resource color ids resolved through this activity as context.
        set_completed.setColors(color, this);
        set_completed.setValueTextColor(getResources().getColor(R.color.white));

        BarDataSet set_not_completed = new BarDataSet(bar_not_completed, "Not completed");
        set_not_completed.setDrawValues(true);
        set_not_completed.setValueTextSize(13);
        int[] color_2 = {R.color.colorRed};
        set_not_completed.setColors(color_2, this);
        set_not_completed.setValueTextColor(getResources().getColor(R.color.white));

        BarData data = new BarData(set_completed, set_not_completed);
        data.setDrawValues(true);
        return data;
    }


    /**
     * Data first, then styling, then invalidate to redraw; axes, grids and axis labels are hidden
     * so only bars, values and legend remain.
     */
    public void SetChart(HorizontalBarChart chart, PaymentReport paymentReport) {
        chart.setData(GetBarData(paymentReport));
        chart.setNoDataText("No data");
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);

        // Values sit inside the bars, hence the white value text.
        chart.setDrawValueAboveBar(false);

        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);

        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getXAxis().setDrawAxisLine(false);

        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getXAxis().setDrawLabels(false);

        // Bars start at zero so length matches the count.
        chart.getAxisLeft().setAxisMinimum(0f);

        chart.getLegend().setTextColor(getResources().getColor(R.color.white));

        chart.animateXY(1000, 1000);

        chart.invalidate();
    }

}
