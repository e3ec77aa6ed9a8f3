// Stand-in for the codbking date picker dialog: date and time pickers starting at the start date
// (years limited to start year +/- the year limit), the picked value shown in the message format,
// and 确定 / 取消; 确定 hands the picked Date to the sure listener.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {
    private int yearLimit = 10;
    private Date startDate = new Date();
    private String messageFormat = "yyyy-MM-dd HH:mm";
    private OnChangeLisener changeListener;
    private OnSureLisener sureListener;
    private final Calendar picked = Calendar.getInstance();
    private TextView messageView;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /**
     * The type is ignored, so both date and time pickers always show; the library's dialog picks
     * which fields to show from the DateType.
     */
    public void setType(DateType type) {
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
        changeListener = listener;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        sureListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        picked.setTime(startDate);
        // Seconds and milliseconds are cleared, so the Date handed to the listeners is whole
        // minutes.
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, 16, 0, 16);
        root.addView(messageView);

        DatePicker datePicker = new DatePicker(context);
        Calendar bound = Calendar.getInstance();
        bound.clear();
        bound.set(picked.get(Calendar.YEAR) - yearLimit, Calendar.JANUARY, 1);
        datePicker.setMinDate(bound.getTimeInMillis());
        bound.set(picked.get(Calendar.YEAR) + yearLimit, Calendar.DECEMBER, 31);
        datePicker.setMaxDate(bound.getTimeInMillis());
        datePicker.init(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        picked.set(year, month, day);
                        changed();
                    }
                });
        root.addView(datePicker);

        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(picked.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(picked.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                picked.set(Calendar.HOUR_OF_DAY, hour);
                picked.set(Calendar.MINUTE, minute);
                changed();
            }
        });
        root.addView(timePicker);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(v -> {
            dismiss();
            if (sureListener != null) {
                sureListener.onSure(picked.getTime());
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setContentView(scroll);
        showMessage();
    }

    private void changed() {
        showMessage();
        if (changeListener != null) {
            changeListener.onChanged(picked.getTime());
        }
    }

    private void showMessage() {
        messageView.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(picked.getTime()));
    }
}
