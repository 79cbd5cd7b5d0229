/*
 * Lets the user pick a user and a day, requests that user's payment report, and draws it as up to
 * five total labels with horizontal bar charts. The user arrives from UserListActivity through
 * onActivityResult and the day through DatePickerFragment and onDateSet, into CurrentUserId and
 * CurrentDate. The search button sends both with this activity as listener, so the reply reaches
 * updateInterface. It routes each payment entry by paymentId to a label and a chart through
 * SetChart and GetBarData. Changing user or day hides the result panel until the next reply.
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

public class ReportActivity extends AppCompatActivity
        implements DatePickerDialog.OnDateSetListener, ReportUpdateListener {

    /**
     * Zero means no user is chosen; search sends nothing while it stays zero.
     */
    private long CurrentUserId;
    /**
     * Starts as the moment of creation; only its short date string is sent with the request.
     */
    private Date CurrentDate;

    private Button SelectUser;
    private Button SelectDate;
    private ImageButton Search;
    private LinearLayout Result;

    private TextView Total1;
    private TextView Total2;
    private TextView Total3;
    private TextView Total4;
    private TextView Total5;

    private HorizontalBarChart Chart1;
    private HorizontalBarChart Chart2;
    private HorizontalBarChart Chart3;
    private HorizontalBarChart Chart4;
    private HorizontalBarChart Chart5;

    /**
     * Request code for the user picker; onActivityResult ignores results with any other code.
     */
    public static final int USER_SELECT_REQUEST = 600;
    public static final String DATE_SELECT_TAG = "DateSelect";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        CurrentUserId = 0;
        CurrentDate = new Date();

        SelectUser = findViewById(R.id.report_select_user);
        SelectDate = findViewById(R.id.report_select_date);
        Search = findViewById(R.id.report_search);
        Result = findViewById(R.id.report_result);

        Total1 = findViewById(R.id.report_p1_total);
        Total2 = findViewById(R.id.report_p2_total);
        Total3 = findViewById(R.id.report_p3_total);
        Total4 = findViewById(R.id.report_p4_total);
        Total5 = findViewById(R.id.report_p5_total);

        Chart1 = findViewById(R.id.report_p1_chart);
        Chart2 = findViewById(R.id.report_p2_chart);
        Chart3 = findViewById(R.id.report_p3_chart);
        Chart4 = findViewById(R.id.report_p4_chart);
        Chart5 = findViewById(R.id.report_p5_chart);

        // Hidden until a report arrives.
        Result.setVisibility(View.GONE);

        SelectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportActivity.this, UserListActivity.class);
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
                // Without a chosen user no request is made and the button is simply re-enabled.
                if (CurrentUserId != 0) {
                    // Passes this activity as the ReportUpdateListener, so the reply comes back
                    // through updateInterface.
                    User.GetReport(CurrentUserId, TimeConverter.GetShortDateStr(CurrentDate), ReportActivity.this);
                }
                Search.setEnabled(true);
            }
        });

        // Preselects the logged-in user; an id of zero leaves CurrentUserId at zero and the button
        // text unchanged.
        setCurrentUser(App.StaticRep.getCurrentUser().id);
        SelectDate.setText(TimeConverter.GetShortDateStr(CurrentDate));
    }

    /**
     * Zero stands for no selection and is ignored, so an empty pick keeps the earlier user. A real
     * id is stored, its name shown, and the result hidden because it belonged to the previous
     * user.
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
                // A missing extra yields zero, which setCurrentUser ignores.
                long userId = data.getLongExtra(UserListActivity.SELECTED_USER_ID, 0);
                setCurrentUser(userId);
            }
        }
    }


    /**
     * The dialog always opens at today's date from the device calendar, not at CurrentDate. The
     * cast requires the host activity to implement OnDateSetListener.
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
     * The month arrives zero-based, as DatePickerDialog reports it, and goes to
     * TimeConverter.GetDate unchanged. The old result is hidden because it was for another day.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        CurrentDate = TimeConverter.GetDate(year, month, day);
        SelectDate.setText(TimeConverter.GetShortDateStr(CurrentDate));

        Result.setVisibility(View.GONE);
    }

    @Override
    public void updateInterface(UserReport userReport) {
        // Shown even for a null report, in which case the labels and charts keep what they showed
        // before.
        Result.setVisibility(View.VISIBLE);
        if (userReport != null && userReport.paymentReports != null) {
            for (PaymentReport paymentReport : userReport.paymentReports) {
                // Ids 1 to 5 map to the panels of the same number; other ids are skipped, and a
                // repeated id overwrites the earlier panel. An entry with paymentId 3 and total 12
                // sets Total3 to "12" and redraws Chart3.
                switch (paymentReport.paymentId) {
                    case 1:
                        Total1.setText(String.valueOf(paymentReport.total));
                        SetChart(Chart1, paymentReport);
                        break;
                    case 2:
                        Total2.setText(String.valueOf(paymentReport.total));
                        SetChart(Chart2, paymentReport);
                        break;
                    case 3:
                        Total3.setText(String.valueOf(paymentReport.total));
                        SetChart(Chart3, paymentReport);
                        break;
                    case 4:
                        Total4.setText(String.valueOf(paymentReport.total));
                        SetChart(Chart4, paymentReport);
                        break;
                    case 5:
                        Total5.setText(String.valueOf(paymentReport.total));
                        SetChart(Chart5, paymentReport);
                        break;
                }
            }
        }
    }


    /**
     * Returns null for a zero total, so the chart shows its no-data text. Otherwise completed goes
     * in a green set at x = 0 and not-completed in a red set at x = 1; a count of zero or less
     * adds no entry. For completed 4 and notCompleted 0, one green bar of 4 is drawn and the red
     * set appears only in the legend.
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
        // This setColors overload takes color resource ids and resolves them through the context.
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
     * Sets the data first, then the styling; the final invalidate redraws with both. Axes, grid
     * lines and axis labels are all switched off, leaving only bars, values and legend.
     */
    public void SetChart(HorizontalBarChart chart, PaymentReport paymentReport) {
        chart.setData(GetBarData(paymentReport));
        chart.setNoDataText("No data");
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);

        // Values are drawn inside the bars, which is why their text is white.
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

        // Anchors the bars at zero so their length matches the count.
        chart.getAxisLeft().setAxisMinimum(0f);

        chart.getLegend().setTextColor(getResources().getColor(R.color.white));

        chart.animateXY(1000, 1000);

        chart.invalidate();
    }

}
