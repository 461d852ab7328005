/*
 * Keeps the name label and two buttons of one student-list row, each looked up once by id in the
 * constructor. This lets the adapter set the name and attach per-student click handlers while
 * binding; the setters swap cached references only.
 */
package com.peltevia.teacher.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltevia.teacher.R;

/**
 * 学生列表recycler view holder
 */
public class StudentViewHolder extends RecyclerView.ViewHolder {
    private TextView nameTV;
    private Button clockBtn;
    private Button appraiseBtn;
    public StudentViewHolder(View itemView) {
        super(itemView);
        nameTV=itemView.findViewById(R.id.student_name_tv);
        // The fields are typed Button, so clock_btn and appraise_btn must be Button views (or
        // subclasses) in the layout. Otherwise the implicit cast in this assignment throws
        // ClassCastException.
        clockBtn=itemView.findViewById(R.id.clock_btn);
        appraiseBtn=itemView.findViewById(R.id.appraise_btn);
    }

    public TextView getNameTV() {
        return nameTV;
    }

    public void setNameTV(TextView nameTV) {
        this.nameTV = nameTV;
    }

    public Button getClockBtn() {
        return clockBtn;
    }

    public void setClockBtn(Button clockBtn) {
        this.clockBtn = clockBtn;
    }

    public Button getAppraiseBtn() {
        return appraiseBtn;
    }

    public void setAppraiseBtn(Button appraiseBtn) {
        this.appraiseBtn = appraiseBtn;
    }
}
